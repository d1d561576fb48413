/*
 * Builds the theme and UI settings screen: light and dark rows, an automatic-theme switch, and a
 * row that toggles the default start view between inbox and today. A theme choice goes through
 * setTheme, which writes the theme and its translucent companion to preferences by name, shows a
 * toast, and recreates the activity half a second later. The automatic switch reaches the
 * companion handler through RepeatSwitchListener kind 1; that handler picks light or dark from the
 * system night mode and stores the switch state. Toggling the default view stores it through
 * SettingsHelper, refreshes the row, posts a SettingChangedEvent and invokes SettingsSyncLambda.
 */
package com.prilera.core.component.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.annotation.Keep

import com.prilera.R
import com.prilera.model.type.ViewType
import app.util.launchWithActivity
import app.dashboard.SettingsSyncLambda
import databinding.SettingsThemeAndUiBinding
import kotlinx.coroutines.delay
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import theme.DarkModeHelper
import tracking.logEvent

@Keep
class SettingsThemeAndUiFragment : BaseSettingsFragment() {

    /**
     * The binding exists only between onCreateView and onDestroyView. Reading binding outside that
     * window throws NullPointerException through the !! in the getter.
     */
    private var _binding: SettingsThemeAndUiBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.logEvent("settings_theme_and_ui_enter")

        _binding = SettingsThemeAndUiBinding.inflate(inflater, container, false)

        // The row highlight is set only here. After a theme change the activity is recreated,
        // which rebuilds this view with the new state.
        binding.lightRow.isActivated = SettingsHelper.getThemeResId() == R.style.Theme_Prilera_Light
        binding.lightRow.setOnClickListener {
            setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent)
            // Picking a theme by hand turns the automatic switch off, and that change fires the
            // switch listener, which stores pref_automatic_theme as false. If the switch was
            // already off, no change event fires.
            binding.automaticSwitch.isChecked = false
        }

        binding.darkRow.isActivated = SettingsHelper.getThemeResId() == R.style.Theme_Prilera_Dark
        binding.darkRow.setOnClickListener {
            setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent)
            binding.automaticSwitch.isChecked = false
        }

        binding.automaticRow.setOnClickListener {
            // Flipping the switch from the row goes through the same checked-change listener as
            // tapping the switch itself.
            binding.automaticSwitch.isChecked = !binding.automaticSwitch.isChecked
        }
        // The saved state is set before the listener is attached, so restoring it neither runs the
        // handler nor changes the theme.
        binding.automaticSwitch.isChecked = SettingsHelper.isAutomaticTheme()
        binding.automaticSwitch.setOnCheckedChangeListener(RepeatSwitchListener(this, 1))

        // Any default view other than INBOX shows the today icon and label.
        binding.defaultViewIcon.setImageResource(
            when (SettingsHelper.defaultView) {
                ViewType.INBOX -> R.drawable.dr_ic_inbox
                else -> R.drawable.dr_ic_today
            }
        )

        binding.defaultViewLabel.setText(
            getString(
                when (SettingsHelper.defaultView) {
                    ViewType.INBOX -> R.string.text_inbox
                    else -> R.string.text_today
                }
            )
        )

        binding.defaultViewRow.setOnClickListener {
            toggleDefaultView()
        }

        return binding.root
    }

    /**
     * The exit event is logged in onDestroy rather than onDestroyView, so it is not sent when only
     * the view is torn down.
     */
    override fun onDestroy() {
        analytics.logEvent("settings_theme_and_ui_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setTheme(themeResId: Int, trTheme: Int) {
        // When the requested theme is already stored, nothing is written and the activity is not
        // recreated. Only themeResId is compared, not the translucent theme.
        if (SettingsHelper.getThemeResId() != themeResId) {
            // Both themes are stored by name. An unrecognised id is stored as
            // "Theme_Prilera_Light".
            PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString(
                "pref_theme",
                when (themeResId) {
                    R.style.Theme_Prilera_Light -> "Theme_Prilera_Light"
                    R.style.Theme_Prilera_Dark -> "Theme_Prilera_Dark"
                    R.style.Theme_Prilera_Light_Translucent -> "Theme_Prilera_Light_Translucent"
                    R.style.Theme_Prilera_Dark_Translucent -> "Theme_Prilera_Dark_Translucent"
                    else -> "Theme_Prilera_Light"
                }
            ).apply()
            PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString(
                "pref_theme_translucent",
                when (trTheme) {
                    R.style.Theme_Prilera_Light -> "Theme_Prilera_Light"
                    R.style.Theme_Prilera_Dark -> "Theme_Prilera_Dark"
                    R.style.Theme_Prilera_Light_Translucent -> "Theme_Prilera_Light_Translucent"
                    R.style.Theme_Prilera_Dark_Translucent -> "Theme_Prilera_Dark_Translucent"
                    else -> "Theme_Prilera_Light"
                }
            ).apply()
            // Only the light and dark ids have a toast message, and any other id throws here.
            // Every call in this class passes one of those two.
            Toast.makeText(
                requireContext(),
                when (themeResId) {
                    R.style.Theme_Prilera_Light -> R.string.toast_light_theme
                    R.style.Theme_Prilera_Dark -> R.string.toast_dark_theme
                    else -> throw IllegalArgumentException("Invalid theme -> $themeResId")
                },
                Toast.LENGTH_SHORT
            ).show()
            // After 500 ms the activity is recreated, so it starts again with the stored theme.
            launchWithActivity {
                delay(500)
                requireActivity().recreate()
            }
        }
    }

    /**
     * INBOX and TODAY swap, and any other stored value becomes TODAY.
     */
    private fun toggleDefaultView() {
        SettingsHelper.setDefaultView(
            when (SettingsHelper.defaultView) {
                ViewType.INBOX -> ViewType.TODAY
                ViewType.TODAY -> ViewType.INBOX
                else -> ViewType.TODAY
            }
        )

        // The label and icon read SettingsHelper.defaultView again after the set, so they show
        // what was actually stored.
        binding.defaultViewLabel.setText(
            getString(
                when (SettingsHelper.defaultView) {
                    ViewType.INBOX -> R.string.text_inbox
                    else -> R.string.text_today
                }
            )
        )

        binding.defaultViewIcon.setImageResource(
            when (SettingsHelper.defaultView) {
                ViewType.INBOX -> R.drawable.dr_ic_inbox
                else -> R.drawable.dr_ic_today
            }
        )

        // Receivers of events hear of the change only after the preference and the row have been
        // updated.
        events.post(SettingChangedEvent(Setting.SETTING_DEFAULT_VIEW))

        // The lambda object is built and invoked at once inside the launched block.
        launchWithActivity {
            SettingsSyncLambda(4, this)()
        }
    }

    companion object {
        // Follows the system dark mode when the automatic theme is switched on.
        @JvmStatic
        fun onAutomaticThemeToggled(
            fragment: SettingsThemeAndUiFragment,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Turning the switch off leaves the current theme as it is; only the stored flag
            // changes.
            if (isChecked) {
                val isNightMode = DarkModeHelper.isNightMode(fragment.requireContext())
                // For example, with the system in night mode and the light theme stored, the
                // second branch calls setTheme with the dark pair, and the activity is recreated
                // 500 ms later.
                if (!isNightMode && SettingsHelper.getThemeResId() != R.style.Theme_Prilera_Light) {
                    fragment.setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent)
                } else if (isNightMode && SettingsHelper.getThemeResId() != R.style.Theme_Prilera_Dark) {
                    fragment.setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent)
                }
            }
            // The flag is written for both states, right after any theme change has been
            // scheduled.
            PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                .putBoolean("pref_automatic_theme", isChecked).apply()
        }
    }
}
