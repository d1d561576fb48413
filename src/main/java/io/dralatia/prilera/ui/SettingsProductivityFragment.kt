/*
 * A settings screen with three switches (nag me, smart snooze and quick add) where tapping a row
 * flips its switch, and each switch's listener stores the preference, updates related services or
 * dialogs, and sends the value to the profile repository. Nag me and smart snooze exclude each
 * other, so enabling nag me unchecks and disables smart snooze. Both factory and user must be
 * assigned before the view is created, and profileVM exists only after onViewCreated.
 */
package io.dralatia.prilera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager

import io.dralatia.prilera.Feature
import io.dralatia.prilera.R
import io.dralatia.prilera.alarms.AlarmSyncJobService
import io.dralatia.prilera.databinding.SettingsProductivityBinding
import io.dralatia.prilera.dialog.FeatureDialogFragment
import io.dralatia.prilera.dialog.InfoDialogFragment
import io.dralatia.prilera.event.EventsAware
import io.dralatia.prilera.model.User
import io.dralatia.prilera.service.QuickAddService
import io.dralatia.prilera.util.Pref
import io.dralatia.prilera.viewmodel.ProfileViewModel

@Keep
class SettingsProductivityFragment : Fragment(), EventsAware {
  /**
   * Used in onViewCreated to obtain the ProfileViewModel, so it must be assigned before that.
   */
  lateinit var factory: ViewModelProvider.Factory

  /**
   * Read in onCreateView and on every smart snooze change, so accessing it before assignment
   * throws.
   */
  lateinit var user: User

  private lateinit var binding: SettingsProductivityBinding
  private lateinit var profileVM: ProfileViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.settings_productivity_fragment, container, false)
    binding.nagMe.setOnClickListener {
      binding.nagMeToggle.isChecked = !binding.nagMeToggle.isChecked
    }
    // The stored state is applied before the listener is attached, so restoring it does not call
    // setNagMeEnabled.
    binding.nagMeToggle.isChecked = Pref.isNagMeEnabled()
    binding.nagMeToggle.setOnCheckedChangeListener { _, isChecked ->
      setNagMeEnabled(isChecked)
    }
    binding.smartSnooze.setOnClickListener {
      binding.smartSnoozeToggle.isChecked = !binding.smartSnoozeToggle.isChecked
    }
    binding.smartSnooze.isEnabled = !Pref.isNagMeEnabled()
    binding.smartSnoozeToggle.isEnabled = !Pref.isNagMeEnabled()
    // Checked only when both hold: a stored true for a user without the feature shows unchecked.
    binding.smartSnoozeToggle.isChecked = Pref.isSmartSnoozeEnabled() && Feature.SMART_SNOOZE.isEnabledFor(user)
    binding.smartSnoozeToggle.setOnCheckedChangeListener { buttonView, isChecked ->
      setSmartSnoozeEnabled(buttonView, isChecked)
    }
    binding.quickAdd.setOnClickListener {
      binding.quickAddToggle.isChecked = !binding.quickAddToggle.isChecked
    }
    binding.quickAddToggle.isChecked = Pref.isQuickAddEnabled()
    binding.quickAddToggle.setOnCheckedChangeListener { _, isChecked ->
      setQuickAddEnabled(isChecked)
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val activity = requireActivity()
    // Scoped to the activity, so fragments of the same activity share this instance.
    profileVM = ViewModelProvider(activity, factory)
      .get(ProfileViewModel::class.java)
  }

  private fun setNagMeEnabled(isEnabled: Boolean) {
    // Explain the feature the first time it is turned on
    if (isEnabled && !Pref.isProperAssigned("pref_sc_nag_me")) {
      // Marked before the dialog is shown, so the explanation appears only on the first enable.
      Pref.markProperAssigned("pref_sc_nag_me")

      val activity = this.activity as AppCompatActivity
      InfoDialogFragment()
        .apply {
          arguments = Bundle().also { bundle ->
            bundle.putInt("res-id", R.drawable.ic_nag_me_24px)
            bundle.putString("title", activity.getString(R.string.settings_nag_me))
            bundle.putString("description", activity.getString(R.string.nag_me_description))
          }
        }
        .show(activity.supportFragmentManager, "what_is_it_dialog")
    }
    PreferenceManager.getDefaultSharedPreferences(Pref.context).edit().putBoolean("pref_nag_me", isEnabled).apply()

    // Nag me and smart snooze exclude each other
    if (isEnabled) {
      // If smart snooze was checked, this fires its listener with false, which stores false and
      // sends it to the repository.
      binding.smartSnoozeToggle.isChecked = false
    }
    binding.smartSnooze.isEnabled = !isEnabled
    binding.smartSnoozeToggle.isEnabled = !isEnabled

    // Alarms are rescheduled after the preference is written.
    AlarmSyncJobService.schedule(requireContext(), true)

    // The empty observer only makes asLiveData collect the flow, while the view lifecycle is
    // active.
    profileVM.repository.setNagMe(isEnabled).asLiveData().observe(viewLifecycleOwner, Observer { })
  }

  private fun setQuickAddEnabled(isEnabled: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(Pref.context).edit().putBoolean("pref_quick_add_enabled", isEnabled).apply()
    // Called after the preference is written, so the service reads the new value.
    QuickAddService.updateState(requireContext())

    profileVM.repository.setQuickAdd(isEnabled).asLiveData().observe(viewLifecycleOwner, Observer { })
  }

  private fun setSmartSnoozeEnabled(buttonView: CompoundButton, isEnabled: Boolean) {
    // Feature not available to this user: revert the toggle and offer the feature instead
    if (isEnabled && !Feature.SMART_SNOOZE.isEnabledFor(user)) {
      // Unchecking re-enters this method with false, which stores false and sends it, before this
      // call also sends false at the end.
      buttonView.isChecked = false
      val activity = this.activity as AppCompatActivity
      FeatureDialogFragment()
        .apply {
          arguments = Bundle()
            .apply {
            putInt("res-id", R.drawable.ic_snooze_24px)
            putString("title", activity.getString(R.string.settings_smart_snooze))
            putString("description", activity.getString(R.string.smart_snooze_description))
          }
        }
        .show(activity.supportFragmentManager, "feature_dialog")
    } else {
      // Only reached when the feature is available or the switch is being turned off.
      Pref.setSmartSnoozeEnabled(isEnabled)
      if (isEnabled && !Pref.isProperAssigned("pref_sc_smart_snooze")) {
        Pref.markProperAssigned("pref_sc_smart_snooze")

        val activity = this.activity as AppCompatActivity
        InfoDialogFragment()
          .apply {
            arguments = Bundle().also { bundle ->
              bundle.putInt("res-id", R.drawable.ic_snooze_24px)
              bundle.putString("title", activity.getString(R.string.settings_smart_snooze))
              bundle.putString("description", activity.getString(R.string.smart_snooze_description))
            }
          }
          .show(activity.supportFragmentManager, "what_is_it_dialog")
      }
    }

    // Sends the switch's current state rather than isEnabled, so a reverted toggle reports false.
    profileVM.repository.setSmartSnooze(buttonView.isChecked).asLiveData().observe(viewLifecycleOwner, Observer { })
  }
}
