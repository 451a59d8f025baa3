package com.weather.airquality.network.helper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decodes the body of a successful answer with the module's codec ({@link EncodeHelper}), so the
 * converters see plain JSON. A body that is not in the codec becomes empty; error answers pass
 * unchanged.
 */
public final class DecryptedPayloadInterceptor implements Interceptor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        String decoded = EncodeHelper.decodeBase64(body.string());
        return response.newBuilder()
                .body(ResponseBody.create(JSON, decoded == null ? "" : decoded))
                .build();
    }
}
