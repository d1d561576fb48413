/*
 * Builds the account settings screen and keeps it in step with the signed-in user. onCreateView
 * inflates the layout, looks up every required child view, wraps them in a binding and wires the
 * clear-logbook switch, account deletion and sign-out. updateUI fills in the name, email,
 * membership label, photo, border colour, seal and limits from currentUser, then fills the active
 * counts from four activity-scoped view models in a coroutine. It runs again for each UserEvent
 * received between onStart and onStop, and the binding it writes to exists only from onCreateView
 * until onDestroyView.
 */
package com.prilera.component.settings

import account.DeleteAccountDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.prilera.ui.component.circleimageview.CircleImageView
import compat.ColorCompat
import config.AppSettings
import coroutine.launchJob
import databinding.SettingsAccountFragmentBinding
import dialogs.ConfirmDialog
import editor.GroupEditorViewModel
import editor.HeadingEditorViewModel
import editor.TaskEditorViewModel
import event.UserEvent
import eventbus.EventSubscriber
import io.dralatia.prilera.R
import kotlinx.coroutines.launch
import lists.ListViewModel
import spans.toSpanned
import tracking.log

@Keep
class SettingsAccountFragment : AppFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: SettingsAccountFragmentBinding? = null
    /**
     * Reading this outside that window throws a NullPointerException.
     */
    private val binding: SettingsAccountFragmentBinding
        get() = _binding!!

    /**
     * The four view models come from the host activity's store through the inherited factory, so
     * they are shared with other fragments of that activity; here they give the active counts and
     * the logbook setting.
     */
    private val groupVm: GroupEditorViewModel by activityViewModels { factory }

    private val listVm: ListViewModel by activityViewModels { factory }

    private val headingVm: HeadingEditorViewModel by activityViewModels { factory }

    private val taskVm: TaskEditorViewModel by activityViewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onCreateView can run more than once for one fragment instance, for example when the
        // screen comes back from the back stack, so this entry event can fire more often than the
        // exit event in onDestroy.
        analytics.log("settings_account_enter")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.settings_account_fragment, container, false)

        // every view of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // The result is discarded; this lookup only makes inflation fail early if the view is
        // absent.
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.active_x_remarks)
            ?: missingView(R.id.active_x_remarks)
        val clearLogbook = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clear_logbook)
            ?: missingView(R.id.clear_logbook)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.clear_logbook_description)
            ?: missingView(R.id.clear_logbook_description)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.clear_logbook_image)
            ?: missingView(R.id.clear_logbook_image)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.clear_logbook_title)
            ?: missingView(R.id.clear_logbook_title)
        val clearLogbookToggle = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.clear_logbook_toggle)
            ?: missingView(R.id.clear_logbook_toggle)
        val currentActiveGroups = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_active_groups)
            ?: missingView(R.id.current_active_groups)
        val currentActiveHeadings = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_active_headings)
            ?: missingView(R.id.current_active_headings)
        val currentActiveLists = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_active_lists)
            ?: missingView(R.id.current_active_lists)
        val currentActiveTasks = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_active_tasks)
            ?: missingView(R.id.current_active_tasks)
        val dangerZoneDescription = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.danger_zone_description)
            ?: missingView(R.id.danger_zone_description)
        val deleteMyAccount = ViewBindings.findChildViewById<FrameLayout>(view, R.id.delete_my_account)
            ?: missingView(R.id.delete_my_account)
        val email = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.email)
            ?: missingView(R.id.email)
        val getPremium = ViewBindings.findChildViewById<FrameLayout>(view, R.id.get_premium)
            ?: missingView(R.id.get_premium)
        val image = ViewBindings.findChildViewById<CircleImageView>(view, R.id.image)
            ?: missingView(R.id.image)
        val maxActiveGroups = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.max_active_groups)
            ?: missingView(R.id.max_active_groups)
        val maxActiveHeadings = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.max_active_headings)
            ?: missingView(R.id.max_active_headings)
        val maxActiveLists = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.max_active_lists)
            ?: missingView(R.id.max_active_lists)
        val maxActiveTasks = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.max_active_tasks)
            ?: missingView(R.id.max_active_tasks)
        val membership = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.membership)
            ?: missingView(R.id.membership)
        val name = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.name)
            ?: missingView(R.id.name)
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val root = view as LinearLayout
        val seal = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.seal)
            ?: missingView(R.id.seal)
        val signOutButton = ViewBindings.findChildViewById<FrameLayout>(view, R.id.sign_out)
            ?: missingView(R.id.sign_out)
        // Arguments are positional, so their order must match the binding's constructor
        // parameters.
        _binding = SettingsAccountFragmentBinding(
            clearLogbook, clearLogbookToggle, currentActiveGroups, currentActiveHeadings,
            currentActiveLists, currentActiveTasks, dangerZoneDescription, deleteMyAccount, email,
            getPremium, image, maxActiveGroups, maxActiveHeadings, maxActiveLists,
            maxActiveTasks, membership, name, root, seal,
            signOutButton
        )

        // The description string is converted to a Spanned by toSpanned before it is shown.
        binding.dangerZoneDescription.text = requireContext().toSpanned(getString(R.string.settings_danger_zone_description))
        binding.clearLogbook.setOnClickListener {
            // Flipping the switch fires its change listener below, so tapping the row and tapping
            // the switch take the same save path.
            binding.clearLogbookToggle.isChecked = !binding.clearLogbookToggle.isChecked
        }
        // The stored state is applied before the listener is attached, so restoring it writes
        // nothing back and does not call taskVm; the default is false when the key is absent.
        binding.clearLogbookToggle.isChecked = com.bumptech.glide.f_2.x(AppSettings.context).getBoolean("pref_clear_logbook_enabled", false)
        binding.clearLogbookToggle.setOnCheckedChangeListener { _, isChecked ->
            com.bumptech.glide.f_2.x(AppSettings.context).edit().putBoolean("pref_clear_logbook_enabled", isChecked).apply()
            launchJob { taskVm.setClearLogbookEnabled(isChecked) }
        }
        binding.deleteMyAccount.setOnClickListener {
            // The event is logged in a launched job, so the dialog is shown without waiting for
            // it.
            launchJob { analytics.log("settings_account_delete_account") }
            val activity = requireActivity() as AppCompatActivity
            DeleteAccountDialog().show(activity.supportFragmentManager, "delete_account_dialog")
        }
        binding.signOut.setOnClickListener {
            // Only the positive button signs out, and it dismisses the dialog before signOut runs.
            ConfirmDialog(requireContext()).apply {
                setIcon(R.drawable.ic_duo_sign_out_24px)
                setMessage(R.string.are_you_sure_you_want_to_sign_out)
                setNegativeButton(R.string.not_now) { it.dismiss() }
                setPositiveButton(R.string.sign_out) {
                    it.dismiss()
                    signOut()
                }
            }.show(childFragmentManager)
        }
        return binding.root
    }

    override fun onDestroy() {
        analytics.log("settings_account_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold on to a destroyed view
        // hierarchy.
        _binding = null
    }

    /**
     * Invoked by the event bus for each UserEvent while this fragment is registered; it redraws
     * the whole screen.
     */
    @EventSubscriber
    fun onEvent(event: UserEvent) {
        updateUI()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the fragment is started, which keeps updateUI from running
        // on events while the binding may be gone.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    override fun updateUI() {
        // Null, empty or whitespace-only names fall back to R.string.me, so a name of "  " shows
        // that string.
        binding.name.text = currentUser.name.takeIf { !it.isNullOrBlank() } ?: getString(R.string.me)
        binding.email.text = currentUser.email
        binding.membership.text =
            if (com.bumptech.glide.e_2.C(currentUser))
                getString(R.string.premium_membership)
            else if (com.bumptech.glide.e_2.D(currentUser))
                getString(R.string.pro_membership)
            else if (com.bumptech.glide.e_2.x(currentUser))
                getString(R.string.basic_membership)
            else if (com.bumptech.glide.e_2.B(currentUser))
                getString(R.string.plus_membership)
            else
                getString(R.string.free_membership)
        // With a null picture Glide is not called and the image keeps whatever it already shows.
        var photo = currentUser.picture
        if (photo != null) {
            // ask the photo's provider for a larger picture than the default one
            if (photo.indexOf("/s96-c") != -1) {
                photo = photo.replace("/s96-c", "/s256-c")
            } else if (photo.endsWith("/picture")) {
                photo += "?type=large"
            } else if (photo.indexOf("_normal") != -1) {
                photo = photo.replace("_normal", "")
            }
            // requireContext() throws if the fragment is no longer attached when updateUI runs.
            Glide.with(requireContext())
                .load(photo)
                .k(R.drawable.ic_user_128px)
                .into(binding.image)
        }
        binding.image.borderColor = ColorCompat.getColor(
            requireContext(),
            if (com.bumptech.glide.e_2.C(currentUser))
                R.color.premium_color
            else if (com.bumptech.glide.e_2.D(currentUser))
                R.color.pro_color
            else if (com.bumptech.glide.e_2.x(currentUser))
                R.color.basic_color
            else if (com.bumptech.glide.e_2.B(currentUser))
                R.color.plus_color
            else
                R.color.free_color
        )
        // The seal covers only C, D and x; a user for whom only B holds gets the plus label and
        // colour above but shares the last branch here. In that branch getPremium's visibility is
        // left as it already is.
        if (com.bumptech.glide.e_2.C(currentUser)) {
            binding.seal.isVisible = true
            binding.seal.setImageResource(R.drawable.ic_premium_seal_no_padding_30px)
            binding.getPremium.isVisible = false
        } else if (com.bumptech.glide.e_2.D(currentUser)) {
            binding.seal.isVisible = true
            binding.seal.setImageResource(R.drawable.ic_pro_seal_no_padding_30px)
            binding.getPremium.isVisible = true
            binding.getPremium.isActivated = true
            // The click listener is set again on each updateUI call, replacing the previous one.
            binding.getPremium.setOnClickListener {
                findNavController().navigate(R.id.action_settingsAccountFragment_to_settingsSubscriptionFragment)
            }
        } else if (com.bumptech.glide.e_2.x(currentUser)) {
            binding.seal.isVisible = true
            binding.seal.setImageResource(R.drawable.ic_basic_seal_no_padding_30px)
            binding.getPremium.isVisible = true
            binding.getPremium.isActivated = true
            binding.getPremium.setOnClickListener {
                findNavController().navigate(R.id.action_settingsAccountFragment_to_settingsSubscriptionFragment)
            }
        } else {
            binding.seal.isVisible = false
            binding.getPremium.isActivated = true
            binding.getPremium.setOnClickListener {
                findNavController().navigate(R.id.action_settingsAccountFragment_to_settingsSubscriptionFragment)
            }
        }
        // The four limits come straight from the current subscription and are shown as plain
        // numbers.
        val limits = currentUser.subscription.limits
        binding.maxActiveGroups.text = "${limits.maxGroups}"
        binding.maxActiveLists.text = "${limits.maxLists}"
        binding.maxActiveHeadings.text = "${limits.maxHeadings}"
        binding.maxActiveTasks.text = "${limits.maxTasks}"
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed. The four counts are awaited one after another, and each text is set as soon
        // as its count returns.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.currentActiveGroups.text = "${groupVm.countActive()}"
            binding.currentActiveLists.text = "${listVm.countActive()}"
            binding.currentActiveHeadings.text = "${headingVm.countActive()}"
            binding.currentActiveTasks.text = "${taskVm.countActive()}"
        }
    }
}
