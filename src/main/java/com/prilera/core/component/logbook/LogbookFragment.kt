/*
 * Shows the logbook as a read-only ContentFragment: the view is always a list, heading and task
 * creation and dates are turned off, and reordering throws. Its header subtitle reports how many
 * items can be marked as logged, using the counts passed to updateCount. Analytics events mark
 * view creation and fragment destruction.
 */
package com.prilera.core.component.logbook

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.core.CollapsedStateKeys
import model.XCount as ItemCounts
import app.agenda.items.ListItem
import app.agenda.items.ViewItem
import items.ViewItems
import app.logbook.LogbookViewModel
import tracking.logEvent
import app.ui.setTextAnimated as updateText

@Keep
class LogbookFragment : ContentFragment() {
    override val viewId = CollapsedStateKeys.viewKey(ViewType.LOGBOOK, null)

    override val viewItem: ViewItem = ViewItems.LOGBOOK

    override val title: String
        get() = getString(R.string.logbook)

    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_list_logbook)!!

    /**
     * Fixed to LIST, so the user's view-as setting has no effect here.
     */
    override val viewAs: ViewAsType
        get() = ViewAsType.LIST

    override val canCreateHeadings = false
    override val canCreateTasks = false
    override val isShowDate = false

    override val vm: LogbookViewModel by viewModels { factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.logEvent("logbook_enter")
        // Runs after super.onCreateView returns, so it relies on binding being set up by then.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            binding.empty
                .message.setText(R.string.empty__logbook)
        }
    }

    override fun updateCount(count: ItemCounts) {
        // Example: 1 list, 0 headings, 3 tasks and 1 group give 5, shown through the
        // mark_all_as_logged plural with 5; a total of 0 shows nothing_to_log instead.
        val countCount = count.lists + count.headings + count.tasks + count.groups
        val countText = if (countCount > 0) resources.getQuantityString(
            R.plurals.mark_all_as_logged,
            countCount,
            countCount
        ) else getString(R.string.nothing_to_log)
        binding.header.subtitle.updateText(countText)
    }

    override fun reorder(items: List<ListItem>) {
        // Any caller that tries to reorder gets this exception, because the logbook has no
        // ordering.
        throw UnsupportedOperationException("This view doesn't support reordering")
    }

    override fun onDestroy() {
        analytics.logEvent("logbook_exit")
        super.onDestroy()
    }

    companion object
}
