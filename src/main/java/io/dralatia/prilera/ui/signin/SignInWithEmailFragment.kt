/*
 * Collects an email address and asks FirebaseAuth to email a sign-in link to it. auth is obtained
 * in onCreate, before any view exists. After the first layout pass the field takes focus and the
 * keyboard opens. The Done button is enabled only while the trimmed text is non-empty. Done or an
 * Enter action calls sendSignInLink, which checks the format, locks the form, shows the loading
 * view and sends the request. Completion goes to a SendSignInLinkListener given this fragment and
 * the address, on the main thread, and resetForm undoes the locking.
 */
package io.dralatia.prilera.ui.signin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.account.SignInViewModel
import io.dralatia.prilera.app.signin.SendSignInLinkListener
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.SignInWithEmailFragmentBinding
import io.dralatia.prilera.util.SimpleTextWatcher
import javax.inject.Inject

class SignInWithEmailFragment : Fragment(), EventsAware {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var signInViewModel: SignInViewModel

    @Inject
    lateinit var sessionHolder: c

    private lateinit var binding: SignInWithEmailFragmentBinding
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = FirebaseAuth.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.sign_in_with_email_fragment, container, false)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A global layout listener fires on every layout pass, so it removes itself first
                // and the focus and keyboard step runs once.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.email.requestFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED opens the keyboard even though focus was gained in code rather than
                // by a touch.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        })

        binding.email.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val email = s.toString().trim()
                // Trimming keeps Done disabled for text of only spaces.
                binding.done.isEnabled = email.isNotEmpty()
            }
        })
        // Every editor action is consumed. Only a key event for Enter, or an action without a key
        // event, sends, and only when the field is non-empty; the format is checked in sendSignInLink.
        binding.email.setOnEditorActionListener { _, _, event ->
            run {
                // A null event, as from the keyboard's action button, is treated as Enter.
                when (event?.keyCode ?: KeyEvent.KEYCODE_ENTER) {
                    KeyEvent.KEYCODE_ENTER -> {
                        // This check uses the untrimmed text, so spaces alone pass here and are
                        // then rejected by the format check.
                        if (binding.email.text!!.isNotEmpty()) {
                            sendSignInLink()
                        }
                    }
                }
            }
            true
        }
        binding.done.setOnClickListener {
            sendSignInLink()
        }

        // Done starts disabled until the watcher sees text, and the loading view starts hidden.
        binding.done.isEnabled = false
        binding.done.isFocusable = false
        binding.loading.root.visibility = View.INVISIBLE
        binding.loading.root.hide()

        return binding.root
    }

    private fun sendSignInLink() {
        // apply clears any earlier error and still yields the trimmed text.
        val email = binding.email.text.toString().trim().apply {
            binding.emailOutline.error = null
        }

        // The pattern must match the whole trimmed text; on failure only the error is shown and
        // the form stays editable.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailOutline.error = getString(R.string.invalid_email)
        } else {
            // The field and the button stay disabled while the request runs, which blocks a second
            // send until resetForm.
            binding.email.isEnabled = false
            binding.done.isEnabled = false
            binding.loading.root.visibility = View.VISIBLE
            binding.loading.root.show()

            // handleCodeInApp is set to true so the link is handled by an app, and the package
            // flag true asks for that package to be installed if missing.
            val actionCodeSettings = ActionCodeSettings.newBuilder()
                    .setUrl("https://app.example/sign-in")
                    .setAndroidPackageName("com.example.app", true, "341")
                    .setDynamicLinkDomain("links.example")
                    .setHandleCodeInApp(true)
                    .build()

            // Completion runs on the main thread, so the listener can change this fragment's
            // views.
            auth.sendSignInLinkToEmail(email, actionCodeSettings)
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD,
                            SendSignInLinkListener(this, email))
        }
    }

    /**
     * Restores the state from before sending; Done is enabled without re-checking the field, which
     * held a valid address when sending began.
     */
    fun resetForm() {
        binding.email.isEnabled = true
        binding.done.isEnabled = true
        binding.loading.root.visibility = View.INVISIBLE
        binding.loading.root.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
