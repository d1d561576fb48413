package callbacks

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * The back press of a fragment shown in a navigation host: going back leaves the fragment for
 * the previous destination. [kind] tells the callers' fragments apart; they all go back the same
 * way.
 */
class FragmentBackCallback(
    private val fragment: Fragment,
    private val kind: Int,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
