/*
 * Shows today's items as a list view by setting the shared ContentFragment's properties and hooks,
 * with headings disabled and sorting and logged items enabled. The sort order and whether logged
 * items are shown are read from currentUser. Changes are written to the repository and passed on
 * to the ListViewModel, which is shared across the activity. A calendar view model, also shared
 * across the activity, reloads events each time its calendar list emits while the fragment is
 * started.
 */
package com.prilera.component.today

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.content.ContentFragment
import app.converters.ViewItem
import app.converters.ViewPresets
import app.core.IdGenerator
import app.integrations.google.GoogleCalendarService.GoogleCalendarServiceViewModel
import app.listing.ListViewModel
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import io.dralatia.prilera.R
import java.time.LocalDate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Keep
class TodayFragment : ContentFragment() {

    override val vm by activityViewModels<ListViewModel> { factory }
    private val googleCalendarVM by activityViewModels<GoogleCalendarServiceViewModel> { factory }
    override val viewId = IdGenerator.getViewKey(ViewType.TODAY, null)
    override val viewItem: ViewItem = ViewPresets.TODAY
    override val viewAs = ViewAsType.LIST
    override val canCreateHeadings = false
    override val isForToday = true
    override val canSortItems = true
    override val canShowLoggedItems = true

    init {
        // Reload the calendar events whenever the list of calendars changes
        lifecycleScope.launchWhenStarted {
            // collectLatest cancels a reload still running when a newer calendar list arrives.
            googleCalendarVM.getCalendars().collectLatest { googleCalendarVM.loadEventsInRange() }
        }
    }

    override fun getCurrentDate(): LocalDate = LocalDate.now()
    override fun getSortBy() = currentUser.sortBy
    /**
     * The !! throws if the drawable cannot be resolved.
     */
    override fun getIcon(): Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_today_24px)!!
    override fun getTitle() = getString(R.string.today)
    override fun isShowLoggedItemsActive() = currentUser.showLoggedItems
    /**
     * Parents are hidden only for PARENT_ASC or PARENT_DESC; any other sort order shows them.
     */
    override fun isShowParent() = getSortBy() != SortByType.PARENT_ASC && getSortBy() != SortByType.PARENT_DESC

    override fun actionSortBy(sortBy: SortByType) {
        lifecycleScope.launch {
            // The value is saved before the view model is updated, so vm.setSortBy runs only after
            // setSortBy on the repository returns.
            vm.repository.setSortBy(sortBy)
            vm.setSortBy(sortBy)
        }
    }

    override fun actionViewLoggedItems() {
        lifecycleScope.launch {
            // Passes the opposite of the current setting, so each call flips it.
            vm.repository.toggleLoggedItems(!currentUser.showLoggedItems)
        }
    }

    override fun onUserUpdated() {
        lifecycleScope.launch {
            // Applies the user's stored sort order again after each user update.
            vm.setSortBy(getSortBy())
        }
    }

    companion object
}
