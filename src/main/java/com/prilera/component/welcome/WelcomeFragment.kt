/*
 * Runs the welcome screen, where the user signs in with Google, Microsoft, Facebook, Twitter or
 * email, and animates the branding and buttons into place. A tap on a provider button disables
 * every button and shows the progress view. It then puts a fresh ProviderOptions into a state flow
 * held by the view model, starts that provider's own sign-in, and launches SignInBlock with the
 * flow. Google's result returns through onActivityResult to vm.handle; any thrown error goes to
 * signOutWithErrorMessage, which re-enables the buttons and signs out of Firebase.
 * successfulSignIn records the session, hides the branding and launches SuccessfulSignInBlock,
 * while startMain replaces the whole task with MainActivity.
 */
package com.prilera.component.welcome

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ae.MicrosoftProvider
import be.TwitterCallback
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.prilera.component.main.MainActivity
import fj.AppLogger
import g9.SignInResult
import h9.SignInSuccess
import ie.CurrentState
import io.dralatia.prilera.R
import javax.inject.Inject
import k9.SessionManager
import ke.Interpolators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import l1.MicrosoftSuccessHandler
import md.SignInWithEmailDialog
import og.WelcomeFragmentBinding
import qc.Analytics
import rd.SignInBlock
import rd.SuccessfulSignInBlock
import rd.WelcomeViewModel
import sf.ErrorDialogs
import ta.MicrosoftFailureHandler
import ud.AlarmPicker
import va.Spannables
import xd.ProviderOptions
import y8.convertDpToPixel
import yd.FacebookCallback

@Keep
class WelcomeFragment : Fragment(), AlarmPicker {
  /**
   * Created lazily through the injected factory, so factory must be injected before vm is first
   * read, which happens on the first provider tap or activity result.
   */
  val vm: WelcomeViewModel by viewModels { factory }
  private var _binding: WelcomeFragmentBinding? = null
  /**
   * Non-null accessor that throws if read before onCreateView or after onDestroyView nulls
   * _binding; callbacks that can outlive the view check _binding instead.
   */
  val binding: WelcomeFragmentBinding get() = _binding!!

  private val firebaseAuth by lazy { FirebaseAuth.getInstance() }
  /**
   * Firebase calls an AuthStateListener once right after it is registered and again on each
   * sign-in or sign-out, so animateIn runs on every onStart as well as on auth changes.
   */
  private val authStateListener by lazy { FirebaseAuth.AuthStateListener { animateIn() } }

  /**
   * Injected fields must be set before onCreateView, since it logs through analytics on its first
   * line.
   */
  @Inject lateinit var factory: ViewModelProvider.Factory
  @Inject lateinit var analytics: Analytics
  @Inject lateinit var currentState: CurrentState

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    analytics.log("welcome_enter")

    _binding = WelcomeFragmentBinding.inflate(inflater, container, false)
    // Runs on every layout pass and sets the offset absolutely, so repeated passes do not add up;
    // for a welcome view 200 px tall it sits 80 px lower. The null-safe read covers a pass that
    // arrives after onDestroyView.
    binding.root.viewTreeObserver.addOnGlobalLayoutListener {
      _binding?.let { it.welcome.translationY = it.welcome.height * 0.4f }
    }

    // Animates changes in child visibility over 250 ms, including the GONE views in animateOut.
    val transition = LayoutTransition()
    transition.setDuration(250L)
    binding.root.layoutTransition = transition

    binding.terms.text = Spannables.linkify(requireContext(), getString(R.string.by_signing_in_to_prilera_you_agree_to_the_tos_and_privacy))
    // Without a LinkMovementMethod the linkified spans in the terms text would show but not
    // respond to taps.
    binding.terms.movementMethod = LinkMovementMethod()

    val onProviderButtonClick = View.OnClickListener {
      disableButtons()

      // 0 is the value of View.VISIBLE.
      binding.progress.progress.visibility = 0
      binding.progress.progress.startAnimation()
      // Each branch resets its provider's flow in the view model to a new ProviderOptions before
      // sign-in starts, so SignInBlock never reads the outcome of an earlier attempt.
      val flow = when (it.id) {
        R.id.sign_in_with_google -> {
          analytics.logSignIn("google")
          val google = vm.googleSignInState()
          google.signInFlow.value = ProviderOptions()
          // The Google result comes back under request code 1001 through onActivityResult, which
          // hands it to vm.handle.
          startActivityForResult(google.signInClient.signInIntent, 1001)

          google.signInFlow
        }

        R.id.sign_in_with_microsoft -> {
          analytics.logSignIn("microsoft")
          val activity = requireActivity()
          val microsoft = vm.microsoftAuthResult()
          microsoft.result = MutableStateFlow(ProviderOptions())
          val microsoftProvider = microsoft.provider
          // The success and failure handlers both get the same microsoft object whose result flow
          // was just replaced, so the outcome lands in the flow returned below.
          microsoftProvider.auth.startActivityForSignInWithProvider(activity, MicrosoftProvider.provider)
            .addOnSuccessListener(MicrosoftSuccessHandler(microsoftProvider, microsoft))
            .addOnFailureListener(MicrosoftFailureHandler(microsoft))

          microsoft.result
        }

        R.id.sign_in_with_facebook -> {
          analytics.logSignIn("facebook")
          val facebook = vm.facebookAuthResult()
          facebook.result = MutableStateFlow(ProviderOptions())
          // A new CallbackManager is stored on every tap so that the callback registered below is
          // tied to this attempt.
          facebook.manager = CallbackManager.Factory.create()

          LoginManager.getInstance().registerCallback(facebook.manager, FacebookCallback(facebook.provider, facebook))
          // Requests the public_profile, email and user_friends read permissions, with this
          // fragment as the host for the login screen.
          LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email", "user_friends"))

          facebook.result
        }

        R.id.sign_in_with_twitter -> {
          analytics.logSignIn("twitter")
          val activity = requireActivity()
          val twitter = vm.twitterAuthResult()
          twitter.result = MutableStateFlow(ProviderOptions())
          val twitterProvider = twitter.provider
          val client = twitterProvider.createClient()
          // The client is kept on the view-model object so it is still reachable after this
          // listener returns.
          twitter.client = client
          client.authorize(activity, TwitterCallback(twitterProvider, twitter))

          twitter.result
        }

        else -> {
          // Only the four provider buttons get this listener, so this branch is reached only if it
          // is attached to another view.
          throw IllegalArgumentException("Invalid provider -> ${it.id}")
        }
      }

      // Buttons stay disabled while this coroutine runs, so a second attempt cannot start until
      // signOutWithErrorMessage re-enables them.
      lifecycleScope.launch(block = SignInBlock(flow, this))
    }

    binding.signInWithGoogle.setOnClickListener(onProviderButtonClick)
    binding.signInWithMicrosoft.setOnClickListener(onProviderButtonClick)
    binding.signInWithFacebook.setOnClickListener(onProviderButtonClick)
    binding.signInWithTwitter.setOnClickListener(onProviderButtonClick)
    binding.signInWithEmail.setOnClickListener {
      navigateToSignInWithEmail()
    }

    // Starts with the progress view hidden and reset, so it appears only after a provider tap.
    binding.progress.progress.visibility = View.INVISIBLE
    binding.progress.progress.revertAnimation()

    return binding.root
  }

  override fun onStart() {
    super.onStart()
    firebaseAuth.addAuthStateListener(authStateListener)
  }

  override fun onStop() {
    super.onStop()
    // Paired with onStart so the listener never calls animateIn while the fragment is stopped.
    firebaseAuth.removeAuthStateListener(authStateListener)
  }

  override fun onDestroy() {
    analytics.log("welcome_exit")
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the view tree; from here on binding throws and animateIn returns early.
    _binding = null
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    try {
      vm.handle(requestCode, resultCode, data)
    }
    catch (e: ApiException) {
      // Cancellation calls signOutWithErrorMessage with no message, so no dialog appears.
      // In-progress only logs, so the buttons stay disabled and the progress view stays on.
      when (e.statusCode) {
        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
          AppLogger.warn(e, "Sign in error -> Cancelled")
          signOutWithErrorMessage()
        }
        GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> {
          AppLogger.warn(e, "Sign in error -> In progress")
        }
        GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
          AppLogger.warn(e, "Sign in error -> Failed")
          signOutWithErrorMessage(e.message)
        }
        else -> {
          AppLogger.error(e, "Sign in error -> ${e.statusCode}")
          signOutWithErrorMessage(e.message)
        }
      }

      analytics.log("welcome_sign_in_error")
    }
    catch (e: Exception) {
      AppLogger.error(e, "Sign in error")

      analytics.log("welcome_sign_in_error")
      signOutWithErrorMessage(e.message)
    }
  }

  fun successfulSignIn(result: SignInResult) {
    analytics.log("welcome_sign_in_success")
    // The caller must pass a SignInSuccess; any other SignInResult throws ClassCastException here
    // before the animation starts.
    SessionManager.getInstance().setSessionId((result as SignInSuccess).authUser.uid)

    animateOut()
    lifecycleScope.launch(block = SuccessfulSignInBlock(this@WelcomeFragment, result))
  }

  private fun disableButtons() {
    binding.signInWithGoogle.isEnabled = false
    binding.signInWithMicrosoft.isEnabled = false
    binding.signInWithFacebook.isEnabled = false
    binding.signInWithTwitter.isEnabled = false
    binding.signInWithEmail.isEnabled = false
  }

  private fun enableButtons() {
    binding.signInWithGoogle.isEnabled = true
    binding.signInWithMicrosoft.isEnabled = true
    binding.signInWithFacebook.isEnabled = true
    binding.signInWithTwitter.isEnabled = true
    binding.signInWithEmail.isEnabled = true
  }

  fun signOutWithErrorMessage(message: String? = null) {
    // A null, empty or blank message shows no dialog, but the buttons, Firebase sign-in and
    // progress view are still reset.
    message?.let {
      if (!it.isBlank()) {
        ErrorDialogs.nonRetryableError(context, it)
      }
    }

    enableButtons()
    firebaseAuth.signOut()
    binding.progress.progress.revertAnimation()
  }

  private fun navigateToSignInWithEmail() {
    analytics.logSignIn("email")

    val dialog = SignInWithEmailDialog()
    // The dialog is shown from the parent fragment manager under a fixed tag, and gets the
    // event-id argument 1006.
    dialog.arguments = Bundle().apply { putInt("event-id", 1006) }
    dialog.show(parentFragmentManager, "SignInWithEmailDialogFragment")
  }

  fun animateIn() {
    // Needed because the auth listener can fire after the view is gone.
    if (_binding == null) return

    binding.startIcon.animate()
        .setStartDelay(DELAY_DURATION / 2)
        .setDuration(ANIMATION_IN_DURATION)
        .setInterpolator(Interpolators.standard)
        .alpha(1.0f)
        .translationY(translationY)
        .start()

    binding.icon.animate()
        .setStartDelay(DELAY_DURATION / 2)
        .setDuration(ANIMATION_IN_DURATION)
        .setInterpolator(Interpolators.standard)
        .alpha(1.0f)
        .translationY(translationY)
        .start()

    // Starts 500 + 1000 + 1200 = 2700 ms after the call, once the icons have finished moving.
    binding.appName.animate()
        .setStartDelay(DELAY_DURATION/2 + ANIMATION_IN_DURATION + 1200)
        .setDuration(ANIMATION_IN_DURATION)
        .setInterpolator(Interpolators.standard)
        .translationY(translationY)
        .alpha(1.0f)
        .start()

    // 500 + 1000 + 4000 = 5500 ms. Terms, slogan and Google fade in at that point over 600 ms;
    // Microsoft, Facebook, Twitter and email follow 200 ms apart, at 5700, 5900, 6100 and 6300 ms.
    val delay = DELAY_DURATION/2 + ANIMATION_IN_DURATION + 4000
    binding.terms.animate()
        .setStartDelay(delay)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .start()

    binding.slogan.animate()
        .setStartDelay(delay)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .start()

    binding.signInWithGoogle.animate()
        .setStartDelay(delay)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .translationY(0.0f)
        .start()

    binding.signInWithMicrosoft.animate()
        .setStartDelay(delay + 200)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .translationY(0.0f)
        .start()

    binding.signInWithFacebook.animate()
        .setStartDelay(delay + 400)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .translationY(0.0f)
        .start()

    binding.signInWithTwitter.animate()
        .setStartDelay(delay + 600)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .translationY(0.0f)
        .start()

    binding.signInWithEmail.animate()
        .setStartDelay(delay + 800)
        .setDuration(ANIMATION_IN_DURATION - 400)
        .setInterpolator(Interpolators.decelerate)
        .alpha(1.0f)
        .translationY(0.0f)
        .start()
  }

  private fun animateOut() {
    // Moves only the start icon back to its resting offset, after 250 ms, over 500 ms.
    binding.startIcon.animate()
        .setStartDelay(ANIMATION_OUT_DURATION2)
        .setDuration(ANIMATION_OUT_DURATION)
        .setInterpolator(Interpolators.standard)
        .translationY(0.0f)
        .start()

    // GONE takes these views out of the layout, so the root's LayoutTransition animates the
    // remaining views into the space.
    binding.icon.visibility = View.GONE
    binding.appName.visibility = View.GONE
    binding.welcome.visibility = View.GONE
  }

  fun startMain() {
    val intent = Intent(requireContext(), MainActivity::class.java)
    // Clearing the task together with finish leaves MainActivity alone in the task, so Back cannot
    // return to this screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    requireContext().startActivity(intent)
    requireActivity().finish()
  }

  companion object {
    private const val ANIMATION_OUT_DURATION = 500L
    /**
     * Half the out duration, 250 ms, used as the start icon's delay.
     */
    private const val ANIMATION_OUT_DURATION2 = ANIMATION_OUT_DURATION / 2
    private const val ANIMATION_IN_DURATION = 1_000L
    private const val DELAY_DURATION = 1_000L
    /**
     * Converted once, when the class loads, from -15 dp to pixels and shared by every animateIn
     * call; the negative value lifts the views upward.
     */
    private val translationY = convertDpToPixel(-15f)

    const val TAG = "WelcomeFragment"
  }
}
