/*
 * Suspend calls that register or unregister a device id using POST and DELETE on the same
 * device/{id} path, each authorized by a header token and returning a body-less Response to
 * inspect.
 */
package io.dralatia.prilera.api.prilera

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceEndpoint {
    @POST("device/{id}")
    suspend fun register(@Header("Authorization") idToken: String,
                         @Path("id") deviceId: String): Response<Unit>

    @DELETE("device/{id}")
    suspend fun unregister(@Header("Authorization") idToken: String,
                           @Path("id") deviceId: String): Response<Unit>
}
