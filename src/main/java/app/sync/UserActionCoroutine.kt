/*
 * Runs one action chosen by the integer kind, casting target and argument to the types that kind
 * expects, so a mismatched type throws ClassCastException. Kinds 0 and 2 to 6 save one setting by
 * running SaveDateFormatCoroutine inside a Room transaction. Kinds 1 and 9 emit a loading event to
 * the collector, then one success or error event. Kinds 7 and 8 run a block on
 * Dispatchers.Main.immediate with a StateAtLeastCoroutine for CREATED or STARTED. Any other kind
 * collects a Flow into a ResultHandler built for a WelcomeFragment.
 */
package app.sync

import usecase.SignInUserUseCase as UserActionCoroutineSource
import androidx.room.withTransaction
import app.attachment.AuthCoroutine
import app.coroutine.CreatedStateBlock
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.LifecycleOwner
import app.coroutine.ResultHandler
import app.coroutine.SaveDateFormatCoroutine
import app.coroutine.StateAtLeastCoroutine
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SuccessEvent
import com.google.firebase.perf.FirebasePerformance
import app.result.ApiResult
import app.result.ErrorResult
import app.result.ExceptionResult
import app.result.SuccessResult
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import com.prilera.welcome.presentation.ui.WelcomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.time.DayOfWeek

/**
 * Runs one of several settings, account and lifecycle actions, selected by [kind].
 * Kinds 1 and 9 report their progress through the given collector.
 */
class UserActionCoroutine(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) {
    /**
     * Only kinds 1 and 9 read collector, and they throw NullPointerException when it is null;
     * every other kind ignores it.
     */
    suspend fun execute(collector: FlowCollector<Any?>? = null) {
        when (kind) {
            0 -> {
                // Kind 0 takes a TasksSyncContext as target, while kinds 2 to 6 take a
                // UserMembershipDao.
                val c = target as TasksSyncContext
                c.database.withTransaction(SaveDateFormatCoroutine(17, null, c, argument as ViewAsType))
            }
            1 -> {
                val c = collector!!
                c.emit(LoadingEvent(null) as Any)
                val userDao = (argument as UserMembershipDao).observer
                val trace = FirebasePerformance.startTrace("requestDelete")
                val work = withContext(kotlinx.coroutines.Dispatchers.IO) { AuthCoroutine(0, userDao).run() } as ApiResult<*>
                trace.stop()
                // Each outcome maps to exactly one event: SuccessEvent(Unit), or ErrorEvent with
                // the error's message or the exception's localized message.
                when (work) {
                    is SuccessResult -> c.emit(SuccessEvent(Unit) as Any)
                    is ErrorResult -> c.emit(ErrorEvent(work.error.message) as Any)
                    is ExceptionResult -> c.emit(ErrorEvent(work.exception.localizedMessage) as Any)
                }
            }
            // Kinds 2 to 6 share one pattern; each passes its own SaveDateFormatCoroutine code and
            // argument type, so kind 4, for example, needs a java.time.DayOfWeek.
            2 -> {
                val c = target as UserMembershipDao
                c.database.withTransaction(SaveDateFormatCoroutine(19, null, c, argument as DateFormatType))
            }
            3 -> {
                val c = target as UserMembershipDao
                c.database.withTransaction(SaveDateFormatCoroutine(20, null, c, argument as ViewType))
            }
            4 -> {
                val c = target as UserMembershipDao
                c.database.withTransaction(SaveDateFormatCoroutine(21, null, c, argument as DayOfWeek))
            }
            5 -> {
                val c = target as UserMembershipDao
                c.database.withTransaction(SaveDateFormatCoroutine(22, null, c, argument as ThemeType))
            }
            6 -> {
                val c = target as UserMembershipDao
                c.database.withTransaction(SaveDateFormatCoroutine(23, null, c, argument as TimeFormatType))
            }
            7 -> {
                val lifecycle = (target as LifecycleOwner).lifecycle
                val block = argument as CreatedStateBlock
                // StateAtLeastCoroutine is built from the lifecycle, the CREATED state and the
                // block, and is passed as an extra context element while switching to the main
                // dispatcher.
                withContext(
                    Dispatchers.Main.immediate,
                    StateAtLeastCoroutine(lifecycle, LifecycleState.CREATED, block, null)
                )
            }
            8 -> {
                val lifecycle = (target as LifecycleOwner).lifecycle
                // The compiler cannot check the function's parameter types in this cast, hence the
                // suppression.
                @Suppress("UNCHECKED_CAST")
                val block = argument as suspend CoroutineScope.() -> Unit
                withContext(
                    Dispatchers.Main.immediate,
                    StateAtLeastCoroutine(lifecycle, LifecycleState.STARTED, block, null)
                )
            }
            9 -> {
                val c = collector!!
                c.emit(LoadingEvent(null) as Any)
                // Exceptions from sign-in are caught here and emitted as an ErrorEvent with their
                // message, instead of propagating to the caller.
                try {
                    val repo = (argument as UserActionCoroutineSource).repository
                    // The whole sign-in, including its Room transaction, runs on IO; the resulting
                    // XSync is then emitted back in the caller's context.
                    val w = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { SignInCoroutine(repo).signIn() }
                    c.emit(SuccessEvent(w) as Any)
                } catch (e: Exception) {
                    c.emit(ErrorEvent(e.message) as Any)
                }
            }
            else -> {
                // Collecting suspends until the flow completes, so execute returns only after
                // that.
                val c = target as Flow<*>
                val mapped = ResultHandler(argument as WelcomeFragment, 14)
                c.collect(mapped)
            }
        }
    }
}
