/*
 * Lets the user request a passwordless email sign-in link from Firebase Auth. onCreateView
 * inflates the layout, focuses the email field and opens the keyboard once the first layout pass
 * is done, and keeps the send button enabled only while the field holds a valid address.
 * sendSignInLink checks the address again, locks the field and button, shows the loading
 * indicator, and hands the result to SignInEmailTaskListener. auth must be set in onCreate and
 * binding in onCreateView before sendSignInLink or resetInputState is called.
 */
package com.prilera.component.signin

import app.analytics.AnalyticsLogger
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.click.DispatchingClickListener
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import app.databinding.BaseSignInBinding
import app.di.PremiumPage
import app.input.EditorActionHandler
import io.dralatia.prilera.R
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import app.render.ErrorNotifier
import app.render.TextWatcherAdapter
import app.signin.SignInEmailTaskListener
import views.focus

class SignInWithEmailFragment : Fragment(), PremiumPage {

    companion object


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var eventBus: EventBus


    private lateinit var binding: BaseSignInBinding
    private lateinit var auth: FirebaseAuth


    fun sendSignInLink() {
        val email: String = binding.email.text.toString()
        // The button can also be triggered through the editor action, so the address is validated
        // here too; on a mismatch only an error is shown and no controls change.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ErrorNotifier.show(requireContext(), R.string.invalid_email)
            return
        }

        // Disabling both controls stops a second request while the first one is still pending.
        binding.email.isEnabled = false
        binding.sendButton.isEnabled = false
        binding.loading.root.visibility = View.VISIBLE
        binding.loading.root.start()

        // handleCodeInApp(true) makes the emailed link open the app rather than a web page.
        val settings = ActionCodeSettings.newBuilder()
            .setUrl("https://app.example/sign-in")
            .setAndroidPackageName(requireContext().packageName, true, "341")
            .setDynamicLinkDomain("links.example")
            .setHandleCodeInApp(true)
            .build()

        auth.sendSignInLinkToEmail(binding.email.text.toString(), settings)
            .addOnCompleteListener(SignInEmailTaskListener(this, email))
    }

    /**
     * This undoes only the disabling done by sendSignInLink; the loading indicator keeps whatever
     * state it has.
     */
    fun resetInputState() {
        binding.email.isEnabled = true
        binding.sendButton.isEnabled = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is fetched before any view exists, so sendSignInLink can rely on it.
        auth = FirebaseAuth.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.sign_in_with_email_fragment, container, false)

        // Focus and the keyboard wait for the first global layout, when the field is attached and
        // can take focus.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the block run only once, although global
                // layout fires many times.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.email.focus()

                // show the soft keyboard
                val context = requireContext()
                val view = binding.root
                // On API 30 and above, the window insets controller is used when the view has one.
                // Otherwise the code falls back to forcing the IME through InputMethodManager.
                if (Build.VERSION.SDK_INT >= 30 && view.windowInsetsController != null) {
                    WindowInsetsControllerCompat(view.windowInsetsController!!).show(WindowInsetsCompat.Type.ime())
                } else {
                    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                }
            }
        })

        binding.email.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                val email = s.toString().trim()
                binding.sendButton.isEnabled =
                    email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
            }
        })

        binding.email.setOnEditorActionListener(EditorActionHandler(this))
        binding.sendButton.setOnClickListener(DispatchingClickListener(this))

        // The button starts disabled until the watcher sees a valid address, and it is not
        // focusable, so it cannot take focus from the field.
        binding.sendButton.isEnabled = false
        binding.sendButton.isFocusable = false
        // The loading indicator stays hidden and stopped until sendSignInLink starts it.
        binding.loading.root.visibility = View.INVISIBLE
        binding.loading.root.stop()

        return binding.root
    }

}
