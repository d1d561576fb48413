package collectors

import app.coroutines.MultiSuspendLambda
import kotlin.coroutines.Continuation

/**
 * The collector that runs [MultiSuspendLambda]'s case [kind] on [target] for each value, typed for
 * collect and collectLatest.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun CollectAction(target: Any?, completion: Continuation<Any?>?, kind: Int): suspend (Any?) -> Unit =
    MultiSuspendLambda(target, completion, kind) as suspend (Any?) -> Unit
