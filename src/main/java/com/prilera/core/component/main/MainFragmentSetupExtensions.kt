package com.prilera.core.component.main

import app.main.MainCurrentUserLambda
import app.main.MainCurrentViewLambda
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.tasks.await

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

    /** Keeps the device's messaging token, which unregistering the device needs. */
    suspend fun observeRegistrationToken(fragment: MainFragment) {
        fragment.registrationToken = FirebaseMessaging.getInstance().token.await()
    }
}
