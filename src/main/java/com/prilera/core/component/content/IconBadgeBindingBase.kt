package com.prilera.core.component.content

import app.agenda.items.ListItem
import app.agenda.items.StatCompletionByDate
import app.session.CurrentView
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.type.ViewAsType
import java.time.LocalDateTime
import kotlin.coroutines.Continuation

/**
 * The collectors [ContentLaunchSuspendLambda] starts: each hands the values of one flow to the content
 * screen's matching update, chosen by [mode].
 */
class IconBadgeBindingBase(
    private val fragment: ContentListFragment,
    continuation: Continuation<*>?,
    private val mode: Int,
) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (mode) {
            0 -> fragment.updateUser(value as CurrentUser)
            1 -> fragment.updateItems(value as List<ListItem>)
            2 -> fragment.updateView(value as CurrentView)
            3 -> fragment.updateSyncedOn(value as LocalDateTime)
            4 -> fragment.updateViewAs(value as ViewAsType)
            5 -> fragment.updateFilterBy(value as List<String>)
            6 -> fragment.updateSelectedTags(value as List<String>)
            7 -> fragment.updateStats(value as List<StatCompletionByDate>)
            // Another list is shown: what was selected in the previous one is dropped.
            else -> fragment.vm.clearSelection()
        }
    }
}
