package app.di3

import android.os.LocaleList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class LocaleHeaderInterceptor : Interceptor {
    override fun intercept(chain: RealInterceptorChain): Response {
        // The tags come comma-separated in preference order, for example "en-US,fr-FR".
        val languageTags = LocaleList.getDefault().toLanguageTags()

        val builder = chain.request().newBuilder()
        builder.a("Accept-Language", languageTags)
        return chain.proceed(Request(builder))
    }
}
