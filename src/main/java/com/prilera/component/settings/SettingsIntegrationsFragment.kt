/*
 * Links and unlinks the signed-in account with four external sign-in providers through switches on
 * a settings screen, and turns a Google Calendar sync on or off depending on membership and
 * calendar permissions. All four sign-in switches share one listener: it starts the provider's
 * link or unlink flow, puts a fresh result flow on that provider's link view model, and collects
 * the flow so that a failure flips the switch back without starting another flow. Results of the
 * Google, Facebook and Twitter flows come back through onActivityResult, which routes them by
 * request code to the matching view model or client. onCreateView sets each switch from the
 * session's provider list before attaching listeners, so restoring state starts no flow. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.prilera.component.settings

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.prilera.model.XCalendar
import com.prilera.model.type.MembershipType
import io.dralatia.prilera.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import alerts.ErrorDialogs
import databinding.SettingsIntegrationsBinding
import dialogs.FeatureDialogBuilder
import facebook.FacebookIntegration
import facebook.FacebookLinkCallback
import google.GoogleCalendarViewModel
import google.GoogleIntegration
import integration.IntegrationResult
import logging.Logger
import membership.MembershipFeatures
import microsoft.MicrosoftIntegration
import permissions.hasPermissions
import tracking.log
import twitter.TwitterIntegration
import twitter.TwitterLinkCallback
import views.ViewFinder

@Keep
class SettingsIntegrationsFragment : AppFragment() {
    /**
     * Null outside the view's lifetime. Reading binding then throws, so anything that touches it
     * must run only while the view exists.
     */
    private var _binding: SettingsIntegrationsBinding? = null
    private val binding get() = _binding!!

    /**
     * Keyed by the switch's view ID, so each switch has at most one live result collector. A new
     * link or unlink attempt cancels the earlier one before launching its own.
     */
    private val toggleResultJobs = mutableMapOf<Int, Job>()

    private val googleCalendarVM: GoogleCalendarViewModel by activityViewModels(
        factoryProducer = { providedFactory() }
    )

    /**
     * This and the three integrations below must be assigned before onCreateView runs, because it
     * reads each one's link view model session to set the switch's starting state.
     */
    lateinit var googleIntegration: GoogleIntegration

    lateinit var microsoftIntegration: MicrosoftIntegration

    lateinit var facebookIntegration: FacebookIntegration

    lateinit var twitterIntegration: TwitterIntegration

    /**
     * Checking a switch links its provider and unchecking unlinks it. Each branch first installs a
     * new idle MutableStateFlow on the view model, because a StateFlow replays its current value;
     * reusing the old one would hand the new collector a stale Failure and flip the switch at
     * once.
     */
    private val linkToggleListener = CompoundButton.OnCheckedChangeListener { toggle, isChecked ->
        if (isChecked) {
            // Each branch yields the result flow plus a provider name, and that name is used only
            // in the error log.
            val (linkResult, provider) = when (toggle.id) {
                R.id.google_sign_in_toggle -> {
                    val linkVM = googleIntegration.linkViewModel
                    linkVM.linkResult = MutableStateFlow(IntegrationResult.idle())
                    // Nothing here writes to the flow; the sign-in outcome comes back through
                    // onActivityResult under RC_SIGN_IN_GOOGLE, where processSignInResult handles
                    // it.
                    startActivityForResult(linkVM.signInClient.signInIntent, RC_SIGN_IN_GOOGLE)
                    linkVM.linkResult to "Google"
                }
                R.id.microsoft_sign_in_toggle -> {
                    val linkVM = microsoftIntegration.linkViewModel
                    val activity = requireActivity()
                    linkVM.linkResult = MutableStateFlow(IntegrationResult.idle())
                    val integration = linkVM.integration
                    // Requires a signed-in user, since the !! throws otherwise. The task listeners
                    // write success or failure straight into the flow, so this provider needs no
                    // activity result routing.
                    integration.auth.currentUser!!
                        .startActivityForLinkWithProvider(activity, MicrosoftIntegration.provider)
                        .addOnSuccessListener { linkVM.linkResult.value = IntegrationResult.success() }
                        .addOnFailureListener { e -> linkVM.linkResult.value = IntegrationResult.failure(e) }
                    linkVM.linkResult to "Microsoft"
                }
                R.id.facebook_sign_in_toggle -> {
                    val linkVM = facebookIntegration.linkViewModel
                    linkVM.linkResult = MutableStateFlow(IntegrationResult.idle())
                    // A new CallbackManager for each attempt. It is stored on the view model
                    // before login starts because onActivityResult forwards Facebook's request
                    // code to this stored manager.
                    linkVM.manager = CallbackManager.Factory.create()
                    LoginManager.getInstance().registerCallback(linkVM.manager, FacebookLinkCallback(linkVM.integration, linkVM))
                    // Starts the login and asks for the public_profile and email read permissions;
                    // the outcome reaches FacebookLinkCallback through the manager registered
                    // above.
                    LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
                    linkVM.linkResult to "Facebook"
                }
                R.id.twitter_sign_in_toggle -> {
                    val linkVM = twitterIntegration.linkViewModel
                    val activity = requireActivity()
                    linkVM.linkResult = MutableStateFlow(IntegrationResult.idle())
                    val integration = linkVM.integration
                    // The client is kept on the view model so onActivityResult can hand
                    // RC_SIGN_IN_TWITTER results to the same instance that started authorization.
                    TwitterIntegration.createClient(integration).also { linkVM.client = it }
                        .authorize(activity, TwitterLinkCallback(integration, linkVM))
                    linkVM.linkResult to "Twitter"
                }
                else -> throw IllegalArgumentException("Invalid provider -> ${toggle.id}")
            }
            // Each link attempt replaces the toggle's previous collector on the view's lifecycle
            // scope. A Failure turns the toggle back off through setToggleChecked, so the switch
            // never shows a link that did not happen.
            toggleResultJobs[toggle.id]?.cancel()
            // Runs on the view's lifecycle scope, so the collector stops when the view is
            // destroyed and setToggleChecked never reaches a cleared binding.
            toggleResultJobs[toggle.id] = viewLifecycleOwner.lifecycleScope.launch {
                linkResult.collect { state ->
                    if (state is IntegrationResult.Failure) {
                        Logger.error(state.error, "Link error -> $provider")
                        setToggleChecked(toggle.id, false)
                    }
                }
            }
        } else {
            // The provider IDs passed to unlink are the same strings onCreateView looks for in the
            // session's providers to set each switch's starting state.
            val unlinkResult = when (toggle.id) {
                R.id.google_sign_in_toggle -> {
                    val linkVM = googleIntegration.linkViewModel
                    linkVM.unlinkResult = MutableStateFlow(IntegrationResult.idle())
                    linkVM.auth.currentUser!!.unlink("google.com")
                        .addOnSuccessListener { linkVM.unlinkResult.value = IntegrationResult.success() }
                        .addOnFailureListener { e -> linkVM.unlinkResult.value = IntegrationResult.failure(e) }
                    linkVM.unlinkResult
                }
                R.id.microsoft_sign_in_toggle -> {
                    val linkVM = microsoftIntegration.linkViewModel
                    linkVM.unlinkResult = MutableStateFlow(IntegrationResult.idle())
                    linkVM.integration.auth.currentUser!!.unlink("microsoft.com")
                        .addOnSuccessListener { linkVM.unlinkResult.value = IntegrationResult.success() }
                        .addOnFailureListener { e -> linkVM.unlinkResult.value = IntegrationResult.failure(e) }
                    linkVM.unlinkResult
                }
                R.id.facebook_sign_in_toggle -> {
                    val linkVM = facebookIntegration.linkViewModel
                    linkVM.unlinkResult = MutableStateFlow(IntegrationResult.idle())
                    linkVM.integration.auth.currentUser!!.unlink("facebook.com")
                        .addOnSuccessListener { linkVM.unlinkResult.value = IntegrationResult.success() }
                        .addOnFailureListener { e -> linkVM.unlinkResult.value = IntegrationResult.failure(e) }
                    linkVM.unlinkResult
                }
                R.id.twitter_sign_in_toggle -> {
                    val linkVM = twitterIntegration.linkViewModel
                    linkVM.unlinkResult = MutableStateFlow(IntegrationResult.idle())
                    linkVM.integration.auth.currentUser!!.unlink("twitter.com")
                        .addOnSuccessListener { linkVM.unlinkResult.value = IntegrationResult.success() }
                        .addOnFailureListener { e -> linkVM.unlinkResult.value = IntegrationResult.failure(e) }
                    linkVM.unlinkResult
                }
                else -> throw IllegalArgumentException("Invalid provider -> ${toggle.id}")
            }
            toggleResultJobs[toggle.id]?.cancel()
            // An unlink failure turns the switch back on, since the account is still linked;
            // unlike the link branch, nothing is logged.
            toggleResultJobs[toggle.id] = viewLifecycleOwner.lifecycleScope.launch {
                unlinkResult.collect { state ->
                    if (state is IntegrationResult.Failure) {
                        setToggleChecked(toggle.id, true)
                    }
                }
            }
        }
    }

    /**
     * Membership feature 2 gates turning this on. When it is unavailable, or no user is
     * initialized yet, the switch goes back off, the view model is left alone, and a dialog shows
     * which membership types include the feature.
     */
    private val googleCalendarToggleListener = CompoundButton.OnCheckedChangeListener { toggle, isChecked ->
        if (isChecked && (!currentUserIsInitialized() || !MembershipFeatures.isAvailable(2, currentUser))) {
            toggle.isChecked = false
            val hostActivity = activity as AppCompatActivity
            val builder = FeatureDialogBuilder(hostActivity)
            builder.setPremium(MembershipFeatures.isIncluded(2, MembershipType.PREMIUM))
            builder.setPro(MembershipFeatures.isIncluded(2, MembershipType.PRO))
            builder.setBasic(MembershipFeatures.isIncluded(2, MembershipType.BASIC))
            builder.setIcon(R.drawable.ic_google_calendar_24px)
            builder.setTitle(R.string.google_calendar)
            builder.setDescription(R.string.feature_gcal_integration_description)
            builder.setNegativeButton(R.string.not_now) { dialog, _ -> dialog.dismiss() }
            // Both buttons only dismiss the dialog.
            builder.setPositiveButton(R.string.learn_more) { dialog, _ -> dialog.dismiss() }
            builder.show(hostActivity.supportFragmentManager)
        } else {
            // Switching off needs no permission. When switching on with either calendar permission
            // missing, the toggle and the view model both stay off. The permission result callback
            // turns the toggle back on once both are granted.
            if (!isChecked || requireContext().hasPermissions(arrayOf(READ_CALENDAR, WRITE_CALENDAR), requestPermissions)) {
                toggle.isChecked = isChecked
                googleCalendarVM.toggleViewModel(isChecked)
            } else {
                toggle.isChecked = false
                googleCalendarVM.toggleViewModel(false)
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists from construction, before the fragment is
     * created, which registerForActivityResult requires. Setting the switch on in the callback
     * runs googleCalendarToggleListener again, and with both permissions now held that enables the
     * view model. Example: READ granted but WRITE denied gives a false entry, so the switch stays
     * off.
     */
    private val requestPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted ->
        if (isGranted[READ_CALENDAR] == true && isGranted[WRITE_CALENDAR] == true) {
            binding.googleCalendarToggle.isChecked = true
        }
    }

    init {
        // Uses the fragment's own lifecycle scope rather than the view's, and the block is
        // suspended while the fragment is below STARTED.
        lifecycleScope.launchWhenStarted {
            googleCalendarVM.observeUpdateState(this@SettingsIntegrationsFragment)
        }
    }

    /**
     * Runs in the fragment's lifecycle scope, so the update is cancelled when the fragment is
     * destroyed, not when only its view is.
     */
    fun setCalendarEnabled(calendar: XCalendar, isEnabled: Boolean) {
        lifecycleScope.launch {
            googleCalendarVM.updateCalendarEnabled(this@SettingsIntegrationsFragment, calendar, isEnabled)
        }
    }

    /**
     * Changes a sign-in switch in code. The listener is detached during the change so that
     * reverting after a failure does not start another link or unlink. Any ID other than the four
     * sign-in switches throws, and the method needs a live binding.
     */
    fun setToggleChecked(toggleId: Int, isChecked: Boolean) {
        val toggle = when (toggleId) {
            R.id.google_sign_in_toggle -> binding.googleSignInToggle
            R.id.microsoft_sign_in_toggle -> binding.microsoftSignInToggle
            R.id.facebook_sign_in_toggle -> binding.facebookSignInToggle
            R.id.twitter_sign_in_toggle -> binding.twitterSignInToggle
            else -> throw IllegalArgumentException("Invalid toggle ID -> $toggleId")
        }
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = isChecked
        toggle.setOnCheckedChangeListener(linkToggleListener)
    }

    /**
     * Routes results by request code, and codes that match no branch are ignored. For Google, an
     * ApiException is sorted by status code: cancelled and in-progress are only logged, while
     * failed and unknown codes also show an error dialog. Any other exception is logged and shown
     * too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            when (requestCode) {
                RC_SIGN_IN_GOOGLE -> {
                    val linkVM = googleIntegration.linkViewModel
                    linkVM.processSignInResult(data)
                }
                // This is a getter rather than a constant, so each comparison reads the Facebook
                // SDK's current request code offset.
                RC_SIGN_IN_FACEBOOK -> {
                    val linkVM = facebookIntegration.linkViewModel
                    linkVM.manager.onActivityResult(requestCode, resultCode, data)
                }
                RC_SIGN_IN_TWITTER -> {
                    val linkVM = twitterIntegration.linkViewModel
                    linkVM.client.onActivityResult(requestCode, resultCode, data)
                }
            }
        } catch (e: ApiException) {
            when (e.statusCode) {
                GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                    Logger.debug(e, "Sign in error -> Cancelled")
                }

                GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                    Logger.debug(e, "Sign in error -> Failed")
                    ErrorDialogs.showErrorDialog(context, e.message)
                }

                GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> {
                    Logger.debug(e, "Sign in error -> In progress")
                }

                else -> {
                    Logger.error(e, "Sign in error -> ${e.statusCode}")
                    ErrorDialogs.showErrorDialog(context, e.message)
                }
            }
        } catch (e: Exception) {
            Logger.error(e, "Sign in error")
            ErrorDialogs.showErrorDialog(context, e.message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.log("settings_integrations_enter")
        // The analytics enter event is logged on every view creation.
        val root = inflater.inflate(R.layout.settings_integrations_fragment, container, false)
        _binding = bindViews(root)
        // Each sign-in switch gets its starting state before its listener is attached, so the
        // assignment starts no flow. The calendar switch gets its state from
        // syncGoogleCalendarToggle through updateUI.
        binding.googleSignInToggle.isChecked =
            googleIntegration.linkViewModel.session.providers.any { it == "google.com" }
        binding.googleSignInToggle.setOnCheckedChangeListener(linkToggleListener)
        // Tapping a row flips its switch, which fires that switch's listener exactly as tapping
        // the switch itself would.
        binding.googleCalendar.setOnClickListener {
            binding.googleCalendarToggle.isChecked = !binding.googleCalendarToggle.isChecked
        }
        binding.googleCalendarToggle.setOnCheckedChangeListener(googleCalendarToggleListener)
        binding.googleSignIn.setOnClickListener {
            binding.googleSignInToggle.isChecked = !binding.googleSignInToggle.isChecked
        }
        binding.microsoftSignInToggle.isChecked =
            microsoftIntegration.linkViewModel.integration.session.providers.any { it == "microsoft.com" }
        binding.microsoftSignInToggle.setOnCheckedChangeListener(linkToggleListener)
        binding.microsoftSignIn.setOnClickListener {
            binding.microsoftSignInToggle.isChecked = !binding.microsoftSignInToggle.isChecked
        }
        binding.facebookSignInToggle.isChecked =
            facebookIntegration.linkViewModel.integration.session.providers.any { it == "facebook.com" }
        binding.facebookSignInToggle.setOnCheckedChangeListener(linkToggleListener)
        binding.facebookSignIn.setOnClickListener {
            binding.facebookSignInToggle.isChecked = !binding.facebookSignInToggle.isChecked
        }
        binding.twitterSignInToggle.isChecked =
            twitterIntegration.linkViewModel.integration.session.providers.any { it == "twitter.com" }
        binding.twitterSignInToggle.setOnCheckedChangeListener(linkToggleListener)
        binding.twitterSignIn.setOnClickListener {
            binding.twitterSignInToggle.isChecked = !binding.twitterSignInToggle.isChecked
        }
        return binding.root
    }

    // Resolves the layout's views in order, failing on the first required one that is missing
    private fun bindViews(root: View): SettingsIntegrationsBinding {
        // Throws NullPointerException naming the missing ID's resource, so a layout mismatch fails
        // when the view is created instead of later.
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val facebookSignIn = requireChild<ConstraintLayout>(R.id.facebook_sign_in)
        // Title and description views are looked up only to confirm they exist; the binding does
        // not keep them.
        requireChild<AppCompatTextView>(R.id.facebook_sign_in_description)
        requireChild<AppCompatTextView>(R.id.facebook_sign_in_title)
        val facebookSignInToggle = requireChild<SwitchCompat>(R.id.facebook_sign_in_toggle)
        val googleCalendar = requireChild<ConstraintLayout>(R.id.google_calendar)
        requireChild<AppCompatTextView>(R.id.google_calendar_description)
        val googleCalendarSubCalendars = requireChild<LinearLayout>(R.id.google_calendar_sub_calendars)
        requireChild<AppCompatTextView>(R.id.google_calendar_title)
        val googleCalendarToggle = requireChild<SwitchCompat>(R.id.google_calendar_toggle)
        val googleSignIn = requireChild<ConstraintLayout>(R.id.google_sign_in)
        requireChild<AppCompatTextView>(R.id.google_sign_in_description)
        requireChild<AppCompatTextView>(R.id.google_sign_in_title)
        val googleSignInToggle = requireChild<SwitchCompat>(R.id.google_sign_in_toggle)
        val microsoftSignIn = requireChild<ConstraintLayout>(R.id.microsoft_sign_in)
        requireChild<AppCompatTextView>(R.id.microsoft_sign_in_description)
        requireChild<AppCompatTextView>(R.id.microsoft_sign_in_title)
        val microsoftSignInToggle = requireChild<SwitchCompat>(R.id.microsoft_sign_in_toggle)
        // Assumes the inflated root is a LinearLayout and throws ClassCastException otherwise.
        val rootLayout = root as LinearLayout
        val twitterSignIn = requireChild<ConstraintLayout>(R.id.twitter_sign_in)
        requireChild<AppCompatTextView>(R.id.twitter_sign_in_description)
        requireChild<AppCompatTextView>(R.id.twitter_sign_in_title)
        val twitterSignInToggle = requireChild<SwitchCompat>(R.id.twitter_sign_in_toggle)
        return SettingsIntegrationsBinding(
            facebookSignIn, facebookSignInToggle, googleCalendar, googleCalendarSubCalendars,
            googleCalendarToggle, googleSignIn, googleSignInToggle, microsoftSignIn,
            microsoftSignInToggle, rootLayout, twitterSignIn, twitterSignInToggle
        )
    }

    override fun onDestroy() {
        // The exit event is tied to destroying the fragment, not its view.
        analytics.log("settings_integrations_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the binding is still usable during teardown, and is cleared so the
        // destroyed view hierarchy is not kept past the view's lifetime.
        _binding = null
    }

    override fun updateUI() {
        syncGoogleCalendarToggle()
    }

    /**
     * The switch shows on only when the view model is enabled, feature 2 is available and both
     * calendar permissions are granted. The listener is detached while the state is set, so
     * syncing never shows the feature dialog, asks for permissions or calls toggleViewModel.
     * Example: view model enabled but WRITE_CALENDAR revoked shows the switch off and leaves the
     * view model enabled.
     */
    private fun syncGoogleCalendarToggle() {
        binding.googleCalendarToggle.setOnCheckedChangeListener(null)
        binding.googleCalendarToggle.isChecked = googleCalendarVM.isEnabled.value &&
            MembershipFeatures.isAvailable(2, currentUser) &&
            run {
                val context = requireContext()
                arrayOf(READ_CALENDAR, WRITE_CALENDAR).all {
                    context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
                }
            }
        binding.googleCalendarToggle.setOnCheckedChangeListener(googleCalendarToggleListener)
    }

    /**
     * Request codes that onActivityResult uses to tell the three provider flows apart.
     */
    private companion object {
        const val RC_SIGN_IN_GOOGLE = 1002
        val RC_SIGN_IN_FACEBOOK get() = FacebookSdk.getCallbackRequestCodeOffset()
        const val RC_SIGN_IN_TWITTER = 140
    }
}
