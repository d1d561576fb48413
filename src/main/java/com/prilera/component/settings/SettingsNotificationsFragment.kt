/*
 * Runs the notification settings screen, with reminder and read-aloud switches and vibrate and
 * ringtone rows. onCreateView checks that the layout has every view, builds the binding and
 * attaches the row click listeners. The vibrate and ringtone rows depend on the API level: from
 * API 26 they open the system channel settings, and below that they show a switch or label backed
 * by app preferences. updateUI sets the switch states with their listeners detached. A tap on a
 * switch saves the preference and may launch a coroutine or a dialog. A ringtone tap below API 26
 * passes through a permission check, then the picker, then a preference write.
 */
package com.prilera.component.settings

import android.Manifest
import android.content.Intent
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ch.AppSettings
import ch.PermissionHelper
import com.bumptech.glide.f_2
import com.prilera.model.type.MembershipType
import db.FeatureLimits
import dg.CoroutineHelper
import ed.DialogActions
import io.dralatia.prilera.R
import je.Showcase
import je.WhatIsItDialog
import javax.inject.Inject
import og.SettingsNotificationsFragmentBinding
import qc.Analytics
import r2.PremiumDialogBuilder

@Keep
class SettingsNotificationsFragment : AppFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, and the binding getter throws outside
     * that window.
     */
    private var _binding: SettingsNotificationsFragmentBinding? = null
    private val binding: SettingsNotificationsFragmentBinding get() = _binding!!

    @Inject
    lateinit var showcase: Showcase

    /**
     * Held as fields so updateUI can detach and reattach these same listener instances around its
     * changes to the switch states.
     */
    private val onRemindersCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        onRemindersCheckedChanged(isChecked)
    }

    private val onReadAloudCheckedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onReadAloudCheckedChanged(button, isChecked)
    }

    /**
     * Registered when the fragment is constructed, which registerForActivityResult needs before
     * the fragment is created. A granted result opens the ringtone picker at once, and a denial
     * does nothing.
     */
    private val requestRingtonePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onRingtonePermissionResult(it)
    }

    private val requestRingtonePicker = registerForActivityResult(RingtonePickerContract(this)) { uri ->
        onRingtonePicked(uri)
    }

    private fun onRingtonePermissionResult(result: Boolean) {
        if (result)
            requestRingtonePicker.launch(AppSettings.ringtonePickerIntent())
    }

    /**
     * Stores the picked uri as a string under "pref_ringtone", passing a null uri through
     * unchanged. Then it refreshes the legacy label, which is only visible below API 26.
     */
    private fun onRingtonePicked(uri: Uri?) {
        f_2.x(AppSettings.context).edit()
            .putString("pref_ringtone", uri?.toString())
            .apply()
        binding.ringtoneLegacyValue.text = AppSettings.ringtoneTitle()
    }

    /**
     * Flipping isChecked fires the switch's own listener, so a tap on the row goes through the
     * same save and access checks as a tap on the switch.
     */
    private fun onReadAloudToggleClick(@Suppress("UNUSED_PARAMETER") v: View) {
        binding.readAloudToggle.isChecked = !binding.readAloudToggle.isChecked
    }

    private fun onRemindersToggleClick(@Suppress("UNUSED_PARAMETER") v: View) {
        binding.remindersToggle.isChecked = !binding.remindersToggle.isChecked
    }

    private fun onOpenNotificationSettingsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openNotificationSettings()
    }

    /**
     * Only attached below API 26, where the legacy vibrate switch is shown.
     */
    private fun onVibrateToggleClick(@Suppress("UNUSED_PARAMETER") v: View) {
        binding.vibrateLegacyToggle.isChecked = !binding.vibrateLegacyToggle.isChecked
    }

    private fun onVibrateCheckedChanged(isChecked: Boolean) {
        f_2.x(AppSettings.context).edit()
            .putBoolean("pref_vibrate_on_notification", isChecked)
            .apply()
    }

    private fun onChannelSettingsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openNotificationSettings()
    }

    private fun onRingtoneClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // From API 33 the picker needs READ_MEDIA_AUDIO, and earlier versions need
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_AUDIO
        else Manifest.permission.READ_EXTERNAL_STORAGE

        val context = requireContext()
        val activity = context as AppCompatActivity
        // There are three outcomes. If the permission is granted, the picker opens now. If a
        // rationale is due, it is shown and nothing is launched, so the user must tap again.
        // Otherwise the system prompt is launched, and its answer arrives in
        // onRingtonePermissionResult.
        val hasPermission = when {
            PermissionHelper.isGranted(activity, permission) -> true

            activity.shouldShowRequestPermissionRationale(permission) -> {
                PermissionHelper.showRationale(context, permission)
                false
            }

            else -> {
                requestRingtonePermission.launch(permission)
                false
            }
        }

        if (hasPermission)
            requestRingtonePicker.launch(AppSettings.ringtonePickerIntent())
    }

    private fun onReadAloudCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // 3 identifies the read aloud feature
        if (isChecked && !FeatureLimits.hasAccess(3, currentUser)) {
            button.isChecked = false
            val activity = activity as AppCompatActivity
            PremiumDialogBuilder(activity, 25).apply {
                // The dialog lists the read-aloud limit for each membership tier: premium, pro and
                // basic.
                premium(FeatureLimits.limitFor(3, MembershipType.PREMIUM))
                pro(FeatureLimits.limitFor(3, MembershipType.PRO))
                basic(FeatureLimits.limitFor(3, MembershipType.BASIC))
                icon(R.drawable.ic_read_aloud_24px)
                title(R.string.settings_read_aloud)
                description(R.string.read_aloud_description)
                negativeButton(R.string.not_now, DialogActions.notNow)
                positiveButton(R.string.learn_more, DialogActions.learnMore)
            }.show(activity.supportFragmentManager)
        } else {
            f_2.x(AppSettings.context).edit()
                .putBoolean("pref_read_aloud_notification", isChecked)
                .apply()

            // The showcase is marked shown before the dialog opens, so the explanation appears
            // only the first time read aloud is turned on.
            if (isChecked && !Showcase.isShown(requireContext(), "sc_read_aloud")) {
                Showcase.markShown(requireContext(), "sc_read_aloud")
                val activity = activity as AppCompatActivity
                val dialog = WhatIsItDialog()
                // The arguments Bundle is set first because requireArguments throws when no
                // arguments exist.
                dialog.arguments = Bundle()
                dialog.requireArguments().putInt("res-id", R.drawable.ic_read_aloud_24px)
                dialog.requireArguments().putString("title", activity.getString(R.string.settings_read_aloud))
                dialog.requireArguments().putString("description", activity.getString(R.string.read_aloud_description))
                dialog.show(activity.supportFragmentManager, "what_is_it_dialog")
            }
        }
    }

    private fun onRemindersCheckedChanged(isChecked: Boolean) {
        f_2.x(AppSettings.context).edit()
            .putBoolean("pref_reminders_enabled", isChecked)
            .apply()

        // After the new state is saved, it is handed to RemindersToggleCoroutine, launched through
        // CoroutineHelper with this fragment.
        CoroutineHelper.launch(this, RemindersToggleCoroutine(this, isChecked))
    }

    /**
     * Does nothing below API 26. setAction replaces the constructor's action, so the intent opens
     * the settings of the "prilera-reminders-channel" channel in this package.
     */
    private fun openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "prilera-reminders-channel")
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The enter event pairs with the exit event logged in onDestroy.
        Analytics.logEvent(analytics, "settings_notifications_enter")
        val view = inflater.inflate(R.layout.settings_notifications_fragment, container, false)

        // Every child view of the layout must be present
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is dropped only check that the view exists. The kept results are
        // passed to the binding, in the order its constructor takes them.
        val readAloud = findRequired<ConstraintLayout>(R.id.read_aloud)
        findRequired<AppCompatTextView>(R.id.read_aloud_description)
        findRequired<AppCompatImageView>(R.id.read_aloud_image)
        findRequired<AppCompatTextView>(R.id.read_aloud_title)
        val readAloudToggle = findRequired<SwitchCompat>(R.id.read_aloud_toggle)
        val reminders = findRequired<ConstraintLayout>(R.id.reminders)
        findRequired<AppCompatTextView>(R.id.reminders_description)
        findRequired<AppCompatImageView>(R.id.reminders_image)
        findRequired<AppCompatTextView>(R.id.reminders_title)
        val remindersToggle = findRequired<SwitchCompat>(R.id.reminders_toggle)
        val ringtone = findRequired<ConstraintLayout>(R.id.ringtone)
        findRequired<AppCompatTextView>(R.id.ringtone_description)
        findRequired<AppCompatImageView>(R.id.ringtone_image)
        val ringtoneLegacyValue = findRequired<AppCompatTextView>(R.id.ringtone_legacy_value)
        val ringtoneOnSettings = findRequired<AppCompatImageView>(R.id.ringtone_on_settings)
        findRequired<AppCompatTextView>(R.id.ringtone_title)
        findRequired<FrameLayout>(R.id.ringtone_toggle)
        val root = view as LinearLayout
        val vibrate = findRequired<ConstraintLayout>(R.id.vibrate)
        findRequired<AppCompatTextView>(R.id.vibrate_description)
        findRequired<AppCompatImageView>(R.id.vibrate_image)
        val vibrateLegacyToggle = findRequired<SwitchCompat>(R.id.vibrate_legacy_toggle)
        val vibrateOnSettings = findRequired<AppCompatImageView>(R.id.vibrate_on_settings)
        findRequired<AppCompatTextView>(R.id.vibrate_title)
        findRequired<FrameLayout>(R.id.vibrate_toggle)
        _binding = SettingsNotificationsFragmentBinding(
            readAloud, readAloudToggle, reminders, remindersToggle, ringtone, ringtoneLegacyValue,
            ringtoneOnSettings, root, vibrate, vibrateLegacyToggle, vibrateOnSettings
        )

        binding.reminders.setOnClickListener(this::onRemindersToggleClick)
        // From API 26 the vibrate row opens the channel settings. Below API 26 the settings icon
        // is hidden and the legacy switch is shown and wired to app preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            binding.vibrate.setOnClickListener(this::onChannelSettingsClick)
        else {
            binding.vibrateOnSettings.visibility = View.GONE
            binding.vibrateLegacyToggle.visibility = View.VISIBLE
            binding.vibrate.setOnClickListener(this::onVibrateToggleClick)
            // The saved value defaults to true when nothing has been stored.
            binding.vibrateLegacyToggle.isChecked = f_2
                .x(AppSettings.context)
                .getBoolean("pref_vibrate_on_notification", true)
            // Attached after the initial state is set, so loading the stored value doesn't write
            // it back.
            binding.vibrateLegacyToggle.setOnCheckedChangeListener { _, isChecked -> onVibrateCheckedChanged(isChecked) }
        }
        // The ringtone row follows the same API split: the settings icon from API 26, and below
        // that the current ringtone title and a tap that starts the permission-to-picker flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            binding.ringtone.setOnClickListener(this::onOpenNotificationSettingsClick)
        else {
            binding.ringtoneOnSettings.visibility = View.GONE
            binding.ringtoneLegacyValue.visibility = View.VISIBLE
            binding.ringtoneLegacyValue.text = AppSettings.ringtoneTitle()
            binding.ringtone.setOnClickListener(this::onRingtoneClick)
        }
        // The reminders and read-aloud switches get their listeners in updateUI, not here, so
        // their row taps only take effect after updateUI has run.
        binding.readAloud.setOnClickListener(this::onReadAloudToggleClick)

        return binding.root
    }

    override fun onDestroy() {
        Analytics.logEvent(analytics, "settings_notifications_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. Any later use of binding throws until onCreateView runs
        // again.
        _binding = null
    }

    override fun updateUI() {
        // Listeners are removed while the stored state is applied, so a refresh writes no
        // preferences, launches no coroutine and shows no dialog.
        binding.remindersToggle.setOnCheckedChangeListener(null)
        binding.remindersToggle.isChecked = f_2
            .x(AppSettings.context)
            .getBoolean("pref_reminders_enabled", true)
        binding.remindersToggle.setOnCheckedChangeListener(onRemindersCheckedChangeListener)

        binding.readAloudToggle.setOnCheckedChangeListener(null)
        // The switch shows on only when the stored flag is true and the user has access. For
        // example, a stored true with access lost shows off, and the stored value stays true.
        binding.readAloudToggle.isChecked = f_2.x(AppSettings.context).getBoolean("pref_read_aloud_notification", false)
                && FeatureLimits.hasAccess(3, currentUser)
        binding.readAloudToggle.setOnCheckedChangeListener(onReadAloudCheckedChangeListener)
    }
}
