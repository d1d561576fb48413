package com.prilera.core.component.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.signin.EmailLinkHandler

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
}
