/*
 * Builds the theme and UI settings screen, which offers light and dark theme buttons, an
 * automatic-theme switch and a default-view toggle. onCreateView inflates the binding, shows the
 * current state and attaches the listeners. Theme clicks and the automatic switch go through
 * setTheme. It stores style names in preferences, shows a toast, saves the theme through
 * userVm.repository on the parent scope and then recreates the activity. toggleDefaultView flips
 * defaultView, refreshes the row, posts a SettingItem event and saves the stored view through the
 * repository.
 */
package com.prilera.component.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import app.settings.listeners.SettingItem
import app.settings.listeners.SettingsBaseFragment
import config.appThemeStyle
import config.context as appContext
import config.defaultView
import config.isAutomaticTheme
import core.launchOnParentScope
import app.databinding.SettingsThemeAndUiBinding
import io.dralatia.prilera.R
import prefs.PreferencesHelper
import utils.DeviceUtils

@Keep
class SettingsThemeAndUiFragment : SettingsBaseFragment() {

    /**
     * Assigned in onCreateView, so setTheme and toggleDefaultView may only run after the view
     * exists.
     */
    private lateinit var binding: SettingsThemeAndUiBinding
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsThemeAndUiBinding.inflate(inflater, container, false)

        binding.themeLight.isActivated = appThemeStyle == R.style.Theme_Prilera_Light
        binding.themeLight.setOnClickListener {
            setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent)
            // Unchecking the switch fires its listener, which stores false for
            // pref_automatic_theme, so a manual choice turns automatic mode off.
            binding.automaticThemeToggle.isChecked = false
        }

        binding.themeDark.isActivated = appThemeStyle == R.style.Theme_Prilera_Dark
        binding.themeDark.setOnClickListener {
            setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent)
            binding.automaticThemeToggle.isChecked = false
        }

        binding.automaticThemeLayout.setOnClickListener {
            binding.automaticThemeToggle.isChecked = !binding.automaticThemeToggle.isChecked
        }

        // The checked state is set before the listener is attached, so showing the saved value
        // does not write it back to preferences.
        binding.automaticThemeToggle.isChecked = isAutomaticTheme
        binding.automaticThemeToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val context = requireContext()
                val isSystemDarkTheme = DeviceUtils.isSystemDarkTheme(context)
                // Follows the system setting only when the app style differs from it. For example,
                // with the system dark and the app Light, Dark is applied; if they already match,
                // only the preference is saved.
                if (!isSystemDarkTheme && appThemeStyle != R.style.Theme_Prilera_Light) {
                    setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent)
                } else if (isSystemDarkTheme && appThemeStyle != R.style.Theme_Prilera_Dark) {
                    setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent)
                }
            }
            PreferencesHelper.getPreferences(appContext).edit()
                .putBoolean("pref_automatic_theme", isChecked)
                .apply()
        }

        // Any value other than INBOX, not just TODAY, shows the today icon and title.
        binding.defaultViewImage.setImageResource(
            when (defaultView) {
                ViewType.INBOX -> R.drawable.ic_inbox_24px
                else           -> R.drawable.ic_today_24px
            })
        binding.defaultViewTitle.text = getString(
            when (defaultView) {
                ViewType.INBOX -> R.string.inbox
                else           -> R.string.today
            })
        binding.defaultViewLayout.setOnClickListener {
            toggleDefaultView()
        }

        return binding.root
    }

    /**
     * dayTheme must be Theme_Prilera_Light or Theme_Prilera_Dark, or building the toast message
     * throws IllegalArgumentException. Nothing happens when dayTheme is already the current style.
     */
    private fun setTheme(dayTheme: Int, nightTheme: Int) {
        if (appThemeStyle != dayTheme) {
            // update preferences
            val prefs = PreferencesHelper.getPreferences(appContext).edit()

            // Preferences hold the style name, not the resource id. An unknown id is stored as
            // Theme_Prilera_Light.
            val styleDayName = when (dayTheme) {
                R.style.Theme_Prilera_Light            -> "Theme_Prilera_Light"
                R.style.Theme_Prilera_Dark             -> "Theme_Prilera_Dark"
                R.style.Theme_Prilera_Light_Translucent -> "Theme_Prilera_Light_Translucent"
                R.style.Theme_Prilera_Dark_Translucent  -> "Theme_Prilera_Dark_Translucent"
                else                                    -> "Theme_Prilera_Light"
            }
            prefs.putString("pref_theme", styleDayName).apply()

            val nightPrefs = PreferencesHelper.getPreferences(appContext).edit()

            val styleNightName = when (nightTheme) {
                R.style.Theme_Prilera_Light            -> "Theme_Prilera_Light"
                R.style.Theme_Prilera_Dark             -> "Theme_Prilera_Dark"
                R.style.Theme_Prilera_Light_Translucent -> "Theme_Prilera_Light_Translucent"
                R.style.Theme_Prilera_Dark_Translucent  -> "Theme_Prilera_Dark_Translucent"
                else                                    -> "Theme_Prilera_Light"
            }
            // The second style goes under a separate key, pref_theme_translucent.
            nightPrefs.putString("pref_theme_translucent", styleNightName).apply()

            // show message
            val message = when (dayTheme) {
                R.style.Theme_Prilera_Dark -> R.string.dark_theme
                R.style.Theme_Prilera_Light -> R.string.light_theme
                else -> throw IllegalArgumentException("Invalid theme -> $dayTheme")
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

            // store the theme for the user, then recreate the activity to apply it
            launchOnParentScope {
                // Any dayTheme other than Light is saved as ThemeType.DARK.
                userVm.repository.updateTheme(when (dayTheme) {
                    R.style.Theme_Prilera_Light -> ThemeType.LIGHT
                    else -> ThemeType.DARK
                })
                // The coroutine can finish after the fragment is detached, and requireActivity
                // would then throw, so recreation happens only while the fragment is still added.
                if (isAdded) {
                    requireActivity().recreate()
                }
            }
        }
    }

    private fun toggleDefaultView() {
        // Cycles INBOX and TODAY, and any other value resets to TODAY.
        defaultView = when (defaultView) {
            ViewType.INBOX -> ViewType.TODAY
            ViewType.TODAY -> ViewType.INBOX
            else -> ViewType.TODAY
        }

        binding.defaultViewTitle.text = getString(
            when (defaultView) {
                ViewType.INBOX -> R.string.inbox
                else -> R.string.today
            })

        binding.defaultViewImage.setImageResource(
            when (defaultView) {
                ViewType.INBOX -> R.drawable.ic_inbox_24px
                else -> R.drawable.ic_today_24px
            })

        // Posts a SETTING_DEFAULT_VIEW event for listeners of the events bus.
        events.post(SettingItem(SettingItem.SettingKey.SETTING_DEFAULT_VIEW))

        launchOnParentScope {
            // The stored ordinal is read back from pref_default_view and mapped into ViewType.
            // When the key is missing it falls back to TODAY's ordinal.
            userVm.repository.updateDefaultView(
                ViewType.values()[
                    PreferencesHelper.getPreferences(appContext).getInt(
                        "pref_default_view",
                        ViewType.TODAY.ordinal
                    )
                ])
        }
    }
}
