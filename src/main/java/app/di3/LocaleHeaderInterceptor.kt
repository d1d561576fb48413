/*
 * Sets Accept-Language on each OkHttp request to the default locale list, for example
 * "en-US,fr-FR", replacing any value the request already carried.
 */
package app.di3

import android.os.LocaleList
import okhttp3.Interceptor
import okhttp3.Response

class LocaleHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val languageTags = LocaleList.getDefault().toLanguageTags()

        val builder = chain.request().newBuilder()
        builder.header("Accept-Language", languageTags)
        return chain.proceed(builder.build())
    }
}
