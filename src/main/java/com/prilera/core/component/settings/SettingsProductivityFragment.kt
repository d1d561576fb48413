package com.prilera.core.component.settings

import app.dispatch2.TaggedHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.viewbinding.ViewBindings
import com.prilera.R
import app.home.QuickAddScheduler
import com.prilera.core.worker.AlarmWorker
import com.prilera.model.type.MembershipType
import app.settings.SettingsHelper
import app.ui.binding.ProductivitySettingsBinding
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dialogs.InfoDialog
import app.dialogs.SheetStatePair
import app.dialogs.ShowcasePrefs
import app.feature.Feature
import app.settings.getPreferences
import tracking.logEvent

@Keep
class SettingsProductivityFragment : BaseSettingsFragment() {

    private var _binding: ProductivitySettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var showcase: SheetStatePair

    /**
     * Held in a field so updateUI can detach and then reattach the same listener.
     */
    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener {
        buttonView: CompoundButton, isChecked: Boolean ->
        handleNagMeChanged(buttonView, isChecked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        analytics.logEvent("settings_productivity_enter")

        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        val view = inflater.inflate(2131558689, container, false)

        // Bind the layout's views; the first one that is missing is reported
        var missingId = 2131362648
        val nagMeRow = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362648)
        if (nagMeRow != null) {
            missingId = 2131362649
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362649) != null) {
                missingId = 2131362650
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362650) != null) {
                    missingId = 2131362651
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362651) != null) {
                        missingId = 2131362652
                        val nagMeSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362652)
                        if (nagMeSwitch != null) {
                            missingId = 2131362797
                            val quickAddRow = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362797)
                            if (quickAddRow != null) {
                                missingId = 2131362798
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362798) != null) {
                                    missingId = 2131362799
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362799) != null) {
                                        missingId = 2131362800
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362800) != null) {
                                            missingId = 2131362801
                                            val quickAddSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362801)
                                            if (quickAddSwitch != null) {
                                                // The layout root must be a LinearLayout, or this
                                                // cast throws a ClassCastException.
                                                val root = view as LinearLayout
                                                _binding = ProductivitySettingsBinding(nagMeRow, nagMeSwitch, quickAddRow, quickAddSwitch, root)

                                                binding.nagMeRow.setOnClickListener { toggleNagMeSwitch() }
                                                binding.quickAddRow.setOnClickListener { toggleQuickAddSwitch() }

                                                // The saved state is set before the listener is
                                                // attached, so loading it does not call
                                                // setQuickAddEnabled.
                                                binding.quickAddSwitch.isChecked = SettingsHelper.context.getPreferences().getBoolean("pref_quick_add_enabled", false)
                                                binding.quickAddSwitch.setOnCheckedChangeListener { _, isChecked -> setQuickAddEnabled(isChecked) }

                                                return binding.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; the message names the first missing one.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        // Logged in onDestroy rather than onDestroyView, so the exit event is sent once per
        // fragment instance and not once per view.
        analytics.logEvent("settings_productivity_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding a
        // destroyed view.
        _binding = null
    }

    override fun updateUI() {
        // Detached while syncing from preferences, so handleNagMeChanged does not rewrite the
        // preference or enqueue AlarmWorker.
        binding.nagMeSwitch.setOnCheckedChangeListener(null)
        // The switch shows on only if the stored preference is true and the user has the feature;
        // a stored true without access shows off.
        binding.nagMeSwitch.isChecked = SettingsHelper.context.getPreferences().getBoolean("pref_nag_me", false) &&
            Feature.NAG_ME.isEnabled(currentUser)
        binding.nagMeSwitch.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    private fun toggleNagMeSwitch() {
        // Setting isChecked fires the switch's listener, so tapping the row goes through the same
        // path as tapping the switch.
        binding.nagMeSwitch.isChecked = !binding.nagMeSwitch.isChecked
    }

    private fun handleNagMeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && !Feature.NAG_ME.isEnabled(currentUser)) {
            // Not part of the user's membership: revert the switch and show which plans include it
            buttonView.isChecked = false
            // Throws if the host activity is not an AppCompatActivity.
            val compatActivity = activity as AppCompatActivity
            val builder = TaggedHolder(compatActivity, kind = 5)
            val params = builder.attrValues as AlertParams
            // Each flag tells the dialog whether that membership plan includes the feature.
            params.cancelable = Feature.NAG_ME.isAvailableIn(MembershipType.PREMIUM)
            params.hasTitle = Feature.NAG_ME.isAvailableIn(MembershipType.PRO)
            params.hasMessage = Feature.NAG_ME.isAvailableIn(MembershipType.BASIC)
            params.iconRes = R.drawable.ic_active_nagme
            builder.setTitleResource(R.string.playful_nagging)
            builder.setMessageResource(R.string.nag_me_description)
            builder.setPositiveAction(2132029703) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            builder.setNegativeAction(2132029519) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            TaggedHolder.bindChoiceDialog(builder, compatActivity.supportFragmentManager)
        } else {
            val preferences = SettingsHelper.context.getPreferences()
            preferences.edit().putBoolean("pref_nag_me", isChecked).apply()
            if (isChecked && !ShowcasePrefs.isShowcaseShown(requireContext(), "sc_nag_me")) {
                // The showcase is marked before the dialog opens, so it appears only once even if
                // the dialog is dismissed at once.
                ShowcasePrefs.markShowcaseShown(requireContext(), "sc_nag_me")
                val compatActivity = activity as AppCompatActivity
                InfoDialog().apply {
                    arguments = Bundle()
                    requireArguments().putInt("res-id", R.drawable.ic_active_nagme)
                    requireArguments().putString("title", compatActivity.getString(R.string.playful_nagging))
                    requireArguments().putString("description", compatActivity.getString(R.string.nag_me_description))
                }.show(compatActivity.supportFragmentManager, "what_is_it_dialog")
            }
            // Runs on every stored change, whether on or off.
            AlarmWorker.enqueue(requireContext())
        }
    }

    private fun toggleQuickAddSwitch() {
        binding.quickAddSwitch.isChecked = !binding.quickAddSwitch.isChecked
    }

    private fun setQuickAddEnabled(isChecked: Boolean) {
        val preferences = SettingsHelper.context.getPreferences()
        // edit {} with its default commit = false saves through apply().
        preferences.edit { putBoolean("pref_quick_add_enabled", isChecked) }
        QuickAddScheduler.refreshQuickAdd(requireContext())
    }
}
