package com.prilera.welcome

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.session.SessionState
import com.google.firebase.auth.FirebaseAuth
import com.prilera.PrileraApp
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.signin.SignInWithEmailFragment
import com.prilera.welcome.presentation.ui.WelcomeActivity
import com.prilera.welcome.presentation.ui.WelcomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.PrileraServer

/**
 * E-mail sign-in as a user goes through it: the welcome screen's e-mail dialog sends the link, the
 * link opens DeepLinkActivity, which signs in to Firebase and reopens the welcome screen; that one
 * signs in to the server, stores the user and starts the main screen.
 */
@RunWith(RobolectricTestRunner::class)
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
