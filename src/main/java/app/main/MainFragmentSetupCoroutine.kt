/*
 * Suspending setup and teardown steps for the main fragment: copying a remote sync interval into
 * preferences, prompting and queuing a first sync, observing state, asking for a review, and
 * signing out. Most observers delegate to MainFragmentSetupExtensions, while observeListState
 * collects the list flow directly and opens the list editor. Sign-out clears preferences and state
 * sources first, then runs the database cleanup steps, then signs out of auth and only then leaves
 * the screen.
 */
package app.main

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.coroutine.CleanupWork
import app.dialogs.InAppReview
import app.settings.SettingsHelper
import com.prilera.R
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.main.MainFragment
import com.prilera.core.component.main.MainFragmentSetupExtensions
import com.prilera.core.worker.SyncWorker
import com.prilera.database.Database
import com.prilera.database.IconDatabase
import com.prilera.welcome.presentation.ui.WelcomeActivity
import kotlinx.coroutines.Dispatchers
import event.SnackbarEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

suspend fun syncMinimumInterval(
    fragment: MainFragment,
) {
    // The interval is read only after fetch returns, then stored in default preferences under its
    // own key.
    fragment.settingsStore.fetch()
    val minimumSecondsBetweenSyncs = fragment.settingsStore.remoteConfig.getLong("minimum_seconds_between_syncs")
    PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context).edit()
        .putLong("pref_minimum_seconds_between_syncs", minimumSecondsBetweenSyncs).apply()
}

suspend fun prefetchAndSync(
    fragment: MainFragment,
) {
    IconDatabase.prefetchIcons(fragment.requireContext())
    // The snackbar and the queued sync happen only when the local database is empty. Otherwise the
    // method ends after prefetching icons.
    if (Database.isDatabaseEmpty(fragment.requireContext())) {
        val message = fragment.getString(R.string.first_sync_message)
        fragment.events.post(SnackbarEvent(SnackbarEvent.EventType.SNACKBAR, message, duration = -2))
        SyncWorker.enqueue(fragment.requireContext())
    }
}

suspend fun observeNoteState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeStateViewModel(fragment)
}

suspend fun observePlanState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeSyncViewModel(fragment)
}

suspend fun observeUserState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeCurrentUser(fragment)
}

suspend fun observeViewState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeCurrentView(fragment)
}

suspend fun observeTaskState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeTaskViewModel(fragment)
}

suspend fun observeListState(
    fragment: MainFragment,
) {
    // Null lists are dropped, so clearing the list source opens nothing. collectLatest cancels an
    // unfinished block when a newer list arrives.
    fragment.currentState.list.filterNotNull().collectLatest { ListEditorActivity.start(fragment.requireContext(), it) }
}

suspend fun observeTagState(
    fragment: MainFragment,
) {
    MainFragmentSetupExtensions.observeUserViewModel(fragment)
}

suspend fun runOnIo(
    fragment: MainFragment,
) {
    // Runs the icon prefetch and the database check on the IO dispatcher instead of the caller's.
    withContext(Dispatchers.IO) { prefetchAndSync(fragment) }
}

suspend fun showReviewPrompt(
    fragment: MainFragment,
) {
    val activity = fragment.requireActivity() as AppCompatActivity
    val useInAppReview = fragment.settingsStore.remoteConfig.getBoolean("use_in_app_review")
    InAppReview.requestReview(activity, useInAppReview)
}

suspend fun signOutAndClear(
    fragment: MainFragment,
) {
    PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context).edit().clear().apply()
    val currentState = fragment.currentState
    currentState.userSource.value = null
    currentState.viewSource.value = null
    currentState.taskSource.value = null
    currentState.listSource.value = null
    // After the four sources are set to null, the _user entry is also removed from the default
    // preferences of the state's own context.
    PreferenceManager.getDefaultSharedPreferences(currentState.context).edit().remove("_user").apply()
    // Database work on the IO dispatcher: widget, icon, billing and main database, in that order
    withContext(Dispatchers.IO, CleanupWork(2, null, 5))
    withContext(Dispatchers.IO, CleanupWork(2, null, 4))
    withContext(Dispatchers.IO, CleanupWork(2, null, 1))
    withContext(Dispatchers.IO, CleanupWork(2, null, 3))
    // Each withContext call above suspends until its block finishes, so auth sign-out runs only
    // after all four cleanup steps are done.
    fragment.firebaseAuth.signOut()
    val activity = fragment.activity
    // The activity is finished and the welcome screen started only while the fragment is still
    // added and has an activity. Otherwise the method ends right after signing out.
    if (fragment.isAdded && !fragment.isDetached && activity != null) {
        activity.finish()
        WelcomeActivity.Companion.start(activity)
    }
}
