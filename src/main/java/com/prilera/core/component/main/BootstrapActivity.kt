/*
 * Launch screen that applies the saved theme and shows a bootstrap layout edge to edge. It then
 * checks off the main thread whether a Firebase user is signed in, hands off to the main or
 * welcome screen, and finishes with a fade transition.
 */
package com.prilera.core.component.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import databinding.ActivityBootstrapBinding
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import com.google.firebase.auth.FirebaseAuth
import com.prilera.welcome.presentation.ui.WelcomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.settings.SettingsHelper
import app.binding.BindingAdapters

class BootstrapActivity : AppCompatActivity(), HasDispatchingInjector {
    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies to the views this activity inflates.
        setTheme(SettingsHelper.getThemeResId())
        super.onCreate(savedInstanceState)
        window.setWindowAnimations(R.style.PopupAnimation)

        val binding = ActivityBootstrapBinding.inflate(layoutInflater)
        setContentView(binding.container)
        BindingAdapters.setupEdgeToEdge(this)

        // Runs on lifecycleScope, so the check is cancelled if the activity is destroyed first.
        lifecycleScope.launch { determineEntryScreen() }
    }

    /**
     * A signed-in user goes to the main screen, anyone else to the welcome screen. This activity
     * then finishes.
     */
    private suspend fun determineEntryScreen() {
        val signedIn = withContext(Dispatchers.IO) { FirebaseAuth.getInstance().currentUser != null }
        if (signedIn) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            WelcomeActivity.start(this)
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs after every finish call, including the one in determineEntryScreen, and replaces
        // the default exit animation.
        overridePendingTransition(R.anim.fade_out, R.anim.delay)
    }

    companion object
}
