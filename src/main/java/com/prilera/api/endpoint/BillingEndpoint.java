/*
 * Retrofit interface for uploading Google Play purchases: the trailing Continuation makes
 * registerPurchases a Kotlin suspend call that posts the list as the body, with the bearer header,
 * and yields an ApiResult with no payload.
 */
package com.prilera.api.endpoint;

import com.prilera.billing.XGooglePlayPurchase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import result.ApiResult;

import java.util.List;

public interface BillingEndpoint {
    @POST("billing/google-play/purchases")
    Object registerPurchases(@Header("Authorization") String bearer, @Body List<XGooglePlayPurchase> purchases, Continuation<? super ApiResult<Unit>> cont);
}
