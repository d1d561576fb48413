/*
 * Shows the productivity settings screen with two switches, nag me and quick add, each stored as a
 * boolean under its own preference key. onCreateView inflates the layout, checks that every
 * expected child view exists, builds the binding and makes each row click flip its switch.
 * Flipping a switch runs its change handler, which stores the value and then calls
 * AlarmWorker.schedule or QuickAddService.update. Nag me is gated by StringFormatter.isAvailable:
 * when that fails the switch snaps back and an upgrade dialog opens, and updateUI re-reads the
 * stored state with the listener detached. The binding exists only from onCreateView to
 * onDestroyView.
 */
package com.prilera.component.settings

import actions.DialogActions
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
import app.AppSettings
import com.bumptech.glide.f_2
import com.prilera.model.type.MembershipType
import com.prilera.service.QuickAddService
import com.prilera.worker.AlarmWorker
import databinding.SettingsProductivityFragmentBinding
import db.StringFormatter
import io.dralatia.prilera.R
import tracking.logEvent
import ui.Showcase
import ui.WhatIsItDialog
import upgrade.UpgradeDialogBuilder
import views.ViewLookup

@Keep
class SettingsProductivityFragment : AppFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var _binding: SettingsProductivityFragmentBinding? = null
    lateinit var showcase: Showcase
    /**
     * Kept as a field so updateUI can detach and reattach the same listener; the nag-me switch
     * gets its listener only in updateUI.
     */
    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onNagMeToggleChanged(button, isChecked)
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun onNagMeRowClick(view: View) {
        // Changing isChecked fires the switch's change listener when one is attached, so tapping
        // the row acts like tapping the switch.
        binding.nagMeToggle.isChecked = !binding.nagMeToggle.isChecked
    }

    private fun onQuickAddRowClick(view: View) {
        binding.quickAddToggle.isChecked = !binding.quickAddToggle.isChecked
    }

    private fun onNagMeToggleChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (!StringFormatter.isAvailable(9, currentUser)) {
                // Setting false here fires the listener again with isChecked false, which stores
                // false and schedules AlarmWorker before this call goes on to the dialog.
                button.isChecked = false
                val activity = activity as AppCompatActivity
                val dialog = UpgradeDialogBuilder(activity, 25).apply {
                    setPremium(StringFormatter.availability(9, MembershipType.PREMIUM))
                    setPro(StringFormatter.availability(9, MembershipType.PRO))
                    setBasic(StringFormatter.availability(9, MembershipType.BASIC))
                    setIcon(R.drawable.ic_nag_me_24px)
                    setTitle(R.string.settings_nag_me)
                    setDescription(R.string.nag_me_description)
                    setNegativeButton(R.string.not_now, DialogActions.NOT_NOW)
                    setPositiveButton(R.string.learn_more, DialogActions.LEARN_MORE)
                }

                dialog.show(activity.supportFragmentManager)
                return
            }
        }
        // Reached when switching off, or when switching on is allowed.
        f_2.x(AppSettings.context).edit().putBoolean("pref_nag_me", isChecked).apply()
        if (isChecked) {
            val ctx = requireContext()
            // The "sc_nag_me" key is marked before the dialog opens, so only the first successful
            // enable shows the explanation.
            if (!Showcase.isShown(ctx, "sc_nag_me")) {
                Showcase.setShown(ctx, "sc_nag_me")

                val activity = activity as AppCompatActivity
                WhatIsItDialog().apply {
                    // The icon, title and description go to the dialog through its arguments
                    // bundle, under the keys "res-id", "title" and "description".
                    arguments = Bundle()
                    requireArguments().putInt("res-id", R.drawable.ic_nag_me_24px)
                    requireArguments().putString(
                        "title",
                        activity.getString(R.string.settings_nag_me)
                    )
                    requireArguments().putString(
                        "description",
                        activity.getString(R.string.nag_me_description)
                    )

                }.show(activity.supportFragmentManager, "what_is_it_dialog")
            }
        }
        val ctx = requireContext()
        // Runs both on enable and on disable.
        AlarmWorker.schedule(ctx)
    }

    private fun onQuickAddToggleChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        setQuickAddEnabled(isChecked)
    }

    private fun setQuickAddEnabled(enabled: Boolean) {
        // The preference is written before QuickAddService.update is called.
        f_2.x(AppSettings.context).edit().putBoolean("pref_quick_add_enabled", enabled).apply()
        val ctx = requireContext()
        QuickAddService.update(ctx)
    }

    override fun updateUI() {
        binding.nagMeToggle.setOnCheckedChangeListener(null) // We do this so onCheckedChanged is not called

        val preferences = f_2.x(AppSettings.context)
        // A stored true shows as off while isAvailable returns false; the stored value itself is
        // left unchanged.
        binding.nagMeToggle.isChecked =
            preferences.getBoolean("pref_nag_me", false) && StringFormatter.isAvailable(9, currentUser)

        binding.nagMeToggle.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.logEvent("settings_productivity_enter")
        val view = inflater.inflate(R.layout.settings_productivity_fragment, container, false)
        // Holds the ID being looked up, so the exception can name the view that is missing.
        var id = R.id.nag_me
        // Looks up every view of the layout; a missing one ends in the exception below
        do {
            val nagMe = ViewLookup.findChildViewById(view, R.id.nag_me) as ConstraintLayout? ?: break
            id = R.id.nag_me_description
            ViewLookup.findChildViewById(view, R.id.nag_me_description) as AppCompatTextView? ?: break
            id = R.id.nag_me_image
            ViewLookup.findChildViewById(view, R.id.nag_me_image) as AppCompatImageView? ?: break
            id = R.id.nag_me_title
            ViewLookup.findChildViewById(view, R.id.nag_me_title) as AppCompatTextView? ?: break
            id = R.id.nag_me_toggle
            val nagMeToggle = ViewLookup.findChildViewById(view, R.id.nag_me_toggle) as SwitchCompat? ?: break
            id = R.id.quick_add
            val quickAdd = ViewLookup.findChildViewById(view, R.id.quick_add) as ConstraintLayout? ?: break
            id = R.id.quick_add_description
            ViewLookup.findChildViewById(view, R.id.quick_add_description) as AppCompatTextView? ?: break
            id = R.id.quick_add_image
            ViewLookup.findChildViewById(view, R.id.quick_add_image) as AppCompatImageView? ?: break
            id = R.id.quick_add_title
            ViewLookup.findChildViewById(view, R.id.quick_add_title) as AppCompatTextView? ?: break
            id = R.id.quick_add_toggle
            val quickAddToggle = ViewLookup.findChildViewById(view, R.id.quick_add_toggle) as SwitchCompat? ?: break

            // Only four of the ten checked views and the root go into the binding; the rest are
            // checked only for presence.
            _binding = SettingsProductivityFragmentBinding(
                nagMe,
                nagMeToggle,
                quickAdd,
                quickAddToggle,
                view as LinearLayout
            )
            binding.nagMe.setOnClickListener(::onNagMeRowClick)
            binding.quickAdd.setOnClickListener(::onQuickAddRowClick)
            // Set before the listener is attached at the next step, so restoring the stored value
            // does not call setQuickAddEnabled.
            binding.quickAddToggle.isChecked =
                f_2.x(AppSettings.context).getBoolean("pref_quick_add_enabled", false)
            binding.quickAddToggle.setOnCheckedChangeListener(::onQuickAddToggleChanged)
            return binding.root
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // Logged on onDestroy, while the enter event is logged on each onCreateView, so the two
        // counts can differ when the view is rebuilt.
        analytics.logEvent("settings_productivity_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
