/*
 * Hosts one settings fragment at a time in a bare AppCompatActivity under Robolectric. It checks
 * what each screen sends to a local PrileraServer or stores on the device: feedback, ratings, bug
 * reports, legal text, subscription state, the quick add service, account deletion and the logbook
 * setting. start() launches the server, publishes its url through the "prilera.server.url" system
 * property and signs in to Firebase with a Google credential; stop() undoes all three. Tests that
 * reach the server call signIn on the shown fragment first. await checks its condition while
 * holding the server's monitor.
 */
package com.prilera.settings

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.text.method.LinkMovementMethod
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.settings.PreferencesHelper
import app.attachment.AuthCoroutine
import app.dialogs.EditorDialogFragment
import app.dialogs.LegalInfoDialog
import app.dialogs.RateUsDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.prilera.R
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.component.settings.SettingsAboutUsFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.settings.SettingsProductivityFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.component.settings.SettingsSupportFragment
import com.prilera.core.service.QuickAddService
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.prilera.PrileraApp
import com.prilera.content.Screens
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import stubs.server.PrileraServer

/** The settings screens, as the app's object graph builds them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var server: PrileraServer
    /**
     * A getter, so each read returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = PrileraServer(0).start()
        System.setProperty("prilera.server.url", server.url)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("id-token", null))
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("prilera.server.url")
        FirebaseAuth.getInstance().signOut()
    }

    private fun <T : Fragment> show(fragment: T): T {
        // The theme is set on the activity before setup() creates it, so the fragment's views
        // inflate with AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow adds the fragment synchronously; the idle after it runs whatever its start
        // posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs the Firebase user in on the server through the app's own sign-in call. */
    private fun signIn(fragment: BaseSettingsFragment) = runBlocking { AuthCoroutine(1, fragment.userVm.repository.observer).run() }

    /**
     * Loops while done is false and 30 seconds have not passed, pumping the looper and sleeping 10
     * ms, with done evaluated inside synchronized(server). A final idle runs UI work set off by
     * the last response. A timeout returns without failing, so tests assert again.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!synchronized(server) { done() } && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    /** Types [text] into the dialog that [row] opens and sends it. */
    private fun send(fragment: Fragment, row: Int, tag: String, text: String) {
        // The idle lets the dialog fragment tagged tag be shown before it is looked up;
        // requireDialog throws if that fragment has no dialog.
        fragment.requireView().findViewById<View>(row).performClick()
        idle()
        val dialog = (fragment.parentFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
        dialog.findViewById<EditText>(R.id.editorText).setText(text)
        dialog.findViewById<View>(R.id.okButton).performClick()
    }

    @Test
    fun feedbackReachesTheServer() {
        val fragment = show(SettingsSupportFragment())
        signIn(fragment)
        send(fragment, R.id.send_feedback_row, "feedback_dialog", "The lists are great")
        await { server.feedback.isNotEmpty() }
        // single() fails if more than one feedback entry arrived; the text field is read as a JSON
        // primitive.
        assertEquals("The lists are great", server.feedback.single()["text"]!!.jsonPrimitive.content)
    }

    /** About → rate us: three stars and a note go to the server as feedback, and the dialog closes. */
    @Test
    fun ratingFromAboutReachesTheServerAsFeedback() {
        val fragment = show(SettingsAboutUsFragment())
        signIn(fragment)
        fragment.requireView().findViewById<View>(R.id.btn_feedback).performClick()
        idle()
        val rate = fragment.parentFragmentManager.findFragmentByTag("rate_us_dialog") as RateUsDialog
        val dialog = rate.requireDialog()
        dialog.findViewById<View>(R.id.rate_star3).performClick()
        dialog.findViewById<EditText>(R.id.feedbackInput).setText("More colours")
        dialog.findViewById<View>(R.id.expr).performClick()
        await { server.feedback.isNotEmpty() && !rate.isAdded }
        // The stored text joins the rating as "3/5", from the third star, and the note with a
        // newline.
        assertEquals("3/5\nMore colours", server.feedback.single()["text"]!!.jsonPrimitive.content)
        assertFalse(rate.isAdded)
    }

    /** About → rate us → review in the store: the row shows whole under the buttons (470 dp high screen) and opens the store page. */
    @Test
    fun reviewInTheStoreFromTheRatingOpensTheStorePage() {
        val fragment = show(SettingsAboutUsFragment())
        fragment.requireView().findViewById<View>(R.id.btn_feedback).performClick()
        idle()
        val rate = fragment.parentFragmentManager.findFragmentByTag("rate_us_dialog") as RateUsDialog
        val store = rate.requireDialog().findViewById<TextView>(R.id.exp)
        // isShown also needs every ancestor visible, and the height must fit top padding, one line
        // and bottom padding, so a clipped row fails.
        assertTrue(store.isShown && store.height >= store.paddingTop + store.lineHeight + store.paddingBottom)
        store.performClick()
        idle()
        // The store intent's data is the market details URI built from the app's own package name.
        assertEquals("market://details?id=${app.packageName}", shadowOf(fragment.requireActivity()).nextStartedActivity.dataString)
        assertFalse(rate.isAdded)
    }

    /** About → legal information: each section shows its text with working links. */
    @Test
    fun legalInfoFromAboutShowsItsSections() {
        val fragment = show(SettingsAboutUsFragment())
        fragment.requireView().findViewById<View>(R.id.btn_bugs).performClick()
        idle()
        val legal = (fragment.parentFragmentManager.findFragmentByTag("licenses_dialog") as LegalInfoDialog).requireDialog()
        val section = legal.findViewById<TextView>(R.id.legal_section_0)
        assertTrue(section.text.isNotBlank())
        // A LinkMovementMethod is what makes links in a TextView respond to taps.
        assertTrue(section.movementMethod is LinkMovementMethod)
    }

    @Test
    fun bugReportReachesTheServerWithTheDevice() {
        val fragment = show(SettingsSupportFragment())
        signIn(fragment)
        send(fragment, R.id.report_bug_row, "report_a_bug_dialog", "The list vanished")
        await { server.bugs.isNotEmpty() }
        val bug = server.bugs.single()
        assertEquals("The list vanished", bug["text"]!!.jsonPrimitive.content)
        // Only the presence of "device" is checked, not what it holds.
        assertTrue(bug.containsKey("device"))
    }

    @Test
    fun subscriptionShowsTheFreePlanWithNoStore() {
        val fragment = show(SettingsSubscriptionFragment())
        val binding = fragment.binding!!
        assertEquals(app.getString(R.string.free_plan), binding.tabTwoView.text.toString())
        // Without a store no products load, so the list is empty, the tags layout is disabled and
        // the launch button is gone.
        assertEquals(0, fragment.productList.size)
        assertFalse(binding.tagsLayout.isEnabled)
        assertEquals(View.GONE, binding.subscriptionLaunch.visibility)
    }

    @Test
    fun quickAddToggleIsKeptAndStartsTheService() {
        val fragment = show(SettingsProductivityFragment())
        val prefs = PreferencesHelper.getPreferences(app)
        fragment.requireView().findViewById<View>(R.id.quick_add_row).performClick()
        // The first click stores the preference and schedules an alarm whose PendingIntent targets
        // QuickAddService; the second click clears it and stops that service.
        assertTrue(prefs.getBoolean("pref_quick_add_enabled", false))
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(QuickAddService::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        fragment.requireView().findViewById<View>(R.id.quick_add_row).performClick()
        assertFalse(prefs.getBoolean("pref_quick_add_enabled", true))
        assertEquals(QuickAddService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    /** Asks for a delete code from the account screen and types [code] (or the mailed one) into its dialog. */
    private fun submitDeleteCode(code: String? = null): Pair<String, EditorDialogFragment> {
        val fragment = show(SettingsAccountFragment())
        signIn(fragment)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        fragment.binding.deleteAccount.performClick()
        await { server.accounts[uid]?.deleteCode != null }
        val dialog = fragment.parentFragmentManager.findFragmentByTag("delete_account_dialog") as EditorDialogFragment
        for (digit in code ?: server.accounts.getValue(uid).deleteCode!!) {
            dialog.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (digit - '0')))
            dialog.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (digit - '0')))
        }
        dialog.binding.submit.performClick()
        return uid to dialog
    }

    @Test
    fun deletingTheAccountTakesTheMailedCode() {
        val (uid, _) = submitDeleteCode()
        await { uid !in server.accounts }
        assertFalse(uid in server.accounts)
    }

    @Test
    fun aWrongDeleteCodeKeepsTheAccountAndGivesTheDialogBack() {
        val (uid, dialog) = submitDeleteCode("00000")
        // "00000" was typed instead of the mailed code; once submit is enabled again, the account
        // must still exist, a "wrong code" toast shows and the dialog stays added.
        await { dialog.binding.submit.isEnabled }
        assertTrue(uid in server.accounts)
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
    }

    @Test
    fun clearLogbookIsKeptAndQueuedForTheServer() {
        val fragment = show(SettingsAccountFragment())
        // No signIn here: the change is checked only in local preferences and the queued sync
        // command, not on the server.
        fragment.binding.clearLogbook.performClick()
        // Screens reads the app's queued sync commands and is closed at the end of the test.
        val screens = Screens(app as PrileraApp)
        await { screens.commands().isNotEmpty() }
        assertTrue(PreferencesHelper.getPreferences(app).getBoolean("pref_clear_logbook_enabled", false))
        val command = screens.commands().single()
        assertEquals(SyncCommandType.USER_SETTINGS_UPDATE, command.type)
        // The payload is an XUserSettingsPayload whose isClearLogbookEnabled must match the stored
        // preference.
        assertEquals(true, (command.payload as XUserSettingsPayload).isClearLogbookEnabled)
        screens.close()
    }
}
