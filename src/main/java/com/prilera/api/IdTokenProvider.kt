/*
 * Suspending source of an ID token string; implementations may throw FirebaseException.
 */
package com.prilera.api

import com.google.firebase.FirebaseException

interface IdTokenProvider {
    @Throws(FirebaseException::class)
    suspend fun getIdToken(): String
}
