/*
 * Drives the real main activity through Robolectric with a signed-in user and checks settings
 * actions end to end: time format, theme, calendar integration, logout, account deletion, upgrade,
 * the inbox e-mail address, onboarding and community links. Each test gets a fresh Background,
 * which supplies the application, sign-in, sync, queued work and a server object whose accounts
 * and data the tests seed and inspect. main(route) starts an activity with a route extra and
 * records its controller. This lets tearDown destroy every started screen, wait for running
 * WorkManager work, and only then close bg. Most waits poll with await, which pumps the main
 * looper until a condition holds or 30 seconds pass.
 */
package com.prilera.settings

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prilera.R
import com.prilera.background.Background
import com.prilera.core.worker.SyncWorker
import com.prilera.content.DeviceCalendar
import app.dialogs.EditorDialogFragment
import app.dialogs.ListInfoDialog
import app.dialogs.OnboardingDialog
import app.dialogs.OptionsDialog
import app.dialogs.SocialLinksDialogFragment
import app.session.SessionState
import app.settings.PreferencesHelper
import com.google.firebase.auth.FirebaseAuth
import com.prilera.core.component.settings.SettingsAboutUsFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsDateAndTimeFragment
import com.prilera.core.component.settings.SettingsFragment
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.component.settings.SettingsMenuFragment
import com.prilera.core.component.settings.SettingsNotificationsFragment
import com.prilera.core.component.settings.SettingsProductivityFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.component.settings.SettingsSupportFragment
import com.prilera.core.component.settings.SettingsThemeAndUiFragment
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.today.TodayFragment
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.main.MainFragment
import com.prilera.core.worker.DeviceWorker
import com.prilera.welcome.presentation.ui.WelcomeActivity
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

/** Settings jobs run from the app's start with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Recreated in setUp for each test; tearDown closes it last, after the screens and running
     * work have stopped.
     */
    private lateinit var bg: Background

    /**
     * Every controller that main() builds, kept so tearDown can take each one down through pause,
     * stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        bg = Background()
    }

    /** Closes the main screens (their event subscribers) and lets the work they started finish before the app's databases close. */
    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        val work = WorkManager.getInstance(bg.app)
        val running = WorkQuery.fromStates(WorkInfo.State.RUNNING)
        // Polls until WorkManager reports no RUNNING work, pumping the main looper between checks
        // so work that posts back to it can finish.
        await { work.getWorkInfos(running).get().isEmpty() }
        work.getWorkInfos(running).get()
        bg.close()
    }

    /**
     * Runs every task queued on the main looper, so posted UI work and fragment transactions
     * complete before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first walk that collects the text of every TextView under view in child order. A
     * ViewGroup contributes its children's texts and any other view contributes nothing. Buttons
     * and edit fields are TextViews, so their text is included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pumps the main looper, checks done, then sleeps 25 ms, until done is true or 30 seconds
     * pass. It returns without failing on timeout, so a caller that must fail asserts the
     * condition again afterwards.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) { idle(); if (done()) return; Thread.sleep(25) }
    }

    /** Starts the main screen with [route] as the program's routes do, and returns it. */
    private fun main(route: String): MainActivity {
        // setup() runs the activity up to resumed and visible; the "route" extra is what tells the
        // main screen which screen to open.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(bg.app, MainActivity::class.java).putExtra("route", route)).setup()
        screens.add(main)
        // Lets the fragment transactions and posted work from start-up run before callers look up
        // fragments by tag.
        idle()
        return main.get()
    }

    /** The settings screen [route] opens on the main screen. */
    private fun settings(route: String): Fragment = shown(main(route).supportFragmentManager.findFragmentByTag("ModalFragment") as SettingsFragment)

    /**
     * The settings modal hosts a NavHostFragment in R.id.main, and the screen showing is that
     * host's primary navigation fragment; the !! fails the test if no destination is shown.
     */
    private fun shown(settings: SettingsFragment): Fragment =
        (settings.childFragmentManager.findFragmentById(R.id.main) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    @Test
    fun twentyFourHourTimeShowsInToday() {
        val uid = bg.signIn()
        bg.online(true)
        // LocalDate.now() gives the task today's date, which places it in Today's list.
        bg.server.put(uid, "tasks", """{"id":"t1","name":"Call Bob","color":"#3366ff","status":"PENDING","position":1,
            "doDate":{"date":"${LocalDate.now()}","time":"15:30:00"}}""")
        bg.sync()
        val screen = settings("settings-date-and-time")
        // The main screen under it syncs as it starts; that sync brings the server's user, so it ends before the change.
        bg.awaitWork(SyncWorker::class.java.name)
        screen.requireView().findViewById<View>(R.id.timeFormatRow).performClick()
        await { bg.queued() > 0 } // the user's new format stored, its sync queued
        // A second main screen opens on Today after the change; its TodayFragment is the
        // "ContentFragment" child of "MainFragment".
        val main = main("today")
        var today: List<String> = emptyList()
        await {
            val content = main.supportFragmentManager.findFragmentByTag("MainFragment")?.childFragmentManager?.findFragmentByTag("ContentFragment")
            // Each lookup is null-safe because the fragments may not exist yet while polling; a
            // missing view gives an empty list and the poll goes on.
            today = (content as? TodayFragment)?.view?.let(::texts).orEmpty()
            "15:30" in today
        }
        assertTrue(today.toString(), "15:30" in today)
    }

    /** Theme and UI → Dark turns the automatic theme off, and the main screen starts dark from then on. */
    @Test
    fun darkThemeIsTheThemeTheMainScreenStartsWith() {
        bg.signIn()
        settings("settings-theme-and-ui").requireView().findViewById<View>(R.id.darkRow).performClick()
        idle()
        // callGetThemeResId reports the theme the newly started activity set on itself, so this
        // checks a screen started after the click, not the one that was clicked.
        assertEquals(R.style.Theme_Prilera_Dark, shadowOf(main("today")).callGetThemeResId())
    }

    @Test
    fun eachSettingsRouteOpensItsScreen() {
        bg.signIn()
        val routes = mapOf(
            "account" to SettingsAccountFragment::class, "settings-date-and-time" to SettingsDateAndTimeFragment::class,
            "settings-integrations" to SettingsIntegrationsFragment::class, "settings-notifications" to SettingsNotificationsFragment::class,
            "settings-productivity" to SettingsProductivityFragment::class, "settings-theme-and-ui" to SettingsThemeAndUiFragment::class,
            "subscription" to SettingsSubscriptionFragment::class, "about" to SettingsAboutUsFragment::class,
            "support" to SettingsSupportFragment::class, "settings" to SettingsMenuFragment::class,
        )
        // Each route starts its own main screen, all destroyed in tearDown; the route is the
        // assertion message, so a failure names the route that opened the wrong screen.
        for ((route, screen) in routes) assertEquals(route, screen.java, settings(route).javaClass)
    }

    @Test
    fun calendarToggleNeedsAPlanWithIntegrations() {
        // Without a membership that allows integrations, the click must leave both the switch and
        // the view model's enabledState off and add an OptionsDialog to the activity's fragment
        // manager.
        bg.signIn()
        val screen = settings("settings-integrations") as SettingsIntegrationsFragment
        screen.binding.googleCalendar.performClick()
        idle()
        assertFalse(screen.binding.googleCalendarToggle.isChecked)
        assertFalse(screen.googleCalendarVM.enabledState.value)
        assertTrue(screen.requireActivity().supportFragmentManager.fragments.any { it is OptionsDialog })
    }

    /** For premium, the calendar toggle lists the device's calendars; switching "Family" on puts its event in Today. */
    @Test
    fun calendarToggleTurnsTheCalendarOnForPremiumAndASwitchedOnCalendarShowsInToday() {
        val uid = bg.signIn()
        bg.server.setMembership(uid, """{"type":"PREMIUM","limits":{"integrations":true}}""")
        // signIn runs again after the membership change so the session is set up with the PREMIUM
        // membership and its integrations limit.
        bg.signIn()
        // Both calendar permissions are granted to the shadow application so the calendar provider
        // can be read without a permission prompt.
        shadowOf(bg.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val now = System.currentTimeMillis()
        // The calendar's owner is the signed-in user's e-mail, the account that the main screen
        // stores as the calendar account.
        DeviceCalendar.calendars = listOf(arrayOf(3L, "Family", -16776961, 1, FirebaseAuth.getInstance().currentUser!!.email))
        // The event's first field, 3, matches the calendar's id, and it runs from now to one hour
        // later (3,600,000 ms), so it falls on today.
        DeviceCalendar.events = listOf(arrayOf(3L, "Family", -16776961, 51L, "Piano lesson", null, now, now + 3_600_000, null, 0, "School"))
        // Registers DeviceCalendar under CalendarContract.AUTHORITY, so the app's calendar queries
        // read the two lists set above.
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        main("today") // the main screen keeps the signed-in account as the calendar account
        // The integrations screen is opened only after a calendar account has been stored under
        // this key.
        await { PreferencesHelper.getPreferences(bg.app).getString("Google:calendar_account", null) != null }
        val screen = settings("settings-integrations") as SettingsIntegrationsFragment
        screen.binding.googleCalendar.performClick()
        idle()
        assertTrue(screen.binding.googleCalendarToggle.isChecked)
        assertTrue(PreferencesHelper.getPreferences(bg.app).getBoolean("Google:calendar_enabled", false))

        // The calendar rows fill in asynchronously; the first child is the one calendar seeded
        // above.
        await { screen.binding.calendarsLayout.childCount > 0 }
        val family = screen.binding.calendarsLayout.getChildAt(0)
        assertEquals("Family", family.findViewById<TextView>(R.id.label_text).text.toString())
        // Switching "Family" on before the new Today screen starts is what brings "Piano lesson"
        // into Today's texts.
        family.performClick()
        val main = main("today")
        var today: List<String> = emptyList()
        await {
            val content = main.supportFragmentManager.findFragmentByTag("MainFragment")?.childFragmentManager?.findFragmentByTag("ContentFragment")
            today = (content as? TodayFragment)?.view?.let(::texts).orEmpty()
            "Piano lesson" in today
        }
        assertTrue(today.toString(), "Piano lesson" in today)
    }

    /** Confirms "log out" on the account screen of [main]. */
    private fun logOut(main: MainActivity) {
        // Assumes main was started on the "account" route; the casts fail if another screen is
        // showing.
        val account = shown(main.supportFragmentManager.findFragmentByTag("ModalFragment") as SettingsFragment) as SettingsAccountFragment
        account.binding.logout.performClick()
        idle()
        // The logout click opens an OptionsDialog in the account fragment's child manager, and its
        // third text confirms. single() fails if there is no such dialog or more than one.
        account.childFragmentManager.fragments.filterIsInstance<OptionsDialog>().single().views.thirdText.performClick()
    }

    /** The screens [main] started, by class name. */
    private fun started(main: MainActivity): List<String> =
        generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /** Without Play services the main screen has no device id, so logging out signs out at once. */
    @Test
    fun loggingOutFromTheAccountScreenReturnsToTheWelcomeScreen() {
        bg.signIn()
        val main = main("account")
        logOut(main)
        // Sign-out completes asynchronously; the checks below need the only started screen to be
        // WelcomeActivity, the main screen finishing and the session logged out.
        await { FirebaseAuth.getInstance().currentUser == null }
        idle()
        assertEquals(listOf(WelcomeActivity::class.java.name), started(main))
        assertTrue(main.isFinishing)
        // The session state comes from the app component's provider, the same state the app itself
        // reads.
        assertFalse((bg.app.component.sessionStateProvider.get() as SessionState).isLoggedIn)
    }

    /** A deletion with the mailed code ends as a logout does: signed out, on the welcome screen. */
    @Test
    fun deletingTheAccountEndsOnTheWelcomeScreen() {
        val uid = bg.signIn()
        val main = main("account")
        val account = shown(main.supportFragmentManager.findFragmentByTag("ModalFragment") as SettingsFragment) as SettingsAccountFragment
        account.binding.deleteAccount.performClick()
        // The delete click has the server create a code for this account; the test reads it from
        // the server's account record.
        await { bg.server.accounts[uid]?.deleteCode != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("delete_account_dialog") as EditorDialogFragment
        for (digit in bg.server.accounts.getValue(uid).deleteCode!!) {
            // Each digit maps to its key code by offset from KEYCODE_0, for example '7' - '0' = 7
            // gives KEYCODE_7; only ACTION_DOWN is sent here.
            dialog.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (digit - '0')))
        }
        dialog.binding.submit.performClick()
        await { FirebaseAuth.getInstance().currentUser == null }
        idle()
        // After the submit the account is gone from the server's map.
        assertFalse(uid in bg.server.accounts)
        assertEquals(listOf(WelcomeActivity::class.java.name), started(main))
        assertTrue(main.isFinishing)
        assertFalse((bg.app.component.sessionStateProvider.get() as SessionState).isLoggedIn)
    }

    @Test
    fun upgradeOnTheAccountScreenOpensTheSubscriptionScreen() {
        bg.signIn()
        val settings = main("account").supportFragmentManager.findFragmentByTag("ModalFragment") as SettingsFragment
        (shown(settings) as SettingsAccountFragment).binding.upgrade.performClick()
        idle()
        // The upgrade click navigates inside the same settings modal, so shown(settings) is read
        // again and must now be the subscription screen.
        assertEquals(SettingsSubscriptionFragment::class.java, shown(settings).javaClass)
    }

    /** With the device id that Play services give the main screen, the device is unregistered before the sign-out. */
    @Test
    fun loggingOutUnregistersTheDevice() {
        val uid = bg.signIn()
        // The token is both on the server account and set on MainFragment, so logOut finds a
        // registered device to unregister.
        bg.server.accounts.getValue(uid).devices.add("device-token-1")
        val main = main("account")
        (main.supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment).registrationToken = "device-token-1"
        logOut(main)
        idle()
        // Right after confirming, the user is still logged in: the queued DeviceWorker has to run
        // first, and the test runs it itself with runQueued.
        assertTrue((bg.app.component.sessionStateProvider.get() as SessionState).isLoggedIn)
        assertEquals(ListenableWorker.Result.success(), bg.runQueued(DeviceWorker::class.java.name))
        await { FirebaseAuth.getInstance().currentUser == null }
        // Once the worker has run, the server holds no devices for the account.
        assertEquals(emptySet<String>(), bg.server.accounts.getValue(uid).devices)
        assertTrue(main.isFinishing)
        assertFalse((bg.app.component.sessionStateProvider.get() as SessionState).isLoggedIn)
    }

    /** The Inbox's "e-mail tasks": the upgrade prompt without integrations; with them, the Inbox's address from the server, copied by its button. */
    @Test
    fun emailTasksShowsTheInboxAddressOnlyWithIntegrations() {
        val uid = bg.signIn()
        // Each call starts a fresh main screen on the inbox and clicks the e-mail tasks action in
        // the Inbox menu.
        fun emailTasks(): MainActivity = main("inbox").also { main ->
            val inbox = main.supportFragmentManager.findFragmentByTag("MainFragment")!!.childFragmentManager.findFragmentByTag("ContentFragment") as InboxFragment
            inbox.menu.binding.root.findViewById<View>(R.id.action_item_email_tasks).performClick()
            idle()
        }
        emailTasks()
        val upgrade = ShadowDialog.getLatestDialog()
        // Without integrations the click shows a plain dialog whose message is the integration
        // upgrade text.
        assertEquals(bg.app.getString(R.string.select_membership_dialog_integration_message), upgrade.findViewById<TextView>(android.R.id.message).text.toString())

        bg.server.setMembership(uid, """{"type":"PREMIUM","limits":{"integrations":true}}""")
        // signIn runs again so the session carries the PREMIUM membership before the action is
        // clicked again.
        bg.signIn()
        val dialog = emailTasks().supportFragmentManager.findFragmentByTag("email_tasks_dialog") as ListInfoDialog
        // The expected address is the session user's inboxRecipientId followed by a fixed domain.
        val address = (bg.app.component.sessionStateProvider.get() as SessionState).user.value!!.inboxRecipientId + "@taskapp.example"
        assertEquals(address, dialog.requireDialog().findViewById<TextView>(R.id.email).text.toString())
        dialog.requireDialog().findViewById<View>(R.id.copyButton).performClick()
        // The copy button puts that address in the first item of the clipboard's primary clip.
        assertEquals(address, bg.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    /** A new user's first main screen shows the onboarding; its button closes it for good. */
    @Test
    fun onboardingShowsOnceForANewUser() {
        bg.signIn()
        val onboarding = main("today").supportFragmentManager.findFragmentByTag("onboarding_dialog") as OnboardingDialog
        onboarding.binding.text.performClick()
        idle()
        // The button removes the dialog, and the second main screen below must not add it again,
        // so the dismissal outlasts the screen.
        assertFalse(onboarding.isAdded)
        assertEquals(null, main("today").supportFragmentManager.findFragmentByTag("onboarding_dialog"))
    }

    /** The "join-prilera" route lists the communities; a tapped one opens its page in the browser. */
    @Test
    fun communityLinksOpenInTheBrowser() {
        bg.signIn()
        val main = main("join-prilera")
        val links = main.supportFragmentManager.findFragmentByTag("join_our_communities_dialog") as SocialLinksDialogFragment
        val discord = links.requireDialog().findViewById<TextView>(R.id.btn_translation)
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.gg/exampleinvite"))
        // A resolve info is registered for exactly this intent, so the package manager reports an
        // activity that can handle the page.
        shadowOf(bg.app.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        discord.performClick()
        assertEquals("Discord", discord.text.toString())
        // Started intents are drained until the first ACTION_VIEW one, whose data must be the
        // page's URI.
        assertEquals(page.data, generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data)
    }
}
