/*
 * Retrofit suspend interface that registers or unregisters a device by putting its id in the
 * "device/{id}" path. POST registers and DELETE unregisters, and each sends the bearer header and
 * yields an ApiResult with no payload.
 */
package com.prilera.api.endpoint;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import result.ApiResult;

public interface DeviceEndpoint {
  @POST("device/{id}")
  public Object register(@Header("Authorization") String bearer, @Path("id") String deviceId, Continuation<? super ApiResult<Unit>> cont);

  @DELETE("device/{id}")
  public Object unregister(@Header("Authorization") String bearer, @Path("id") String deviceId, Continuation<? super ApiResult<Unit>> cont);
}
