/*
 * Retrofit interface for account calls: sign-in returns an XSync, and deletion has a request call
 * plus a delete call carrying a code in the path.
 */
package api

import com.prilera.model.XSync
import app.result.ApiResult
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST

interface UserEndpoint {

    /**
     * Sign-in sends no body, only the Authorization header.
     */
    @POST("user/sign-in")
    suspend fun signIn(
        @Header("Authorization") authorization: String
    ): ApiResult<XSync>

    @POST("user/request-delete")
    suspend fun requestDelete(
        @Header("Authorization") authorization: String
    ): ApiResult<Unit>

    @DELETE("user/{code}")
    suspend fun delete(
        @Header("Authorization") authorization: String,
        @Path("code") code: String
    ): ApiResult<Unit>
}
