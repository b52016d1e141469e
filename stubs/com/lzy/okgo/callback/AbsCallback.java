// Stand-in for OkGo's AbsCallback<T>: onSuccess, onError and downloadProgress, all on the main
// thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Reads the HTTP body into T (runs on okhttp's thread). */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
