@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import androidx.paging.MulticastedPagingData
import androidx.work.impl.constraints.ConstraintsState as Status
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet as DefaultStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspend function of two arguments whose work is picked by [x].
 */
class CancelSuspendLambda(
    private val x: Int
) : suspend (Any?, Any?) -> Any? {

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (x) {
            0 -> {
                // closes the previous value and keeps the next one
                val previous = first as MulticastedPagingData<Any>
                val next = second as MulticastedPagingData<Any>
                // The previous value is closed before the next is returned, so only the most
                // recent value stays open.
                previous.close()
                next
            }
            else -> {
                // emits the first status that differs from the default one, else the default
                val collector = first as FlowCollector<Status>
                val statuses = second as Array<Status>
                // An empty array or one with only default statuses yields DefaultStatus. Otherwise
                // the earliest non-default status in array order wins.
                val status = statuses.firstOrNull { it != DefaultStatus } ?: DefaultStatus
                collector.emit(status)
                Unit
            }
        }
    }
}
