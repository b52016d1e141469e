// Stand-in for OkGo's com.lzy.okgo.model.Progress (not obtainable here): bytes done and expected
// (totalSize is -1 when the server sends no length).
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
}
