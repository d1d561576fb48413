/*
 * Passes the launching intent to the injected RouterManager inside a lifecycle coroutine and
 * closes itself once routing reports back. On success it logs and finishes. On failure it logs the
 * error, shows its message in a long toast, finishes and opens the welcome screen. It sets no
 * content view of its own and acts as a Dagger injection host.
 */
package com.prilera.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prilera.component.welcome.WelcomeActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.launch
import logging.Logger
import router.RouterManager
import javax.inject.Inject

class DeepLinkActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var routerManager: RouterManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The first callback receives the routed result and the second the error. Both
            // callbacks call finish, so the activity never stays open after routing.
            routerManager.route(
                this@DeepLinkActivity, intent,
                {
                    Logger.debug("$it routed successfully")
                    finish()
                },
                {
                    Logger.error(it, "Error routing dynamic link")
                    val host: Any = this@DeepLinkActivity
                    if (host !is Fragment || !host.isDetached) {
                        Toast.makeText(this@DeepLinkActivity, it.message, Toast.LENGTH_LONG).show()
                    }
                    finish()
                    // Started after finish with this activity as the context, so a failed link
                    // still leaves the user on a screen.
                    WelcomeActivity.start(this@DeepLinkActivity)
                }
            )
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }
}
