/*
 * Two suspend POST calls send an XBug or an XFeedback object as the request body along with the
 * Authorization header token. Success or failure is read only from the returned Response, which
 * carries no payload.
 */
package io.dralatia.prilera.api.prilera

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import io.dralatia.prilera.model.XBug
import io.dralatia.prilera.model.XFeedback

interface SupportEndpoint {
    @POST("support/bug")
    suspend fun reportBug(@Header("Authorization") idToken: String,
                          @Body bug: XBug): Response<Unit>

    @POST("support/feedback")
    suspend fun sendFeedback(@Header("Authorization") idToken: String,
                             @Body feedback: XFeedback): Response<Unit>
}
