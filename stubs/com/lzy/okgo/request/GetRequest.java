// Stand-in for OkGo's com.lzy.okgo.request.GetRequest (not obtainable here): a GET sent through
// okhttp3; the callback's methods run on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final com.lzy.okgo.callback.AbsCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            deliverError(callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx code becomes an error here, while OkGo treats only 404 and codes
                    // from 500 up as network errors and passes other responses on to
                    // convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T body = callback.convertResponse(response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(com.lzy.okgo.model.Response.success(body));
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final com.lzy.okgo.callback.AbsCallback<T> callback, final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(com.lzy.okgo.model.Response.<T>error(error));
            }
        });
    }
}
