/*
 * Retrofit suspend call that posts a sync request with the bearer header and yields an ApiResult
 * holding the XSync response.
 */
package com.prilera.api.endpoint;

import com.prilera.model.XSync;
import com.prilera.model.XSyncRequest;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import result.ApiResult;

public interface SyncEndpoint {
  @POST("sync")
  public Object sync(@Header("Authorization") String bearer, @Body XSyncRequest sync, Continuation<? super ApiResult<XSync>> cont);
}
