package app.di3;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class OriginInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain realInterceptorChain) {
        Request.Builder builder = realInterceptorChain.e.a();
        // Every request passing this interceptor gets the same fixed Origin value, whatever host
        // it is sent to.
        builder.a("Origin", "sampleapp://android");
        return realInterceptorChain.b(new Request(builder));
    }
}
