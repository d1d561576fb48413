package signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import com.prilera.R
import com.prilera.core.component.signin.SignInWithEmailFragment

/**
 * Shows [SignInWithEmailFragment] in a dialog. The dialog's arguments are handed to the fragment.
 */
class SignInWithEmailDialogFragment : AppCompatDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(requireContext())
        content.id = R.id.sign_in_with_email_container
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the fragment manager restores the child itself.
        if (savedInstanceState == null) {
            val fragment = SignInWithEmailFragment()
            fragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .replace(view.id, fragment, "SignInWithEmailFragment")
                .commit()
        }
    }
}
