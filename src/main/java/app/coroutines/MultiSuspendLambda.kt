/*
 * Several unrelated suspend bodies share one SuspendLambda subclass, and caseId picks which body
 * runs. A caller invokes it as a two-argument function. invoke calls create to build a fresh
 * instance bound to the given value and continuation, then runs invokeSuspend on that copy with a
 * success result, so each run works on its own instance. Each case casts receiver and captured to
 * the types it expects, so a mismatched pairing fails with a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.coroutines

import androidx.datastore.migrations.MIGRATE_ALL_KEYS
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * One suspend lambda class serves many call sites; caseId picks the body, receiver holds the
 * lambda's first argument and captured holds the value closed over at construction. Two-argument
 * arity matches Function2, whose second argument is the continuation. The cases that nothing starts
 * any more are in MultiSuspendLambdaLibrary, out of the build.
 */
class MultiSuspendLambda(
    val caseId: Int,
    completion: Continuation<Any?>?,
    var receiver: Any?,
    val captured: Any?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * For cases 0 to 2 the copy keeps this instance's receiver and ignores value, while every
     * other case gets value as its receiver. Case 4 goes through the block constructor, which sets
     * caseId back to 4.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (caseId) {
            0, 1, 2 -> MultiSuspendLambda(caseId, completion as Continuation<Any?>, receiver, captured)
            4 -> MultiSuspendLambda(captured as (Any?, Any?) -> Any?, completion as Continuation<Any?>)
                .also { it.receiver = value }
            else -> MultiSuspendLambda(captured, completion as Continuation<Any?>, caseId).also { it.receiver = value }
        } as Continuation<Unit>

    /**
     * p2 must be the continuation; whatever invokeSuspend returns goes straight back to the
     * caller.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as MultiSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown before any case runs.
        result.getOrThrow()
        when (caseId) {
            // Case 3 fails on every run.
            3 -> throw NullPointerException()
            4 -> {
                // Runs the block on the scope's dispatcher and blocks the calling thread until it has a result
                val interceptor = (receiver as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val deferred = CompletableDeferred<Any?>()
                val block = captured as suspend CoroutineScope.() -> Any?
                GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                    try {
                        deferred.complete(block(this))
                    } catch (e: Throwable) {
                        deferred.completeExceptionally(e)
                    }
                }
                // The loop repeats only when the blocking wait is interrupted; any other outcome
                // returns or throws.
                while (!deferred.isCompleted) {
                    val value = try {
                        // If the block failed, await rethrows its exception here.
                        runBlocking(interceptor) { deferred.await() }
                    } catch (e: InterruptedException) {
                        continue
                    }
                    return value
                }
                // Reached when the deferred completes after an interrupted wait; getCompleted also
                // rethrows a stored exception.
                return deferred.getCompleted()
            }
            7 -> {
                val list = receiver as List<*>
                val adapter = (captured as ViewPickerFragment).adapter
                // The adapter's backing list is replaced in place, then the whole adapter is
                // redrawn.
                val items = adapter.items as ArrayList<Any?>
                items.clear()
                items.addAll(list)
                adapter.notifyDataSetChanged()
                return Unit
            }
            17 -> {
                val existingKeys = (receiver as Preferences).asMap().keys.map { it.name }
                val keysToMigrate = captured as Set<String>
                // True when all keys are requested or a requested name is missing from storage;
                // e.g. requested {a, b} with stored {a} gives true, stored {a, b} gives false.
                return keysToMigrate === MIGRATE_ALL_KEYS || keysToMigrate.any { it !in existingKeys }
            }

            21 -> {
                val scope = receiver as CoroutineScope
                val observer = captured as LifecycleCoroutineScopeImpl
                val lifecycle = observer.lifecycle
                // The observer is added only at INITIALIZED or later; a DESTROYED lifecycle
                // instead cancels the scope's job, if there is one.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(observer)
                } else {
                    val parentJob = scope.coroutineContext[Job]
                    if (parentJob != null) {
                        parentJob.cancel(null)
                    }
                }
                return Unit
            }

            else -> {
                (captured as Ref.ObjectRef<Any?>).element = receiver
                // Remaining ids store the receiver into the captured reference holder and always
                // return true.
                return true
            }
        }
    }

    /**
     * The block must be a SuspendLambda at runtime or this cast fails.
     */
    constructor(block: (Any?, Any?) -> Any?, completion: Continuation<Any?>?) : this(
        4,
        completion,
        null,
        block as SuspendLambda
    )

    /**
     * The receiver starts as null; create assigns it right after construction.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, id: Int) : this(
        id,
        completion,
        null,
        value
    )
}
