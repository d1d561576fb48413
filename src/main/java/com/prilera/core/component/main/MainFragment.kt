/*
 * Runs the main screen inside a sliding-up panel and keeps it in step with the session, sign-in
 * state, sync progress and app-wide bus events. Observers started in the init block run once the
 * lifecycle reaches CREATED and hand their work to MainFragmentSetupExtensions. Bus subscriptions
 * and the auth listener are live only between onStart and onStop. updateBackCallback turns back
 * handling on or off when the panel, snackbar or view changes. On logout with a known device id,
 * the UNREGISTER job is enqueued first, and its DeviceActionEvent then triggers signOut.
 */
package com.prilera.core.component.main

import extensions.applyInsets
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.auth.FirebaseAuth
import com.prilera.R
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.data.c503.CurrentUser
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.prilera.core.worker.DeviceWorker
import com.prilera.model.type.ViewType
import com.prilera.welcome.presentation.ui.WelcomeActivity
import app.dialogs.RateUsDialog
import app.main.signOutAndClear
import timber.log.Timber
import app.settings.SettingsHelper
import app.ui.binding.SlidingPanelBinding
import app.agenda.items.DateTimeFormats
import app.worker.DeviceAction
import app.device.DeviceActionEvent
import com.prilera.core.worker.SyncEvent
import com.prilera.core.worker.SyncState
import app.di.Injectable
import event.DrawerClosedEvent
import event.MenuClickEvent
import event.UpgradeEvent
import event.SnackbarEvent
import event.LogoutEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.integration.CalendarViewModel
import app.dialogs.OnboardingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.AppConfig
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.session.CurrentView
import app.session.SessionState
import sync.SyncViewModel
import utils.ToastUtils
import app.viewmodel.NoteViewModel
import app.viewmodel.PlanViewModel
import viewmodel.UserViewModel
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject

class MainFragment : Fragment(), Injectable {

    companion object {

        /**
         * Back is intercepted when a child fragment is on the back stack, or the panel is not
         * expanded (back expands it), or the expanded panel shows a view other than the user's
         * default (back returns to it). Otherwise back falls through to the activity. It does
         * nothing while the fragment is not added or has no view yet.
         */
        fun updateBackCallback(thisRef: MainFragment) {
            // binding is lateinit and only set in onCreateView, so reading the panel state before
            // a view exists would throw. This guard is why callers may invoke it at any point in
            // the lifecycle.
            if (!thisRef.isAdded || thisRef.view == null) return

            val enabled = if (thisRef.childFragmentManager.backStackEntryCount > 0) {
                true
            } else if (thisRef.binding.panel.panelState == PanelState.EXPANDED) {
                val currentView = thisRef.currentView
                val currentUser = thisRef.currentUser
                // For example, a default view of TODAY and a current view of something else keeps
                // back enabled. If either value is still null, back is disabled and goes to the
                // activity.
                currentView != null && currentUser != null && currentView.view != currentUser.defaultView
            } else {
                true
            }

            // backPressedCallback is private to the class, but the companion object may still
            // reach it.
            thisRef.backPressedCallback.isEnabled = enabled
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var settingsStore: AppConfig

    @Inject
    lateinit var currentState: SessionState

    /**
     * Assigned in onCreateView. Anything touching it earlier, including the hideLoadingView
     * runnable, must run after that.
     */
    lateinit var binding: SlidingPanelBinding
    /**
     * Not assigned in this file. updateBackCallback and the back handler read it, and treat null
     * as "no decision possible".
     */
    var currentView: CurrentView? = null
    var currentUser: CurrentUser? = null
    /**
     * When non-null, logout goes through the device UNREGISTER job instead of signing out at once.
     */
    var registrationToken: String? = null

    /**
     * Keeps the last snackbar shown so that a panel slide or the end of a sync can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Held as one instance so that the LOADING branch can cancel exactly the runnable the FINISHED
     * or ERROR branch posted.
     */
    private val hideLoadingView = Runnable { binding.loadingView.root.visibility = View.GONE }

    /**
     * Starts disabled and is switched only by updateBackCallback. When it handles back, an
     * expanded panel returns the session to the user's default view (TODAY if no user is known),
     * and any other panel state is expanded.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (binding.panel.panelState == PanelState.EXPANDED) {
                currentState.setCurrentView(currentUser?.defaultView ?: ViewType.TODAY)
            } else {
                binding.panel.setPanelState(PanelState.EXPANDED)
            }
        }
    }

    /**
     * Lazy, so the same listener instance is added in onStart and removed in onStop or signOut.
     */
    val firebaseAuth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    private val authStateListener by lazy {
        FirebaseAuth.AuthStateListener { auth ->
            val user = auth.currentUser
            // A signed-out user triggers device unregistration, then the welcome screen replaces
            // the host activity.
            if (user == null) {
                unregisterDevice()
                startActivity(Intent(requireContext(), WelcomeActivity::class.java))
                requireActivity().finish()
            } else {
                // Only verified users stay; their providers are published to the session, while an
                // unverified account is sent to the welcome screen.
                if (user.isEmailVerified) {
                    currentState.setProviders(user.providerData)
                } else {
                    startActivity(Intent(requireContext(), WelcomeActivity::class.java))
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * These view models are scoped to this fragment and built with the injected factory. The
     * factory is read on first access, so injection must happen before that.
     */
    private val syncViewModel by viewModels<SyncViewModel> { factory }
    private val userViewModel by viewModels<UserViewModel> { factory }
    val stateViewModel by viewModels<NoteViewModel> { factory }
    val taskViewModel by viewModels<PlanViewModel> { factory }
    /**
     * Without "by", this holds the Lazy itself, so users of it read .value.
     */
    val panelViewModel = viewModels<CalendarViewModel> { factory }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val playServicesClient: AppUpdateManager by lazy { AppUpdateManagerFactory.create(requireContext()) }

    init {
        // Each observer gets its own coroutine, so one suspended collection does not hold up the
        // others. All of them wait until CREATED and are cancelled with the lifecycle.
        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeSyncViewModel(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeTaskViewModel(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeStateViewModel(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeUserViewModel(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeCurrentUser(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeCurrentView(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeCurrentViewToViewModels(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeCurrentViewToSettingsStore(this@MainFragment)
        }

        lifecycleScope.launchWhenCreated {
            MainFragmentSetupExtensions.observeRegistrationToken(this@MainFragment)
        }
    }

    private fun unregisterDevice() {
        if (registrationToken != null) {
            DeviceWorker.enqueue(requireContext(), registrationToken!!, DeviceAction.UNREGISTER)
        } else {
            // The application context is captured before launching because the fragment may be
            // detached by the time the config arrives, and requireContext would then throw.
            val appContext = requireContext().applicationContext
            GlobalScope.launch {
                // A non-success result or null data enqueues nothing, so no DeviceActionEvent
                // follows from this call.
                when (val config = userViewModel.getActiveConfigAsync()) {
                    is DataState.Success -> {
                        if (config.data != null) {
                            DeviceWorker.enqueue(appContext, config.data!!, DeviceAction.UNREGISTER)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2001 is the request code passed to startUpdateFlowForResult below. Any result other than
        // OK, such as the user backing out, is only logged.
        if (requestCode == 2001 && resultCode != Activity.RESULT_OK) {
            Timber.d("Error requesting app update -> $resultCode")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { userViewModel.updateFirebaseInfoAsync() }

        // An update is started only if one is available and the immediate type is allowed for it.
        // Failures are logged and otherwise ignored.
        playServicesClient.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                playServicesClient.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    requireActivity(),
                    2001
                )
            }
        }.addOnFailureListener {
            Timber.d("cannot check update - reason: ${it.message}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here; the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.sliding_panel, container, false)

        // The status bar inset is read here but not kept
        ViewCompat.getRootWindowInsets(binding.root)?.let {
            it.getInsets(WindowInsetsCompat.Type.statusBars()).bottom
        } ?: run {
            val resourceId =
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                Resources.getSystem().getDimensionPixelSize(resourceId)
            }
        }

        // The navigation bar inset is read here but not kept
        ViewCompat.getRootWindowInsets(binding.root)?.let {
            it.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        } ?: run {
            val resourceId =
                Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                Resources.getSystem().getDimensionPixelSize(resourceId)
            }
        }

        val panel = binding.panel
        val slideListener = object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // slideOffset runs from 0 to 1, so the snackbar goes once the panel is more than
                // 15% open.
                if (snackbar != null && slideOffset > 0.15) {
                    snackbar?.dismiss()
                }
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: PanelState?,
                newState: PanelState?
            ) {
                // The panel state feeds the back decision, so it is rechecked on each change.
                updateBackCallback(this@MainFragment)
            }
        }
        panel.addPanelSlideListener(slideListener)

        // Restores the state name saved in onSaveInstanceState, falling back to EXPANDED on first
        // creation.
        binding.panel.panelState =
            PanelState.valueOf(savedInstanceState?.getString("slide-panel-state", "EXPANDED") ?: "EXPANDED")
        // The loading overlay stays hidden until a LOADING sync event arrives.
        binding.loadingView.root.visibility = View.GONE

        return binding.root
    }

    /**
     * Sticky, so a message posted while the fragment was stopped is delivered on registration in
     * onStart. Removing it at the end stops it from being shown again after the next stop and
     * start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("WrongConstant")
    fun onEvent(event: SnackbarEvent) {
        when (event.type) {
            SnackbarEvent.EventType.TOAST ->
                ToastUtils.showToast(context, event.message)

            SnackbarEvent.EventType.SNACKBAR -> {
                val snackbar = Snackbar.make(binding.root, event.message, Snackbar.LENGTH_LONG)
                // Without a duration from the event, the snackbar stays 4000 ms. This millisecond
                // value is not one of the LENGTH constants, hence the lint suppression.
                snackbar.duration = event.duration ?: 4000
                snackbar.setAction(event.action) {
                    event.callback?.invoke()
                }

                snackbar.addCallback(object : Snackbar.Callback() {

                    override fun onShown(sb: Snackbar?) {
                        updateBackCallback(this@MainFragment)
                    }

                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        updateBackCallback(this@MainFragment)
                    }

                })

                snackbar.show()
                // Stored after show so that panel slides and sync completion can dismiss this one.
                this.snackbar = snackbar
            }
        }

        events.removeStickyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        val syncService = syncViewModel.service
        // A sync is requested on every resume.
        syncService.launch { syncService.sync() }

        // Resumes an immediate update that was already under way when the user left the app, using
        // the same request code.
        playServicesClient.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                playServicesClient.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    requireActivity(),
                    2001
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A mid-drag state is not a resting state, so DRAGGING is saved as EXPANDED. Any other
        // state is saved by name, which keeps the valueOf in onCreateView valid.
        outState.putString(
            "slide-panel-state",
            (if (binding.panel.panelState != PanelState.DRAGGING)
                binding.panel.panelState
            else
                PanelState.EXPANDED).name
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so bus events and auth changes reach the fragment only while it is
        // started.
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
        // Run once here because the panel listener only fires on later changes.
        updateBackCallback(this) // the session's view and user may have come before this view, as after a recreation
        val prefs = PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context)

        var doShowRateUsAfterSeconds = false

        // Onboarding comes first. The rate-us prompt is never considered on the same launch as
        // onboarding.
        if (!prefs.getBoolean("pref_onboarding_shown-6", false)) {
            OnboardingDialog().show(
                (requireActivity() as AppCompatActivity).supportFragmentManager,
                "onboarding_dialog"
            )
        } else {
            // After three recorded cancellations the prompt is no longer offered.
            if (prefs.getInt("pref_rate_us_canceled", 0) < 3) {
                val now = LocalDate.now()
                val lastTime = prefs.getString("pref_rate_us_last_date_checked", null)
                // The first check only stores today's date and shows nothing, which starts the
                // seven-day wait.
                if (lastTime == null) {
                    prefs.edit()
                        .putString("pref_rate_us_last_date_checked", DateTimeFormats.formatDate(now))
                        .apply()
                } else {
                    val lastDate = LocalDate.parse(lastTime, DateTimeFormats.localDateFormatter)
                    // For example, a stored date of the 1st and today being the 8th gives 7, so
                    // the date is reset and the prompt is scheduled. On the 7th (6 days) nothing
                    // changes.
                    if (ChronoUnit.DAYS.between(lastDate, now) >= 7) {
                        prefs.edit()
                            .putString("pref_rate_us_last_date_checked", DateTimeFormats.formatDate(now))
                            .apply()
                        doShowRateUsAfterSeconds = true
                    }
                }
            }
        }

        if (doShowRateUsAfterSeconds) {
            lifecycleScope.launch {
                // The two-second wait runs in lifecycleScope, so it is cancelled if the fragment
                // is destroyed. The context check skips the dialog if the fragment has been
                // detached meanwhile.
                delay(2000)
                context?.let { RateUsDialog().show(childFragmentManager, "rate_us_dialog") }
            }
        }
    }

    @Subscribe
    fun onEvent(event: DeviceActionEvent) {
        // Sign-out waits for the UNREGISTER job, which posts this event once it has run (or asked
        // for a retry); the job refuses to run for a signed-out user.
        if (event.action == DeviceAction.UNREGISTER) {
            signOut()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SyncEvent) {
        when (event.state) {
            SyncState.LOADING -> {
                // Cancels a pending hide so that a sync starting within three seconds of the last
                // one keeps the overlay visible.
                binding.loadingView.root.removeCallbacks(hideLoadingView)
                binding.loadingView.root.visibility = View.VISIBLE
                binding.loadingView.progressBar.progressiveStart()
            }

            SyncState.FINISHED, SyncState.ERROR -> {
                snackbar?.dismiss()
                binding.loadingView.progressBar.progressiveStop()
                // The overlay stays up for three seconds after the bar stops, letting the stop
                // animation play before it is hidden.
                binding.loadingView.root.postOnAnimationDelayed(hideLoadingView, 3000)
            }
        }
    }

    /**
     * signOutAndClear opens the welcome screen itself, so the auth listener, which would open it a
     * second time for the same sign-out, is removed first.
     */
    private fun signOut() {
        firebaseAuth.removeAuthStateListener(authStateListener)
        // Runs in lifecycleScope, so the sign-out work is cancelled if the fragment is destroyed
        // first.
        lifecycleScope.launch { signOutAndClear(this@MainFragment) }
    }

    @Subscribe
    fun onEvent(event: LogoutEvent) {
        // With a known device id, sign-out waits for its UNREGISTER job; without one, it signs out directly.
        if (registrationToken != null) {
            unregisterDevice()
        } else {
            signOut()
        }
    }

    @Subscribe
    fun onEvent(event: UpgradeEvent) {
        // requireContext throws if the fragment is not attached when the event arrives.
        val context = requireContext()
        context.startActivity(Intent(context, GetSubscribedActivity::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrawerClosedEvent) {
        // A closed drawer returns the panel to its expanded state, which in turn refreshes back
        // handling through the slide listener.
        binding.panel.setPanelState(PanelState.EXPANDED)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MenuClickEvent) {
        // A menu click collapses the panel. The state change also updates back handling, so the
        // next back press expands it again.
        binding.panel.setPanelState(PanelState.COLLAPSED)
    }
}
