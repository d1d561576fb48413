/*
 * Builds the productivity settings screen, whose two switch rows (nag-me and quick-add) each save
 * a boolean to the shared preferences. onCreateView inflates the layout and checks that it
 * contains the needed views. It makes a tap on either row flip that row's switch, and it restores
 * the quick-add state before listening for changes. updateUI restores the nag-me state with its
 * listener detached, so showing the stored value never counts as a user change. Turning nag-me on
 * when Feature.NAG_ME is not enabled for currentUser reverts the switch and shows a dialog
 * instead; any other change saves the flag and enqueues AlarmWorker.
 */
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

    /**
     * Holds the views only from a successful onCreateView until onDestroyView; the binding getter
     * throws a NullPointerException if read outside that window.
     */
    private var _binding: ProductivitySettingsBinding? = null
    private val binding get() = _binding!!

    lateinit var showcase: SheetStatePair

    /**
     * Kept as one instance so that updateUI can detach it and attach the same listener again
     * around its own change to the switch.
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

        val view = inflater.inflate(R.layout.settings_productivity, container, false)

        // Bind the layout's views; the first one that is missing is reported
        var missingId = R.id.nag_me_row
        // Each lookup first sets missingId, so a failed lookup leaves the id of that view. For
        // example, if nag_me_summary is absent, the exception names nag_me_summary. The title,
        // icon and summary views are only checked for presence and are not kept.
        val nagMeRow = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.nag_me_row)
        if (nagMeRow != null) {
            missingId = R.id.nag_me_title
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.nag_me_title) != null) {
                missingId = R.id.nag_me_icon
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.nag_me_icon) != null) {
                    missingId = R.id.nag_me_summary
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.nag_me_summary) != null) {
                        missingId = R.id.nag_me_switch
                        val nagMeSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.nag_me_switch)
                        if (nagMeSwitch != null) {
                            missingId = R.id.quick_add_row
                            val quickAddRow = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.quick_add_row)
                            if (quickAddRow != null) {
                                missingId = R.id.quick_add_title
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.quick_add_title) != null) {
                                    missingId = R.id.quick_add_icon
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.quick_add_icon) != null) {
                                        missingId = R.id.quick_add_summary
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.quick_add_summary) != null) {
                                            missingId = R.id.quick_add_switch
                                            val quickAddSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.quick_add_switch)
                                            if (quickAddSwitch != null) {
                                                // The cast requires the layout's root to be a
                                                // LinearLayout; any other root throws a
                                                // ClassCastException.
                                                val root = view as LinearLayout
                                                _binding = ProductivitySettingsBinding(nagMeRow, nagMeSwitch, quickAddRow, quickAddSwitch, root)

                                                // A row tap only flips the switch, and the switch's
                                                // own checked-change listener does the saving.
                                                binding.nagMeRow.setOnClickListener { toggleNagMeSwitch() }
                                                binding.quickAddRow.setOnClickListener { toggleQuickAddSwitch() }

                                                // Set before the listener is attached at the next
                                                // line, so restoring the stored value (false if
                                                // never saved) does not write it back or refresh the
                                                // scheduler.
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
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The exit event is logged once per fragment instance, while the enter event is logged each
     * time the view is created, so the two counts can differ.
     */
    override fun onDestroy() {
        analytics.logEvent("settings_productivity_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding access after this throws until onCreateView runs again.
        _binding = null
    }

    override fun updateUI() {
        // Without detaching, the assignment below would call handleNagMeChanged, which saves the
        // preference, enqueues work and may open a dialog.
        binding.nagMeSwitch.setOnCheckedChangeListener(null)
        // Shows on only when the stored flag is true and the feature is enabled. A stored true for
        // a user without the feature displays off and leaves the stored value unchanged.
        binding.nagMeSwitch.isChecked = SettingsHelper.context.getPreferences().getBoolean("pref_nag_me", false) &&
            Feature.NAG_ME.isEnabled(currentUser)
        binding.nagMeSwitch.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    private fun toggleNagMeSwitch() {
        // Fires the checked-change listener whenever it is attached, so a row tap acts like
        // touching the switch.
        binding.nagMeSwitch.isChecked = !binding.nagMeSwitch.isChecked
    }

    private fun handleNagMeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only turning the switch on is gated. Turning it off always takes the else branch.
        if (isChecked && !Feature.NAG_ME.isEnabled(currentUser)) {
            // Not part of the user's membership: revert the switch and show which plans include it
            buttonView.isChecked = false
            val compatActivity = activity as AppCompatActivity
            val builder = TaggedHolder(compatActivity, kind = 5)
            val params = builder.attrValues as AlertParams
            params.cancelable = Feature.NAG_ME.isAvailableIn(MembershipType.PREMIUM)
            params.hasTitle = Feature.NAG_ME.isAvailableIn(MembershipType.PRO)
            params.hasMessage = Feature.NAG_ME.isAvailableIn(MembershipType.BASIC)
            params.iconRes = R.drawable.ic_active_nagme
            builder.setTitleResource(R.string.playful_nagging)
            builder.setMessageResource(R.string.nag_me_description)
            // Both buttons only dismiss, because the switch has already been reverted.
            builder.setPositiveAction(R.string.close_action) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            builder.setNegativeAction(R.string.not_now_action) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            TaggedHolder.bindChoiceDialog(builder, compatActivity.supportFragmentManager)
        } else {
            val preferences = SettingsHelper.context.getPreferences()
            // apply writes to disk in the background, but readers of the same preferences see the
            // new value at once.
            preferences.edit().putBoolean("pref_nag_me", isChecked).apply()
            // The showcase is marked before the dialog is shown, so the info dialog appears at
            // most once per install of that key, even if showing it fails.
            if (isChecked && !ShowcasePrefs.isShowcaseShown(requireContext(), "sc_nag_me")) {
                ShowcasePrefs.markShowcaseShown(requireContext(), "sc_nag_me")
                val compatActivity = activity as AppCompatActivity
                InfoDialog().apply {
                    arguments = Bundle()
                    requireArguments().putInt("res-id", R.drawable.ic_active_nagme)
                    requireArguments().putString("title", compatActivity.getString(R.string.playful_nagging))
                    requireArguments().putString("description", compatActivity.getString(R.string.nag_me_description))
                }.show(compatActivity.supportFragmentManager, "what_is_it_dialog")
            }
            // Runs on every change that reaches this branch, for both on and off.
            AlarmWorker.enqueue(requireContext())
        }
    }

    private fun toggleQuickAddSwitch() {
        binding.quickAddSwitch.isChecked = !binding.quickAddSwitch.isChecked
    }

    private fun setQuickAddEnabled(isChecked: Boolean) {
        val preferences = SettingsHelper.context.getPreferences()
        preferences.edit { putBoolean("pref_quick_add_enabled", isChecked) }
        // Called on every change, whether the switch was turned on or off.
        QuickAddScheduler.refreshQuickAdd(requireContext())
    }
}
