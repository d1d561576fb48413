/*
 * Persists a CompoundButton's checked state to the default shared preferences. Kind 0 writes the
 * vibrate key, kind 1 writes the LED key, and any other kind writes nothing; the two shared
 * instances back the legacy notification toggles.
 */
package io.dralatia.prilera.ui

import android.widget.CompoundButton
import app.core.shared.util.AppContextHolder
import androidx.preference.PreferenceManager

internal class PrefToggleListener(private val kind: Int) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    when (kind) {
      0 -> PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
        .putBoolean("pref_vibrate_on_notification", isChecked)
        .apply()
      1 -> PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
        .putBoolean("pref_led_on_notification", isChecked)
        .apply()
    }
  }

  companion object {
    val vibrateListener = PrefToggleListener(0)
    val ledListener = PrefToggleListener(1)
  }
}
