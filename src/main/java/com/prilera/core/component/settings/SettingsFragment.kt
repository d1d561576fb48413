/*
 * Hosts the settings screens in a nested navigation graph whose host fragment sits in R.id.main,
 * and opens one of them on start when the "navigate-to" argument names a known route. A route
 * picks an LTR or RTL destination by the context's layout direction. The back callback moves up
 * inside that graph only while a nested screen is shown. Between onStart and onStop the fragment
 * listens for sticky membership events. Each event restyles the header, shows a toast and fades in
 * a content view. Activity results are passed on to the fragments inside the nav host.
 */
package com.prilera.core.component.settings

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import animation.Interpolators
import com.prilera.R
import com.prilera.model.type.MembershipType
import app.di3.ContentFragment
import app.ui.binding.CelebrationBinding
import event.MembershipEvent
import extensions.applyInsets
import extensions.isRtl
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import app.factory.MarginConfig
import utils.ToastUtils

class SettingsFragment : Fragment(),
                         ContentFragment {

    /**
     * Registered in onStart and unregistered in onStop, so onEvent runs only while the fragment is
     * started.
     */
    @Inject lateinit var events: EventBus

    /**
     * Non-null from onCreateView until onDestroyView, which covers the whole onStart to onStop
     * span in which events arrive.
     */
    var binding: CelebrationBinding? = null
    /**
     * Starts disabled, so the activity handles back until the destination listener reports a
     * screen other than the graph's start.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navController.navigateUp()
        }
    }
    /**
     * Resolved on first access, in onCreateView after inflation. The R.id.main host must exist by
     * then, or the cast fails.
     */
    private val navController: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.main) as NavHostFragment).navController
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so the callback acts only while the fragment is
        // started and is removed on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CelebrationBinding.inflate(inflater, container, false)

        binding!!.setAlphaState(MarginConfig(binding!!.root))
        // Tapping the message hides the content view that onEvent fades in.
        binding!!.message.setOnClickListener { binding!!.content.visibility = View.GONE }

        // Back presses are handled here only while a nested settings screen is shown
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            backPressedCallback.isEnabled = destination.id != controller.graph.startDestinationId
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.root.applyInsets(3)
        val isRtl = requireContext().isRtl
        // The argument is removed as it is read, so a later view creation with the same arguments
        // does not navigate again. A missing or unknown value only logs.
        when (arguments?.getString("navigate-to").also { arguments?.remove("navigate-to") }) {
            "account" -> {
                // Every route follows this pattern. For example, "about" in an RTL context goes to
                // about_fragment_rtl.
                navigateTo(if (!isRtl) R.id.account_fragment else R.id.account_fragment_rtl)
            }
            "settings-date-and-time" -> {
                navigateTo(if (!isRtl) R.id.settings_date_and_time_fragment else R.id.settings_date_and_time_fragment_rtl)
            }
            "settings-integrations" -> {
                navigateTo(if (!isRtl) R.id.settings_integrations_fragment else R.id.settings_integrations_fragment_rtl)
            }
            "settings-notifications" -> {
                navigateTo(if (!isRtl) R.id.settings_notifications_fragment else R.id.settings_notifications_fragment_rtl)
            }
            "settings-productivity" -> {
                navigateTo(if (!isRtl) R.id.settings_productivity_fragment else R.id.settings_productivity_fragment_rtl)
            }
            "settings-theme-and-ui" -> {
                navigateTo(if (!isRtl) R.id.settings_theme_and_ui_fragment else R.id.settings_theme_and_ui_fragment_rtl)
            }
            "subscription" -> {
                navigateTo(if (!isRtl) R.id.subscription_fragment else R.id.subscription_fragment_rtl)
            }
            "about" -> {
                navigateTo(if (!isRtl) R.id.about_fragment else R.id.about_fragment_rtl)
            }
            "support" -> {
                navigateTo(if (!isRtl) R.id.support_fragment else R.id.support_fragment_rtl)
            }
            else -> Timber.i("Settings route not recognized or already opened")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.item?.reset()
        binding = null
    }

    /**
     * super is not called. Each fragment in the nav host's child manager gets the result with the
     * request code unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val main = childFragmentManager.findFragmentById(R.id.main)
        main?.childFragmentManager?.fragments?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sticky, so an event posted while stopped is delivered when onStart registers. Removing it
     * stops a second delivery on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(e: MembershipEvent) {
        events.removeStickyEvent(e)
        // Each known tier sets the nav icon, the message background and a toast. Any other
        // membership value throws.
        when (e.membership) {
            MembershipType.PREMIUM -> {
                binding!!.settingNavButton.setImageResource(R.drawable.ic_membership_premium)
                binding!!.message.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prilera_membership_premium))
                ToastUtils.toastResource(requireContext(), R.string.you_are_now_a_prilera_premium_member)
            }
            MembershipType.PRO     -> {
                binding!!.settingNavButton.setImageResource(R.drawable.ic_membership_pro)
                binding!!.message.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prilera_membership_pro))
                ToastUtils.toastResource(requireContext(), R.string.you_are_now_a_prilera_pro)
            }
            MembershipType.BASIC   -> {
                binding!!.settingNavButton.setImageResource(R.drawable.ic_membership_basic)
                binding!!.message.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prilera_membership_basic))
                ToastUtils.toastResource(requireContext(), R.string.you_are_now_a_prilera_basic_user)
            }
            else                   -> {
                throw IllegalArgumentException("Invalid membership -> ${e.membership}")
            }
        }

        // The content becomes visible fully transparent and then fades to opaque over 500 ms.
        binding!!.content.alpha = 0f
        binding!!.content.visibility = View.VISIBLE
        with(binding!!.content.animate()) {
            // Replaces any listener left on this view's animator by an earlier animation.
            setListener(object : AnimatorListenerAdapter() {})
            setInterpolator(Interpolators.FAST_OUT_SLOW_IN)
            setDuration(500)
            alpha(1f)
            start()
        }
    }

    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        events.unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.let { b ->
            b.item.reset()
        }
    }

    /**
     * Any exception from navigate is logged and swallowed, so the fragment stays on its current
     * destination.
     */
    private fun navigateTo(@IdRes res: Int) {
        try {
            navController.navigate(res, null)
        } catch (e: Exception) {
            Timber.e(e, "Error while navigating -> $e")
        }
    }

    companion object
}
