package com.prilera.core.component.main

import app.main.MainCurrentUserLambda
import app.main.MainCurrentViewLambda
import app.main.MainEditEventLambda
import app.main.MainEditTaskLambda
import app.main.MainEnqueueAlarmLambda
import app.main.MainEnqueueSyncLambda
import app.main.MainUserWithMembershipLambda
import app.agenda.items.UserWithMembership
import app.calendar.loadGoogleEventsState
import com.prilera.model.type.ViewType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import timber.log.Timber
import viewmodel.readMessagingToken

/**
 * The collectors that [MainFragment] starts from its lifecycle scope.
 */
object MainFragmentSetupExtensions {

    /** Keeps the fragment's current user, and with it the back handling, up to date. */
    suspend fun observeCurrentUser(fragment: MainFragment) {
        fragment.currentState.user.filterNotNull().collectLatest(MainCurrentUserLambda(fragment))
    }

    /** Shows the content screen of each view the session switches to. */
    suspend fun observeCurrentView(fragment: MainFragment) {
        fragment.currentState.view.filterNotNull().collectLatest(MainCurrentViewLambda(fragment))
    }

    /** Queues a sync whenever the count of commands waiting for the server changes. */
    suspend fun observeSyncViewModel(fragment: MainFragment) {
        @Suppress("UNCHECKED_CAST")
        (fragment.taskViewModel.lazyFirst as Flow<Int?>).filterNotNull().collectLatest(MainEnqueueSyncLambda(fragment))
    }

    /** Copies the stored account and its membership into the settings on each change. */
    suspend fun observeStateViewModel(fragment: MainFragment) {
        @Suppress("UNCHECKED_CAST")
        (fragment.stateViewModel.items as Flow<UserWithMembership?>).filterNotNull().collectLatest(MainUserWithMembershipLambda(fragment))
    }

    /** Opens the editor on each task, and on each calendar event, the session selects. */
    suspend fun observeTaskViewModel(fragment: MainFragment) = coroutineScope {
        launch { fragment.currentState.selectedEvent.filterNotNull().collectLatest(MainEditEventLambda(fragment)) }
        fragment.currentState.task.filterNotNull().collectLatest(MainEditTaskLambda(fragment))
    }

    /** Plans the reminders again whenever the count of commands waiting for the server changes. */
    suspend fun observeUserViewModel(fragment: MainFragment) {
        @Suppress("UNCHECKED_CAST")
        (fragment.taskViewModel.lazySecond as Flow<Int?>).filterNotNull().collectLatest(MainEnqueueAlarmLambda(fragment))
    }

    /**
     * While the session shows a view with calendar events (Today, Upcoming), follows the linked
     * account's calendars, stored from the device as they are read, and loads their events of this
     * and the next months each time they change.
     */
    suspend fun observeCurrentViewToViewModels(fragment: MainFragment) {
        fragment.currentState.view.filterNotNull().collectLatest { current ->
            if (current.view == ViewType.TODAY || current.view == ViewType.UPCOMING) {
                fragment.panelViewModel.value.loadGoogleEventsState(current.view)
            }
        }
    }

    /**
     * Refreshes the remote settings (limits, plans) that the screens read, on the way into each
     * view. A failed fetch keeps the values last activated.
     */
    suspend fun observeCurrentViewToSettingsStore(fragment: MainFragment) {
        fragment.currentState.view.filterNotNull().collectLatest {
            try {
                fragment.settingsStore.fetch()
            } catch (e: Exception) {
                Timber.d("cannot fetch the remote settings - reason: ${e.message}")
            }
        }
    }

    /**
     * Keeps the device's messaging token, which unregistering the device needs. If it cannot be
     * read, the token stays null and logging out signs out without unregistering.
     */
    suspend fun observeRegistrationToken(fragment: MainFragment) {
        when (val config = readMessagingToken()) {
            is DataState.Success -> fragment.registrationToken = config.data
            is DataState.Error -> Unit
        }
    }
}
