// Stand-in for OkGo's StringCallback (obfuscated name com.lzy.okgo.b.d, kept because the callers
// use it): the body as text.
package com.lzy.okgo.b;

import okhttp3.Response;

public abstract class d extends a<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }
}
