/*
 * Shows the welcome screen as a single fragment container. It applies the saved theme before
 * creation, fades out when finished and passes results for request code 140 on to the fragment
 * tagged WelcomeFragment.
 */
package com.prilera.welcome.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.prilera.R
import app.settings.SettingsHelper
import java.util.Objects
import app.binding.BindingAdapters

class WelcomeActivity : AppCompatActivity() {

  companion object {
    /**
     * Starts the activity at once and also returns the Intent it used.
     */
    fun start(context: Context): Intent {
      return Intent(context, WelcomeActivity::class.java).apply {
        context.startActivity(this)
      }
    }
  }

  override fun finish() {
    super.finish()
    // 0 means no enter animation for the screen underneath, while this one fades out through
    // R.anim.fade_out.
    overridePendingTransition(0, R.anim.fade_out)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // forward the result to the welcome fragment
    if (requestCode == 140) {
      val fragment: Fragment? = supportFragmentManager.findFragmentByTag("WelcomeFragment")
      // If no fragment with that tag is attached, the result is dropped.
      fragment?.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // setTheme has to run before super.onCreate so that views inflated afterwards use this theme.
    setTheme(SettingsHelper.getThemeResId())
    super.onCreate(savedInstanceState)

    // Setting 0 removes the window's own animations, so only the transitions set in code apply.
    window.setWindowAnimations(0)

    val view: View = layoutInflater.inflate(R.layout.welcome_activity, null, false)
    Objects.requireNonNull(view, "rootView")
    // The cast throws ClassCastException if the root of welcome_activity is not a
    // FragmentContainerView.
    setContentView(view as FragmentContainerView)
    BindingAdapters.setupEdgeToEdge(this)
  }
}
