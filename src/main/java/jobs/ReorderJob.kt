/*
 * Hands the dragged rows to the content screen's view model, together with the screen's current
 * sort and view settings, when the job runs.
 */
package jobs

import app.agenda.items.ListItem
import com.prilera.core.component.content.ContentListFragment
import kotlin.coroutines.Continuation

/** Saves the order the rows were dragged into. */
class ReorderJob(
    private val mode: Int,
    continuation: Continuation<*>?,
    private val fragment: ContentListFragment,
    private val items: List<ListItem>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Sort and view settings are read from the fragment when the job runs, not when it was
        // created.
        fragment.vm.applySettings(fragment.sortBy, fragment.viewAs, items)
    }
}
