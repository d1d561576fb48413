/*
 * Shows the welcome screen using the theme saved in preferences. It also attaches error dialogs to
 * its root view, fades in and out when it closes, and passes results for request code 140 on to
 * its embedded welcome fragment. The companion's launch starts the activity and hands back the
 * Intent it used.
 */
package io.dralatia.prilera.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.WelcomeActivityBinding
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.ErrorDialogs

class WelcomeActivity : AppCompatActivity() {

    // ---------------------------------------------------------------------------------------------
    // Lifecycle : Create

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it. A missing or unrecognized preference value falls back to the light theme.
        setTheme(
                when (PreferenceManager
                        .getDefaultSharedPreferences(AppContextHolder.context)
                        .getString("pref_theme|", "Theme_Prilera_Light")) {
                    "Theme_Prilera_Light" -> R.style.Theme_Prilera_Light
                    "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
                    "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                    "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                    else -> R.style.Theme_Prilera_Light
                })
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<WelcomeActivityBinding>(this, R.layout.welcome_activity)
        window.setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)
        // Error dialogs attach to the binding root, with false passed as the third argument.
        ErrorDialogs.attach(this, binding.root, false)
    }

    companion object {

        /**
         * Starts the activity immediately and returns the same Intent that was used to start it.
         */
        fun launch(context: Context) : Intent {
            return Intent(context, WelcomeActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

    // endregion

    // ---------------------------------------------------------------------------------------------

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    // endregion

    // ---------------------------------------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only request code 140 is forwarded. Other results go only to the superclass.
            140 -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.welcome_fragment)
                // If no fragment is hosted in welcome_fragment, the result is dropped.
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // endregion

}
