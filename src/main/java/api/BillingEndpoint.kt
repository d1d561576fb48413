/*
 * Retrofit interface that posts a list of Google Play purchases to the backend, using the
 * Authorization header value the caller passes in.
 */
package api

import com.prilera.billing.XGooglePlayPurchase
import app.result.ApiResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface BillingEndpoint {

    @POST("billing/google-play/purchases")
    suspend fun registerPurchases(
        @Header("Authorization") authorization: String,
        @Body purchases: List<XGooglePlayPurchase>
    ): ApiResult<Unit>
}
