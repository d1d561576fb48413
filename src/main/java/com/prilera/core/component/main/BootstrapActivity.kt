package com.prilera.core.component.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import databinding.ActivityBootstrapBinding
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.settings.SettingsHelper
import ui.BindingAdapters

class BootstrapActivity : AppCompatActivity(), HasDispatchingInjector {
    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so inflated views pick up the chosen theme.
        setTheme(SettingsHelper.getThemeResId())
        super.onCreate(savedInstanceState)
        window.setWindowAnimations(2132083416)

        val binding = ActivityBootstrapBinding.inflate(layoutInflater)
        setContentView(binding.container)
        BindingAdapters.setupEdgeToEdge(this)

        // The entry screen is chosen after the layout is shown. The coroutine is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch { determineEntryScreen() }
    }

    override fun finish() {
        super.finish()
        // Replaces the default closing transition.
        overridePendingTransition(R.anim.fade_out, R.anim.delay)
    }

    companion object
}
