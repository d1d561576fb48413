/*
 * Shows the account's linked sign-in providers (Google, Microsoft, Facebook) as switches and lets
 * the user link or unlink each one, alongside a calendar-sync switch and one row per calendar. All
 * three provider switches share one listener: checking starts a link and unchecking starts an
 * unlink, and each writes RequestState values into a new flow on the matching integration helper.
 * A collector turns those values into toasts and flips the switch back on failure. Google and
 * Facebook sign-in results come back through onActivityResult. The calendar switch is gated by the
 * integrations feature and calendar permissions, and calendar rows are redrawn from the view
 * model's list for as long as the fragment lives.
 */
package com.prilera.core.component.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.ItemSetupCalendarBinding
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.common.api.ApiException
import com.prilera.R
import com.prilera.model.XCalendar
import com.prilera.model.type.MembershipType
import databinding.SettingsIntegrationsBinding
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dialogs.RequestCodes
import facebook.FacebookIntegration
import app.integration.CalendarViewModel
import google.GoogleIntegration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.feature.Feature
import microsoft.MicrosoftIntegration
import request.RequestState
import utils.ToastUtils as Toasts
import app.dispatch2.TaggedHolder
import util.FacebookLoginCallback
import util.ensurePermission
import tracking.logEvent

/**
 * androidx Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class SettingsIntegrationsFragment : BaseSettingsFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null at all other
     * times.
     */
    private var _binding: SettingsIntegrationsBinding? = null
    /**
     * Throws a NullPointerException outside the view's lifetime, so callbacks that may run after
     * onDestroyView read _binding instead.
     */
    val binding: SettingsIntegrationsBinding
        get() = _binding!!

    /**
     * Must be assigned before onCreateView, which reads each helper's session; reading a lateinit
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var googleIntegration: GoogleIntegration
    lateinit var microsoftIntegration: MicrosoftIntegration
    lateinit var facebookIntegration: FacebookIntegration

    /**
     * Built with the inherited factory and scoped to this fragment, so the calendar listener, the
     * calendar collector in init and updateUI all share one instance.
     */
    val googleCalendarVM by viewModels<CalendarViewModel> {
        factory
    }

    /**
     * Shared by the Google, Microsoft and Facebook switches and told apart by button id; the
     * checked state picks link or unlink.
     */
    private val linkToggleListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked) {
            // Assigned in whichever branch matches, so the collector below watches that provider's
            // flow and names it in toasts.
            val linkResult: MutableStateFlow<RequestState>
            val provider: String
            when (button.id) {
                binding.googleSignInToggle.id -> {
                    val helper = googleIntegration
                    // A new flow starting at Loading is needed because a StateFlow hands its
                    // current value to new collectors; reusing the old flow would replay an
                    // earlier LINKED or FAILED and show a stale toast.
                    helper.linkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                    // Request code 1001 must match the check in onActivityResult, which hands the
                    // result to googleIntegration.
                    startActivityForResult(helper.client.signInIntent, 1001)
                    linkResult = helper.linkResult
                    provider = "Google"
                }
                binding.microsoftToggle.id -> {
                    val helper = microsoftIntegration
                    val activity = requireActivity()
                    helper.linkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                    val integration = helper
                    // The !! throws when the auth object has no current user; the success and
                    // failure callbacks write the outcome into the flow the collector watches.
                    integration.auth.currentUser!!
                        .startActivityForLinkWithProvider(activity, MicrosoftIntegration.PROVIDER)
                        .addOnSuccessListener {
                            helper.linkResult.value = RequestState.LINKED("Microsoft")
                        }
                        .addOnFailureListener {
                            helper.linkResult.value = RequestState.FAILED("Microsoft", it.message)
                        }
                    linkResult = helper.linkResult
                    provider = "Microsoft"
                }
                binding.facebookToggle.id -> {
                    val helper = facebookIntegration
                    helper.linkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                    // A new callback manager for each attempt; onActivityResult forwards the
                    // Facebook login result to this same instance.
                    helper.manager = CallbackManager.Factory.create()
                    LoginManager.getInstance().registerCallback(helper.manager, FacebookLoginCallback(helper))
                    // The outcome reaches helper.linkResult through the FacebookLoginCallback
                    // built with this helper.
                    LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
                    linkResult = helper.linkResult
                    provider = "Facebook"
                }
                else -> {
                    // Only the three provider switches use this listener, so any other id means
                    // wrong wiring and fails at once.
                    throw IllegalArgumentException("Invalid provider -> ${button.id}")
                }
            }

            // Each check starts another collector in the view's lifecycle scope. A StateFlow
            // never completes, so it keeps collecting until the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // Loading is ignored. FAILED and CANCELLED uncheck the switch through
                // setToggleChecked, which detaches this listener first, so no unlink starts for a
                // link that never happened.
                linkResult.collect { state ->
                    when (state) {
                        is RequestState.LINKED -> Toasts.show(
                            context,
                            getString(R.string.toast_provider_linked_with_account, provider, currentUser.email)
                        )
                        is RequestState.FAILED -> {
                            setToggleChecked(button.id, false)
                            Toasts.show(
                                context,
                                getString(R.string.toast_link_provider_with_account_failed, provider, state.message)
                            )
                        }
                        is RequestState.CANCELLED -> {
                            setToggleChecked(button.id, false)
                            Toasts.show(
                                context,
                                getString(R.string.toast_link_provider_with_account_cancelled, provider)
                            )
                        }
                        else -> Unit
                    }
                }
            }
            // Keeps the unlink branch below from running after a link has started.
            return@OnCheckedChangeListener
        }

        // Unchecking path: the string passed to unlink for each provider matches the one
        // onCreateView looks for in the session's providers.
        val unlinkResult: MutableStateFlow<RequestState>
        when (button.id) {
            binding.googleSignInToggle.id -> {
                val helper = googleIntegration
                // A new flow again, so an earlier unlink result is not replayed to the new
                // collector.
                helper.unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                helper.auth.currentUser!!
                    .unlink("google.com")
                    .addOnSuccessListener {
                        helper.unlinkResult.value = RequestState.NOT_LINKED("Google")
                    }
                    .addOnFailureListener {
                        helper.unlinkResult.value = RequestState.FAILED("Google", it.message)
                    }
                unlinkResult = helper.unlinkResult
            }
            binding.microsoftToggle.id -> {
                val helper = microsoftIntegration
                helper.unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                val integration = helper
                integration.auth.currentUser!!
                    .unlink("microsoft.com")
                    .addOnSuccessListener {
                        helper.unlinkResult.value = RequestState.NOT_LINKED("Microsoft")
                    }
                    .addOnFailureListener {
                        helper.unlinkResult.value = RequestState.FAILED("Microsoft", it.message)
                    }
                unlinkResult = helper.unlinkResult
            }
            binding.facebookToggle.id -> {
                val helper = facebookIntegration
                helper.unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())
                val integration = helper
                integration.auth.currentUser!!
                    .unlink("facebook.com")
                    .addOnSuccessListener {
                        helper.unlinkResult.value = RequestState.NOT_LINKED("Facebook")
                    }
                    .addOnFailureListener {
                        helper.unlinkResult.value = RequestState.FAILED("Facebook", it.message)
                    }
                unlinkResult = helper.unlinkResult
            }
            else -> {
                throw IllegalArgumentException("Invalid provider -> ${button.id}")
            }
        }

        // A failed unlink checks the switch again with the listener detached, so no new link
        // starts; only the error message is shown.
        viewLifecycleOwner.lifecycleScope.launch {
            unlinkResult.collect { state ->
                when (state) {
                    is RequestState.NOT_LINKED -> Toasts.show(
                        context,
                        getString(R.string.toast_provider_unlinked_from_account, state.provider, currentUser.email)
                    )
                    is RequestState.FAILED -> {
                        setToggleChecked(button.id, true)
                        Toasts.show(context, state.message)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Turning the switch on needs the integrations feature and both calendar permissions; turning
     * it off always reaches setCalendarEnabled(false).
     */
    private val googleCalendarToggleListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked && (!currentUserIsInitialized() || !Feature.INTEGRATIONS.isAllowedFor(currentUser))) {
            // Setting false here runs this listener again with isChecked false, which skips both
            // guards and disables calendars in the view model.
            button.isChecked = false
            val activity = activity as AppCompatActivity
            val builder = TaggedHolder(activity, kind = 5)
            val feature = Feature.INTEGRATIONS
            // The holder's attribute values are cast to AlertParams so the flags and icon can be
            // set before the dialog is bound.
            val params = builder.attrValues as AlertParams
            params.cancelable = feature.isAvailableIn(MembershipType.PREMIUM)
            params.hasTitle = feature.isAvailableIn(MembershipType.PRO)
            params.hasMessage = feature.isAvailableIn(MembershipType.BASIC)
            params.iconRes = R.drawable.ic_event_24dp
            builder.setTitleResource(R.string.select_membership_dialog_integration_title)
            builder.setMessageResource(R.string.select_membership_dialog_integration_message)
            // Both the upgrade and close actions only dismiss the dialog.
            builder.setPositiveAction(R.string.all_upgrade) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            builder.setNegativeAction(R.string.all_close) { dialog: Any? -> (dialog as OptionsDialog).dismiss() }
            // Shows the membership dialog through the activity's fragment manager; the return
            // leaves the switch off.
            TaggedHolder.bindChoiceDialog(builder, activity.supportFragmentManager)
            return@OnCheckedChangeListener
        }

        // Requests the calendar permissions when turning on and they are missing
        if (isChecked && !requireContext().ensurePermission(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), requestPermissions)) {
            // This reruns the listener with false, so calendars are disabled even before the
            // explicit call below.
            button.isChecked = false
            googleCalendarVM.setCalendarEnabled(false)
            return@OnCheckedChangeListener
        }

        // Setting the same value fires no new callback; only the view model is updated.
        button.isChecked = isChecked
        googleCalendarVM.setCalendarEnabled(isChecked)
    }

    /**
     * Registered as a field because launchers must be registered before the fragment reaches
     * STARTED. Only when both permissions are granted is the switch checked, which runs the
     * calendar listener again; if either is denied the switch stays off.
     */
    private val requestPermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it[Manifest.permission.READ_CALENDAR] == true && it[Manifest.permission.WRITE_CALENDAR] == true) {
            binding.googleCalendarToggle.isChecked = true
        }
    }

    init {
        // Runs on the fragment's own lifecycle, not the view's, so collection continues across
        // view rebuilds.
        lifecycleScope.launchWhenCreated {
            withCurrentUserNN {
                googleCalendarVM.calendars.collect { calendars ->
                    calendars as List<XCalendar>
                    // Emissions that arrive while no view exists are skipped.
                    val binding = _binding ?: return@collect
                    // Each emission replaces every row, so a shorter list leaves no stale rows.
                    binding.calendarsLayout.removeAllViews()
                    // Rows are drawn only when the current user is set, may use integrations, and at
                    // least one calendar exists. Otherwise, a toast is shown if the calendar switch is on.
                    if (currentUserIsInitialized() && Feature.INTEGRATIONS.isAllowedFor(currentUser) && calendars.isNotEmpty()) {
                        for (calendar in calendars) {
                            val parent = binding.calendarsLayout
                            // Inflated without attaching so the view can be added to the layout in
                            // the next step.
                            val view = layoutInflater.inflate(R.layout.settings_calendar_item, parent, false)
                            parent.addView(view)
                            // Records which required child was not found, so the exception below
                            // names it.
                            var missingId = R.id.enabled_switch
                            val enabledSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.enabled_switch)
                            if (enabledSwitch != null) {
                                val root = view as FrameLayout
                                val nameText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.label_text)
                                if (nameText != null) {
                                    val itemBinding = ItemSetupCalendarBinding(enabledSwitch, root, nameText)
                                    // Color.parseColor throws IllegalArgumentException when the
                                    // calendar's color string cannot be parsed, which ends this
                                    // collection.
                                    nameText.compoundDrawableTintList = ColorStateList.valueOf(Color.parseColor(calendar.color))
                                    // Tapping the row toggles the switch, which runs the
                                    // CalendarCheckedListener set for this calendar below.
                                    root.setOnClickListener { itemBinding.calendarSwitch.toggle() }
                                    nameText.text = calendar.name
                                    enabledSwitch.isChecked = calendar.isEnabled
                                    enabledSwitch.setOnCheckedChangeListener(CalendarCheckedListener(this@SettingsIntegrationsFragment, calendar))
                                    // A fully bound row skips the exception below.
                                    continue
                                }
                                missingId = R.id.label_text
                            }
                            // Reached only when the switch or label was not found in the inflated
                            // row.
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                            )
                        }
                        // Skips the no-calendars toast after rows were drawn.
                        return@collect
                    }
                    // For example, an empty list while the calendar switch is on shows the toast;
                    // with the switch off nothing is shown.
                    if (binding.googleCalendarToggle.isChecked) {
                        Toasts.showToast(context, getString(R.string.integrations_no_calendars_found_text))
                    }
                }
            }
        }
    }

    /**
     * Routes sign-in results by request code; Google's result handling is wrapped so its failures
     * update the link flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            if (requestCode == 1001) {
                googleIntegration.handleSignInResult(data)
                return
            }
            if (requestCode == RequestCodes.FACEBOOK_LOGIN) {
                // Uses the callback manager created when the Facebook switch was checked.
                facebookIntegration.manager.onActivityResult(requestCode, resultCode, data)
                return
            }
        } catch (e: ApiException) {
            // The link's collector unchecks the toggle and shows the toast: cancelled for 12501,
            // failed with the error's message otherwise.
            googleIntegration.linkResult.value =
                if (e.statusCode == 12501) RequestState.CANCELLED("Google") else RequestState.FAILED("Google", e.message)
            // Only the three known codes are logged at info level; any other code is logged as an
            // error.
            when (e.statusCode) {
                12500 -> Logger.info(e, "Sign in error -> Failed")
                12501 -> Logger.info(e, "Sign in error -> Cancelled")
                12502 -> Logger.info(e, "Sign in error -> In progress")
                else -> Logger.error(e, "Sign in error -> ${e.statusCode}")
            }
        } catch (e: Exception) {
            // Any other exception is logged and its message shown as a toast; the switch is left
            // as it is.
            Logger.error(e, "Sign in error")
            Toasts.show(context, e.message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logged each time the view is created, not once per fragment.
        analytics.logEvent("settings_integrations_enter")
        _binding = SettingsIntegrationsBinding.inflate(inflater, container, false)

        // Set before the listener is attached, so restoring the linked state does not start a
        // link.
        binding.googleSignInToggle.isChecked = googleIntegration.session.providers.any { it == "google.com" }
        binding.googleSignInToggle.setOnCheckedChangeListener(linkToggleListener)
        // Tapping the row flips the switch, which runs linkToggleListener just like tapping the
        // switch.
        binding.googleSignIn.setOnClickListener {
            binding.googleSignInToggle.isChecked = !binding.googleSignInToggle.isChecked
        }

        // The calendar switch's checked state is not set here; updateUI sets it with this listener
        // detached.
        binding.googleCalendarToggle.setOnCheckedChangeListener(googleCalendarToggleListener)
        binding.googleCalendar.setOnClickListener {
            binding.googleCalendarToggle.isChecked = !binding.googleCalendarToggle.isChecked
        }

        binding.microsoftToggle.isChecked = microsoftIntegration.session.providers.any { it == "microsoft.com" }
        binding.microsoftToggle.setOnCheckedChangeListener(linkToggleListener)
        binding.microsoft.setOnClickListener {
            binding.microsoftToggle.isChecked = !binding.microsoftToggle.isChecked
        }

        binding.facebookToggle.isChecked = facebookIntegration.session.providers.any { it == "facebook.com" }
        binding.facebookToggle.setOnCheckedChangeListener(linkToggleListener)
        binding.facebook.setOnClickListener {
            binding.facebookToggle.isChecked = !binding.facebookToggle.isChecked
        }

        return binding.root
    }

    override fun onDestroy() {
        // Paired with the enter event, but logged once when the fragment is destroyed.
        analytics.logEvent("settings_integrations_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be freed; the calendar collector sees
        // null and skips.
        _binding = null
    }

    /**
     * Sets a provider switch without running linkToggleListener, so a revert never starts a new
     * link or unlink.
     */
    fun setToggleChecked(id: Int, isChecked: Boolean) {
        val toggle = when (id) {
            binding.googleSignInToggle.id -> binding.googleSignInToggle
            binding.microsoftToggle.id -> binding.microsoftToggle
            binding.facebookToggle.id -> binding.facebookToggle
            else -> throw IllegalArgumentException("Invalid toggle ID -> $id")
        }

        // Without detaching, setting false here would run the unlink branch and setting true would
        // start another link.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = isChecked
        toggle.setOnCheckedChangeListener(linkToggleListener)
    }

    /**
     * Redraws the calendar switch with its listener detached, so permission requests and dialogs
     * are not triggered.
     */
    override fun updateUI() {
        binding.googleCalendarToggle.setOnCheckedChangeListener(null)
        // Checked only if the view model has calendars enabled, the feature is allowed and both
        // permissions are granted; for example, enabled and allowed but WRITE_CALENDAR denied
        // leaves the switch off.
        binding.googleCalendarToggle.isChecked = when (googleCalendarVM.enabledState.value && Feature.INTEGRATIONS.isAllowedFor(currentUser)) {
            true -> {
                val context = requireContext()
                arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).all {
                    context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
                }
            }
            false -> false
        }
        binding.googleCalendarToggle.setOnCheckedChangeListener(googleCalendarToggleListener)
    }

    /**
     * Runs the update in a coroutine on the fragment's lifecycle, so it is cancelled when the
     * fragment is destroyed.
     */
    fun setCalendarEnabled(calendar: XCalendar, isChecked: Boolean) {
        lifecycleScope.launch {
            googleCalendarVM.updateCalendar(calendar, isChecked)
        }
    }
}
