/*
 * Runs the welcome screen, which offers sign-in through three external providers and by email, and
 * plays a timed entrance animation after the first layout. Each provider button first asks for
 * confirmation. It then disables the buttons, shows a progress bar and starts that provider's
 * flow, which yields a flow of SignInResult. That flow is collected only for errors and
 * cancellations. A successful sign-in is detected instead through the Firebase auth listener,
 * which is registered between onStart and onStop. That listener runs the sign-in use case and, on
 * success, a task runner. Every failure path ends in signOutWithErrorMessage, which restores the
 * buttons and hides the progress bar.
 */
package com.prilera.welcome.presentation.ui

import app.analytics.AuthAnalytics
import android.animation.LayoutTransition
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import animation.Interpolators
import auth.SignInResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prilera.R
import com.prilera.core.component.main.MainActivity
import app.ui.binding.ToolbarBinding
import app.di3.ContentFragment
import app.dialogs.OptionsDialog
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import microsoft.MicrosoftAuthHelper
import app.session.SessionState
import signin.SignInWithEmailDialogFragment
import timber.log.Timber
import app.dispatch2.TaggedHolder
import utils.ToastUtils
import app.datetime.htmlWithLinks
import app.signin2.SignInResultHandler
import app.network.TaskRunner
import app.result.ErrorEvent
import app.result.SuccessEvent
import app.sync.UserActionCoroutine

@Keep
class WelcomeFragment : Fragment(), ContentFragment {

  /**
   * Holds a value only from onCreateView until onDestroyView; the binding getter throws outside
   * that window.
   */
  private var _binding: ToolbarBinding? = null
  val binding: ToolbarBinding get() = _binding!!

  @Inject lateinit var analytics: AuthAnalytics
  @Inject lateinit var currentState: SessionState

  //
  // Auth listener
  //

  private val auth: FirebaseAuth by lazy {
    // Resolved on first use, with the auth language taken from the default locale's string form,
    // such as "en_US".
    val auth = FirebaseAuth.getInstance()
    auth.setLanguageCode(Locale.getDefault().toString())
    auth
  }

  /**
   * Lazy so that the exact instance added in onStart is the one removed in onStop; a fresh lambda
   * each time could never be removed.
   */
  private val authListener: FirebaseAuth.AuthStateListener by lazy {
    FirebaseAuth.AuthStateListener { onAuthStateChanged(it) }
  }

  /**
   * Used while a provider sign-in is running so that a second attempt cannot start; enableButtons
   * undoes it from signOutWithErrorMessage.
   */
  private fun disableButtons() {
    binding.fourthButton.isEnabled = false
    binding.thirdButton.isEnabled = false
    binding.secondButton.isEnabled = false
    binding.firstButton.isEnabled = false
  }

  private fun enableButtons() {
    binding.fourthButton.isEnabled = true
    binding.thirdButton.isEnabled = true
    binding.secondButton.isEnabled = true
    binding.firstButton.isEnabled = true
  }

  //
  // Life-cycle management
  //

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Runs on every view creation, so returning to a recreated view logs entry again, while exit
    // is logged only once per fragment in onDestroy.
    AuthAnalytics.logEvent(analytics, "welcome_enter")

    _binding = ToolbarBinding.inflate(inflater, container, false)
    // The listener removes itself on the first layout pass, so animateIn runs once per view, after
    // sizes are known; the null-safe chain covers a view that is already gone.
    binding.root.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            _binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            animateIn()
          }
        })
    // Animates layout changes inside the root over 250 ms, such as the GONE views from animateOut
    // and the progress overlay toggling.
    val transition = LayoutTransition()
    transition.setDuration(250)
    (binding.root as ViewGroup).layoutTransition = transition

    binding.titleText.text = htmlWithLinks(requireContext(), getString(R.string.welcome_terms_html))
    binding.titleText.movementMethod = LinkMovementMethod()

    // The three provider buttons go through the confirmation dialog, while the first button opens
    // the email dialog directly.
    binding.fourthButton.setOnClickListener { onProviderClicked(it) }
    binding.thirdButton.setOnClickListener { onProviderClicked(it) }
    binding.secondButton.setOnClickListener { onProviderClicked(it) }
    binding.firstButton.setOnClickListener { onEmailSignInClicked(it) }

    // The progress overlay starts hidden and stopped; onProviderDialogConfirmed shows it and
    // signOutWithErrorMessage hides it again.
    binding.actionHandler.root.visibility = View.INVISIBLE
    binding.actionHandler.progressBar.progressiveStop()

    return binding.root
  }

  override fun onDestroy() {
    AuthAnalytics.logEvent(analytics, "welcome_exit")
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onStart() {
    super.onStart()
    // Firebase calls a listener with the current state when it is registered, so an already
    // signed-in user is handled as soon as the fragment starts.
    auth.addAuthStateListener(authListener)
  }

  override fun onStop() {
    super.onStop()
    auth.removeAuthStateListener(authListener)
  }

  // Receives the Google sign-in result
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Google results reach the view model here and may surface as an ApiException, which is
    // handled by its status code.
    try {
      vm.onActivityResult(requestCode, resultCode, data)
    } catch (e: ApiException) {
      // 12500 and unknown codes show the exception message, 12501 resets silently, and 12502 only
      // logs, leaving the buttons disabled and the progress bar running.
      when (e.statusCode) {
        12500 -> {
          Timber.d(e, "Sign in error -> Failed")
          signOutWithErrorMessage(e.message)
        }
        12501 -> {
          Timber.d(e, "Sign in error -> Cancelled")
          signOutWithErrorMessage()
        }
        12502 -> {
          Timber.d(e, "Sign in error -> In progress")
        }
        else -> {
          Timber.e(e, "Sign in error -> ${e.statusCode}")
          signOutWithErrorMessage(e.message)
        }
      }
      // Logged for every ApiException branch, including the one that does not reset the UI.
      AuthAnalytics.logEvent(analytics, "welcome_sign_in_error")
    } catch (e: Exception) {
      Timber.e(e, "Sign in error")
      AuthAnalytics.logEvent(analytics, "welcome_sign_in_error")
      signOutWithErrorMessage(e.message)
    }
  }

  //
  // Animate-in/out
  //

  fun animateIn() {
    // Guards the case where the view was destroyed before this call ran.
    if (_binding == null) return

    // The logo and subtitle fade in and rise by 15 dp over 1000 ms, starting at 500 ms; fontLabel
    // does the same starting at 2700 ms.
    binding.logoImage
        .animate()
        .setStartDelay(500)
        .setDuration(1000)
        .setInterpolator(Interpolators.FORWARD)
        .alpha(1f)
        .translationY(UP)
        .start()
    binding.subtitleText
        .animate()
        .setStartDelay(500)
        .setDuration(1000)
        .setInterpolator(Interpolators.FORWARD)
        .alpha(1f)
        .translationY(UP)
        .start()
    binding.fontLabel
        .animate()
        .setStartDelay(1500L + 1200)
        .setDuration(1000)
        .setInterpolator(Interpolators.FORWARD)
        .alpha(1f)
        .translationY(UP)
        .start()

    // 5500 ms: the title and menu fade in, then the buttons follow in 200 ms steps (5500, 5700,
    // 5900, 6100), so the last one settles at 6700 ms.
    val offset = 1500 + 4000
    binding.titleText
        .animate()
        .setStartDelay(offset.toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .start()
    binding.menuText
        .animate()
        .setStartDelay(offset.toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .start()

    // translationY(0f) moves each button back to its laid-out position while it fades in.
    binding.fourthButton
        .animate()
        .setStartDelay(offset.toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .translationY(0f)
        .start()
    binding.thirdButton
        .animate()
        .setStartDelay((offset + 200).toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .translationY(0f)
        .start()
    binding.secondButton
        .animate()
        .setStartDelay((offset + 400).toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .translationY(0f)
        .start()
    binding.firstButton
        .animate()
        .setStartDelay((offset + 600).toLong())
        .setDuration(600)
        .setInterpolator(Interpolators.BACKWARD)
        .alpha(1f)
        .translationY(0f)
        .start()
  }

  /**
   * Uses binding without a null check, so it may be called only while the view exists.
   */
  fun animateOut() {
    binding.logoImage
        .animate()
        .setDuration(500)
        .setInterpolator(Interpolators.FORWARD)
        .translationY(0f)
        .start()
    binding.subtitleText.visibility = View.GONE
    binding.fontLabel.visibility = View.GONE
    binding.toolbarLayout.visibility = View.GONE
  }

  //
  // ViewModel
  //

  val vm: SignInResultHandler by viewModels { factory }

  //
  // Callbacks
  //

  private fun onProviderClicked(view: View) {
    // The clicked view travels into the continue callback, so the confirmation knows which
    // provider to start.
    val dialog = TaggedHolder(requireContext())
    dialog.bindTitle(R.string.provider_dialog_title)
    dialog.params.iconRes = R.drawable.ic_sharp_warning_24
    dialog.bindPositive(R.string.cancel_button) { it.dismiss() }
    dialog.bindNegative(R.string.continue_action) { onProviderDialogConfirmed(it, view) }
    dialog.bindChoiceDialog(childFragmentManager)
  }

  private fun onEmailSignInClicked(view: View) {
    navigateToSignInWithEmail()
  }

  private fun onProviderDialogConfirmed(dialog: OptionsDialog, view: View) {
    // The dialog closes before the UI is locked, so the progress overlay is visible rather than
    // hidden behind it.
    dialog.dismiss()

    disableButtons()
    binding.actionHandler.root.visibility = View.VISIBLE
    binding.actionHandler.progressBar.progressiveStart()

    // Each branch returns the flow for its provider; an id outside the three provider buttons
    // throws.
    val flow =
        when (view.id) {
          R.id.fourthButton -> {
            analytics.logWelcomeSignIn("google")

            val google = vm.google
            // Marked as loading before the intent starts; the outcome comes back through
            // onActivityResult with request code 1001.
            google.result.value = SignInResult.loading()
            startActivityForResult(google.client.signInIntent, 1001)
            google.result
          }
          R.id.thirdButton -> {
            analytics.logWelcomeSignIn("microsoft")

            val activity = requireActivity()
            val microsoft = vm.microsoft
            // A new state flow for each attempt, so a result from an earlier attempt is not
            // replayed to the new collector.
            microsoft.result = MutableStateFlow(SignInResult.loading())
            val helper = microsoft.helper
            helper.auth
                .startActivityForSignInWithProvider(activity, MicrosoftAuthHelper.PROVIDER)
                .addOnSuccessListener {
                  microsoft.result.value = SignInResult.success(helper.auth.currentUser)
                }
                .addOnFailureListener { e -> microsoft.result.value = SignInResult.error(e) }
            microsoft.result
          }
          R.id.secondButton -> {
            analytics.logWelcomeSignIn("facebook")

            val facebook = vm.facebook
            // A new flow and CallbackManager for each attempt. onSuccess only signs in to Firebase
            // and leaves the flow unchanged, so success is picked up by authListener.
            facebook.result = MutableStateFlow(SignInResult.loading())
            facebook.manager = CallbackManager.Factory.create()
            val auth = facebook.auth
            LoginManager.getInstance()
                .registerCallback(
                    facebook.manager,
                    object : FacebookCallback<LoginResult> {
                      override fun onSuccess(result: LoginResult) {
                        auth.signInWithCredential(
                            FacebookAuthProvider.getCredential(result.accessToken.token))
                      }

                      override fun onCancel() {
                        facebook.result.value = SignInResult.cancelled()
                      }

                      override fun onError(error: FacebookException) {
                        facebook.result.value = SignInResult.error(error)
                      }
                    })
            LoginManager.getInstance()
                .logInWithReadPermissions(this, listOf("public_profile", "email", "user_friends"))
            facebook.result
          }
          else -> throw IllegalArgumentException("Invalid provider -> ${view.id}")
        }

    // Loading and success states fall through to Unit. Errors log analytics and reset with a
    // message, and cancellation resets with no message.
    lifecycleScope.launch {
      flow.collect { state ->
        when (state) {
          is SignInResult.Error -> {
            AuthAnalytics.logEvent(analytics, "welcome_sign_in_error")
            signOutWithErrorMessage(state.exception.message)
          }
          is SignInResult.Cancelled -> signOutWithErrorMessage()
          else -> Unit
        }
      }
    }
  }

  private fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
    // A null user, such as right after signOut, ends here. Signing out a user with a blank email
    // therefore re-enters this method once and stops.
    val user = firebaseAuth.currentUser ?: return
    val email = user.email
    when {
      email.isNullOrBlank() -> {
        signOutWithErrorMessage(getString(R.string.sign_in_failed))
      }
      else -> {
        successfulSignIn(user)
      }
    }
  }

  //
  // Helpers
  //

  fun signOutWithErrorMessage(message: String? = null) {
    // The toast appears only for a non-blank message; cancellation passes null and just resets the
    // UI.
    if (!message.isNullOrBlank()) {
      ToastUtils.showToast(context, message)
    }
    enableButtons()
    // Signing out fires authListener with a null user, which onAuthStateChanged ignores.
    auth.signOut()
    binding.actionHandler.root.visibility = View.INVISIBLE
    binding.actionHandler.progressBar.progressiveStop()
  }

  fun startMain() {
    val context = requireContext()
    val intent =
        Intent(context, MainActivity::class.java).apply {
          // Clearing the task removes the welcome activity from the back stack, and finish closes
          // it even if the flags were ignored.
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    context.startActivity(intent)
    requireActivity().finish()
  }

  private fun successfulSignIn(user: FirebaseUser) {
    AuthAnalytics.logEvent(analytics, "welcome_sign_in_success")

    // Crash reports are tagged with the Firebase uid from this point on.
    FirebaseCrashlytics.getInstance().setUserId(user.uid)

    // The server's sign-in answer is stored first; the stored user then opens the main screen.
    lifecycleScope.launch {
      // The flow builder runs the use case with this collector. ErrorEvent resets the UI with its
      // message, and SuccessEvent hands this fragment to a TaskRunner.
      flow { UserActionCoroutine(9, null, vm.signInUserUseCase).execute(this) }.collect { event ->
        if (event is ErrorEvent) signOutWithErrorMessage(event.message)
        if (event is SuccessEvent) TaskRunner(11, null, this@WelcomeFragment, null).run(this)
      }
    }
  }

  private fun navigateToSignInWithEmail() {
    analytics.logWelcomeSignIn("email")

    // Shown on the parent manager under a fixed tag, with event id 1006 passed as its argument.
    SignInWithEmailDialogFragment()
        .apply {
          arguments =
              Bundle().apply {
                putInt("event-id", 1006)
              }
        }
        .show(
            parentFragmentManager,
            "SignInWithEmailDialogFragment",
        )
  }

  //
  // Dependencies
  //

  @Inject lateinit var factory: ViewModelProvider.Factory

  companion object {
    /**
     * Public tag for this fragment's name.
     */
    const val TAG = "WelcomeFragment"

    /** -15 dp in pixels: the animated views rise by 15 dp. */
    private val UP = -15f * Resources.getSystem().displayMetrics.density
  }
}
