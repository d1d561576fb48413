/*
 * Lets the user link or unlink Facebook, Google, Microsoft and Twitter sign-in on the current
 * Firebase user, and turn the Google Calendar integration and its individual calendars on or off.
 * Each provider toggle change swaps a fresh Loading MutableStateFlow into that integration's auth
 * object and then starts the provider flow, whose callbacks or listeners write the outcome into
 * it. A coroutine collecting that flow shows messages, reverts the toggle on failure and hides the
 * parent's progress. Sign-ins run in another activity come back through onActivityResult, routed
 * by request code. Calendar rows are rebuilt from the calendar view model's flow and kept in
 * calendarBindings, so EventBus sync events received between onStart and onStop can update them.
 */
package io.dralatia.prilera.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.common.api.ApiException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException

import io.dralatia.prilera.Feature
import io.dralatia.prilera.R
import io.dralatia.prilera.api.gcalendar.GoogleSignInRequiredException
import io.dralatia.prilera.data.Status
import io.dralatia.prilera.databinding.SettingsIntegrationsFragmentBinding
import io.dralatia.prilera.databinding.SettingsIntegrationsFragmentCalendarItemBinding
import io.dralatia.prilera.di.Injectable
import io.dralatia.prilera.integration.IntegrationResult
import io.dralatia.prilera.integration.facebook.FacebookIntegration
import io.dralatia.prilera.integration.facebook.FacebookLinkCallback
import io.dralatia.prilera.integration.facebook.FacebookUnlinkFailureListener
import io.dralatia.prilera.integration.facebook.FacebookUnlinkSuccessListener
import io.dralatia.prilera.integration.google.GoogleIntegration
import io.dralatia.prilera.integration.google.GoogleUnlinkFailureListener
import io.dralatia.prilera.integration.google.GoogleUnlinkSuccessListener
import io.dralatia.prilera.integration.microsoft.MicrosoftIntegration
import io.dralatia.prilera.integration.microsoft.MicrosoftLinkFailureListener
import io.dralatia.prilera.integration.microsoft.MicrosoftLinkSuccessListener
import io.dralatia.prilera.integration.microsoft.MicrosoftUnlinkFailureListener
import io.dralatia.prilera.integration.microsoft.MicrosoftUnlinkSuccessListener
import io.dralatia.prilera.integration.twitter.TwitterIntegration
import io.dralatia.prilera.integration.twitter.TwitterLinkCallback
import io.dralatia.prilera.integration.twitter.TwitterUnlinkFailureListener
import io.dralatia.prilera.integration.twitter.TwitterUnlinkSuccessListener
import io.dralatia.prilera.model.XCalendar
import io.dralatia.prilera.service.GoogleCalendarSyncJobService
import io.dralatia.prilera.ui.widget.Snackbars
import io.dralatia.prilera.user.CurrentUser
import io.dralatia.prilera.util.Toasts

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class SettingsIntegrationsFragment : Fragment(), Injectable {

  private lateinit var binding: SettingsIntegrationsFragmentBinding
  /**
   * The grandparent fragment, set in onCreate. Every showProgress here is matched by a
   * hideProgress once a flow emits Success or Failure or an error is caught.
   */
  private lateinit var parentView: ProgressAwareView

  @Inject
  lateinit var factory: ViewModelProvider.Factory

  @Inject
  lateinit var user: CurrentUser

  @Inject
  lateinit var googleIntegration: GoogleIntegration

  @Inject
  lateinit var microsoftIntegration: MicrosoftIntegration

  @Inject
  lateinit var facebookIntegration: FacebookIntegration

  @Inject
  lateinit var twitterIntegration: TwitterIntegration

  @Inject
  lateinit var events: EventBus

  /**
   * All four sign-in toggles share this listener and are told apart by button.id. Checked means
   * link and unchecked means unlink. Progress is shown at once and hidden only when the collected
   * flow emits Success or Failure. Loading emissions are ignored, so the spinner stays up until
   * the flow reports an outcome.
   */
  private val linkToggleListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
    parentView.showProgress()

    if (isChecked) {
      val flow: Flow<IntegrationResult<*>>
      val provider: String
      when (button.id) {
        R.id.facebook_sign_in_toggle -> {
          val auth = facebookIntegration.auth
          // The flow is new for each attempt. A StateFlow replays its current value to new
          // collectors, so reusing the old one would let the collector below act at once on the
          // last attempt's Success or Failure.
          auth.linkResult = MutableStateFlow(IntegrationResult.Loading())
          // onActivityResult forwards the Facebook result to auth.manager, so the manager has to
          // be assigned before the login activity starts.
          auth.manager = CallbackManager.Factory.create()
          LoginManager.getInstance().registerCallback(auth.manager, FacebookLinkCallback(auth))
          LoginManager.getInstance().logInWithReadPermissions(this@SettingsIntegrationsFragment, listOf("public_profile", "email"))
          flow = auth.linkResult
          provider = "Facebook"
        }
        R.id.google_sign_in_toggle -> {
          val auth = googleIntegration.auth
          auth.linkResult = MutableStateFlow(IntegrationResult.Loading())
          // Request code 1002 is the one onActivityResult routes to auth.onSignInResult.
          startActivityForResult(auth.client.signInIntent, 1002)
          flow = auth.linkResult
          provider = "Google"
        }
        R.id.microsoft_sign_in_toggle -> {
          val auth = microsoftIntegration.auth
          val activity = requireActivity()
          auth.linkResult = MutableStateFlow(IntegrationResult.Loading())
          // currentUser!! requires a signed-in Firebase user. Without one this throws before any
          // flow is set up, and the progress shown above stays visible.
          val task = microsoftIntegration.firebaseAuth.currentUser!!
            .startActivityForLinkWithProvider(activity, MicrosoftIntegration.provider)
          task.addOnSuccessListener(MicrosoftLinkSuccessListener(auth))
          task.addOnFailureListener(MicrosoftLinkFailureListener(auth))
          flow = auth.linkResult
          provider = "Microsoft"
        }
        R.id.twitter_sign_in_toggle -> {
          val auth = twitterIntegration.auth
          val activity = requireActivity()
          auth.linkResult = MutableStateFlow(IntegrationResult.Loading())
          // auth.client must be set before authorize, because the 140 branch of onActivityResult
          // forwards the result to this same client.
          auth.client = twitterIntegration.authClient
          auth.client.authorize(activity, TwitterLinkCallback(auth))
          flow = auth.linkResult
          provider = "Twitter"
        }
        else ->
          throw IllegalArgumentException("Invalid provider -> ${button.id}")
      }

      // A Failure reverts the switch through setToggleChecked, so the revert does not start a new
      // unlink.
      lifecycleScope.launch {
        flow.collect { result ->
          if (result is IntegrationResult.Success) {
            Toasts.showMessage(
              requireContext(),
              getString(R.string.account_linked_you_can_now_sign_into_prilera_with_x, provider)
            )
            parentView.hideProgress()
          } else if (result is IntegrationResult.Failure) {
            setToggleChecked(button.id, false)
            Toasts.showMessage(requireContext(), result.error.message)
            parentView.hideProgress()
          }
        }
      }
    } else {
      val flow: Flow<IntegrationResult<*>>
      when (button.id) {
        R.id.facebook_sign_in_toggle -> {
          val auth = facebookIntegration.auth
          auth.unlinkResult = MutableStateFlow(IntegrationResult.Loading())
          // The provider ids passed to unlink are the same strings createUI checks in providers to
          // set each toggle's initial state.
          val task = facebookIntegration.firebaseAuth.currentUser!!.unlink("facebook.com")
          task.addOnSuccessListener(FacebookUnlinkSuccessListener(auth))
          task.addOnFailureListener(FacebookUnlinkFailureListener(auth))
          flow = auth.unlinkResult
        }
        R.id.google_sign_in_toggle -> {
          val auth = googleIntegration.auth
          auth.unlinkResult = MutableStateFlow(IntegrationResult.Loading())
          val task = auth.firebaseAuth.currentUser!!.unlink("google.com")
          task.addOnSuccessListener(GoogleUnlinkSuccessListener(auth))
          task.addOnFailureListener(GoogleUnlinkFailureListener(auth))
          flow = auth.unlinkResult
        }
        R.id.microsoft_sign_in_toggle -> {
          val auth = microsoftIntegration.auth
          auth.unlinkResult = MutableStateFlow(IntegrationResult.Loading())
          val task = microsoftIntegration.firebaseAuth.currentUser!!.unlink("microsoft.com")
          task.addOnSuccessListener(MicrosoftUnlinkSuccessListener(auth))
          task.addOnFailureListener(MicrosoftUnlinkFailureListener(auth))
          flow = auth.unlinkResult
        }
        R.id.twitter_sign_in_toggle -> {
          val auth = twitterIntegration.auth
          auth.unlinkResult = MutableStateFlow(IntegrationResult.Loading())
          val task = twitterIntegration.firebaseAuth.currentUser!!.unlink("twitter.com")
          task.addOnSuccessListener(TwitterUnlinkSuccessListener(auth))
          task.addOnFailureListener(TwitterUnlinkFailureListener(auth))
          flow = auth.unlinkResult
        }
        else -> throw IllegalArgumentException("Invalid provider -> ${button.id}")
      }

      // Mirrors the link collector. A failed unlink re-checks the toggle, and success needs no
      // message.
      lifecycleScope.launch {
        flow.collect { result ->
          if (result is IntegrationResult.Success) {
            parentView.hideProgress()
          } else if (result is IntegrationResult.Failure) {
            setToggleChecked(button.id, true)
            Toasts.showMessage(requireContext(), result.error.message)
            parentView.hideProgress()
          }
        }
      }
    }
  }

  /**
   * Maps calendar id to its row binding. It is rebuilt on every successful calendar load and read
   * by the EventBus handlers to find the row for a sync event.
   */
  private val calendarBindings = mutableMapOf<String, SettingsIntegrationsFragmentCalendarItemBinding>()


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Takes the parent's parent, not the parent. The cast throws if that fragment is missing or
    // does not implement ProgressAwareView.
    parentView = requireParentFragment().parentFragment as ProgressAwareView
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // binding must exist before createUI, which wires every toggle through it.
    binding = DataBindingUtil.inflate(inflater, R.layout.settings_integrations_fragment, container, false)
    createUI()

    return binding.root
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    lifecycleScope.launch {
      // The view model is obtained with requireActivity(), so it follows the activity rather than
      // this fragment.
      val viewModel = googleIntegration.calendar.viewModel(requireActivity(), factory)
      viewModel.service.calendars.collect { resource ->
        when (resource.status) {
          Status.LOADING -> {
            parentView.showProgress()
          }
          Status.SUCCESS -> {
            // Old rows and bindings are dropped first, so each SUCCESS emission replaces the list
            // instead of appending duplicate rows.
            binding.googleCalendarSubCalendars.removeAllViews()
            calendarBindings.clear()

            val calendars = resource.data?.data
            // A null or empty list adds no rows and shows a message only if the calendar
            // integration toggle is on.
            if (calendars.isNullOrEmpty()) {
              if (binding.googleCalendarToggle.isChecked) {
                Toasts.showMessage(requireContext(), getString(R.string.no_calendars_were_found))
              }
            } else {
              for (calendar in calendars) {
                // attachToParent is true, so each row is added to the container here without a
                // separate addView.
                val item = SettingsIntegrationsFragmentCalendarItemBinding.inflate(
                  layoutInflater,
                  binding.googleCalendarSubCalendars,
                  true
                )

                w.h.b.e.L(item.title, ColorStateList.valueOf(calendar.color))
                // A tap on the whole row flips the checkbox, which goes through the checked-change
                // listener set below.
                item.root.setOnClickListener { item.calendar.isChecked = !item.calendar.isChecked }
                item.title.text = calendar.name
                // The saved state is applied before the listener is attached, so filling the row
                // does not call updateEnabled.
                item.calendar.isChecked = calendar.isEnabled
                item.calendar.setOnCheckedChangeListener { _, isChecked ->
                  lifecycleScope.launch {
                    updateEnabled(calendar, isChecked)
                  }
                }

                // A calendar with a sync job already scheduled shows a spinner in place of its
                // checkbox. INVISIBLE keeps the checkbox's space in the layout.
                if (GoogleCalendarSyncJobService.isScheduled(requireContext(), calendar)) {
                  item.progress.visibility = View.VISIBLE
                  item.calendar.visibility = View.INVISIBLE
                }

                calendarBindings[calendar.id] = item
              }

              // The calendar row stays disabled while any calendar is still synchronizing
              binding.googleCalendar.isEnabled = calendarBindings.none { it.value.progress.visibility == View.VISIBLE }
            }

            parentView.hideProgress()
          }
          Status.ERROR -> {
            val e = resource.error
            // Three error kinds get special handling; any other error is shown as a message.
            if (e is GoogleSignInRequiredException) {
              showGoogleSignInForCalendarRequired()
            } else if (e is UserRecoverableAuthIOException) {
              // The integration is turned off before the recovery activity starts. The 1004 branch
              // of onActivityResult turns it back on only when that activity returns RESULT_OK.
              googleIntegration.calendar.setEnabled(false)
              startActivityForResult(e.intent, 1004)
            } else if (e is IllegalArgumentException && e.message == "the name must not be empty: null") {
              showGoogleSignInForCalendarRequired()
            } else {
              Toasts.showMessage(requireContext(), resource.error?.message)
            }
            parentView.hideProgress()
          }
        }
      }
    }
  }


  override fun onDestroy() {
    // The map holds view bindings, so clearing it stops the fragment from holding on to rows past
    // destruction.
    calendarBindings.clear()
    super.onDestroy()
  }


  /**
   * Delivered on the main thread, and only while registered (between onStart and onStop). Events
   * for ids not in calendarBindings still re-evaluate the row state below.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: GoogleCalendarSyncJobService.UnsyncStartedEvent) {
    calendarBindings[event.calendarId]?.let {
      it.progress.visibility = View.VISIBLE
      it.calendar.visibility = View.INVISIBLE
    }
    // Example: with rows A and B, an event for A shows A's spinner, so none() is false and the
    // calendar row is disabled until a finished event clears it.
    binding.googleCalendar.isEnabled = calendarBindings.none { it.value.progress.visibility == View.VISIBLE }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: GoogleCalendarSyncJobService.UnsyncFinishedEvent) {
    calendarBindings[event.calendarId]?.let {
      it.progress.visibility = View.INVISIBLE
      it.calendar.visibility = View.VISIBLE
      // On success only a message is shown. On error the checkbox is unchecked, which fires its
      // listener and calls updateEnabled(calendar, false).
      if (!event.isError) {
        Toasts.showMessage(requireContext(), getString(R.string.synchronization_done))
      } else {
        it.calendar.isChecked = false
      }
    }
    binding.googleCalendar.isEnabled = calendarBindings.none { it.value.progress.visibility == View.VISIBLE }
  }


  override fun onStart() {
    super.onStart()
    // Registration is paired with onStop, so sync events that arrive while the fragment is stopped
    // are not delivered here.
    events.register(this)
  }


  override fun onStop() {
    super.onStop()
    events.unregister(this)
  }


  /**
   * Routes each result by the request code used when its activity was started. Codes not listed
   * are ignored. Exceptions thrown by the integrations' handlers are caught here.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    try {
      when (requestCode) {
        1002 -> { // Google sign in
          googleIntegration.auth.onSignInResult(data)
        }
        1003 -> { // Google calendar sign in
          googleIntegration.calendar.onSignInResult(data)
        }
        1004 -> { // Google calendar auth
          val success = resultCode == Activity.RESULT_OK
          // The toggle is assigned only when its state differs, so its listener is not fired when
          // the state already matches.
          if (binding.googleCalendarToggle.isChecked != success) {
            binding.googleCalendarToggle.isChecked = success
          }
          googleIntegration.calendar.setEnabled(success)
        }
        FacebookRequestCodes.REQUEST_CODE -> { // Facebook sign in
          facebookIntegration.auth.manager.onActivityResult(requestCode, resultCode, data)
        }
        140 -> { // Twitter sign in
          twitterIntegration.auth.client.onActivityResult(requestCode, resultCode, data)
        }
      }
    } catch (e: ApiException) {
      // In the ApiException branch, 12501 and 12502 are logged without a message, while 12500 and
      // any other code also show the exception text. Both catch branches hide progress.
      when (e.statusCode) {
        12500 -> {
          j0.a.a.d.b(e, "Sign in error -> Failed")
          Toasts.showMessage(requireContext(), e.message)
        }
        12501 -> j0.a.a.d.b(e, "Sign in error -> Cancelled")
        12502 -> j0.a.a.d.b(e, "Sign in error -> In progress")
        else -> {
          j0.a.a.d.d(e, "Sign in error -> ${e.statusCode}")
          Toasts.showMessage(requireContext(), e.message)
        }
      }
      parentView.hideProgress()
    } catch (e: Exception) {
      j0.a.a.d.d(e, "Sign in error")
      Toasts.showMessage(requireContext(), e.message)
      parentView.hideProgress()
    }
  }


  private fun createUI() {
    // A null providers list counts as not linked. The initial state is set before the listener is
    // attached, so it starts no link.
    binding.googleSignInToggle.isChecked =
      googleIntegration.auth.user.providers?.any { it == "google.com" } ?: false
    binding.googleSignInToggle.setOnCheckedChangeListener(linkToggleListener)
    // Tapping the row flips the switch, which then runs linkToggleListener as a direct switch tap
    // would.
    binding.googleSignIn.setOnClickListener {
      binding.googleSignInToggle.isChecked = !binding.googleSignInToggle.isChecked
    }

    binding.googleCalendarToggle.isChecked = googleIntegration.calendar.isEnabled()
    binding.googleCalendarToggle.setOnCheckedChangeListener { button, isChecked ->
      if (isChecked && !Feature.INTEGRATION_GOOGLE_CALENDAR.isAvailable(user)) {
        button.isChecked = false

        val activity = activity as AppCompatActivity
        val featureDialog = FeatureDialog()
        // The dialog's arguments are filled under string keys before show() is called.
        featureDialog.arguments = Bundle()
        featureDialog.requireArguments().putBoolean("footnote-visible", true)
        featureDialog.requireArguments().putString(
          "footnote",
          activity.getString(R.string.all_product_names_and_logos_appearing_on_this_app_are_the_property_of_their_respective_owners)
        )
        featureDialog.requireArguments().putInt("res-id", R.drawable.ic_google_calendar_logo)
        featureDialog.requireArguments().putInt("res-tint", 0)
        featureDialog.requireArguments().putString("title", activity.getString(R.string.whats_new_page2_title))
        featureDialog.requireArguments().putString(
          "description",
          activity.getString(R.string.feature_gcal_integration_description)
        )
        featureDialog.show(activity.supportFragmentManager, "feature_dialog")
      } else {
        googleIntegration.calendar.setEnabled(isChecked)
        // The switch follows what setEnabled actually stored. If enabling does not take effect,
        // the switch flips back and re-enters this listener with false.
        button.isChecked = googleIntegration.calendar.isEnabled()

        if (!isChecked) {
          // Turning the integration off schedules the sync job with a null calendar instead of a
          // specific one.
          GoogleCalendarSyncJobService.schedule(requireContext(), null)
        }
      }
    }
    binding.googleCalendar.setOnClickListener {
      binding.googleCalendarToggle.isChecked = !binding.googleCalendarToggle.isChecked
    }

    binding.microsoftSignInToggle.isChecked =
      microsoftIntegration.user.providers?.any { it == "microsoft.com" } ?: false
    binding.microsoftSignInToggle.setOnCheckedChangeListener(linkToggleListener)
    binding.microsoftSignIn.setOnClickListener {
      binding.microsoftSignInToggle.isChecked = !binding.microsoftSignInToggle.isChecked
    }

    binding.facebookSignInToggle.isChecked =
      facebookIntegration.user.providers?.any { it == "facebook.com" } ?: false
    binding.facebookSignInToggle.setOnCheckedChangeListener(linkToggleListener)
    binding.facebookSignIn.setOnClickListener {
      binding.facebookSignInToggle.isChecked = !binding.facebookSignInToggle.isChecked
    }

    binding.twitterSignInToggle.isChecked =
      twitterIntegration.user.providers?.any { it == "twitter.com" } ?: false
    binding.twitterSignInToggle.setOnCheckedChangeListener(linkToggleListener)
    binding.twitterSignIn.setOnClickListener {
      binding.twitterSignInToggle.isChecked = !binding.twitterSignInToggle.isChecked
    }
  }


  /**
   * Runs the repository flow on the IO dispatcher. On SUCCESS it schedules a sync for the calendar
   * the repository returned, and the double !! throws if that is absent. Errors switch to Main
   * before showing a message.
   */
  suspend fun updateEnabled(calendar: XCalendar, isChecked: Boolean) {
    withContext(Dispatchers.IO) {
      googleIntegration.calendar.repository.updateEnabled(calendar, isChecked).collect { resource ->
        if (resource.status == Status.SUCCESS) {
          GoogleCalendarSyncJobService.schedule(requireContext(), resource.data!!.data!!)
        } else if (resource.status == Status.ERROR) {
          withContext(Dispatchers.Main) {
            Toasts.showError(requireContext(), resource.error!!)
          }
        }
      }
    }
  }


  /**
   * Used by the link and unlink collectors to revert a toggle. Any id other than the four sign-in
   * toggles throws.
   */
  fun setToggleChecked(id: Int, isChecked: Boolean) = binding.run {
    val toggle = when (id) {
      R.id.facebook_sign_in_toggle -> facebookSignInToggle
      R.id.google_sign_in_toggle -> googleSignInToggle
      R.id.microsoft_sign_in_toggle -> microsoftSignInToggle
      R.id.twitter_sign_in_toggle -> twitterSignInToggle
      else -> throw IllegalArgumentException("Invalid toggle ID -> $id")
    }
    // Change the state without triggering a new link/unlink
    toggle.setOnCheckedChangeListener(null)
    toggle.isChecked = isChecked
    toggle.setOnCheckedChangeListener(linkToggleListener)
  }


  /**
   * If the calendar toggle is on, turning it off fires its listener (setEnabled(false) and a null
   * schedule). It then shows a 10000 ms snackbar whose action starts Google sign-in with request
   * code 1003.
   */
  fun showGoogleSignInForCalendarRequired() {
    if (binding.googleCalendarToggle.isChecked) {
      binding.googleCalendarToggle.isChecked = false
    }
    val snackbar = Snackbars
      .make(binding.root, getString(R.string.you_need_to_be_signed_in_with_a_google_account_to_use_this_feature))
    snackbar.setDuration(10000)
    snackbar.setAction(R.string.sign_in) {
      parentView.showProgress()

      // launchWhenStarted runs the block only while the fragment is at least STARTED.
      lifecycleScope.launchWhenStarted {
        val calendarIntegration = googleIntegration.calendar
        // The flow is replaced before the sign-in activity starts, so the collector below cannot
        // see an earlier attempt's outcome.
        calendarIntegration.signInResult = MutableStateFlow(IntegrationResult.Loading())
        startActivityForResult(calendarIntegration.client.signInIntent, 1003)
        calendarIntegration.signInResult.collect { result ->
          if (result is IntegrationResult.Success) {
            // Checking the toggle goes through its listener, so the feature check and setEnabled
            // still apply after sign-in.
            binding.googleCalendarToggle.isChecked = true
            parentView.hideProgress()
          } else if (result is IntegrationResult.Failure) {
            Toasts.showMessage(requireContext(), result.error.message)
            parentView.hideProgress()
          }
        }
      }
    }
    snackbar.show()
  }
}
