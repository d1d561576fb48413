/*
 * Takes an email address and asks Firebase Auth to send a passwordless sign-in link to it. The
 * input and button stay disabled and a progress bar shows until the request completes. The action
 * button is enabled only for non-blank text, while both the button and any editor action call
 * sendEmailLink, which checks the address format first. On success the address is saved under
 * "pref_sign_in_email". Analytics logs an enter event when the view is created and an exit event
 * when the fragment is destroyed.
 */
package com.prilera.core.component.signin

import app.analytics.AuthAnalytics
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.prilera.R
import app.di3.ContentFragment
import app.ui.binding.TextInputBinding
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import utils.ToastUtils

class SignInWithEmailFragment : Fragment(),
                                ContentFragment {

    @Inject lateinit var events: EventBus
    @Inject lateinit var analytics: AuthAnalytics

    var binding: TextInputBinding? = null
    /**
     * Set in onCreate, so sendEmailLink can only run after it.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Reads binding on each pass, so it does nothing after the view is destroyed.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { binding?.input?.requestFocus() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = FirebaseAuth.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logged on every view creation, while exit is logged once in onDestroy, so the two counts
        // can differ when the view is recreated.
        AuthAnalytics.logEvent(analytics, "welcome_sign_in_with_email_enter")

        binding = TextInputBinding.inflate(inflater, container, false)

        // Only blankness is checked here. For example, "   " keeps the button disabled, while
        // "abc" enables it and is rejected later by the format check.
        binding!!.input.doAfterTextChanged { text ->
            val isValid = !text.isNullOrBlank()
            binding?.actionButton?.isEnabled = isValid
            binding?.actionButton?.isFocusable = isValid
        }
        // Bypasses the button's enabled state, so blank input still reaches sendEmailLink and gets
        // the validation toast. Returning true consumes the action.
        binding!!.input.setOnEditorActionListener { _, _, _ ->
            sendEmailLink()
            true
        }
        binding!!.actionButton.setOnClickListener { sendEmailLink() }

        // Matches the empty input, since doAfterTextChanged fires only on later edits.
        binding!!.actionButton.isEnabled = false
        binding!!.actionButton.isFocusable = false
        // INVISIBLE rather than GONE, so the progress area keeps its layout space.
        binding!!.includedLayout.root.visibility = View.INVISIBLE
        binding!!.includedLayout.progressBar.progressiveStop()

        return binding!!.root
    }

    // The input is refocused on every layout pass while started. The listener is removed at onStop,
    // while the view is still attached: once detached, its observer is no longer the window's.
    override fun onStart() {
        super.onStart()
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onStop() {
        binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        AuthAnalytics.logEvent(analytics, "welcome_sign_in_with_email_exit")
        super.onDestroy()
    }

    fun sendEmailLink() {
        val email = binding!!.input.text.toString()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.toastResource(requireContext(), R.string.email_address_validation_error)
            return
        }

        // Both controls stay disabled until the completion listener, which blocks a second send
        // while one is pending.
        binding!!.input.isEnabled = false
        binding!!.actionButton.isEnabled = false

        binding!!.includedLayout.root.visibility = View.VISIBLE
        binding!!.includedLayout.progressBar.progressiveStart()

        val builder = ActionCodeSettings.newBuilder()
        // Email-link sign-in needs the code handled in the app. The package is given without an
        // install prompt or minimum version.
        builder.setHandleCodeInApp(true)
        builder.setAndroidPackageName(requireContext().packageName, false, null)

        val actionCodeSettings = builder.build()

        // The input is disabled, so this text is the same address that was validated above.
        auth.sendSignInLinkToEmail(binding!!.input.text.toString(), actionCodeSettings)
            .addOnCompleteListener { task ->
                binding?.input?.isEnabled = true
                binding?.actionButton?.isEnabled = true
                binding?.includedLayout?.root?.visibility = View.INVISIBLE
                binding?.includedLayout?.progressBar?.progressiveStop()
                // A failure is logged and shown. On success the address is kept for the link's sign-in.
                if (!task.isSuccessful) {
                    Timber.e(task.exception, "Error while sending sign-in link")
                    ToastUtils.toastResource(context, R.string.float_errorGeneric)
                } else PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_sign_in_email", email).apply()
            }
    }

    companion object
}
