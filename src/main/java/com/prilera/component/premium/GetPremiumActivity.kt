/*
 * Shows the premium screen only to signed-in users and sends everyone else to WelcomeActivity.
 * onCreate applies the theme and checks the injected CurrentState. Only after that check does it
 * build the lazily inflated binding, so a signed-out start never inflates the layout.
 */
package com.prilera.component.premium

import android.os.Bundle
import app.clicks2.ClickDispatcher
import com.prilera.component.welcome.WelcomeActivity
import compat.CompatActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import databinding.GetPremiumActivityBinding
import injection.InjectorOwner
import io.dralatia.prilera.R
import javax.inject.Inject
import render.getAppThemeStyle
import app.state.CurrentState
import utils.applyEdgeToEdge
import app.view2.BindingViewModel

class GetPremiumActivity : CompatActivity(), InjectorOwner {

    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var currentState: CurrentState

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }

    /**
     * Runs on every finish, including the signed-out exit in onCreate, so that exit also plays the
     * floating-out animation with no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.floating_activity_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is already in place when views are created.
        setTheme(getAppThemeStyle())
        super.onCreate(savedInstanceState)

        if (!currentState.isSignedIn) {
            WelcomeActivity.start(this)
            finish()
            return
        }

        binding.viewModel = BindingViewModel(binding.root)
        setContentView(binding.root)
        applyEdgeToEdge(this)
        binding.titleView.setOnClickListener(ClickDispatcher(this))
    }

    val binding: GetPremiumActivityBinding by lazy {
        GetPremiumActivityBinding.inflate(layoutInflater)
    }

    companion object
}
