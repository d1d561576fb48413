/*
 * Shows the sign-in screen: it fades in the logo, headline, footer, legal text and five sign-in
 * buttons, then starts a Google, Microsoft, Facebook or Twitter sign-in, or opens an email sign-in
 * dialog. A provider click disables the buttons, shows the loading view, stores a fresh Loading
 * state flow in that provider's result holder and collects it, turning an Error into a toast and
 * re-enabled buttons. Activity results are routed by request code back into the matching
 * provider's client or manager. Completion is observed through a Firebase auth-state listener that
 * is registered in onStart and removed in onStop. A user with an email is signed into the injected
 * User, the profile is saved, and on success the main activity replaces this task.
 */
package io.dralatia.prilera.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.base.core.data.Status.ERROR
import app.base.core.data.Status.SUCCESS
import app.base.core.databinding.WelcomeFragmentBinding
import app.base.core.event.EventsAware
import app.base.core.integration.SignInResult
import app.base.core.integration.facebook.FacebookIntegration
import app.base.core.integration.facebook.FacebookLoginCallback
import app.base.core.integration.google.GoogleIntegration
import app.base.core.integration.microsoft.MicrosoftFailureListener
import app.base.core.integration.microsoft.MicrosoftIntegration
import app.base.core.integration.microsoft.MicrosoftSuccessListener
import app.base.core.integration.twitter.TwitterIntegration
import app.base.core.integration.twitter.TwitterLoginCallback
import app.base.core.model.User
import app.base.core.ui.RequestCodes
import app.base.core.ui.anim.DotInterpolators
import app.base.core.ui.signin.SignInWithEmailDialogFragment
import app.base.core.util.AppContextHolder
import app.base.core.util.EmailValidator
import app.base.core.util.ErrorDialogs
import app.base.core.viewmodel.ProfileViewModel
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.dralatia.prilera.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@Keep
class WelcomeFragment : Fragment(), EventsAware {
  @Inject lateinit var factory: ViewModelProvider.Factory
  @Inject lateinit var user: User
  /**
   * Set in initAuth during onCreate, so onStart and onStop can use it without a check.
   */
  private lateinit var auth: FirebaseAuth
  @Inject lateinit var googleIntegration: GoogleIntegration
  @Inject lateinit var microsoftIntegration: MicrosoftIntegration
  @Inject lateinit var facebookIntegration: FacebookIntegration
  @Inject lateinit var twitterIntegration: TwitterIntegration

  /**
   * Stays null until signUp first runs; ViewModelProvider scoped to this fragment returns the same
   * instance on later calls.
   */
  private var profileVM: ProfileViewModel? = null

  private lateinit var binding: WelcomeFragmentBinding
  /**
   * Built once in initAuth; the same instance must reach both addAuthStateListener and
   * removeAuthStateListener so that removal matches.
   */
  private lateinit var authListener: FirebaseAuth.AuthStateListener

  /**
   * Each branch casts the integration's current result value to its Result type, so a value of
   * another type throws ClassCastException and lands in the general catch below. Request codes
   * matching no branch are ignored.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    try {
      when (requestCode) {
        // Google sign in request code
        1001 -> (googleIntegration.result.value as GoogleIntegration.Result).handleResult(data)
        // Forwards to the CallbackManager created on the last Facebook click, which hands the
        // outcome to the FacebookLoginCallback registered with it.
        RequestCodes.facebookLogin ->
          (facebookIntegration.result.value as FacebookIntegration.Result).manager.onActivityResult(
            requestCode,
            resultCode,
            data
          )
        // Twitter sign in request code
        140 ->
          (twitterIntegration.result.value as TwitterIntegration.Result).client.onActivityResult(
            requestCode,
            resultCode,
            data
          )
      }
    } catch (x: ApiException) {
      // Cancellation stops progress without a toast, while a failure or an unknown status also
      // shows the exception message.
      when (x.statusCode) {
        GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
          j0.a.a.d.b(x, "Sign in error -> Failed")
          stopProgressWithMessage(x.message)
        }
        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
          j0.a.a.d.b(x, "Sign in error -> Cancelled")
          stopProgressWithMessage()
        }
        // No stopProgressWithMessage here, so the loading view keeps running and the buttons stay
        // disabled.
        GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS ->
          j0.a.a.d.b(x, "Sign in error -> In progress")
        else -> {
          j0.a.a.d.d(x, "Sign in error -> ${x.statusCode}")
          stopProgressWithMessage(x.message)
        }
      }
    } catch (x: Exception) {
      // Any other exception, including a failed cast above, ends the attempt and re-enables the
      // buttons.
      j0.a.a.d.d(x, "Sign in error")
      stopProgressWithMessage(x.message)
    }
  }

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)
    // Runs before onStart, which needs auth and authListener to exist.
    initAuth()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    state: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager attaches the returned root itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.welcome_fragment, container, false)

    binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The listener removes itself on the first layout pass, so animateIn runs once per created
        // view, after the views have been measured.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        animateIn()
      }
    })
    // Parses the string as HTML, then swaps each URLSpan for a ClickableSpan over the same range
    // with the same flags, so clicks go to the onClick below instead of the default link handling.
    val html = EmailValidator.fromHtml(getString(R.string.by_signing_in_to_prilera_you_agree_to_the_tos_and_privacy))
    val spannable = SpannableStringBuilder(html)
    val spans = spannable.getSpans(0, html.length, URLSpan::class.java);
    for (urlSpan in spans) {
      val start = spannable.getSpanStart(urlSpan)
      val end = spannable.getSpanEnd(urlSpan)
      val flags = spannable.getSpanFlags(urlSpan)
      spannable.setSpan(object : ClickableSpan() {
        override fun onClick(view: View) {
          when {
            // Only two exact URL strings are handled; a span with any other URL does nothing when
            // clicked, since the when has no else branch.
            urlSpan.url == "https://todo-app.example/tos.html" -> {
              val context = requireContext()
              val uri = Uri.parse("https://www.todo-app.example/tos.html")
              val intent = Intent(Intent.ACTION_VIEW, uri)
              intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
              // Pins the intent to the first matching activity's package so no chooser appears;
              // with no match the package stays unset.
              val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
              if (activities.isNotEmpty()) {
                intent.setPackage(activities[0].activityInfo.packageName)
              }
              // Starting an intent with no handler would throw ActivityNotFoundException, so a
              // toast naming the address is shown instead.
              if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
              } else {
                Toast.makeText(context, context.getString(R.string.visit_x, uri), Toast.LENGTH_LONG).show()
              }
            }
            // Same steps as the branch above, for the second page.
            urlSpan.url == "https://todo-app.example/privacy.html" -> {
              val context = requireContext()
              val uri = Uri.parse("https://www.todo-app.example/privacy.html")
              val intent = Intent(Intent.ACTION_VIEW, uri)
              intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
              val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
              if (activities.isNotEmpty()) {
                intent.setPackage(activities[0].activityInfo.packageName)
              }
              if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
              } else {
                Toast.makeText(context, context.getString(R.string.visit_x, uri), Toast.LENGTH_LONG).show()
              }
            }
          }
        }
      }, start, end, flags);
      // Removed only after the replacement is set, leaving one clickable span per range.
      spannable.removeSpan(urlSpan);
    }
    binding.agreement.text = spannable
    // Without LinkMovementMethod the TextView never delivers clicks to ClickableSpan.
    binding.agreement.movementMethod = LinkMovementMethod()

    // The four provider buttons share one listener, which picks the provider by view id.
    binding.signInWithGoogle.setOnClickListener(signInClickListener)
    binding.signInWithMicrosoft.setOnClickListener(signInClickListener)
    binding.signInWithFacebook.setOnClickListener(signInClickListener)
    binding.signInWithTwitter.setOnClickListener(signInClickListener)
    binding.signInWithEmail.setOnClickListener { navigateToSignInWithEmail() }

    // Hidden and stopped until a provider click starts a sign-in.
    binding.loading.root.visibility = View.INVISIBLE
    binding.loading.root.stopLoading()

    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // Firebase also calls the listener right after registration, so a user who is already signed
    // in is handled on each start.
    auth.addAuthStateListener(authListener)
  }

  override fun onStop() {
    super.onStop()
    auth.removeAuthStateListener(authListener)
  }

  private fun initAuth() {
    auth = FirebaseAuth.getInstance()
    // Fires on every auth change; a signed-out state with a null user is ignored.
    authListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
      val fu = firebaseAuth.currentUser
      if (fu != null) {
        if (!EmailValidator.isEmpty(fu.email)) {
          successfulSignIn(fu)
        } else {
          // we need the email for the valid account
          auth.signOut()
          // The signOut above fires the listener again with a null user, which the null check
          // skips.
          stopProgressWithMessage(getString(R.string.no_email_provided))
        }
      }
    }
  }

  private fun animateIn() {
    // Worked timings: logo and headline start at 500 ms and run for 1000 ms; the footer starts at
    // 1200 + 500 + 1000 = 2700 ms.
    val startDelay: Long = 500

    // Logo
    binding.logo.animate()
      .setStartDelay(startDelay)
      .setDuration(FADE_ANIMATION_DURATION)
      .setInterpolator(DotInterpolators.primary)
      .alpha(1f)
      .translationY(0f)
      .start()

    // Headline
    binding.headline.animate()
      .setStartDelay(startDelay)
      .setDuration(FADE_ANIMATION_DURATION)
      .setInterpolator(DotInterpolators.primary)
      .alpha(1f)
      .translationY(ErrorDialogs.dpToPx(-15f))
      .start()

    // Footer
    binding.footer.animate()
      .setStartDelay(1200 + startDelay + FADE_ANIMATION_DURATION)
      .setDuration(FADE_ANIMATION_DURATION)
      .setInterpolator(DotInterpolators.primary)
      .alpha(1f)
      .start()

    // 4000 + 500 + 1000 = 5500 ms, so the agreement, subtitle and first button start after every
    // earlier animation has ended.
    val fadeDelay = 4000 + startDelay + FADE_ANIMATION_DURATION
    val buttonAnimationDelay: Long = 200
    // Buttons are staggered by 200 ms: Google 5500, Microsoft 5700, Facebook 5900, Twitter 6100,
    // Email 6300, each lasting 600 ms, so the last one ends at 6900 ms.
    val buttonAnimationDuration: Long = 600

    // Agreement, subtitle
    binding.agreement.animate()
      .setStartDelay(fadeDelay)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .start()
    binding.subtitle.animate()
      .setStartDelay(fadeDelay)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .start()

    // Buttons
    binding.signInWithGoogle.animate()
      .setStartDelay(fadeDelay)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .translationY(0f)
      .start()
    binding.signInWithMicrosoft.animate()
      .setStartDelay(fadeDelay + buttonAnimationDelay)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .translationY(0f)
      .start()
    binding.signInWithFacebook.animate()
      .setStartDelay(fadeDelay + buttonAnimationDelay * 2)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .translationY(0f)
      .start()
    binding.signInWithTwitter.animate()
      .setStartDelay(fadeDelay + buttonAnimationDelay * 3)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .translationY(0f)
      .start()
    binding.signInWithEmail.animate()
      .setStartDelay(fadeDelay + buttonAnimationDelay * 4)
      .setDuration(buttonAnimationDuration)
      .setInterpolator(DotInterpolators.secondary)
      .alpha(1f)
      .translationY(0f)
      .start()
  }

  /**
   * Each branch stores a new Loading state flow in the provider's result holder before starting
   * the sign-in, so callbacks write into the flow collected below. A collector launched for an
   * earlier click keeps watching the flow it captured.
   */
  private val signInClickListener = View.OnClickListener {
    disableButtons()
    binding.loading.root.visibility = View.VISIBLE
    binding.loading.root.startLoading()
    val resultFlow: Flow<SignInResult<*>> = when (it.id) {
      R.id.sign_in_with_google -> {
        val result = googleIntegration.result.value as GoogleIntegration.Result
        result.signInResult = MutableStateFlow(SignInResult.Loading())
        // Request code 1001 routes the result to the matching branch of onActivityResult.
        startActivityForResult(result.client.signInIntent, 1001)
        result.signInResult
      }
      R.id.sign_in_with_microsoft -> {
        val result = microsoftIntegration.result.value as MicrosoftIntegration.Result
        val activity: Activity = requireActivity()
        result.result = MutableStateFlow(SignInResult.Loading())
        // Microsoft uses Firebase's provider sign-in task, so its outcome arrives through these
        // listeners rather than onActivityResult.
        microsoftIntegration.auth.startActivityForSignInWithProvider(activity, MicrosoftIntegration.provider)
          .addOnSuccessListener(MicrosoftSuccessListener(result))
          .addOnFailureListener(MicrosoftFailureListener(result))
        result.result
      }
      R.id.sign_in_with_facebook -> {
        val result = facebookIntegration.result.value as FacebookIntegration.Result
        result.result = MutableStateFlow(SignInResult.Loading())
        // A fresh manager on each click, kept in the holder so onActivityResult can forward to it;
        // public_profile and email are the requested read permissions.
        result.manager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(result.manager, FacebookLoginCallback(result))
        LoginManager.getInstance().logInWithReadPermissions(this@WelcomeFragment, listOf("public_profile", "email"))
        result.result
      }
      R.id.sign_in_with_twitter -> {
        val result = twitterIntegration.result.value as TwitterIntegration.Result
        val activity = requireActivity()
        result.result = MutableStateFlow(SignInResult.Loading())
        // A new client on each click, stored so the Twitter branch of onActivityResult forwards to
        // it.
        result.client = twitterIntegration.createClient()
        result.client.authorize(activity, TwitterLoginCallback(result))
        result.result
      }
      else -> throw IllegalArgumentException("Invalid provider -> " + it.id)
    }

    // Collected in lifecycleScope, so it is cancelled when the fragment is destroyed; only Error
    // changes the UI here.
    lifecycleScope.launch {
      resultFlow.collect { result ->
        when (result) {
          is SignInResult.Error -> stopProgressWithMessage(result.exception.message)
          else -> {}
        }
      }
    }
  }

  private fun signUp() {
    // save() yields a Flow, observed as LiveData under viewLifecycleOwner so observation ends with
    // the view; viewLifecycleOwner throws IllegalStateException when no view exists.
    profileVM = ViewModelProvider(this, factory).get(ProfileViewModel::class.java)
    profileVM!!.profile.save().asLiveData().observe(
      viewLifecycleOwner,
      Observer {
        when (it.status) {
          SUCCESS -> {
            binding.loading.root.stopLoading()
            // Marks a per-version key, e.g. version 2.3 gives "pref_whats_new_shown:2.3"; if the
            // package lookup fails the key uses "1.0.0".
            val editor = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
            val context = AppContextHolder.context
            val versionName: String = try {
              context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
              j0.a.a.d.d(e, "Error while getting version")
              "1.0.0"
            }
            editor.putBoolean("pref_whats_new_shown:$versionName", true).apply()
            // NEW_TASK with CLEAR_TASK starts the main activity in a fresh task, and the host
            // activity is finished as well.
            MainActivity.start(
              requireContext(),
              Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
              null
            )
            requireActivity().finish()
          }
          // A failed save shows the error and re-enables the buttons so another sign-in can be
          // tried.
          ERROR -> {
            j0.a.a.d.d(it.exception, "Error initializing account")
            stopProgressWithMessage(it.exception!!.message)
            binding.loading.root.stopLoading()
          }
          else -> { /* NO-OP */ }
        }
      }
    )
  }

  private fun successfulSignIn(fu: FirebaseUser) {
    // provider collects every linked providerId into a set, so duplicates collapse; a null
    // photoUrl gives a null pictureURL.
    user.signIn(
      context = requireContext(),
      name = fu.displayName,
      provider = fu.providerData.map { it.providerId }.toSet(),
      email = fu.email,
      uid = fu.uid,
      pictureURL = fu.photoUrl?.toString()
    )

    Toast.makeText(requireContext(), R.string.initializing_your_data_please_wait_3dot, Toast.LENGTH_LONG).show()

    // The progress view keeps running until signUp's save reports success or error.
    signUp()
  }

  private fun stopProgressWithMessage(message: String? = null) {
    // A null or empty message, as judged by EmailValidator.isEmpty, shows no toast, but the
    // loading view still stops and the buttons are re-enabled.
    if (!EmailValidator.isEmpty(message)) {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
    binding.loading.root.stopLoading()
    enableButtons()
  }

  /**
   * Also disables the email button, so no second sign-in can start while one is running.
   */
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

  private fun navigateToSignInWithEmail() {
    // Shown on the parent fragment manager under a fixed tag, with a fixed "event-id" argument.
    SignInWithEmailDialogFragment()
      .also {
        it.arguments = Bundle().apply {
          putInt("event-id", 1007)
        }
      }.show(
        parentFragmentManager,
        "SignInWithEmailDialogFragment"
      )
  }

  companion object {
    /**
     * Used both as the length of the first three animations and as a part of the later start
     * delays.
     */
    private const val FADE_ANIMATION_DURATION: Long = 1000
  }
}
