/*
 * Configures the shared content screen for today's items: shown only as a list, with sortable
 * items and logged items available, but without headings. The sort choice and the logged-items
 * setting are read from fields of currentUser. Changing the sort writes a copied user through the
 * view model, then pushes sort and view mode back into it via onUserUpdated. Reaching the created
 * state also triggers Google Calendar credential and event loading for the today date.
 */
package com.prilera.core.component.today

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.integration.CalendarViewModel
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.agenda.items.DateUtils
import app.agenda.items.EntityConverters
import app.core.CollapsedStateKeys
import kotlinx.coroutines.launch
import app.calendar.loadGoogleCredentialsState
import app.calendar.loadGoogleEventsState
import app.today.syncSource
import com.prilera.core.component.content.flowState
import app.today.TodayViewModel
import tracking.logEvent
import java.time.LocalDate

@Keep
class TodayFragment : ContentFragment() {
    /**
     * Scoped to the activity, so fragments in the same activity that use this factory share one
     * TodayViewModel instance.
     */
    override val vm: TodayViewModel by activityViewModels { factory }

    override val viewId = CollapsedStateKeys.viewKey(ViewType.TODAY, null)
    override val viewItem = DateUtils.TODAY
    override val viewAs = ViewAsType.LIST

    override val isForToday = true
    override val canSortItems = true
    override val canShowLoggedItems = true

    override val canCreateHeadings = false

    override val sortBy: SortByType
        get() = currentUser.todaySortBy

    override val isShowLoggedItemsActive: Boolean
        get() = currentUser.isTodayShowLoggedItems

    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_twotone_today_24)!!

    override val title: String
        get() = getString(R.string.today)

    val googleCalendarVM: CalendarViewModel by activityViewModels { factory }

    init {
        // Runs once the fragment reaches CREATED; both calendar loads are skipped when currentUser
        // is not yet initialized.
        lifecycleScope.launchWhenCreated {
            flowState {
                if (currentUserIsInitialized) {
                    googleCalendarVM.loadGoogleCredentialsState()
                    googleCalendarVM.loadGoogleEventsState(date = DateUtils.TODAY)
                }
            }
        }
    }

    override val currentDate: LocalDate
        get() = LocalDate.now()

    /**
     * Parent names are shown unless items are already sorted by parent: PARENT_ASC or PARENT_DESC
     * gives false, and any other sort gives true.
     */
    override val isShowParent: Boolean
        get() = sortBy != SortByType.PARENT_ASC && sortBy != SortByType.PARENT_DESC

    override fun actionSortBy(sortBy: SortByType) {
        lifecycleScope.launch {
            // The user is copied with only todaySortBy changed, and onUserUpdated runs after
            // updateUser returns, within the same coroutine.
            val copy = currentUser.copy(todaySortBy = sortBy)
            vm.updateUser(user = copy)
            onUserUpdated()
        }
    }

    override fun actionViewLoggedItems() {
        lifecycleScope.launch {
            // syncSource is called only when currentUser is initialized; otherwise the action does
            // nothing.
            flowState {
                if (currentUserIsInitialized) {
                    syncSource()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        analytics.logEvent("today_enter")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        analytics.logEvent("today_exit")
        super.onDestroy()
    }

    override fun onUserUpdated() {
        lifecycleScope.launch {
            flowState {
                vm.setSortBy(sortBy)
                vm.setViewAs(viewAs)
            }
        }
    }

    companion object
}
