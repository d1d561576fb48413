/*
 * Shows the account settings screen: it inflates a layout, checks for each required view and
 * gathers them into a binding, wires the clear-logbook switch and the logout and delete-account
 * actions, and fills in profile, membership, limits and usage counts in updateUI. The binding
 * exists only from onCreateView until onDestroyView, and every binding access outside that window
 * throws. Between onStart and onStop the fragment is registered on the event bus, so each
 * UserUpdatedEvent in that window reruns updateUI. The clear-logbook preference is written both by
 * the switch listener and by the companion helper, and each then launches SettingsUpdateCoroutine.
 */
package com.prilera.core.component.settings

import android.os.Bundle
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
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.settings.SettingsHelper
import com.bumptech.glide.Glide
import app.feature.AccessChecks
import com.prilera.R
import com.prilera.core.ui.component.circleimageview.CircleImageView
import databinding.FragmentSettingsAccountBinding
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dispatch2.TaggedHolder
import app.dialogs.EditorDialogFragment
import event.LogoutEvent
import event.UserUpdatedEvent
import kotlinx.coroutines.launch
import app.list.ListContentViewModel
import org.greenrobot.eventbus.Subscribe
import app.settings.preferences
import tracking.logEvent
import utils.ToastUtils as Toasts
import app.datetime.htmlWithLinks
import app.viewmodel.AreaViewModel
import app.viewmodel.GroupViewModel
import app.viewmodel.TagQueryViewModel
import app.viewmodel.TagViewModel

@Keep
class SettingsAccountFragment : BaseSettingsFragment() {
    /**
     * Null outside the view's lifetime; the getter below uses !!, so reading binding before
     * onCreateView sets it or after onDestroyView clears it throws a NullPointerException.
     */
    private var _binding: FragmentSettingsAccountBinding? = null
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the exit event in onDestroy rather than onDestroyView, so the two events
        // bracket the fragment's lifetime, not each view it creates.
        analytics.logEvent("settings_account_enter")

        val view = inflater.inflate(R.layout.f_settings_account, container, false)

        // looks up a view of the layout, failing on the first one that is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The results of some lookups are discarded, but the call still runs the check, so
        // inflation throws at once if any of these views is missing from the layout.
        findRequired<AppCompatTextView>(R.id.account_title)
        val clearLogbook = findRequired<ConstraintLayout>(R.id.clear_logbook)
        findRequired<AppCompatTextView>(R.id.clear_logbook_description)
        findRequired<AppCompatImageView>(R.id.clear_logbook_icon)
        findRequired<AppCompatTextView>(R.id.clear_logbook_title)
        val clearLogbookSwitch = findRequired<SwitchCompat>(R.id.clear_logbook_switch)
        val countGroups = findRequired<AppCompatTextView>(R.id.count_groups)
        val countHeadings = findRequired<AppCompatTextView>(R.id.count_headings)
        val countLists = findRequired<AppCompatTextView>(R.id.count_lists)
        val countTags = findRequired<AppCompatTextView>(R.id.count_tags)
        val countTasks = findRequired<AppCompatTextView>(R.id.count_tasks)
        val description = findRequired<AppCompatTextView>(R.id.description)
        val deleteAccount = findRequired<FrameLayout>(R.id.delete_account)
        val email = findRequired<AppCompatTextView>(R.id.email)
        val upgrade = findRequired<FrameLayout>(R.id.upgrade)
        val avatar = findRequired<CircleImageView>(R.id.avatar)
        val maxGroups = findRequired<AppCompatTextView>(R.id.max_groups)
        val maxHeadings = findRequired<AppCompatTextView>(R.id.max_headings)
        val maxLists = findRequired<AppCompatTextView>(R.id.max_lists)
        val maxTags = findRequired<AppCompatTextView>(R.id.max_tags)
        val maxTasks = findRequired<AppCompatTextView>(R.id.max_tasks)
        val membership = findRequired<AppCompatTextView>(R.id.membership)
        val name = findRequired<AppCompatTextView>(R.id.name)
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        val root = view as LinearLayout
        val membershipBadge = findRequired<AppCompatImageView>(R.id.membership_badge)
        val logout = findRequired<FrameLayout>(R.id.logout)

        // Arguments are matched to the constructor by position. Many of them are
        // AppCompatTextView, so a swapped pair such as countTags and maxTags still compiles but
        // shows values in the wrong place.
        _binding = FragmentSettingsAccountBinding(clearLogbook, clearLogbookSwitch, countGroups,
                countHeadings, countLists, countTags, countTasks, description,
                deleteAccount, email, upgrade, avatar, maxGroups,
                maxHeadings, maxLists, maxTags, maxTasks, membership,
                name, root, membershipBadge, logout)

        binding.description.text = htmlWithLinks(requireContext(), getString(R.string.no_reminder))

        // Tapping the row flips the switch, which fires the checked-change listener below, so the
        // row and the switch share one save path.
        binding.clearLogbook.setOnClickListener { binding.clearLogbookSwitch.isChecked = !binding.clearLogbookSwitch.isChecked }
        // The stored value is applied before the listener is attached at the next step, so loading
        // it neither rewrites the preference nor launches an update.
        binding.clearLogbookSwitch.isChecked = SettingsHelper.context
                .preferences()
                .getBoolean("pref_clear_logbook_enabled", false)
        binding.clearLogbookSwitch.setOnCheckedChangeListener { _, checked ->
            SettingsHelper.context
                .preferences()
                .edit {
                    putBoolean("pref_clear_logbook_enabled", checked)
                }

            // The preference is edited first and the update coroutine runs afterwards; it uses the
            // fragment's lifecycleScope, so it outlives the view and is cancelled only when the
            // fragment is destroyed.
            lifecycleScope.launch {
                SettingsUpdateCoroutine(this@SettingsAccountFragment, checked, 0)()
            }
        }

        binding.logout.setOnClickListener {
            val builder = TaggedHolder(requireContext(), kind = 5)
            (builder.attrValues as AlertParams).iconRes = R.drawable.ic_logout
            builder.setMessageResource(R.string.you_will_be_signed_out_from_this_account)
            builder.setNegativeAction(R.string.cancel) { dialog: Any? ->
                (dialog as OptionsDialog).dismiss()
            }
            // On confirm it shows the toast, posts LogoutEvent and then dismisses the dialog, in
            // that order.
            builder.setPositiveAction(R.string.logout) { dialog: Any? ->
                Toasts.show(context, R.string.logout_successful)
                events.post(LogoutEvent())
                (dialog as OptionsDialog).dismiss()
            }
            TaggedHolder.bindChoiceDialog(builder, childFragmentManager)
        }

        // The request coroutine runs on the IO dispatcher and is not awaited, so the dialog below
        // appears before the request finishes. That dialog goes on the activity's fragment
        // manager, while the logout dialog uses childFragmentManager.
        binding.deleteAccount.setOnClickListener {
            lifecycleScope.launch {
                // The deletion code is requested from the server; the dialog takes the code.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { app.attachment.AuthCoroutine(0, userVm.repository.observer).run() }
            }
            val dialog = EditorDialogFragment()
            dialog.show((requireActivity() as AppCompatActivity).supportFragmentManager, "delete_account_dialog")
        }

        return binding.root
    }

    override fun onDestroy() {
        analytics.logEvent("settings_account_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held past the view's lifetime; any later
        // binding access throws.
        _binding = null
    }

    /**
     * Delivered only while registered, that is between onStart and onStop.
     */
    @Subscribe
    fun onEvent(event: UserUpdatedEvent) {
        updateUI()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so updateUI is never triggered by
        // events while the fragment is stopped.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    override fun updateUI() {
        // A null name becomes "", and any blank name, for example "" or "  ", shows the welcome
        // string instead.
        var name = currentUser.name ?: ""
        binding.name.text = when  {
            name.isBlank() -> getString(R.string.welcome_back)
            else -> name
        }

        binding.email.text = currentUser.email
        // The first matching check wins, so the order decides the label; a user for whom both
        // isPremium and isPro hold shows premium_annual.
        binding.membership.text = when {
            AccessChecks.isPremium(currentUser) -> getString(R.string.premium_annual)
            AccessChecks.isPro(currentUser) -> getString(R.string.premium_perpetual)
            AccessChecks.isBasic(currentUser) -> getString(R.string.premium_free_trial)
            AccessChecks.isPlus(currentUser) -> getString(R.string.premium_external_billing)
            else -> getString(R.string.free)
        }

        var photoUrl = currentUser.photoUrl
        if (photoUrl != null) {
            // Only the first matching rule applies. "…/s96-c/p.jpg" becomes "…/s256-c/p.jpg",
            // "…/picture" becomes "…/picture?type=large", "a_normal.jpg" becomes "a.jpg", and any
            // other URL is loaded unchanged.
            photoUrl = when {
                photoUrl.indexOf("/s96-c") != -1 ->
                    photoUrl.replace("/s96-c", "/s256-c")
                photoUrl.endsWith("/picture") ->
                    photoUrl + "?type=large"
                photoUrl.indexOf("_normal") != -1 ->
                    photoUrl.replace("_normal", "")
                else -> photoUrl
            }

            // On a load failure the avatar drawable is shown. When photoUrl is null nothing is
            // loaded and the avatar keeps whatever image it already had.
            Glide.with(requireContext())
                .load(photoUrl)
                .error(R.drawable.avatar)
                .into(binding.avatar)
        }

        // Uses the same check order as the membership label, so the border colour always matches
        // the label's tier.
        binding.avatar.borderColor = ContextCompat.getColor(requireContext(), when {
            AccessChecks.isPremium(currentUser) -> R.color.premium_annual
            AccessChecks.isPro(currentUser) -> R.color.premium_perpetual
            AccessChecks.isBasic(currentUser) -> R.color.premium_trial
            AccessChecks.isPlus(currentUser) -> R.color.premium_iap
            else -> R.color.free
        })

        // isPlus is not checked here, so those users take the final branch. That branch hides the
        // badge and leaves the upgrade row's visibility as the layout or an earlier call set it.
        if (AccessChecks.isPremium(currentUser)) {
            binding.membershipBadge.visibility = View.VISIBLE
            binding.membershipBadge.setImageResource(R.drawable.premium_1)
            binding.upgrade.visibility = View.GONE
        } else if (AccessChecks.isPro(currentUser)) {
            binding.membershipBadge.visibility = View.VISIBLE
            binding.membershipBadge.setImageResource(R.drawable.premium)
            binding.upgrade.visibility = View.VISIBLE
            binding.upgrade.isActivated = true
            binding.upgrade.setOnClickListener {
                findNavController().navigate(R.id.purchase_screen)
            }
        } else if (AccessChecks.isBasic(currentUser)) {
            binding.membershipBadge.visibility = View.VISIBLE
            binding.membershipBadge.setImageResource(R.drawable.free_trial)
            binding.upgrade.visibility = View.VISIBLE
            binding.upgrade.isActivated = true
            binding.upgrade.setOnClickListener {
                findNavController().navigate(R.id.purchase_screen)
            }
        } else {
            binding.membershipBadge.visibility = View.GONE
            binding.upgrade.isActivated = true
            binding.upgrade.setOnClickListener {
                findNavController().navigate(R.id.purchase_screen)
            }
        }

        // Limits come straight from the user's membership; the counts below are filled in
        // separately and may arrive later.
        val limits = currentUser.membership.limits
        binding.maxTags.text = limits.maxTags.toString()
        binding.maxGroups.text = limits.maxGroups.toString()
        binding.maxLists.text = limits.maxLists.toString()
        binding.maxHeadings.text = limits.maxHeadings.toString()
        binding.maxTasks.text = limits.maxTasks.toString()

        // Uses the view's lifecycle scope, so the coroutine is cancelled in onDestroyView before
        // binding becomes null. The counts are read one after another, and each text view updates
        // as its count returns.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.countTags.text = tagVm.count().toString()
            binding.countGroups.text = groupVm.count().toString()
            binding.countLists.text = listVm.count().toString()
            binding.countHeadings.text = headingVm.count().toString()
            binding.countTasks.text = taskVm.count().toString()
        }
    }

    /**
     * Activity-scoped and created lazily on first access with the base class's factory, so these
     * instances are shared with other fragments of the same activity.
     */
    val tagVm: TagViewModel by activityViewModels { factory }
    val groupVm: GroupViewModel by activityViewModels { factory }
    val listVm: ListContentViewModel by activityViewModels { factory }
    val headingVm: AreaViewModel by activityViewModels { factory }
    val taskVm: TagQueryViewModel by activityViewModels { factory }

    /**
     * Does the same work as the switch listener in onCreateView: it writes the same preference key
     * and launches SettingsUpdateCoroutine with the same arguments, so a change to one path should
     * be made in the other as well.
     */
    companion object {
        // Stores the clear-logbook preference, then writes the setting for the account.
        @JvmStatic
        fun onClearLogbookToggled(
            fragment: SettingsAccountFragment,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            SettingsHelper.context
                .preferences()
                .edit {
                    putBoolean("pref_clear_logbook_enabled", isChecked)
                }

            // Runs in the given fragment's lifecycleScope, so the update is cancelled when that
            // fragment is destroyed.
            fragment.lifecycleScope.launch {
                SettingsUpdateCoroutine(fragment, isChecked, 0)()
            }
        }
    }
}
