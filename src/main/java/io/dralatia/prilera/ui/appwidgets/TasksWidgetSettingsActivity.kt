/*
 * Configures one home-screen tasks widget. It reads the widget id from the launching intent,
 * applies a theme picked from a per-widget preference string, and hosts a WidgetSettingsFragment
 * that receives the same id. The result is canceled unless something later changes it. Users who
 * are not signed in are sent to WelcomeActivity, and an invalid id just closes the screen.
 */
package io.dralatia.prilera.ui.appwidgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import androidx.preference.PreferenceManager

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import app.core.common.account.User
import app.core.common.databinding.TasksWidgetSettingsBinding
import app.core.common.ui.widget.WidgetSettingsClickListener
import app.core.common.ui.widget.WidgetSettingsFragment
import app.core.common.util.AppContextHolder
import app.core.common.util.ErrorDialogs

import io.dralatia.prilera.R
import io.dralatia.prilera.ui.WelcomeActivity

import javax.inject.Inject

class TasksWidgetSettingsActivity : AppCompatActivity(), HasAndroidInjector {
  @Inject
  lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>
  @Inject
  lateinit var user: User
  lateinit var binding: TasksWidgetSettingsBinding
  var widgetId: Int = 0

  override fun androidInjector(): AndroidInjector<Any> = dispatchingInjector

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.scale_in_fade_in, R.anim.scale_out_fade_out)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // If the intent or its extras are missing, this becomes INVALID_APPWIDGET_ID, which the check
    // below rejects.
    widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
               ?: AppWidgetManager.INVALID_APPWIDGET_ID

    // The key includes the widget id, so each widget keeps its own theme; with no stored value it
    // falls back to light translucent.
    val theme = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getString("pref_widget_theme|:$widgetId", "Theme_Prilera_Light_Translucent")
    // Any other string, including "Theme_Prilera_Light", lands on Theme_Prilera_Light.
    val styleRes = when (theme) {
      "Theme_Prilera_Dark"              -> R.style.Theme_Prilera_Dark
      "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
      "Theme_Prilera_Dark_Translucent"  -> R.style.Theme_Prilera_Dark_Translucent
      else                               -> R.style.Theme_Prilera_Light
    }
    // This runs before super.onCreate so the theme applies to the views created next.
    setTheme(styleRes)

    super.onCreate(savedInstanceState)

    // assume the user will opt out
    setResult(Activity.RESULT_CANCELED)

    // This check runs before the layout is inflated, so binding stays uninitialized on this path.
    if (!user.isSignedIn) {
      startActivity(Intent(this, WelcomeActivity::class.java))
      finish()
      return
    }

    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish()
      return
    }

    binding = DataBindingUtil.setContentView(this, R.layout.tasks_widget_settings_activity)

    supportFragmentManager.commit {
      val fragment = WidgetSettingsFragment()
      fragment.arguments = Bundle().apply {
        putInt("widget-id", widgetId)
      }
      replace(R.id.content, fragment)
    }

    binding.button.setOnClickListener(WidgetSettingsClickListener(this))

    window.setWindowAnimations(R.style.Theme_Prilera_Animation_ScaleFade)

    ErrorDialogs.show(this, binding.root, false)
  }
}
