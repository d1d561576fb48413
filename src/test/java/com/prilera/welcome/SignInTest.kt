package com.prilera.welcome

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.dialogs.OptionsDialog
import app.session.SessionState
import com.google.firebase.auth.FirebaseAuth
import com.prilera.PrileraApp
import com.prilera.R
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.signin.SignInWithEmailFragment
import com.prilera.welcome.presentation.ui.WelcomeActivity
import com.prilera.welcome.presentation.ui.WelcomeFragment
import facebook.FacebookLoginActivity
import google.GoogleAccountChooserActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.PrileraServer

/**
 * E-mail sign-in as a user goes through it: the welcome screen's e-mail dialog sends the link, the
 * link opens DeepLinkActivity, which signs in to Firebase and reopens the welcome screen; that one
 * signs in to the server, stores the user and starts the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // with the legacy canvas, the progress bar of a provider sign-in keeps the main looper busy
class SignInTest {
    private lateinit var server: PrileraServer
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = PrileraServer(0).start()
        System.setProperty("prilera.server.url", server.url)
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    private val session get() = (RuntimeEnvironment.getApplication() as PrileraApp).component.sessionStateProvider.get() as SessionState

    /** Runs the main looper a little; a provider sign-in shows an endless progress animation. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Sends the link for [email] from the welcome screen, opens it and returns the welcome screen it leads to. */
    private fun openEmailLink(email: String): WelcomeActivity {
        val first = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        (first.get().supportFragmentManager.findFragmentByTag("WelcomeFragment") as WelcomeFragment).binding.firstButton.performClick()
        idle()
        val dialog = first.get().supportFragmentManager.findFragmentByTag("SignInWithEmailDialogFragment") as DialogFragment
        val form = dialog.childFragmentManager.findFragmentByTag("SignInWithEmailFragment") as SignInWithEmailFragment
        form.binding!!.input.setText(email)
        form.binding!!.actionButton.performClick()
        idle()
        first.pause().stop().destroy()

        val link = ShadowLog.getLogsForTag("FirebaseAuth").last().msg.substringAfter(": ")
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        idle()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(deepLink.get()).nextStartedActivity)
        screens.add(welcome.setup())
        return welcome.get()
    }

    private fun awaitUntil(done: () -> Boolean) {
        repeat(400) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("sign-in did not end")
    }

    /** Taps the provider's button on a new welcome screen and continues in its dialog; returns the screen. */
    private fun signInWith(button: Int): WelcomeActivity {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        screens.add(controller)
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("WelcomeFragment") as WelcomeFragment
        fragment.requireView().findViewById<android.view.View>(button).performClick()
        idle()
        fragment.childFragmentManager.fragments.filterIsInstance<OptionsDialog>().single().views.secondText.performClick()
        idle()
        return controller.get()
    }

    /** The provider's sign-in page that [welcome] started for a result (taken off both of its queues). */
    private fun startedPage(welcome: WelcomeActivity): ShadowActivity.IntentForResult =
        shadowOf(welcome).nextStartedActivityForResult.also { shadowOf(welcome).nextStartedActivity }

    /** Hands the result of the provider's sign-in page [page] back to [welcome], as Android does. */
    private fun answer(welcome: WelcomeActivity, started: ShadowActivity.IntentForResult, page: android.app.Activity) =
        shadowOf(welcome).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

    private fun assertOpensTheMainScreen(welcome: WelcomeActivity) {
        awaitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, session.user.value!!.id)
        assertEquals(setOf(uid), server.accounts.keys)
    }

    @Test
    fun googleSignsInThroughItsAccountChooserAndOpensTheMainScreen() {
        val welcome = signInWith(R.id.fourthButton)
        val started = startedPage(welcome)
        val chooser = Robolectric.buildActivity(GoogleAccountChooserActivity::class.java, started.intent).setup().get()
        chooser.continueButton.performClick()
        answer(welcome, started, chooser)
        assertOpensTheMainScreen(welcome)
    }

    @Test
    fun microsoftSignsInAndOpensTheMainScreen() {
        assertOpensTheMainScreen(signInWith(R.id.thirdButton))
    }

    /** Facebook's login screen, which the manifest routes to the stand-in page, answers the served LoginManager. */
    @Test
    fun facebookSignsInThroughItsLoginPageAndOpensTheMainScreen() {
        val welcome = signInWith(R.id.secondButton)
        val started = startedPage(welcome)
        val page = welcome.packageManager.getActivityInfo(started.intent.component!!, 0).targetActivity
        assertEquals(FacebookLoginActivity::class.java.name, page)
        val login = Robolectric.buildActivity(FacebookLoginActivity::class.java, started.intent).setup().get()
        login.continueButton.performClick()
        answer(welcome, started, login)
        assertOpensTheMainScreen(welcome)
    }

    /** A cancelled Google or Facebook sign-in signs nobody in and gives the welcome screen its buttons back. */
    @Test
    fun aCancelledSignInStaysOnTheWelcomeScreen() {
        for ((button, page) in listOf(R.id.fourthButton to GoogleAccountChooserActivity::class.java, R.id.secondButton to FacebookLoginActivity::class.java)) {
            val welcome = signInWith(button)
            val started = startedPage(welcome)
            val cancelled = Robolectric.buildActivity(page, started.intent).setup().get()
            when (cancelled) {
                is GoogleAccountChooserActivity -> cancelled.cancelButton.performClick()
                is FacebookLoginActivity -> cancelled.cancelButton.performClick()
            }
            answer(welcome, started, cancelled)
            val fragment = welcome.supportFragmentManager.findFragmentByTag("WelcomeFragment") as WelcomeFragment
            awaitUntil { fragment.binding.fourthButton.isEnabled }
            assertEquals(android.view.View.INVISIBLE, fragment.binding.actionHandler.root.visibility)
            assertNull(shadowOf(welcome).nextStartedActivity)
            assertFalse(welcome.isFinishing)
            assertNull(FirebaseAuth.getInstance().currentUser)
            assertTrue(server.accounts.isEmpty())
        }
    }

    @Test
    fun emailLinkSignsInStoresTheUserAndOpensTheMainScreen() {
        val welcome = openEmailLink("ann@example.com")
        awaitUntil { shadowOf(welcome).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertEquals("ann@example.com", session.user.value!!.email)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, session.user.value!!.id)
        assertEquals(setOf(uid), server.accounts.keys)
    }

    @Test
    fun signInTheServerRefusesShowsTheErrorAndStoresNoUser() {
        server.up = false
        val welcome = openEmailLink("bob@example.com")
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("down", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(welcome).nextStartedActivity)
        assertFalse(session.isLoggedIn)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
