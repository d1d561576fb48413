package integration

import androidx.fragment.app.J
import results.IntegrationSuccess
import v0.n_2
import v0.s_2
import v0.t_2
import v0.v_2

/**
 * Kinds 0 to 2 of DialogAction, which nothing in the program constructs: the Facebook link and
 * unlink results of an older integration screen (IntegrationManager, DeleteContinuation,
 * QueryContinuation exist nowhere) and a fragment library's lifecycle observer attachment. Kept
 * here, out of the build, as the first commit wrote them; DialogAction keeps the other kinds.
 */
class DialogActionLibrary(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // The same unit value is returned whatever branch ran.
        val unit = Unit
        when (kind) {
            0 -> {
                val fragment = arg1 as IntegrationManager
                val continuation = arg2 as DeleteContinuation
                val config = arg3 as X4.e_2
                fragment.providerStore.save((fragment.auth.f!! as Y4.e_2).e)
                continuation.linkResult.k(null, IntegrationSuccess(config))
            }
            1 -> {
                val fragment = arg1 as IntegrationManager
                val continuation = arg2 as QueryContinuation
                val config = arg3 as X4.e_2
                fragment.linkTracker.track("Facebook")
                continuation.result.k(null, IntegrationSuccess(config))
            }
            2 -> {
                val fragment = arg1 as E0.j
                val button = arg2 as J
                val dialog = arg3 as C0.j
                val observer = o as t_2?
                val existing = fragment.g
                // skip when an operation is already pending for this fragment's tag
                val skip = existing.any { (it as H8.i_2).a == button.tag }
                // Nothing is attached when the observer is null or an entry with this fragment's
                // tag already exists.
                if (observer != null && !skip) {
                    val lifecycle = button.viewLifecycleOwner.lifecycle
                    // Attaches only once the view lifecycle state is at least CREATED in enum
                    // order.
                    if ((lifecycle as v_2).d.compareTo(n_2.CREATED) >= 0) {
                        lifecycle.a(fragment.i.invoke(dialog) as s_2)
                    }
                }
            }
        }
        return unit
    }
}
