// Stand-in for OkGo's Response<T>: the converted body, or the error.
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    /** The converted body; null on error. */
    public T body() {
        return body;
    }

    /** The request finished and its body was read. */
    public boolean isSuccessful() {
        return exception == null;
    }
}
