package com.prilera.core.component.main

import app.main.MainCurrentUserLambda
import app.main.MainCurrentViewLambda
import app.main.MainEditTaskLambda
import app.main.MainEnqueueSyncLambda
import app.main.MainUserWithMembershipLambda
import app.agenda.items.UserWithMembership
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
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

    /** Opens the editor on each task the session selects. */
    suspend fun observeTaskViewModel(fragment: MainFragment) {
        fragment.currentState.task.filterNotNull().collectLatest(MainEditTaskLambda(fragment))
    }

    /**
     * Keeps the device's messaging token, which unregistering the device needs. If it cannot be
     * read, the token stays null and unregistering reads it again.
     */
    suspend fun observeRegistrationToken(fragment: MainFragment) {
        when (val config = readMessagingToken()) {
            is DataState.Success -> fragment.registrationToken = config.data
            is DataState.Error -> Unit
        }
    }
}
