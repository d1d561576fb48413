/*
 * Logs a failure with a message picked by report kind, then emits an ErrorEvent with the
 * throwable's localized message to the collector.
 */
package app.sync

import app.result.ErrorEvent
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector

class ReportErrorHandler(
    private val kind: Kind,
    private val collector: FlowCollector<Any>,
    private val error: Throwable,
) {
    enum class Kind { BUG, FEEDBACK, REVIEW, ACCOUNT, ACCOUNT_DELETE }

    suspend fun report() {
        // ACCOUNT_DELETE has no branch of its own and takes the else message.
        val msg = when (kind) {
            Kind.BUG -> "Error reporting bug"
            Kind.FEEDBACK -> "Error sending feedback"
            Kind.REVIEW -> "Error sending review"
            Kind.ACCOUNT -> "Error while deleting account"
            else -> "Error while requesting account deletion"
        }
        Timber.e(error, msg)
        collector.emit(ErrorEvent(error.localizedMessage))
    }
}
