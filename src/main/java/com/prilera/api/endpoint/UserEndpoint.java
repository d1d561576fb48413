/*
 * Retrofit suspend interface for account calls made with a bearer header. Sign-in returns the
 * XUser. Deletion takes two calls: request-delete, and then a DELETE that carries a code in the
 * path.
 */
package com.prilera.api.endpoint;

import com.prilera.model.XUser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import result.ApiResult;

public interface UserEndpoint {
  @POST("user/sign-in")
  public Object signIn(@Header("Authorization") String bearer, Continuation<? super ApiResult<XUser>> cont);

  @POST("user/request-delete")
  public Object requestDelete(@Header("Authorization") String bearer, Continuation<? super ApiResult<Unit>> cont);

  @DELETE("user/{code}")
  public Object delete(@Header("Authorization") String bearer, @Path("code") String code, Continuation<? super ApiResult<Unit>> cont);
}
