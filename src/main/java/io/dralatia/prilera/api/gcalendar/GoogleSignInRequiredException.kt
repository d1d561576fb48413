/*
 * Subclass of GoogleAuthException built from a message alone, so callers can catch it by type
 * apart from other auth failures.
 */
package io.dralatia.prilera.api.gcalendar

import com.google.android.gms.auth.GoogleAuthException

class GoogleSignInRequiredException(message: String)
    : GoogleAuthException(message)
