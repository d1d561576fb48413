/*
 * Each instance runs one fixed body picked by its index. Index 0 collects the current user.
 * Indices 1 and 2 set the event date and then collect the event flow. Index 3 and every other
 * index save the fragment.
 */
package app.listeditor

import app.coroutine.ResultHandler
import com.prilera.core.component.listeditor.ListEditorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

// Coroutine bodies launched by ListEditorFragment, selected by index.
class ListEditorSuspendLambda(
    private val fragment: ListEditorFragment,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (index) {
            0 -> fragment.currentState.user.collect(ResultHandler(fragment, 9))
            1 -> {
                // plusMonths clamps the day when the next month is shorter, and lastDayOfMonth
                // then moves to that month's final day, so the date is always the end of next
                // month.
                fragment.eventVm.setDate(LocalDate.now().plusMonths(1L).with(TemporalAdjusters.lastDayOfMonth()))
                // collectLatest drops work for an older value when a newer one arrives; the last
                // IntegrationState argument is 0 here and 1 in branch 2.
                fragment.eventVm.flow.collectLatest(IntegrationState(fragment, null, 0))
            }
            2 -> {
                fragment.eventVm.setDate(LocalDate.now().plusMonths(1L).with(TemporalAdjusters.lastDayOfMonth()))
                fragment.eventVm.flow.collectLatest(IntegrationState(fragment, null, 1))
            }
            // Index 3 and every unlisted index both end in save, so an out-of-range index still
            // saves.
            3 -> fragment.save()
            else -> fragment.save()
        }
    }
}
