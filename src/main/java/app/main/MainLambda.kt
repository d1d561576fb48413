/*
 * Callable classes that let MainFragment react to flows and events. Each holds the fragment and,
 * when invoked, does one of these: records the current user or view, swaps the child content
 * fragment, opens a task or event editor, or copies a user's settings into preferences. The user
 * and view handlers store the value on the fragment before refreshing its back callback, so the
 * refresh sees the new state.
 */
package app.main

import android.os.Bundle
import app.agenda.items.DateTimeFormats
import app.agenda.items.UserWithMembership
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.session.CurrentView
import com.prilera.R
import com.prilera.core.component.eventeditor.EventEditorActivity
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.logbook.LogbookFragment
import com.prilera.core.component.main.MainFragment
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.launch
import com.prilera.core.component.eventeditor.startEventEditor
import com.prilera.core.component.today.TodayFragment
import com.prilera.core.component.upcoming.UpcomingFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XEvent
import com.prilera.model.XTask
import com.prilera.model.type.ViewType.DASHBOARD
import com.prilera.model.type.ViewType.INBOX
import com.prilera.model.type.ViewType.LOGBOOK
import com.prilera.model.type.ViewType.TASKS
import com.prilera.model.type.ViewType.TODAY
import com.prilera.model.type.ViewType.UPCOMING

class MainCurrentUserLambda(private val fragment: MainFragment): suspend (CurrentUser) -> Unit {
    override suspend fun invoke(p1: CurrentUser) {
        fragment.currentUser = p1
        // Runs after the field is set, so the back callback is computed from the new user.
        MainFragment.updateBackCallback(fragment)
    }
}

class MainCurrentViewLambda(private val fragment: MainFragment): suspend (CurrentView) -> Unit {
    override suspend fun invoke(p1: CurrentView) {
        fragment.currentView = p1
        // Refreshed before any early return below, so the back callback follows the view even when
        // the content fragment stays.
        MainFragment.updateBackCallback(fragment)

        // The tag matches the one given to replace below, so this finds the fragment this handler
        // last installed. When that lookup returns null, the code always goes on to a transaction.
        val f = fragment.childFragmentManager.findFragmentByTag("ContentFragment")
        if (f != null) {
            // Inbox serves both INBOX and DASHBOARD, so moving between those two views keeps the
            // existing fragment.
            if (f is InboxFragment && (p1.view == INBOX || p1.view == DASHBOARD)) return
            if (f is TodayFragment && p1.view == TODAY) return
            if (f is UpcomingFragment && p1.view == UPCOMING) return
            if (f is LogbookFragment && p1.view == LOGBOOK) return
            // A list fragment is kept only when both id and name match. A list with the same id
            // but a new name gets a fresh fragment.
            if (f is ListFragment && p1.view == TASKS &&
                f.list.id == p1.list?.id &&
                f.list.name == p1.list?.name
            ) return
            // Any other content fragment is left in place
            if (f !is InboxFragment && f !is TodayFragment && f !is UpcomingFragment &&
                f !is LogbookFragment && f !is ListFragment
            ) return
        }

        val fragmentToShow = when (p1.view) {
            INBOX -> InboxFragment()
            DASHBOARD -> InboxFragment()
            TODAY -> TodayFragment()
            UPCOMING -> UpcomingFragment()
            LOGBOOK -> LogbookFragment()
            TASKS -> {
                val list = p1.list
                if (list != null) {
                    ListFragment().also { it.arguments = Bundle().apply { putParcelable("list", list) } }
                } else {
                    // With no list to show, the state is switched to Today and the method returns
                    // without any fragment transaction.
                    fragment.currentState.setCurrentView(TODAY, null)
                    return
                }
            }
        }

        // commitNow applies the replacement before invoke returns, so the next lookup by tag sees
        // the new fragment.
        fragment.childFragmentManager.beginTransaction().apply {
            // The entering fragment slides up on both push and pop, and the zero exit values give
            // no exit animation.
            setCustomAnimations(
                R.anim.slide_in_up,
                0,
                R.anim.slide_in_up,
                0,
            )
            // The content container is the binding's content slot (2131362528); the dashboard laid
            // out before it holds a list under the id content, which a lookup by that id finds first.
            replace(R.id.sliding_panel_list_v5, fragmentToShow, "ContentFragment")
        }.commitNow()
    }
}

/**
 * requireContext throws when the fragment is not attached, so this must run while it is.
 */
class MainEditTaskLambda(private val fragment: MainFragment): suspend (XTask) -> Unit {
    override suspend fun invoke(p1: XTask) {
        TaskEditorActivity.launch(fragment.requireContext(), p1)
    }
}

class MainEditEventLambda(private val fragment: MainFragment): suspend (XEvent) -> Unit {
    override suspend fun invoke(p1: XEvent) {
        EventEditorActivity.startEventEditor(fragment.requireContext(), p1, null)
    }
}

class MainUserWithMembershipLambda(private val fragment: MainFragment): suspend (UserWithMembership) -> Unit {
    override suspend fun invoke(p1: UserWithMembership) {
        val user = p1.user
        val membership = p1.membership

        // The fragment keeps the user returned by saveUser rather than the incoming one.
        fragment.currentUser = fragment.currentState.saveUser(user, membership)
        // Each setting is written with its own editor and apply, one after another rather than as
        // one batch. Some settings go through SettingsHelper setters instead.
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putBoolean("pref_clear_logbook_enabled", user.isClearLogbookEnabled).apply()
        SettingsHelper.setDefaultView(user.defaultView)
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_date_format", user.dateFormat.name).apply()
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_time_format", user.timeFormat.name).apply()
        SettingsHelper.setFirstDayOfWeek(user.firstDayOfWeek)
        // Times are stored as text produced by DateTimeFormats.formatTime.
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_all_day_time", DateTimeFormats.formatTime(user.allDayTime)).apply()
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_morning_time", DateTimeFormats.formatTime(user.morningTime)).apply()
        SettingsHelper.setAfternoonTime(user.afternoonTime)
        SettingsHelper.setEveningTime(user.eveningTime)
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_night_time", DateTimeFormats.formatTime(user.nightTime)).apply()
        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putBoolean("pref_reminders_enabled", user.isRemindersEnabled).apply()

        val panelViewModel = fragment.panelViewModel.value
        val email = user.email
        // The email is written to the preferences of the view model's context and mirrored into
        // accountState.
        PreferencesHelper.getPreferences(panelViewModel.context).edit().putString("Google:calendar_account", email).apply()
        panelViewModel.accountState.value = email

        // Calendar sync is only revisited when it is already enabled, and then it follows the
        // membership's integrations limit.
        if (panelViewModel.enabledState.value) {
            panelViewModel.setCalendarEnabled(membership.limits.integrations)
        }
    }
}
