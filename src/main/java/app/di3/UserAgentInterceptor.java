/*
 * Rebuilds each OkHttp request with a User-Agent made of a fixed app token, the Android SDK level
 * and release, and the device and model names from android.os.Build, replacing any existing value.
 */
package app.di3;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        String device = Build.DEVICE + " (" + Build.MODEL + ")";
        builder.header("User-Agent", "SampleApp/7.6.0 (Android);" + "Android SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")" + ";" + device);
        return chain.proceed(builder.build());
    }
}
