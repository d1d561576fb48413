/*
 * Launch screen that applies the theme saved in default shared preferences, inflates its layout
 * and shows ErrorDialogs over the root view. It then opens MainActivity right away and finishes
 * itself. Dagger injection is exposed through androidInjector, so injectees below this activity
 * resolve against dispatchingInjector.
 */
package io.dralatia.prilera.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.shared.core.databinding.BootstrapActivityBinding
import app.shared.core.model.User
import app.shared.core.util.AppContextHolder
import app.shared.core.util.ErrorDialogs
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.dralatia.prilera.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BootstrapActivity : AppCompatActivity(), HasAndroidInjector {
  @Inject
  lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

  @Inject
  lateinit var user: User

  override fun androidInjector(): AndroidInjector<Any> {
    return dispatchingInjector
  }

  override fun finish() {
    super.finish()
    // Runs after super.finish() so the fade pair replaces the default exit transition each time
    // this activity closes, including the finish() called from openMainActivity.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    // A missing preference, or any stored value other than the four names below, falls back to the
    // light theme; for example "Theme_Prilera_Dark" selects R.style.Theme_Prilera_Dark.
    val appTheme = prefs.getString("pref_theme|", "Theme_Prilera_Light")
    val theme = when (appTheme) {
      "Theme_Prilera_Light" -> R.style.Theme_Prilera_Light
      "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
      "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
      "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
      else -> R.style.Theme_Prilera_Light
    }
    // setTheme has to come before super.onCreate and setContentView, otherwise the layout is
    // inflated with the manifest theme.
    setTheme(theme)
    super.onCreate(savedInstanceState)
    val binding = DataBindingUtil.setContentView<BootstrapActivityBinding>(this, R.layout.bootstrap_activity)

    window.setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)
    // binding.root is cast to LinearLayout, so bootstrap_activity must keep a LinearLayout as its
    // root element or this throws ClassCastException.
    ErrorDialogs.show(this, binding.root as LinearLayout, true)
    lifecycleScope.launch {
      // The coroutine is tied to lifecycleScope, so it is cancelled if the activity is destroyed
      // before it runs; withContext(Dispatchers.Main) keeps the navigation on the UI thread.
      withContext(Dispatchers.Main) {
        openMainActivity(this@BootstrapActivity)
      }
    }
  }

  companion object {
    fun openMainActivity(activity: BootstrapActivity) {
      val intent = Intent(activity, MainActivity::class.java)
      // finish() is called right after startActivity so this screen leaves the stack and Back from
      // MainActivity does not return to it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      activity.startActivity(intent)
      activity.finish()
    }
  }
}
