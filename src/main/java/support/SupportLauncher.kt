/*
 * Builds a settings fragment aimed at its support section and shows it in the modal container,
 * with slide animations, as one back-stack entry.
 */
package support

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.prilera.R
import com.prilera.core.component.settings.SettingsFragment

/** Opens the support screen of the settings as the modal over the main screen. */
object SupportLauncher {
    fun open(activity: FragmentActivity) {
        val settings = SettingsFragment()
        // Arguments are set before the fragment is added, so they are in place when it is created.
        settings.arguments = Bundle().apply { putString("navigate-to", "support") }
        // Replace swaps out any fragment in the modal container, and the back-stack entry lets
        // Back close the modal.
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
            .replace(R.id.modal_container, settings, "ModalFragment")
            .addToBackStack("ModalFragment")
            .commit()
    }
}
