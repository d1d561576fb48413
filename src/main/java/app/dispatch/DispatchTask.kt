/*
 * Runs one of many deferred actions chosen by the integer kind, reading the three untyped
 * constructor slots as the arguments of that action. Each branch casts first, second and third to
 * the types it expects, so a caller must pair each kind with arguments of matching types or the
 * cast throws ClassCastException at run time. The branches cover completer-based cancellable work,
 * share result delivery, work-runner bookkeeping, view transitions, trace dispatch, rollout
 * analytics, one-time onboarding showcases, reflective proxy hooks and cancellation of named work.
 * Any kind without its own branch falls through to the named-work cancellation branch.
 */
package app.dispatch

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.G0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.p_2
import androidx.fragment.app.v0_2
import androidx.work.impl.WorkDatabase
import app.ui.binding.ListEditorBinding
import app.ui.binding.SubtaskEditorBindingBase
import app.ui.listeners.ShareListener
import app.ui.listeners.ShareRequest
import app.ui.listeners.ShareServiceListener
import app.dialogs.SheetStatePair
import app.showcase.ShowcaseTarget
import app.showcase.ShowcaseView
import app.compat.ContextCompatHelper
import app.ui.tags.TagInfo
import app.net.Callback
import app.net.Call
import app.net.Response2
import app.net.ProxyInvocationHandler
import app.install.InstallationStore
import app.trace.PerfTrace
import app.trace.PerfTraceInfo
import app.trace.PerfTraceScope
import app.trace.Counters
import app.trace.SessionInfo
import app.rollout.ArmTracker
import app.config.RolloutResult
import app.analytics.AnalyticsProvider
import app.analytics.AnalyticsLogger
import app.callbacks.OnActionCallback
import app.inject.ProviderResult
import app.perf.Metric
import app.crash2.CrashGuard
import app.alarm.SqlStatement
import app.database.coroutines.CursorUtil
import app.dispatch2.TaggedHolder
import app.dispatch2.TaskHandler
import app.dispatch2.ToStringHelper
import app.work.WorkGenerationalId
import app.work.WorkScheduler
import app.work.WorkRunner
import app.work.WorkSpecInfo
import app.checks.ArgumentChecks
import app.util2.Logger
import app.view2.AppUtils
import app.view2.ExactMethodHook
import app.view2.ArgMethodHook
import app.view2.ArgsInvocationHandler
import app.view2.ProxyTarget
import app.sync.LazyQueryFactory
import app.cancellation.WorkCancellation
import app.concurrent.Completer
import app.concurrent.ResultFuture
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.SessionManager
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

// Deferred action; [kind] selects which one runs and how the three arguments are read.
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Builds a kind 16 task, with the flag, completer and callback filling first, second and third
     * in that order to match the casts in the 16 branch.
     */
    constructor(b: AtomicBoolean, c: Completer, a: OnActionCallback) :
        this(b, c, a, 16)

    override fun run() {
        when (kind) {
            // The callback runs only when the flag is still false; if it is already true the
            // branch returns without touching the completer. A returned value resumes the
            // completer, and any Throwable, errors included, resumes it exceptionally instead, so
            // once the callback starts the completer gets exactly one outcome.
            16 -> {
                val completer = second as Completer
                if ((first as AtomicBoolean).get()) return
                try {
                    val r = (third as OnActionCallback).invoke()
                    completer.resume(r)
                } catch (t: Throwable) {
                    completer.resumeWithException(t)
                }
            }
            // Same shape as kind 16, but the factory's result is ignored and the completer is
            // resumed with null after invoke returns.
            15 -> {
                val completer = second as Completer
                if ((first as AtomicBoolean).get()) return
                try {
                    (third as LazyQueryFactory).invoke()
                    completer.resume(null)
                } catch (t: Throwable) {
                    completer.resumeWithException(t)
                }
            }
            0 -> {
                // The finally block sets the completion source's result to null whether
                // handleIntent returns or throws, so the task completes successfully even when
                // handling fails. A thrown exception still propagates out of run after the result
                // is set.
                try {
                    (first as IntentHandler).handleIntent(second as Intent)
                } finally {
                    (third as TaskCompletionSource<Any?>).setResult(null)
                }
            }
            1 -> {
                try {
                    val listener = first as ShareListener
                    val request = second as ShareRequest
                    val result = third as Bundle
                    // prepare runs before complete. If either throws the share exception, the
                    // catch reports the same request with a null result and that exception, so
                    // complete can be called a second time when it was complete itself that threw.
                    listener.prepare(request, result)
                    listener.complete(request, result, null)
                } catch (ex: FacebookException) {
                    (first as ShareListener).complete(second as ShareRequest, null, ex)
                }
            }
            2 -> {
                try {
                    val listener = first as ShareServiceListener
                    val request = second as ShareRequest
                    val result = third as Bundle
                    listener.prepare(request, result)
                    // finish is reached only when prepare returns normally.
                    listener.finish(request, result)
                } catch (ex: FacebookServiceException) {
                    // The service exception is caught ahead of the general one so that its error
                    // details are used: the code, the described message and the numeric status
                    // code rendered as text, so a status of 400 becomes "400". The general catch
                    // passes only the message, with null for both code and status.
                    val requestError = ex.b
                    (first as ShareServiceListener).fail(
                        second as ShareRequest,
                        requestError.code,
                        requestError.describe(),
                        requestError.statusCode.toString(),
                    )
                } catch (ex: FacebookException) {
                    (first as ShareServiceListener).fail(
                        second as ShareRequest,
                        null,
                        ex.message,
                        null,
                    )
                }
            }
            17 -> {
                val runner = first as WorkRunner
                val running = second as ResultFuture<Boolean>
                val spec = third as WorkSpecInfo
                // Blocks on the future until the run finishes. Both interruption and a failed
                // future count as needing a reschedule, so a run whose outcome is unknown is
                // reported with true rather than dropped.
                val needsReschedule: Boolean = try {
                    running.future.get() as Boolean
                } catch (ignored: InterruptedException) {
                    true
                } catch (ignored: ExecutionException) {
                    true
                }
                // The lookup, the removal and the listener calls all happen under the runner's
                // lock, so they stay in step with other code that holds the same lock.
                synchronized(runner.lock) {
                    val id = ArgumentChecks.workSpecIdOf(spec.workSpec)
                    val workSpecId = id.id
                    val existing = runner.getRunning(workSpecId)
                    // Identity check: the entry is removed only if it is this very spec object. A
                    // different object registered under the same id stays in the map.
                    if (existing === spec) {
                        runner.removeRunning(workSpecId)
                    }
                    Logger.get().debug(
                        WorkRunner.TAG,
                        WorkRunner::class.java.simpleName + " " + workSpecId +
                            " executed; reschedule = " + needsReschedule,
                    )
                    // Every listener receives the generational id and the reschedule flag, even
                    // when no entry was removed.
                    for (executionListener in runner.listeners) {
                        executionListener.onExecuted(id, needsReschedule)
                    }
                }
            }
            18 -> {
                ((first as ToStringHelper).primary as WorkRunner)
                    .processResult(second as WorkGenerationalId, third as TaggedHolder<Boolean>)
            }
            13 -> {
                val container = first as ViewGroup
                val view = second as View
                val fragment = third as e_2
                // endViewTransition is called before the fragment call, releasing the view the
                // container was keeping for its transition.
                container.endViewTransition(view)
                fragment.c.a.c(fragment)
            }
            5 -> {
                val textView = first as TextView
                val animator = second as Animator
                val text = third as String
                // The text from the previous tag, if there is one, is restored onto the view
                // before the tag is replaced; with no previous tag the text becomes null. For
                // example, with a tag text of "A" and a third argument of "B", the view shows "A"
                // and the new tag holds the animator, true and "B", ready for the next run.
                val current = textView.tag as TagInfo?
                textView.text = current?.text as String?
                textView.tag = TagInfo(animator, true, text)
            }
            14 -> {
                val in_ = first as G0_2
                val out = second as G0_2
                val notifications = third as p_2
                val inFragment = in_.c
                val outFragment = out.c
                val sharedElementsIn = notifications.o
                v0_2.a
                if (sharedElementsIn) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            6 -> {
                // Forwards the three arguments unchanged to SessionManager.b.
                SessionManager.b(first as SessionManager, second as Context, third as Metric)
            }
            7 -> {
                val handler = first as TaskHandler
                val callback = second as Callback
                val response = third as Response2
                val call = handler.secondary as Call
                // A canceled call turns the response into a failure with an IOException whose
                // message is "Canceled", so the callback gets exactly one of onFailure or
                // onResponse.
                if (call.cancelable.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
            8 -> {
                // Reports the given Throwable against the call held in the handler's secondary
                // slot.
                val handler = first as TaskHandler
                (second as Callback).onFailure(handler.secondary as Call, third as Throwable)
            }
            9 -> {
                val store = first as InstallationStore
                val counters = second as Counters
                val scope = third as PerfTraceScope
                // Kinds 9, 10 and 11 differ only in which field of a new trace is set: counters,
                // trace info or session info. copyOnWrite is called before the setter writes
                // straight into builder.instance, and the builder itself, not a built trace, is
                // passed to dispatch along with the scope.
                val builder = PerfTrace.newBuilder()
                builder.copyOnWrite()
                PerfTrace.setCounters(builder.instance as PerfTrace, counters)
                store.dispatch(builder, scope)
            }
            10 -> {
                val store = first as InstallationStore
                val traceInfo = second as PerfTraceInfo
                val scope = third as PerfTraceScope
                val builder = PerfTrace.newBuilder()
                builder.copyOnWrite()
                PerfTrace.setTraceInfo(builder.instance as PerfTrace, traceInfo)
                store.dispatch(builder, scope)
            }
            11 -> {
                val store = first as InstallationStore
                val sessionInfo = second as SessionInfo
                val scope = third as PerfTraceScope
                val builder = PerfTrace.newBuilder()
                builder.copyOnWrite()
                PerfTrace.setSessionInfo(builder.instance as PerfTrace, sessionInfo)
                store.dispatch(builder, scope)
            }
            12 -> {
                val tracker = first as ArmTracker
                val key = second as String
                val result = third as RolloutResult
                val holder = tracker.holder
                // Nothing is logged unless all of these hold: the provider yields an analytics
                // instance, metadata and values each hold at least one entry, the metadata has an
                // object for this key, and that object has a non-empty choiceId.
                val analytics = (holder.provider as ProviderResult).get() as AnalyticsProvider?
                if (analytics != null) {
                    val metadata = result.metadata
                    if (metadata.length() >= 1) {
                        val values = result.values
                        if (values.length() >= 1) {
                            val details = metadata.optJSONObject(key)
                            if (details != null) {
                                val choiceId = details.optString("choiceId")
                                if (choiceId.isNotEmpty()) {
                                    val assignments = holder.assignments as MutableMap<Any?, Any?>
                                    // The check and the write happen under the map's lock, so two
                                    // concurrent runs for the same key cannot both log. The return
                                    // inside the inline synchronized block leaves run entirely.
                                    // For example, the first run for key k with choiceId c1 stores
                                    // c1 and logs, a repeat with c1 returns, and a later c2
                                    // replaces c1 and logs again.
                                    synchronized(assignments) {
                                        // Log each arm assignment only once per key.
                                        if (choiceId == assignments[key]) {
                                            return
                                        }
                                        assignments[key] = choiceId
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", key)
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", details.optString("personalizationId"))
                                    // armIndex falls back to -1 when it is absent from the
                                    // details.
                                    bundle.putInt("arm_index", details.optInt("armIndex", -1))
                                    bundle.putString("group", details.optString("group"))
                                    val logger = analytics as AnalyticsLogger
                                    // Two events go out in order: the assignment details first,
                                    // then a separate event that carries only the choiceId under
                                    // _fpid.
                                    logger.logEvent("fp", "personalization_assignment", bundle)
                                    val idBundle = Bundle()
                                    idBundle.putString("_fpid", choiceId)
                                    logger.logEvent("fp", "_fpc", idBundle)
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val binding = (first as ListEditorBinding).root
                val anchor = binding.findViewById<View>(2131361945)
                // No showcase is shown when the binding's root lacks the anchor view.
                if (anchor != null) {
                    val activity = second as androidx.fragment.app.O
                    val holder = third as SheetStatePair
                    // The key is marked before the showcase is built, so a failure while building
                    // or showing it does not leave the key unmarked.
                    if (!SheetStatePair.isShowcaseShown(activity, "sc_tap_to_show_list_actions")) {
                        SheetStatePair.markShowcaseShown(activity, "sc_tap_to_show_list_actions")
                        val target = ShowcaseTarget(
                            anchor,
                            activity.getString(R.string.onboard_tap_to_open_menu_title),
                            activity.getString(R.string.onboard_tap_for_context_menu_body),
                        )
                        val attrs = activity.obtainStyledAttributes(
                            intArrayOf(R.attr.card_action_position),
                        )
                        // Gravity comes from the theme attribute and is 0 when the theme does not
                        // set it. The TypedArray is recycled right after this single read, as the
                        // platform requires.
                        target.gravity = attrs.getInt(0, 0)
                        attrs.recycle()
                        target.ringColor = android.R.color.black
                        target.tapToDismiss = true
                        target.setIcon(ContextCompatHelper.getDrawable(activity, 2131296261))
                        target.markerRadius = 25
                        target.titleColor = R.color.white_text
                        target.subtitleSize = 14
                        target.stroke = true
                        // The shown view is kept in the holder's primary slot, while the subtask
                        // branch uses secondary, so the two showcases do not overwrite each other.
                        holder.primary = ShowcaseView.show(activity, target, null)
                    }
                }
            }
            // Mirrors kind 3 for the subtask editor, with its own key and body text, and stores
            // the result in the secondary slot.
            4 -> {
                val binding = (first as SubtaskEditorBindingBase).root
                val anchor = binding.findViewById<View>(2131361945)
                if (anchor != null) {
                    val activity = second as androidx.fragment.app.O
                    val holder = third as SheetStatePair
                    if (!SheetStatePair.isShowcaseShown(activity, "sc_tap_to_show_task_actions")) {
                        SheetStatePair.markShowcaseShown(activity, "sc_tap_to_show_task_actions")
                        val target = ShowcaseTarget(
                            anchor,
                            activity.getString(R.string.onboard_tap_to_open_menu_title),
                            activity.getString(R.string.onboard_tap_for_task_menu_body),
                        )
                        val attrs = activity.obtainStyledAttributes(
                            intArrayOf(R.attr.card_action_position),
                        )
                        target.gravity = attrs.getInt(0, 0)
                        attrs.recycle()
                        target.ringColor = android.R.color.black
                        target.tapToDismiss = true
                        target.setIcon(ContextCompatHelper.getDrawable(activity, 2131296261))
                        target.markerRadius = 25
                        target.titleColor = R.color.white_text
                        target.subtitleSize = 14
                        target.stroke = true
                        holder.secondary = ShowcaseView.show(activity, target, null)
                    }
                }
            }
            19 -> {
                val exact = first as ExactMethodHook
                val proxyTarget = second as ProxyTarget
                val fallback = third as Runnable
                // The whole hook is skipped whenever CrashGuard reports the hook class as tracked,
                // and any Throwable in the block is tracked against that same class.
                if (!CrashGuard.isTracked(ExactMethodHook::class.java)) {
                    try {
                        val proxyInterfaces = arrayOf<Class<*>>(exact.interfaceClass)
                        val handler = ProxyInvocationHandler(exact, proxyTarget, fallback)
                        // A dynamic proxy for the hook's single interface sends its calls to a
                        // handler that holds the hook, the target and the fallback. The proxy is
                        // passed as the last argument of the reflective call.
                        val proxy = Proxy.newProxyInstance(
                            proxyInterfaces[0].classLoader,
                            proxyInterfaces,
                            handler,
                        )
                        // The receiver is read only when the hook instance itself is not tracked.
                        // A failure while reading it is tracked against the instance, and null is
                        // passed in its place.
                        AppUtils.invokeMethodSafely(
                            exact.targetClass,
                            if (CrashGuard.isTracked(exact)) null
                            else try { exact.receiver } catch (t: Throwable) { CrashGuard.track(t, exact); null },
                            exact.method,
                            proxyTarget.args,
                            proxy,
                        )
                    } catch (t: Throwable) {
                        CrashGuard.track(t, ExactMethodHook::class.java)
                    }
                }
            }
            20 -> {
                val argHook = first as ArgMethodHook
                val proxyTarget = second as ProxyTarget
                val continuation = third as Runnable
                if (!CrashGuard.isTracked(ArgMethodHook::class.java)) {
                    try {
                        val proxyInterfaces = arrayOf<Class<*>>(argHook.interfaceClass)
                        // The handler gets the target and the continuation together as one array,
                        // with 1 as its last argument.
                        val handler = ArgsInvocationHandler(argHook, arrayOf<Any>(proxyTarget, continuation), 1)
                        val proxy = Proxy.newProxyInstance(
                            proxyInterfaces[0].classLoader,
                            proxyInterfaces,
                            handler,
                        )
                        // Receiver and value each fall back to null when the hook instance is
                        // tracked or when obtaining them throws, and the throw is tracked against
                        // the instance. The final call still runs with those nulls.
                        val receiver = if (CrashGuard.isTracked(argHook)) null
                            else try { argHook.receiver } catch (t: Throwable) { CrashGuard.track(t, argHook); null }
                        val builderClass = argHook.builderClass
                        val value = if (CrashGuard.isTracked(argHook)) null
                            else try {
                                // The value is built in three reflective steps: a static factory
                                // call, then the args method on the factory result with the
                                // target's args, then the build method on that child.
                                val factory = AppUtils.invokeMethodSafely(
                                    argHook.factoryClass, null, argHook.factoryMethod,
                                )
                                val child = AppUtils.invokeMethodSafely(
                                    builderClass, factory, argHook.argsMethod, proxyTarget.args,
                                )
                                AppUtils.invokeMethodSafely(builderClass, child, argHook.buildMethod)
                            } catch (t: Throwable) { CrashGuard.track(t, argHook); null }
                        AppUtils.invokeMethodSafely(
                            argHook.targetClass,
                            receiver,
                            argHook.method,
                            value,
                            proxy,
                        )
                    } catch (t: Throwable) {
                        CrashGuard.track(t, ArgMethodHook::class.java)
                    }
                }
            }
            else -> {
                val database = first as WorkDatabase
                val name = second as String
                val scheduler = third as WorkScheduler
                // database.B() supplies the object whose db runs the query.
                val updates = database.B()
                val ids = ArrayList<String>()
                // The statement is acquired for one bind argument, and the name fills that slot at
                // index 1. It selects the ids of specs registered under the name whose state is
                // outside the listed set.
                val statement = SqlStatement.acquire(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)" +
                        " AND id IN (SELECT work_spec_id FROM workname WHERE name=?)",
                )
                statement.bindString(1, name)
                val db = updates.db
                db.assertNotSuspended()
                val cursor = CursorUtil.query(db, statement)
                // All ids are read first. The finally block closes the cursor and releases the
                // statement even if reading fails, and no cancellation starts until then, so
                // cancel never runs while the cursor is open.
                try {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0))
                    }
                } finally {
                    cursor.close()
                    statement.release()
                }
                // Each matching id is cancelled separately through the scheduler, and when nothing
                // matches nothing is cancelled.
                for (id in ids) {
                    WorkCancellation.cancel(scheduler, id)
                }
            }
        }
    }
}
