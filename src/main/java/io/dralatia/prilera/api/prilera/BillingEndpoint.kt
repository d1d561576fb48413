/*
 * Retrofit interface of suspend calls, each sending the ID token as the Authorization header and
 * returning a raw Response, so HTTP errors do not throw and callers must check the status
 * themselves. The first call fetches entitlements, and the second posts a sku and token pair with
 * an empty reply.
 */
package io.dralatia.prilera.api.prilera

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import io.dralatia.prilera.billing.XEntitlement
import io.dralatia.prilera.billing.XPurchaseToken

interface BillingEndpoint {
    @POST("billing/subscriptions")
    suspend fun subscriptions(@Header("Authorization") idToken: String): Response<List<XEntitlement>>

    @POST("billing/subscriptions/register")
    suspend fun registerSubscription(@Header("Authorization") idToken: String,
                                     @Body purchaseToken: XPurchaseToken): Response<Unit>
}
