/*
 * Shows the logbook as a plain list on top of ContentFragment, with task and heading creation,
 * dates and reordering all turned off. The view model is taken from the hosting activity, so it is
 * shared with other fragments of that activity. Whenever item counts change, the app-bar subtitle
 * is rebuilt from four of the state counts and animated in. The empty-state text is set right
 * after the base class inflates the layout.
 */
package com.prilera.component.logbook

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import animation.TextViewAnimator
import app.content.ContentFragment
import app.converters.ContentState
import app.converters.ListItem
import app.converters.ViewPresets
import app.core.IdGenerator
import logbook.LogbookViewModel
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import io.dralatia.prilera.R

@Keep
class LogbookFragment : ContentFragment() {
    /**
     * The key is built from the LOGBOOK view type with no list attached.
     */
    override val viewId = IdGenerator.getViewKey(ViewType.LOGBOOK, null)
    override val canCreateTasks = false
    override val canCreateHeadings = false
    override val viewItem = ViewPresets.LOGBOOK
    override val isShowDate = false
    override val viewAs = ViewAsType.LIST

    /**
     * Scoped to the activity, built by the factory the base class supplies.
     */
    override val vm: LogbookViewModel by activityViewModels {
        factory
    }

    override val title: String get() = getString(R.string.logbook)

    /**
     * The !! throws if the drawable cannot be resolved.
     */
    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_logbook_24px)!!


    override fun reorder(items: List<ListItem>) {
        // Any caller that hands items to reorder gets this exception.
        throw UnsupportedOperationException("This view doesn't support reordering")
    }

    override fun updateCount(count: ContentState) {
        // For example, 3 completed, 1 archived, 0 expired and 2 trashed give 6, which picks the
        // plural form for 6 and formats it with 6; a total of 0 uses the separate no-items string.
        val total = count.completed + count.archived + count.expired + count.trashed

        val subtitle = if (total > 0) {
            resources.getQuantityString(R.plurals.x_logged_items, total, total)
        } else {
            getString(R.string.no_logged_items)
        }
        TextViewAnimator.animate(binding.appBar.subtitle, subtitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding only exists after the base class inflates, so the empty text has to be set after
        // this call.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.emptyState.emptyText.setText(R.string.you_can_complete_a_task_ir_a_list_by_tapping_on_its_circular_checkbox)
        return root
    }

    companion object
}
