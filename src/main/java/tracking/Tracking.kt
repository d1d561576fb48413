package tracking

import app.analytics.AuthAnalytics

/**
 * Sends the named event with no parameters.
 */
fun AuthAnalytics.logEvent(event: String) {
    AuthAnalytics.logEvent(this, event)
}
