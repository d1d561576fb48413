/*
 * Retrofit interface for one sync exchange: it posts an XSyncRequest body and receives an XSync
 * wrapped in ApiResult.
 */
package api

import com.prilera.model.XSync
import com.prilera.model.XSyncRequest
import app.result.ApiResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SyncEndpoint {

    @POST("sync")
    suspend fun sync(
        @Header("Authorization") authorization: String,
        @Body request: XSyncRequest
    ): ApiResult<XSync>
}
