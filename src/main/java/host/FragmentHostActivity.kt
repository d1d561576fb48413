package host

import base.SingleFragmentActivity

/**
 * A single-fragment activity; the app's current session state is injected into its base class.
 */
abstract class FragmentHostActivity : SingleFragmentActivity() {
}
