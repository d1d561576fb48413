/*
 * Sets a Timezone header on each OkHttp request to the system default zone ID, such as
 * "Europe/Berlin", read fresh per request and replacing any earlier value.
 */
package app.di3

import java.time.ZoneId
import okhttp3.Interceptor
import okhttp3.Response

class TimezoneHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val id = ZoneId.systemDefault().getId()
        builder.header("Timezone", id)
        return chain.proceed(builder.build())
    }
}
