package com.prilera.api.prilera.endpoint

import com.prilera.model.XBug
import com.prilera.model.XFeedback
import network.Result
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
    ): Result<Unit>

    @POST("support/feedback")
    suspend fun sendFeedback(
        @Header("Authorization") authorization: String,
        @Body feedback: XFeedback
    ): Result<Unit>
}
