package com.prilera.core.component.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.signin.EmailLinkHandler
import app.main.DeepLinkRouteCallback

class DeepLinkActivity : AppCompatActivity(), HasDispatchingInjector {
    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    @Inject
    lateinit var preferences: EmailLinkHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No layout is set. The intent is handled in lifecycleScope, so the work stops if the
        // activity is destroyed.
        lifecycleScope.launch { handleIntent() }
    }

    /**
     * Signs in with an email link, or opens the main screen on the link's route. The callbacks
     * finish this activity; a failure sends the user to the welcome screen.
     */
    private suspend fun handleIntent() {
        val onRoute = DeepLinkRouteCallback(this, 0)
        val onError = DeepLinkRouteCallback(this, 1)
        preferences.handleSignInIntent(this, intent, { onRoute(it) }, { onError(it) })
    }
}
