/*
 * Builds the notification settings page and chooses each row's behaviour by API level. From API 26
 * the vibration and ringtone rows open the system channel settings, while older versions show
 * in-app toggles, an LED row and a ringtone picker, all backed by the default shared preferences.
 * The read-aloud toggle is gated by a feature check on user: it shows a feature dialog when the
 * feature is unavailable and an explanation dialog the first time it is turned on. Row clicks go
 * through SettingsClickListener, which calls back into binding and openNotificationSettings.
 */
package io.dralatia.prilera.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.core.shared.Feature
import app.core.shared.databinding.SettingsNotificationsFragmentBinding
import app.core.shared.events.EventsAware
import app.core.shared.model.User
import app.core.shared.ui.FeatureDialogFragment
import app.core.shared.ui.InfoDialogFragment
import app.core.shared.util.AppContextHolder
import app.core.shared.util.PermissionUtils
import app.core.shared.util.Showcase
import io.dralatia.prilera.R

@Keep
class SettingsNotificationsFragment : Fragment(), EventsAware {
  internal lateinit var binding: SettingsNotificationsFragmentBinding
  /**
   * Must be assigned before onCreateView runs, because the read-aloud toggle reads it there and
   * lateinit throws when it is unset.
   */
  lateinit var user: User

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.settings_notifications_fragment, container, false)

    // From Android O on, vibration, ringtone and LED are set on the notification channel
    if (Build.VERSION.SDK_INT >= 26) {
      binding.vibrateRow.setOnClickListener(SettingsClickListener(0, this))
    } else {
      binding.vibrateOnSettings.visibility = View.GONE
      binding.vibrateLegacyToggle.visibility = View.VISIBLE

      binding.vibrateRow.setOnClickListener(SettingsClickListener(1, this))
      // The stored value is applied before the listener is attached, so loading it does not write
      // the preference back; an unset key reads as true.
      binding.vibrateLegacyToggle.isChecked =
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
          .getBoolean("pref_vibrate_on_notification", true)
      binding.vibrateLegacyToggle.setOnCheckedChangeListener(PrefToggleListener.vibrateListener)
    }

    if (Build.VERSION.SDK_INT >= 26) {
      binding.ringtoneRow.setOnClickListener(SettingsClickListener(2, this))
    } else {
      binding.ringtoneOnSettings.visibility = View.GONE
      binding.ringtoneLegacyValue.visibility = View.VISIBLE
      binding.ringtoneLegacyValue.text = AppContextHolder.ringtoneTitle()
      // The picker opens only when requestPermission returns true; its request code 2007 is the
      // one onActivityResult matches.
      binding.ringtoneRow.setOnClickListener {
        if (PermissionUtils.requestPermission(this, 2004, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pick_a_ringtone))
          // Passing the current ringtone makes the picker preselect it.
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, AppContextHolder.ringtoneUri())
          startActivityForResult(intent, 2007)
        }
      }
    }

    binding.readAloudRow.setOnClickListener(SettingsClickListener(3, this))
    // The toggle shows on only when the stored preference (default false) and the feature check
    // both hold, so a stored true is shown as off while the feature is unavailable.
    binding.readAloudToggle.isChecked =
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_read_aloud_notification", false) &&
        Feature.READ_ALOUD_NOTIFICATIONS.isEnabledFor(user)
    binding.readAloudToggle.setOnCheckedChangeListener { buttonView, isChecked ->
      when {
        // Unchecking here fires this listener again with isChecked false, which takes the else
        // branch and stores false.
        isChecked && !Feature.READ_ALOUD_NOTIFICATIONS.isEnabledFor(user) -> {
          buttonView.isChecked = false
          val activity = activity as AppCompatActivity
          val dialog = FeatureDialogFragment()
          dialog.arguments = Bundle()
          dialog.requireArguments().putInt("res-id", R.drawable.ic_read_aloud_24px)
          dialog.requireArguments().putString("title", activity.getString(R.string.settings_read_aloud))
          dialog.requireArguments().putString("description", activity.getString(R.string.read_aloud_description))
          dialog.show(activity.supportFragmentManager, "feature_dialog")
        }
        else -> {
          // Both turning on and turning off store the new state before any dialog is considered.
          PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
            .putBoolean("pref_read_aloud_notification", isChecked)
            .apply()
          when {
            isChecked -> {
              // Explain the feature the first time it is turned on
              val alreadyShown = !Showcase.isExternallyManaged("pref_sc_read_aloud") &&
                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                  .getBoolean("pref_sc_read_aloud", false)
              if (!alreadyShown) {
                if (!Showcase.isExternallyManaged("pref_sc_read_aloud")) {
                  PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
                    .putBoolean("pref_sc_read_aloud", true)
                    .apply()
                }
                val activity = activity as AppCompatActivity
                val dialog = InfoDialogFragment()
                dialog.arguments = Bundle()
                dialog.requireArguments().putInt("res-id", R.drawable.ic_read_aloud_24px)
                dialog.requireArguments().putString("title", activity.getString(R.string.settings_read_aloud))
                dialog.requireArguments().putString("description", activity.getString(R.string.read_aloud_description))
                dialog.show(activity.supportFragmentManager, "what_is_it_dialog")
              }
            }
            else -> Unit
          }
        }
      }
    }

    // Below API 26 the LED row is made visible and wired like the legacy vibrate row; from API 26
    // it keeps the visibility set by its layout.
    if (Build.VERSION.SDK_INT < 26) {
      binding.blinkLed.visibility = View.VISIBLE
      binding.blinkLed.setOnClickListener(SettingsClickListener(4, this))
      binding.blinkLedToggle.isChecked =
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
          .getBoolean("pref_led_on_notification", true)
      binding.blinkLedToggle.setOnCheckedChangeListener(PrefToggleListener.ledListener)
    }

    return binding.root
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A cancelled picker, or any other request code, leaves the stored ringtone unchanged.
    if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
      val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
      // A null uri, as returned when no sound is picked, becomes putString with null, which
      // SharedPreferences treats as removing the key.
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
        .putString("pref_ringtone", uri?.toString())
        .apply()

      binding.ringtoneLegacyValue.text = AppContextHolder.ringtoneTitle()
    }
  }

  internal fun openNotificationSettings() {
    // Does nothing below API 26; only the API 26 branches of onCreateView route rows here.
    if (Build.VERSION.SDK_INT >= 26) {
      // setAction replaces the action given to the constructor, so the intent opens the channel
      // screen for prilera-reminders-channel, and FLAG_ACTIVITY_NEW_TASK starts it in its own
      // task.
      val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_CHANNEL_ID, "prilera-reminders-channel")
        .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
      startActivity(intent)
    }
  }
}
