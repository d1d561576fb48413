package app.di3;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain realInterceptorChain) {
        Request.Builder builder = realInterceptorChain.e.a();
        String device = com.google.android.gms.internal.measurement.a_2.n(Build.DEVICE, " (", Build.MODEL, ")");
        // With SDK_INT 34 and RELEASE "14", the middle part reads "Android SDK 34 (14)". The app
        // name and version text is fixed here, not read from the build.
        builder.a("User-Agent", O0.c_2.m("SampleApp/7.6.0 (Android);", "Android SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")", ";", device));
        return realInterceptorChain.b(new Request(builder));
    }
}
