package host

import app.session.SessionState
import base.SingleFragmentActivity
import javax.inject.Inject

/**
 * A single-fragment activity that also gets the app's current session state injected.
 */
abstract class FragmentHostActivity : SingleFragmentActivity() {
    @Inject
    lateinit var currentState: SessionState
}
