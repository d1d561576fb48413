/*
 * Activity with no layout that passes its launching intent to RouterManager.route in a
 * lifecycle-bound coroutine and closes itself in both outcomes. On success it logs the routed uri
 * and finishes. On failure it shows an error dialog, finishes, and opens WelcomeActivity.
 */
package io.dralatia.prilera.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.shared.core.router.RouterManager
import app.shared.core.util.ErrorDialogs
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import j0.a.a.d
import javax.inject.Inject
import kotlinx.coroutines.launch

class DeepLinkActivity : AppCompatActivity(), HasAndroidInjector {
  @Inject
  lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

  @Inject
  lateinit var routerManager: RouterManager

  override fun androidInjector(): AndroidInjector<Any> {
    return dispatchingInjector
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The activity stays open only until one of the two callbacks below calls finish().
    lifecycleScope.launch {
      routerManager.route(
        this@DeepLinkActivity,
        intent,
        { uri ->
          d.a("$uri routed successfully")
          finish()
        },
        { e ->
          d.d(e, "Error routing dynamic link")
          ErrorDialogs.showError(this@DeepLinkActivity, e)

          // close activity
          finish()
          // finish() only marks the activity for destruction, so it is still usable as the context
          // for this launch.
          WelcomeActivity.launch(this@DeepLinkActivity)
        }
      )
    }
  }
}
