/*
 * Retrofit interface with one blocking-or-enqueued call that places the API key and both
 * coordinates into the URL path.
 */
package io.dralatia.prilera.api.forecastio

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ForecastService {
    /**
     * Latitude and longitude share one path segment joined by a comma, so key k with 52.5 and 13.4
     * requests k/52.5,13.4.
     */
    @GET("{apiKey}/{lat},{lon}")
    fun getForecast(@Path("apiKey") apiKey: String,
                    @Path("lat") latitude: Double,
                    @Path("lon") longitude: Double): Call<Forecast>
}
