/*
 * Copies each outgoing OkHttp request with its Origin header set to a fixed value, replacing any
 * earlier one, and sends the copy down the chain.
 */
package app.di3;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OriginInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Origin", "sampleapp://android");
        return chain.proceed(builder.build());
    }
}
