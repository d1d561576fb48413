/*
 * Retrofit interface that registers or unregisters a device by id; both calls share one path and
 * differ only in HTTP method.
 */
package api

import app.result.ApiResult
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST

interface DeviceEndpoint {

    /**
     * Retrofit URL-encodes the id before placing it in the path.
     */
    @POST("device/{id}")
    suspend fun register(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): ApiResult<Unit>

    @DELETE("device/{id}")
    suspend fun unregister(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): ApiResult<Unit>
}
