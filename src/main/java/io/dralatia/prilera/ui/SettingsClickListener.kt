/*
 * Routes a row click to the notifications fragment passed as target, either opening the system
 * notification settings or flipping a legacy toggle, whose own change listener then persists the
 * value.
 */
package io.dralatia.prilera.ui

import android.view.View

// Row click handler of the notification settings; kind selects the row.
internal class SettingsClickListener(private val kind: Int, private val target: Any) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    // Kinds 0 and 2 both open the channel settings and other values are ignored; a matching kind
    // with a target of another type throws ClassCastException.
    when (kind) {
      0 -> (target as SettingsNotificationsFragment).openNotificationSettings()
      1 -> (target as SettingsNotificationsFragment).binding.vibrateLegacyToggle.isChecked =
        !(target as SettingsNotificationsFragment).binding.vibrateLegacyToggle.isChecked
      2 -> (target as SettingsNotificationsFragment).openNotificationSettings()
      3 -> (target as SettingsNotificationsFragment).binding.readAloudToggle.isChecked =
        !(target as SettingsNotificationsFragment).binding.readAloudToggle.isChecked
      4 -> (target as SettingsNotificationsFragment).binding.blinkLedToggle.isChecked =
        !(target as SettingsNotificationsFragment).binding.blinkLedToggle.isChecked
    }
  }
}
