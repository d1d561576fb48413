package com.prilera.welcome

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.settings.PreferencesHelper
import com.google.firebase.auth.FirebaseAuth
import com.prilera.R
import com.prilera.background.Background
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.today.TodayFragment
import com.prilera.welcome.presentation.ui.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Links as Android hands them to the manifest's DeepLinkActivity: `prilera://<route>` opens the
 * main screen on that route; a link that is no sign-in link signs no one in.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val bg = Background()

    @After
    fun tearDown() = bg.close()

    /** Opens [link] in DeepLinkActivity and returns the intent it starts once it has finished. */
    private fun open(link: String): Intent {
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (deepLink.get().isFinishing) return shadowOf(deepLink.get()).nextStartedActivity
            Thread.sleep(10)
        }
        throw AssertionError("$link was not handled")
    }

    /** The content screen the main screen shows, and its title. */
    private fun content(main: FragmentActivity): Pair<Any, CharSequence> {
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.supportFragmentManager.findFragmentByTag("MainFragment")!!.childFragmentManager.findFragmentByTag("ContentFragment")!!
        return fragment to fragment.requireView().findViewById<TextView>(R.id.title).text
    }

    @Test
    fun routeLinksOpenTheirViewOnTheMainScreen() {
        bg.signIn()
        val inbox = open("prilera://inbox")
        assertEquals("inbox", inbox.getStringExtra("route"))
        val main = Robolectric.buildActivity(MainActivity::class.java, inbox).setup()
        val (first, firstTitle) = content(main.get())
        assertTrue(first is InboxFragment)
        assertEquals("Inbox", firstTitle)

        // MainActivity is single-task: the next link reaches the open main screen as a new intent.
        val today = open("prilera://today")
        main.pause().newIntent(today).resume()
        val (second, secondTitle) = content(main.get())
        assertTrue(second is TodayFragment)
        assertEquals("Today", secondTitle)
        main.pause().stop().destroy()
    }

    @Test
    fun aLinkThatIsNoSignInLinkSignsNoOneIn() {
        // The e-mail form has sent a link to ann; what comes back lacks the link's one-time code.
        PreferencesHelper.getPreferences(bg.app).edit().putString("pref_sign_in_email", "ann@example.com").apply()
        val next = open("prilera://sign-in/?mode=signIn&email=ann%40example.com")

        // It is routed as a plain link; the main screen sends the signed-out user to the welcome screen.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.isFinishing)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(bg.server.accounts.isEmpty())
    }
}
