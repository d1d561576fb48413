package api

import com.prilera.model.XBug
import com.prilera.model.XFeedback
import app.result.ApiResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Neither call returns a body. Success or failure is carried only by Result.
 */
interface SupportEndpoint {

    @POST("support/bug")
    suspend fun reportBug(
        @Header("Authorization") authorization: String,
        @Body bug: XBug
    ): ApiResult

    @POST("support/feedback")
    suspend fun sendFeedback(
        @Header("Authorization") authorization: String,
        @Body feedback: XFeedback
    ): ApiResult
}
