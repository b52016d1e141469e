// Stand-in for OkGo's AbsCallback<T> (obfuscated package com.lzy.okgo.b, kept because the callers
// use it): a() is onSuccess, b(response) onError, b(Progress) downloadProgress; all on the main
// thread.
package com.lzy.okgo.b;

import com.lzy.okgo.model.Progress;

import okhttp3.Response;

public abstract class a<T> {

    /** onSuccess */
    public abstract void a(com.lzy.okgo.model.a<T> response);

    /** onError */
    public void b(com.lzy.okgo.model.a<T> response) {
    }

    /** downloadProgress */
    public void b(Progress progress) {
    }

    /** Reads the HTTP body into T (runs on okhttp's thread). */
    public abstract T convertResponse(Response response) throws Throwable;
}
