/*
 * Sets a theme from a value in the default shared preferences, then shows the upgrade layout and
 * hands its root view to ErrorDialogs.show.
 */
package io.dralatia.prilera.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.preference.PreferenceManager

import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.UpgradeAccountToActivityBinding
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.ErrorDialogs

class UpgradeAccountToActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views are built with it. A missing or
        // unrecognized stored value falls back to Theme_Prilera_Light, and so does the default
        // passed to getString.
        setTheme(
            when (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getString("pref_theme|", "Theme_Prilera_Light")) {
                "Theme_Prilera_Light" -> R.style.Theme_Prilera_Light
                "Theme_Prilera_Dark"  -> R.style.Theme_Prilera_Dark
                "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                else -> R.style.Theme_Prilera_Light
            }
        )
        super.onCreate(savedInstanceState)
        // The cast works only if upgrade_account_to_activity is the layout that generates
        // UpgradeAccountToActivityBinding.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.upgrade_account_to_activity) as UpgradeAccountToActivityBinding
        ErrorDialogs.show(this, binding.root, true)
    }
}
