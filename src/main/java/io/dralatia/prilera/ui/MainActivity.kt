/*
 * Hosts the signed-in part of the app and decides at startup whether to stay or to send the user
 * to the welcome or bootstrap screen. When it stays, onCreate starts background startup and
 * database work, checks for app updates, wires the notification and billing observers, and shows
 * at most one of onboarding, the what's-new snackbar or the rate-us dialog. Incoming intents are
 * kept in pendingIntent by onCreate and onNewIntent and are acted on in onResume, which opens a
 * task or follows a named route. EventBus delivery is active only between onStart and onStop.
 * Sign-out first goes through device unregistration when a deviceId exists, and finishes when the
 * job reports back with a DeviceActionEvent.
 */
package io.dralatia.prilera.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.core.modules.AppExecutors
import app.core.modules.analytics.Analytics
import app.core.modules.billing.BillingViewModel
import app.core.modules.data.AppSettings
import app.core.modules.data.ClearDatabaseTask
import app.core.modules.data.InitDatabaseTask
import app.core.modules.databinding.MainActivityBinding
import app.core.modules.di.ViewModelFactory
import app.core.modules.events.NotificationEvent
import app.core.modules.events.SignOutEvent
import app.core.modules.events.UpgradeEvent
import app.core.modules.integration.google.GoogleIntegration
import app.core.modules.jobs.scheduleJob
import app.core.modules.navigation.ViewTypeRepository
import app.core.modules.ui.AboutDialog
import app.core.modules.ui.AppUpdateInfoListener
import app.core.modules.ui.BillingObserver
import app.core.modules.ui.BillingSkuObserver
import app.core.modules.ui.BugReportDialog
import app.core.modules.ui.FeedbackDialog
import app.core.modules.ui.GoogleSyncTask
import app.core.modules.ui.JoinCommunitiesDialog
import app.core.modules.ui.NotificationObserver
import app.core.modules.ui.OnboardingDialog
import app.core.modules.ui.ProfileObserver
import app.core.modules.ui.RateUsDialog
import app.core.modules.ui.ResultObserver
import app.core.modules.ui.SettingsFragment
import app.core.modules.ui.StartupTask
import app.core.modules.ui.TaskFragment
import app.core.modules.ui.WhatsNewDialog
import app.core.modules.ui.widget.XSnackbar
import app.core.modules.user.DateTimeUtils
import app.core.modules.user.User
import app.core.modules.util.AppContextHolder
import app.core.modules.util.BackPressHandler
import app.core.modules.util.EmailValidator
import app.core.modules.util.ErrorDialogs
import app.core.modules.viewmodel.NotificationViewModel
import app.core.modules.viewmodel.ProfileViewModel
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.dralatia.prilera.R
import io.dralatia.prilera.alarms.AlarmSyncJobService
import io.dralatia.prilera.billing.XSkuDetails
import io.dralatia.prilera.model.ViewType
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.service.DeviceManagerJobService
import io.dralatia.prilera.service.GoogleCalendarSyncJobService
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements HasAndroidInjector by returning the injected dispatchingInjector, so Dagger can
 * inject objects attached to this activity.
 */
class MainActivity : AppCompatActivity(), HasAndroidInjector {

  @Inject
  lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

  @Inject
  lateinit var user: User

  @Inject
  lateinit var events: EventBus

  @Inject
  lateinit var appSettings: AppSettings

  @Inject
  lateinit var googleIntegration: GoogleIntegration

  @Inject
  lateinit var factory: ViewModelFactory

  @Inject
  lateinit var billingVM: BillingViewModel

  @Inject
  lateinit var analytics: Analytics

  companion object {
    /**
     * Adds flags and the "instance" extra only when they are non-null, starts the activity itself,
     * and returns the same intent. The "instance" extra is the one onResume reads to open a
     * TaskFragment.
     */
    fun newIntent(context: Context,
                  flags: Int?,
                  instance: XInstance?): Intent {
      val intent = Intent(context, MainActivity::class.java)
      if (flags != null) intent.addFlags(flags)
      if (instance != null) intent.putExtra("instance", instance)
      context.startActivity(intent)
      return intent
    }
  }

  lateinit var notificationVM: NotificationViewModel
  lateinit var profileVM: ProfileViewModel
  lateinit var binding: MainActivityBinding
  lateinit var auth: FirebaseAuth
  lateinit var appUpdateManager: AppUpdateManager
  /**
   * Holds the intent from onCreate or onNewIntent until onResume. Handled extras are removed from
   * this object, so a later resume does not reopen the same screen.
   */
  var pendingIntent: Intent? = null

  /**
   * Read only by onEvent(UpgradeEvent), which checks isInitialized first. An upgrade request made
   * before SKU details exist therefore only sets checkoutStarted.
   */
  lateinit var premiumYearlySku: XSkuDetails
  var checkoutStarted = false

  /**
   * The observer is bound to this activity's lifecycle, so results stop being delivered once the
   * activity is destroyed.
   */
  fun observeResult(data: LiveData<*>) {
    data.observe(this, ResultObserver(this))
  }

  override fun androidInjector(): AndroidInjector<Any> {
    return dispatchingInjector
  }

  /**
   * Lets a BackPressHandler fragment consume the back press. The back stack is popped only when
   * the fragment returns false or does not implement the interface.
   */
  private fun closeFragment(fragment: Fragment) {
    if (fragment is BackPressHandler) {
      val handled = fragment.onBackPressed()
      if (handled) return
    }
    supportFragmentManager.popBackStack()
  }

  /**
   * With a deviceId, this schedules job 101 carrying the id and the UNREGISTER action, and signOut
   * runs later from the DeviceActionEvent handler. Without one, it signs out at once.
   */
  private fun unregisterDevice() {
    val deviceId = deviceId
    if (deviceId != null) {
      val bundle = PersistableBundle()
      bundle.putString("device-id", deviceId)
      bundle.putString("action", DeviceManagerJobService.DeviceAction.UNREGISTER.toString())
      scheduleJob(this, 101, bundle, DeviceManagerJobService::class.java)
    } else {
      signOut()
    }
  }

  override fun finish() {
    super.finish()
    // Called after super.finish so the fade pair replaces the default exit transition.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
  }

  /**
   * Clears every default shared preference, including theme, onboarding and rate-us keys. It then
   * resets the user, signs out of Firebase and wipes the database on the disk executor. The
   * welcome screen is launched only from the ClearDatabaseTask callback, after the wipe has run.
   */
  private fun signOut() {
    PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().clear().apply()
    user.update(this, null, 1, null, null, null, null, 0L, 0L)
    auth.signOut()

    AppExecutors.DISK.execute(Runnable(ClearDatabaseTask {
      WelcomeActivity.launch(this)
      finish()
    }))
  }

  /**
   * While this is null, unregisterDevice skips the job and signs out directly.
   */
  var deviceId: String? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Code 2008 is the immediate-update flow started in onResume. Code 1004 reports success or
    // failure to the Google request dispatcher. Any other code is forwarded to the fragment tagged
    // "modals", if there is one.
    when (requestCode) {
      2008 -> {
        if (resultCode != Activity.RESULT_OK) {
          Timber.e("Error requesting app update -> $resultCode")
        }
      }
      1004 -> {
        googleIntegration.requestDispatcher.requestDispatched(resultCode == Activity.RESULT_OK)
      }
      else -> {
        val fragment = supportFragmentManager.findFragmentByTag("modals")
        fragment?.onActivityResult(requestCode, resultCode, data)
      }
    }
  }

  /**
   * Back presses go in a fixed priority: the modals fragment, then task, then search, then any
   * BackPressHandler fragment. Only when none of them handles it does the default behaviour run.
   */
  override fun onBackPressed() {
    val modalsFragment = supportFragmentManager.findFragmentByTag("modals")
    if (modalsFragment != null) return closeFragment(modalsFragment)

    val taskFragment = supportFragmentManager.findFragmentByTag("task")
    if (taskFragment != null) return closeFragment(taskFragment)

    val searchFragment = supportFragmentManager.findFragmentByTag("search")
    if (searchFragment != null) return closeFragment(searchFragment)

    for (f in supportFragmentManager.fragments) {
      if (f is BackPressHandler) {
        val handled = f.onBackPressed()
        if (handled) return
      }
    }
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate so that views inflate with it. A missing or
    // unknown value falls back to the light theme.
    val theme = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getString("pref_theme|", "Theme_Prilera_Light")
    val themeId =
        when (theme) {
          "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
          "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
          "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
          else -> R.style.Theme_Prilera_Light
        }
    setTheme(themeId)

    super.onCreate(savedInstanceState)

    // These redirects call finish() inside onCreate, so Android goes straight to onDestroy without
    // onStart or onResume. Fields such as binding and appUpdateManager stay uninitialized in that
    // case.
    if (!user.isSignedIn) {
      startActivity(Intent(this, WelcomeActivity::class.java))
      finish()
      return
    }

    val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    if (!prefs.getBoolean("pref_data_as_upgraded||", false)) {
      startActivity(Intent(this, BootstrapActivity::class.java))
      finish()
      return
    }

    // Treats the launch intent the same way as later ones from onNewIntent.
    pendingIntent = intent

    // Runs on the Default dispatcher and is cancelled with the activity's lifecycleScope.
    lifecycleScope.launch(Dispatchers.Default, block = StartupTask(this))

    // This instance is reused by the resume-time check in onResume.
    appUpdateManager = AppUpdateManagerFactory.create(this)
    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
    appUpdateInfoTask.addOnSuccessListener(AppUpdateInfoListener(this))
    appUpdateInfoTask.addOnFailureListener { e ->
        Timber.e(e,"Error checking for app update")
    }

    auth = FirebaseAuth.getInstance()
    // Uses the device locale's string form, for example "en_US", as the Firebase auth language.
    val firebaseLocale = Locale.getDefault().toString()
    auth.setLanguageCode(firebaseLocale)

    notificationVM = ViewModelProvider(this, factory).get(NotificationViewModel::class.java)
    profileVM = ViewModelProvider(this, factory).get(ProfileViewModel::class.java)

    Timber.d("Initializing database...")
    // Queued on the disk executor and not awaited, so the layout below is set up while
    // initialization may still be running.
    AppExecutors.DISK.execute(Runnable(InitDatabaseTask(this)))

    binding = DataBindingUtil.setContentView(this, R.layout.main_activity)

    window.setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)

    ErrorDialogs.showTrance(this, binding.root, true)

    notificationVM.notification.observe(this, NotificationObserver(this))
    billingVM.purchaseUpdates().observe(this, BillingObserver(this))
    billingVM.skuDetails().observe(this, BillingSkuObserver(this))

    var onboardingShown = PreferenceManager
        .getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_onboarding_shown|", false)

    // Onboarding, what's new and rate-us are mutually exclusive, so at most one of them appears
    // per create.
    if (!onboardingShown) {
      OnboardingDialog().show(supportFragmentManager, "onboarding_dialog")
    } else {
      val versionContext = AppContextHolder.context
      // The shown flag is keyed by version name, so each new version name shows the update
      // snackbar once. A failed lookup falls back to "1.0.0".
      val versionName = try {
        versionContext.packageManager.getPackageInfo(versionContext.packageName, 0).versionName
      } catch (e: PackageManager.NameNotFoundException) {
        Timber.e(e, "Error while getting version")
        "1.0.0"
      }
      var whatIsNewShown = PreferenceManager
        .getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_whats_new_shown:" + versionName, false)

      if (!whatIsNewShown) {
        val snackbar = XSnackbar.make(binding.root, getString(R.string.prilera_has_been_updated))
        snackbar.setAction(R.string.what_is_new) { WhatsNewDialog().show(supportFragmentManager, "whats_new_dialog_page1_fragment") }
        snackbar.show()
        val shownContext = AppContextHolder.context
        val shownVersionName = try {
          shownContext.packageManager.getPackageInfo(shownContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
          Timber.e(e, "Error while getting version")
          "1.0.0"
        }
        // The flag is written as soon as the snackbar is shown, whether or not the user taps the
        // action.
        PreferenceManager
            .getDefaultSharedPreferences(AppContextHolder.context)
            .edit()
            .putBoolean("pref_whats_new_shown:" + shownVersionName, true)
            .apply()
      } else {
        val today = LocalDate.now()
        // On the first run no date is stored, so today's date is saved and nothing is shown.
        // Afterwards the dialog appears once at least 7 days have passed, and the stored date
        // resets. Example: stored day 1 and today day 8 gives 7, so the dialog shows and day 8 is
        // saved; on day 7 it gives 6, so nothing happens.
        val rateUsLastDate = DateTimeUtils.parseDate(
            PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_rate_us_last_date|", null))
        var showRateUs = false
        if (rateUsLastDate == null) {
          PreferenceManager
              .getDefaultSharedPreferences(AppContextHolder.context)
              .edit()
              .putString("pref_rate_us_last_date|", DateTimeUtils.formatDate(today)!!)
              .apply()
        } else {
          showRateUs = ChronoUnit.DAYS.between(rateUsLastDate, today) >= 7
          if (showRateUs) {
            PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .edit()
                .putString("pref_rate_us_last_date|", DateTimeUtils.formatDate(today)!!)
                .apply()
          }
        }

        if (showRateUs) RateUsDialog().show(supportFragmentManager, "rate_us_dialog")
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    // Guarded because onCreate may have redirected before binding was set.
    if (::binding.isInitialized) {
      binding.container.animatedViews.clear()
    }
  }

  /**
   * This is a sticky event, so one posted while the activity was stopped is delivered when onStart
   * registers. A toast takes precedence over a dismissable snackbar. An event that is neither
   * throws. Removing the sticky event prevents delivery again on the next registration.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun onEvent(event: NotificationEvent) {
    when {
      event.showAsToast -> {
        Toast.makeText(this, event.message, Toast.LENGTH_LONG).show()
      }
      event.dismissable -> {
        val s = XSnackbar.make(binding.root, event.message)
        // Duration is in milliseconds, so the snackbar stays for 10 seconds.
        s.duration = 10000
        s.setAction(event.buttonText, SnackbarActionListener(s, event))
        s.show()
      }
      else -> {
        throw IllegalArgumentException("Invalid notification event -> $event")
      }
    }
    events.removeStickyEvent(event)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Only stored here, so the routing happens in the onResume that follows.
    pendingIntent = intent
  }

  override fun onResume() {
    super.onResume()

    // The billing connection is started on every resume.
    billingVM.repository.startConnecting()

    pendingIntent?.let { intent ->
      try {
        when {
          // An "instance" extra takes priority over "route", so only one of them is handled per
          // intent.
          intent.hasExtra("instance") -> {
            val id = intent.getParcelableExtra<XInstance>("instance")
            if (id != null) {
              intent.removeExtra("instance")
              TaskFragment.newInstance(id).show(supportFragmentManager, "task")
            }
            intent.removeExtra("instance")
          }
          intent.hasExtra("route") -> {
            val route = intent.getStringExtra("route")
            route?.let {
              when (route) {
                "about" -> AboutDialog().show(supportFragmentManager, "about_dialog")
                "tasks" -> ViewTypeRepository.dispatch(ViewType.TASKS)
                "my-day" -> ViewTypeRepository.dispatch(ViewType.MY_DAY)
                "calendar" -> ViewTypeRepository.dispatch(ViewType.CALENDAR)
                "settings" -> {
                  // The settings screen goes into main_modals under the "modals" tag and back
                  // stack entry. This lets onBackPressed and onActivityResult find it by that tag.
                  val modalFragment = SettingsFragment()
                  val modalBundle = Bundle()
                  modalBundle.putString("navigate-to", null)
                  modalFragment.arguments = modalBundle
                  supportFragmentManager.commit {
                    setCustomAnimations(
                        R.anim.slide_up_fade_in,
                        R.anim.slide_down_fade_out,
                        R.anim.slide_up_fade_in,
                        R.anim.slide_down_fade_out
                    )
                    replace(R.id.main_modals, modalFragment, "modals")
                    addToBackStack("modals")
                  }
                }
                "send-feedback" -> {
                  FeedbackDialog().show(supportFragmentManager, "feedback_dialog")
                }
                "report-a-bug" -> {
                  BugReportDialog().show(supportFragmentManager, "report_a_bug_dialog")
                }
                "get-premium" -> {
                  startActivity(Intent(this, UpgradeAccountToActivity::class.java))
                }
                "join-our-communities" -> JoinCommunitiesDialog().show(supportFragmentManager, "join_our_communities_dialog")
              }
            }
            intent.removeExtra("route")
          }
        }
      } catch (e: Exception) {
        Timber.e(e,"Error processing new intent")
      }
    }

    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
    // Resumes an immediate update that was already in progress, using request code 2008, which
    // onActivityResult handles.
    appUpdateInfoTask.addOnSuccessListener { updateInfo ->
      // If an in-app update is already running, resume the update.
      if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
        appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, 2008)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Registration starts here, so sticky NotificationEvents posted while the activity was stopped
    // arrive now.
    events.register(this)

    when (val user = auth.currentUser) {
      null -> {
        unregisterDevice()
      }
      else -> {
        when {
          EmailValidator.isEmailValid(user.email) -> {
            analytics.firebaseAnalytics.setUserId(user.uid)
            // Provider ids are collected into a set, so duplicate providers are stored once.
            user.providerData.map { u -> u.providerId }.toSet().let {
              this@MainActivity.user.update(this, providers = it)
            }
            profileVM.repository.profile().asLiveData().observe(this, ProfileObserver(this))
            // With a connected Google client, sync runs in lifecycleScope. Otherwise the calendar
            // sync job is stopped, and any failure is both logged and shown.
            if (googleIntegration.requestDispatcher.isConnected()) {
              val client = googleIntegration.requestDispatcher.getClient(this, factory)
              lifecycleScope.launch(block = GoogleSyncTask(this@MainActivity, client))
            } else {
              try {
                GoogleCalendarSyncJobService.stop(this, null)
              } catch (e: Exception) {
                Timber.e(e, "Error removing GCal sync")
                ErrorDialogs.showError(this, e)
              }
            }
          }
          else -> {
            unregisterDevice()
          }
        }
      }
    }
    // Scheduled on every start, whatever the sign-in outcome above.
    AlarmSyncJobService.schedule(this, false)
  }

  override fun onStop() {
    super.onStop()
    // Non-sticky events posted while stopped are not received by this activity.
    events.unregister(this)
  }

  @Subscribe
  fun onEvent(event: DeviceManagerJobService.DeviceActionEvent) {
    // Only the UNREGISTER result completes sign-out, and other device actions are ignored.
    if (event.action == DeviceManagerJobService.DeviceAction.UNREGISTER) {
      signOut()
    }
  }

  @Subscribe
  fun onEvent(event: SignOutEvent) {
    unregisterDevice()
  }

  @Subscribe
  fun onEvent(event: UpgradeEvent) {
    checkoutStarted = true

    if (this::premiumYearlySku.isInitialized) {
      val bundle = Bundle()
      bundle.putString("item_id", premiumYearlySku.sku)
      FirebaseAnalytics.getInstance(this).logEvent("begin_checkout", bundle)
      try {
        billingVM.buyPremiumYearly(this, premiumYearlySku)
      } catch (e: Exception) {
        Timber.e(e,"Error starting account upgrade")
        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
      }
    }
  }
}
