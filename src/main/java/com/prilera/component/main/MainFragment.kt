/*
 * Hosts the main screen: it inflates a layout with a sliding panel and relays the event flows of
 * five activity-scoped view models and of the shared state onto an EventBus. Its @Subscribe
 * handlers react by showing toasts or snackbars, running a loading view, moving the panel,
 * starting the subscription screen or signing out. One back-press callback is switched on or off
 * by updateBackPressedCallback whenever the user, settings, view or panel state changes. The bus
 * and the Firebase auth listener are registered only between onStart and onStop. Sign-out runs
 * through unregisterDevice, and the auth listener then finishes the activity once no user remains.
 */
package com.prilera.component.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.ContextHolder
import appevent.CollapsePanelEvent
import appevent.ExpandPanelEvent
import appevent.GetSubscribedEvent
import appevent.MessageEvent
import appevent.SignOutEvent
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.prilera.component.getsubscribed.GetSubscribedActivity
import com.prilera.c503.CurrentUser
import com.prilera.ui.component.slidinguppanellayout.SlidingUpPanelLayout
import com.prilera.worker.DeviceWorker
import databinding.MainFragmentBinding
import date.DateFormats
import di.Injectable
import insets.applyInsets
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import layout.RootViewHandler
import log.AppLogger
import main.MainScreen
import onboarding.OnboardingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panel.PanelState
import profile.ProfileViewModel
import state.CurrentState
import state.UserSettings
import sync.MainViewModel
import toast.Toaster
import ui.Snackbars
import updater.AppUpdater
import viewmodel.AccountViewModel
import viewmodel.ContentViewModel
import viewmodel.QueryViewModel
import worker.DeviceAction
import worker.DeviceEvent
import worker.SyncEvent
import java.time.LocalDate
import java.time.temporal.ChronoUnit.DAYS
import javax.inject.Inject

class MainFragment : Fragment(),
    Injectable,
    MainScreen {

    /**
     * launchWhenCreated holds each collector until the lifecycle reaches CREATED and pauses it
     * whenever the lifecycle drops below that state.
     */
    init {
        lifecycleScope.launchWhenCreated {
            currentState.user.collect { user ->
                currentUser = user
                // User and settings feed the default-view comparison in updateBackPressedCallback,
                // so each new value re-decides whether back is intercepted.
                updateBackPressedCallback(this@MainFragment)
            }
        }
        lifecycleScope.launchWhenCreated {
            currentState.settings.collect { settings ->
                userSettings = settings
                updateBackPressedCallback(this@MainFragment)
            }
        }
        lifecycleScope.launchWhenCreated {
            // Flows are re-posted with post, not postSticky, so anything emitted while this
            // fragment is unregistered from the bus (before onStart or after onStop) does not
            // reach its handlers.
            mainViewModel.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            contentViewModel.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            accountViewModel.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            queryViewModel.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            profileViewModel.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            currentState.events.collect { events.post(it) }
        }
        lifecycleScope.launchWhenCreated {
            currentState.view.collect { updateBackPressedCallback(this@MainFragment) }
        }
    }

    lateinit var binding: MainFragmentBinding
    var userSettings: UserSettings? = null
    var currentUser: CurrentUser? = null
    var deviceToken: String? = null
    var snackbar: Snackbar? = null
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    @Inject
    lateinit var events: EventBus
    @Inject
    lateinit var appUpdateManager: AppUpdater
    @Inject
    lateinit var currentState: CurrentState

    /**
     * Back is handled in a fixed order. It pops a child entry if there is one, otherwise expands a
     * non-expanded panel, otherwise switches to the user's default view. Example: with the panel
     * collapsed and no child entries, the first press expands it, and a second press shows the
     * default view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                childFragmentManager.backStackEntryCount > 0 -> childFragmentManager.popBackStack()
                binding.slidingPanel.panelState != PanelState.EXPANDED ->
                    binding.slidingPanel.panelState = PanelState.EXPANDED
                else -> currentUser?.let { mainViewModel.showView(it.defaultView) }
            }
        }
    }

    private val firebaseAuth by lazy { FirebaseAuth.getInstance() }
    /**
     * The isAdded check keeps requireActivity from throwing when auth changes after the fragment
     * has been detached.
     */
    private val authStateListener by lazy {
        FirebaseAuth.AuthStateListener { auth ->
            if (auth.currentUser == null && isAdded) {
                requireActivity().finish()
            }
        }
    }

    /**
     * activityViewModels scopes these to the host activity, so other fragments of that activity
     * get the same instances, built through the injected factory.
     */
    private val mainViewModel: MainViewModel by activityViewModels { factory }
    private val contentViewModel: ContentViewModel by activityViewModels { factory }
    private val accountViewModel: AccountViewModel by activityViewModels { factory }
    private val queryViewModel: QueryViewModel by activityViewModels { factory }
    private val profileViewModel: ProfileViewModel by activityViewModels { factory }

    val appStore: AppUpdateManager by lazy { AppUpdateManagerFactory.create(requireContext()) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2001 is the request code passed by both update-flow calls in this class. Only non-OK
        // results are logged, and nothing retries the update.
        if (requestCode == 2001 && resultCode != Activity.RESULT_OK) {
            AppLogger.error("Error requesting app update -> $resultCode")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as the lifecycle owner ties the callback to the fragment's lifecycle, so
        // the dispatcher drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Until this await returns, deviceToken stays null, and a sign-out in that window skips
        // the worker and signs out directly.
        lifecycleScope.launch {
            deviceToken = FirebaseMessaging.getInstance().token.await()
        }

        val appUpdateInfo = appStore.appUpdateInfo
        // The listeners run on the main-thread executor, and an immediate update starts only when
        // one is available and the immediate type is allowed.
        appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appStore.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, requireActivity(), 2001)
            }
        }
        appUpdateInfo.addOnFailureListener(TaskExecutors.MAIN_THREAD) { e ->
            AppLogger.error("Error checking for app update -> ${e.message}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = MainFragmentBinding.inflate(inflater, container, false)
        binding.setRootHandler(RootViewHandler(binding.root))
        binding.slidingPanel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) = Unit

            override fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState) {
                updateBackPressedCallback(this@MainFragment)
            }
        })

        // A fresh start has no bundle and opens EXPANDED. A restore reads the name written in
        // onSaveInstanceState, and valueOf only accepts exact PanelState constant names.
        binding.slidingPanel.panelState = (savedInstanceState?.getString("slide-panel-state", "EXPANDED") ?: "EXPANDED")
            .let { PanelState.valueOf(it) }

        // The loading view stays hidden until a SyncEvent of the first state ordinal shows it.
        binding.mainLoading.root.visibility = View.GONE
        // Earlier calls from the collectors returned early because binding was not yet set, so the
        // callback's state is computed here for the first time.
        updateBackPressedCallback(this@MainFragment)
        return binding.root
    }

    @Subscribe
    fun onEvent(event: DeviceEvent) {
        if (event.action == DeviceAction.UNREGISTER) {
            // This handler uses EventBus's default thread mode, so it runs on the posting thread.
            // Sign-out is launched in GlobalScope, so it is not tied to this fragment's lifecycle.
            GlobalScope.launch {
                firebaseAuth.signOut()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SyncEvent) {
        // The branch goes by enum position. The first constant shows and starts the loading view,
        // while the second and third dismiss any tracked snackbar, finish the animation and hide
        // the view 3000 ms later. Any other position does nothing.
        when (event.state.ordinal) {
            0 -> {
                binding.mainLoading.root.visibility = View.VISIBLE
                binding.mainLoading.root.start()
            }
            1, 2 -> {
                snackbar?.dismiss()
                binding.mainLoading.root.finish()
                binding.mainLoading.root.postOnAnimationDelayed({
                    binding.mainLoading.root.visibility = View.GONE
                }, 3000)
            }
        }
    }

    /**
     * The lint suppression covers setting the duration to a raw millisecond count instead of one
     * of Snackbar's LENGTH constants.
     */
    @SuppressLint("WrongConstant")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Position 0 shows a toast and position 1 a snackbar lasting event.duration, or 4000 ms
        // when that is null. The snackbar field is cleared on dismissal, so the SyncEvent handler
        // only dismisses one still on screen.
        when (event.type.ordinal) {
            0 -> {
                Toaster.show(context, event.message)
            }
            1 -> {
                val fs = Snackbars.make(binding.root, event.message)
                fs.duration = event.duration ?: 4000
                fs.setAction(event.actionText) { event.onAction?.invoke(fs) }
                fs.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        snackbar = null
                    }
                })
                fs.show()
                snackbar = fs
            }
        }
        // Removing the sticky copy means the same message is not delivered again when the fragment
        // re-registers in a later onStart.
        events.removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CollapsePanelEvent) {
        binding.slidingPanel.panelState = PanelState.COLLAPSED
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExpandPanelEvent) {
        binding.slidingPanel.panelState = PanelState.EXPANDED
    }

    @Subscribe
    fun onEvent(event: SignOutEvent) {
        unregisterDevice()
    }

    @Subscribe
    fun onEvent(event: GetSubscribedEvent) {
        val context = requireContext()
        val intent = Intent(context, GetSubscribedActivity::class.java)
        context.startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // A sync is started on every resume, not only the first.
        val synchronizer = mainViewModel.synchronizer
        synchronizer.launch { synchronizer.sync() }
        // This uses the same request code, so onActivityResult also logs a failure of a resumed
        // flow.
        appStore.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { info ->
            // resume an immediate update that is already in progress
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appStore.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, requireActivity(), 2001)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // DRAGGING is a transient state, so it is saved as EXPANDED to give the restore in
        // onCreateView a resting state.
        val panelState =
            if (binding.slidingPanel.panelState == PanelState.DRAGGING) PanelState.EXPANDED
            else binding.slidingPanel.panelState
        outState.putString("slide-panel-state", panelState.name)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Registration happens here and is undone in onStop, so bus events and auth changes are
        // only handled while the fragment is started.
        events.register(this)
        firebaseAuth.addAuthStateListener(authStateListener)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
        firebaseAuth.removeAuthStateListener(authStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.applyInsets(1)

        // The onboarding flag is only read here, never written. Because of this else branch, the
        // rate-us prompt is never considered on a launch that shows onboarding.
        if (!PreferenceManager.getDefaultSharedPreferences(ContextHolder.context)
                .getBoolean("pref_onboarding_shown-6", false)
        ) {
            val activity = requireActivity() as AppCompatActivity
            val dialog = OnboardingDialog()
            dialog.show(activity.supportFragmentManager, "onboarding_dialog")
        } else {
            // Worked cases: with 3 cancels the && short-circuits, so the stored date is not
            // touched. On the first check there is no date, so today is stored and the result is
            // false. A date 7 or more days old gives true and is replaced with today. A date 5
            // days old gives false and is left as it is.
            val shouldShowRateUs =
                // don't ask if the user has canceled it 3 times or more
                !PreferenceManager.getDefaultSharedPreferences(ContextHolder.context)
                    .getInt("pref_rate_us_canceled", 0).let { canceled ->
                        canceled >= 3
                    } &&
                // don't ask if we asked it within 7 days, nor on the first check
                run {
                    val today = LocalDate.now()
                    val lastDateChecked = PreferenceManager.getDefaultSharedPreferences(ContextHolder.context)
                        .getString("pref_rate_us_last_date_checked", null)
                    val date =
                        lastDateChecked
                            ?.let {
                                val lastDate = LocalDate.parse(it, DateFormats.DATE_FORMATTER)
                                DAYS.between(lastDate, today) >= 7
                            } ?: false
                    if (date || lastDateChecked == null) {
                        PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
                            .putString("pref_rate_us_last_date_checked", DateFormats.format(today))
                            .apply()
                    }
                    date
                }

            if (shouldShowRateUs) {
                // The review flow runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed. The cancel counter read above is not changed here.
                lifecycleScope.launch {
                    val reviewManager = ReviewManagerFactory.create(requireContext())
                    val reviewInfo = reviewManager.requestReviewFlow().await()
                    reviewManager.launchReviewFlow(requireActivity(), reviewInfo).await()
                }
            }
        }
    }

    /**
     * With a known token, the unregister action is handed to DeviceWorker, and nothing here signs
     * out. Without a token, Firebase sign-out happens at once, and the auth listener then finishes
     * the activity.
     */
    private fun unregisterDevice() {
        if (deviceToken != null) {
            DeviceWorker.enqueue(requireContext(), deviceToken!!, DeviceAction.UNREGISTER)
        } else {
            GlobalScope.launch {
                firebaseAuth.signOut()
            }
        }
    }

    companion object {
        /**
         * The guard covers calls made before onCreateView has set binding or after the fragment is
         * detached. Example: panel expanded, no child entries, settings or user still null: the
         * view comparison counts as false, so the callback is disabled and back goes to the
         * activity.
         */
        private fun updateBackPressedCallback(fragment: MainFragment) {
            if (fragment.isAdded && fragment::binding.isInitialized) {
                val hasBackStack = fragment.childFragmentManager.backStackEntryCount > 0
                val userSettings = fragment.userSettings
                val currentUser = fragment.currentUser
                // enabled while there is a back stack, the panel is not expanded,
                // or the current view is not the user's default view
                val enabled = hasBackStack ||
                        fragment.binding.slidingPanel.panelState != PanelState.EXPANDED ||
                        (userSettings != null && currentUser != null &&
                                userSettings.currentView != currentUser.defaultView)
                fragment.backPressedCallback.isEnabled = enabled
            }
        }
    }
}
