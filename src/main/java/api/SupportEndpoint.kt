/*
 * Retrofit interface for sending bug reports and user feedback as JSON bodies; each call carries
 * the caller's Authorization header and returns ApiResult<Unit>.
 */
package api

import com.prilera.model.dto.BugDTO
import com.prilera.model.dto.FeedbackDTO
import app.result.ApiResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SupportEndpoint {

    @POST("support/bug")
    suspend fun reportBug(
        @Header("Authorization") authorization: String,
        @Body bug: BugDTO
    ): ApiResult<Unit>

    @POST("support/feedback")
    suspend fun sendFeedback(
        @Header("Authorization") authorization: String,
        @Body feedback: FeedbackDTO
    ): ApiResult<Unit>
}
