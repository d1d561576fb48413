/*
 * POST profile/request-delete sends only the token, while DELETE profile/{code} also puts a code
 * into the path. Both return a body-less Response whose status the caller must check.
 */
package io.dralatia.prilera.api.prilera

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ProfileEndpoint {
    @POST("profile/request-delete")
    suspend fun requestDelete(@Header("Authorization") idToken: String): Response<Unit>

    @DELETE("profile/{code}")
    suspend fun delete(@Header("Authorization") idToken: String,
                       @Path("code") code: String): Response<Unit>
}
