/*
 * Retrofit suspend interface for support messages: each method posts a feedback or bug model as
 * the JSON body with the bearer header and yields an ApiResult with no payload.
 */
package com.prilera.api.endpoint;

import com.prilera.model.XBug;
import com.prilera.model.XFeedback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import result.ApiResult;

public interface SupportEndpoint {
  @POST("support/feedback")
  public Object sendFeedback(@Header("Authorization") String bearer, @Body XFeedback feedback, Continuation<? super ApiResult<Unit>> cont);

  @POST("support/bug")
  public Object reportBug(@Header("Authorization") String bearer, @Body XBug bug, Continuation<? super ApiResult<Unit>> cont);
}
