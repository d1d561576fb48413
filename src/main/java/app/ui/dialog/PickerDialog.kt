package app.ui.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * The dialog of a picker whose pages are a navigation graph hosted by [fragment]. Back first goes
 * to the previous page of the picker; on its first page it closes the dialog.
 */
class PickerDialog(private val fragment: Fragment, context: Context, theme: Int) : AppCompatDialog(context, theme) {

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val host = fragment.childFragmentManager.primaryNavigationFragment as? NavHostFragment
        if (host != null && host.navController.popBackStack()) {
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
