// Stand-in for OkGo's Response<T> (obfuscated name com.lzy.okgo.model.a, kept because the callers
// use it): field a is body(), c() is isSuccessful().
package com.lzy.okgo.model;

public class a<T> {

    /** The converted body; null on error. */
    public T a;
    private Throwable exception;

    public static <T> a<T> success(T body) {
        a<T> response = new a<>();
        response.a = body;
        return response;
    }

    public static <T> a<T> error(Throwable exception) {
        a<T> response = new a<>();
        response.exception = exception;
        return response;
    }

    /** isSuccessful(): the request finished and its body was read. */
    public boolean c() {
        return exception == null;
    }
}
