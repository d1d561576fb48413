/*
 * Shows the notification settings screen and keeps three preference values in step with it:
 * reminders on or off, read-aloud notifications on or off, and the chosen ringtone. onCreateView
 * builds the binding by hand and wires each row so that tapping it flips its switch or opens
 * system settings. The switch change listeners do the saving, but they are attached only in
 * updateUI, which first sets each switch from preferences while its listener is detached. Turning
 * read-aloud on is gated by Feature.READ_ALOUD_NOTIFICATIONS and may open one of two dialogs.
 * Results from the ringtone picker are saved and shown in the sound label.
 */
package com.prilera.core.component.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import binding.SettingsNotificationsBinding
import com.prilera.R
import com.prilera.model.type.MembershipType
import app.dialogs.AlertParams
import app.dialogs.InfoDialog
import app.dialogs.SheetStatePair
import app.dialogs.ShowcasePrefs
import app.dispatch2.TaggedHolder
import app.dialogs.OptionsDialog
import app.feature.Feature
import app.settings.SettingsHelper
import app.settings.PreferencesHelper
import tracking.logEvent
import app.util.launchWithActivity

@Keep
class SettingsNotificationsFragment : BaseSettingsFragment() {
    /**
     * Non-null only between the assignment in onCreateView and onDestroyView, so the view's
     * lifetime decides when it can be used.
     */
    private var _binding: SettingsNotificationsBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView binds or after onDestroyView clears
     * the backing field, for example from a callback that arrives after the view is gone.
     */
    private val binding get() = _binding!!
    lateinit var showcase: SheetStatePair
    /**
     * Registered in a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires; every result, including a null Uri, goes to
     * onRingtonePicked.
     */
    private val requestRingtonePicker =
        registerForActivityResult(RingtonePickerContract(this)) { uri ->
            onRingtonePicked(uri)
        }
    /**
     * Saves the picked Uri as a string; a null Uri is written as null, which SharedPreferences
     * treats as removing "pref_ringtone". The label then depends on the SDK: on Android 13 and
     * later all three READ_MEDIA permissions must be granted, and on older versions
     * READ_EXTERNAL_STORAGE must be. Otherwise the default text is shown.
     */
    private fun onRingtonePicked(uri: Uri?) {
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit()
            .putString("pref_ringtone", uri?.toString())
            .apply()

        // The ringtone title is only shown when the media permissions are granted
        binding.notificationSound.text =
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                ).all { SettingsHelper.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ).all { SettingsHelper.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
                // The title comes from SettingsHelper.notificationSoundUri, not from the uri
                // argument above.
                val notificationUri = SettingsHelper.notificationSoundUri
                // A missing Uri, or one equal to the system's current default notification sound,
                // is shown as the default label rather than by its title.
                if (notificationUri == null || notificationUri == RingtoneManager.getActualDefaultRingtoneUri(SettingsHelper.context, RingtoneManager.TYPE_NOTIFICATION)) {
                    SettingsHelper.context.getString(R.string.use_default_notification)
                } else {
                    val notificationTitle = RingtoneManager
                        .getRingtone(SettingsHelper.context, notificationUri)
                        .getTitle(SettingsHelper.context)
                    // Strips leading and trailing spaces and control characters, so "  Chime\n"
                    // becomes "Chime".
                    notificationTitle.trim { it <= ' ' }
                }
            }
            else SettingsHelper.context.getString(R.string.use_default_notification)
    }
    /**
     * Saves the new state first, then runs SettingsUpdateCoroutine with it inside
     * launchWithActivity.
     */
    private val onRemindersCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            PreferencesHelper.getPreferences(SettingsHelper.context)
                .edit()
                .putBoolean("pref_reminders_enabled", isChecked)
                .apply()

            // The coroutine gets this fragment as well as the new switch state.
            launchWithActivity {
                SettingsUpdateCoroutine(this@SettingsNotificationsFragment, isChecked, 1)()
            }
        }
    private val onReadAloudCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val feature = Feature.READ_ALOUD_NOTIFICATIONS
                // Only switching on is gated; switching off always falls through and is saved.
                if (!feature.isEnabledFor(currentUser)) {
                    // Setting the switch back to false fires this same listener again while it is
                    // still attached. That nested call saves false and skips the showcase, and the
                    // outer call then returns at the label below without saving.
                    buttonView.isChecked = false

                    val appCompatActivity = activity as AppCompatActivity
                    val alert = TaggedHolder(appCompatActivity, kind = 5)
                    val params = alert.attrValues as AlertParams
                    // Each dialog flag is set from whether the feature is part of one membership
                    // tier: PREMIUM for cancelable, PRO for the title, BASIC for the message.
                    params.cancelable = feature.isIncludedIn(MembershipType.PREMIUM)
                    params.hasTitle = feature.isIncludedIn(MembershipType.PRO)
                    params.hasMessage = feature.isIncludedIn(MembershipType.BASIC)
                    params.iconRes = R.drawable.round_record_voice_over_24
                    alert.setTitleResource(R.string.feature_read_aloud_notifications)
                    alert.setMessageResource(R.string.feature_read_aloud_notifications_description)
                    // Both buttons only dismiss the dialog; neither one changes the preference or
                    // the switch.
                    alert.setPositiveAction(R.string.get_started) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
                    alert.setNegativeAction(R.string.cancel) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
                    TaggedHolder.bindChoiceDialog(alert, appCompatActivity.supportFragmentManager)

                    return@OnCheckedChangeListener
                }
            }

            PreferencesHelper.getPreferences(SettingsHelper.context)
                .edit()
                .putBoolean("pref_read_aloud_notification", isChecked)
                .apply()

            // The showcase is marked as shown before the dialog opens, so it appears at most once
            // for each install's preferences, even if the user toggles the switch again quickly.
            if (isChecked && !ShowcasePrefs.isShowcaseShown(requireContext(), "sc_read_aloud")) {
                ShowcasePrefs.markShowcaseShown(requireContext(), "sc_read_aloud")
                val appCompatActivity = activity as AppCompatActivity
                val dialog = InfoDialog()
                dialog.arguments = Bundle()
                // InfoDialog reads its icon, title and description from these argument keys.
                dialog.requireArguments().putInt("res-id", R.drawable.round_record_voice_over_24)
                dialog.requireArguments().putString("title", appCompatActivity.getString(R.string.feature_read_aloud_notifications))
                dialog.requireArguments().putString("description", appCompatActivity.getString(R.string.feature_read_aloud_notifications_description))
                dialog.show(appCompatActivity.supportFragmentManager, "what_is_it_dialog")
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Logged on every view creation, so returning from the back stack logs it again, while the
        // matching exit event is logged only in onDestroy.
        analytics.logEvent("settings_notifications_enter")

        val view = inflater.inflate(R.layout.settings_notifications, container, false)
        // Binds the layout's views, failing on the first one that is missing
        var id = R.id.read_aloud
        run bind@{
            // Views whose result is discarded are still looked up, so that a layout missing any of
            // them fails here instead of later.
            val readAloud = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.read_aloud_title
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.read_aloud_icon
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.read_aloud_summary
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.read_aloud_switch
            val readAloudSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, id) ?: return@bind
            id = R.id.reminders
            val reminders = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.reminders_title
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.reminders_icon
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.reminders_summary
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.reminders_switch
            val remindersSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, id) ?: return@bind
            id = R.id.channel_settings
            val channelSettings = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.channel_settings_title
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.channel_settings_icon
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.notification_sound
            val notificationSound = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.channel_settings_arrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.channel_settings_summary
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.channel_settings_frame
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            // The root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException instead of reaching the missing-view exception.
            val root = view as LinearLayout
            id = R.id.app_settings
            val appSettings = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.app_settings_title
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.app_settings_icon
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.app_settings_switch
            ViewBindings.findChildViewById<SwitchCompat>(view, id) ?: return@bind
            id = R.id.app_settings_arrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.app_settings_summary
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.app_settings_frame
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind

            _binding = SettingsNotificationsBinding(
                readAloud, readAloudSwitch, reminders, remindersSwitch,
                channelSettings, notificationSound, root, appSettings,
            )
            // Tapping the row flips the switch, so saving happens through the switch listener, and
            // only once updateUI has attached it.
            binding.reminders.setOnClickListener { binding.remindersSwitch.isChecked = !binding.remindersSwitch.isChecked }
            binding.appSettings.setOnClickListener { openNotificationSettings() }
            binding.channelSettings.setOnClickListener { openNotificationSettings() }
            binding.readAloud.setOnClickListener { binding.readAloudSwitch.isChecked = !binding.readAloudSwitch.isChecked }
            // Returning here leaves the bind block, so the throw below runs only when a lookup
            // returned null.
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    /**
     * Logs the exit when the fragment itself is destroyed, not when its view is torn down.
     */
    override fun onDestroy() {
        analytics.logEvent("settings_notifications_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view; any later use of binding then throws.
        _binding = null
    }

    private fun openNotificationSettings() {
        // The setAction call replaces the constructor's action, so the system opens the settings
        // for the "prilera-reminders-channel" channel. The package extra identifies this app for
        // the settings screen.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "prilera-reminders-channel")
            .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)

        // FLAG_ACTIVITY_NEW_TASK opens the system settings screen in its own task.
        startActivity(intent)
    }

    public override fun updateUI() {
        // Detaching first keeps the programmatic change from saving the preference, starting the
        // coroutine or opening dialogs.
        binding.remindersSwitch.setOnCheckedChangeListener(null)
        // Reminders default to on when the preference has never been written.
        binding.remindersSwitch.isChecked = PreferencesHelper
            .getPreferences(SettingsHelper.context)
            .getBoolean("pref_reminders_enabled", true)
        binding.remindersSwitch.setOnCheckedChangeListener(onRemindersCheckedChangeListener)

        binding.readAloudSwitch.setOnCheckedChangeListener(null)
        // Read-aloud shows as on only if it was saved as on and the feature is enabled for
        // currentUser. If the saved value is true but the feature is not enabled, the switch shows
        // off and the stored true is left unchanged.
        binding.readAloudSwitch.isChecked = PreferencesHelper
            .getPreferences(SettingsHelper.context)
            .getBoolean("pref_read_aloud_notification", false)
                && Feature.READ_ALOUD_NOTIFICATIONS.isEnabledFor(currentUser)
        binding.readAloudSwitch.setOnCheckedChangeListener(onReadAloudCheckedChangeListener)
    }
}
