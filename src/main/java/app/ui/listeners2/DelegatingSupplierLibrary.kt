/*
 * Runs one branch chosen by kind and returns its result. Each branch casts target to the one type
 * it needs, so a target of another type fails with ClassCastException. target and kind are fixed
 * at construction, so each invoke reruns the same branch. Branches 8, 9 and 13 work only through
 * side effects and return Unit; the others return the value they build or read.
 */
package app.ui.listeners2

import android.app.job.JobScheduler
import android.os.Build
import app.coroutine.AppSuspendLambda
import app.datastore.DataStoreProvider
import app.di2.StatsFragment
import app.lambda.AppLambda
import app.provider.SearchViewModel
import app.viewmodel.ContentViewModel
import app.viewmodel.GroupViewModel
import app.viewmodel.NoteViewModel
import app.viewmodel.RendererViewModel
import app.viewmodel.ServiceViewModel
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.logbook.LogbookFragment
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import g9.M_2
import j9.N_2
import j9.l_2
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import v0.O
import v0.a0_2
import v9.V_2

/**
 * The kinds that stood in DelegatingSupplier and that no caller of the program builds: view-model
 * factories of fragments that have their own, WorkManager's enqueue and cancel-all, an OkHttp
 * HTTP/2 ping, datastore and view-model flows, and kotlinx-serialization descriptors. Kept here,
 * out of the build, as the first commit wrote them; DelegatingSupplier keeps the search flow
 * (kind 7) that SearchViewModel builds.
 *
 * Returns a value built for target according to kind. The target must match the type that kind
 * casts to, and every kind above 21 is treated as V_2.
 */
class DelegatingSupplierLibrary(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return GroupEditorFragment.vmFactory(target as GroupEditorFragment)
            1 -> return (target as DateTimePickerFragment).factory
            2 -> return HeadingEditorFragment.vmFactory(target as HeadingEditorFragment)
            3 -> return InboxFragment.vmFactory(target as InboxFragment)
            4 -> return (target as GroupPickerFragment).factory
            5 -> return (target as ListHeadingPickerFragment).factory
            6 -> return LogbookFragment.vmFactory(target as LogbookFragment)
            7 -> {
                val searchViewModel = target as SearchViewModel
                return l_2.s(searchViewModel.query, AppSuspendLambda(null, searchViewModel, 7))
            }
            8 -> {
                val continuation = target as n1.m_2
                val scheduler = continuation.a
                val workDatabase = scheduler.c
                // The continuation's own ids are copied into a set, so the scan below works on the
                // copy and leaves continuation.e untouched.
                val allIds = HashSet<String>()
                allIds.addAll(continuation.e)
                val prerequisiteIds = n1.m_2.p(continuation)
                var hasCycles = false
                // Stops at the first own id that is also a prerequisite. For example, with ids {a,
                // b} and prerequisites {c}, the scan ends and the set is emptied again; with
                // prerequisites {b}, hasCycles becomes true and the branch throws.
                val iterator = allIds.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        allIds.removeAll(continuation.e)
                        break
                    }
                    if (prerequisiteIds.contains(iterator.next())) {
                        hasCycles = true
                        break
                    }
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val configuration = scheduler.b
                workDatabase.c()
                // p sits in finally, so it runs even when either call before it throws; u runs
                // only after both calls have returned, and the result of w1.b_2.a is what the
                // block yields.
                val needsScheduling = try {
                    w1.g_2.b(workDatabase, configuration, continuation)
                    val added = w1.b_2.a(continuation)
                    workDatabase.u()
                    added
                } finally {
                    workDatabase.p()
                }
                // n1.g_2.b runs only when the block above returned true.
                if (needsScheduling) {
                    n1.g_2.b(configuration, workDatabase, scheduler.e)
                }
                return Unit
            }
            9 -> {
                val scheduler = target as n1.q_2
                val workDatabase = scheduler.c
                val context = scheduler.a
                // On API 34 and above, cancelAll is first called on the object q1.a_2.b returns
                // for this context.
                if (Build.VERSION.SDK_INT >= 34) {
                    q1.a_2.b(context).cancelAll()
                }
                // The cast is to a nullable type, so a null service stays null instead of
                // throwing.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = q1.c_2.d(context, jobScheduler)
                // A null or empty list skips the per-job calls.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (jobInfo in pendingJobs) {
                        q1.c_2.c(jobScheduler, jobInfo.id)
                    }
                }
                val workSpecDao = workDatabase.B()
                val roomDatabase = workSpecDao.a
                roomDatabase.b()
                val statement = workSpecDao.m
                val acquired = statement.a()
                // acquired.a runs between roomDatabase.c and roomDatabase.p. The inner finally
                // runs p even when a call throws, and the outer finally then passes acquired to
                // statement.d.
                try {
                    roomDatabase.c()
                    try {
                        acquired.a()
                        roomDatabase.u()
                    } finally {
                        roomDatabase.p()
                    }
                } finally {
                    statement.d(acquired)
                }
                // Runs only after both finally blocks have finished without throwing.
                n1.g_2.b(scheduler.b, workDatabase, scheduler.e)
                return Unit
            }
            10 -> return (target as StatsFragment).factory
            11 -> {
                // Kind 11 calls target as a function and casts its result to a List. An
                // SSLPeerUnverifiedException from that call gives an empty list, while any other
                // exception, or a result that is not a list, propagates.
                val supplier = target as () -> Any?
                return try {
                    supplier() as List<*>
                } catch (ex: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            // Kind 12 calls nothing: it returns the target itself, cast to a list.
            12 -> return target as List<*>
            13 -> {
                val connection = target as Http2Connection
                // An IOException from this call is not rethrown. It is passed to connection.a,
                // with PROTOCOL_ERROR as both codes, and kind 13 returns Unit in either case.
                try {
                    connection.F.O(2, false, 0)
                } catch (ex: IOException) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    connection.a(code, code, ex)
                }
                return Unit
            }
            14 -> {
                // The store must be a DataStoreProvider, or the cast throws.
                val data = ((target as ServiceViewModel).store as DataStoreProvider).data
                return l_2.q(data, n9.d_2.c)
            }
            15 -> {
                val contentViewModel = target as ContentViewModel
                val state = contentViewModel.state
                return l_2.s(N_2(state, 0), AppSuspendLambda(null, contentViewModel, 8))
            }
            16 -> {
                val groupViewModel = target as GroupViewModel
                return l_2.q(l_2.s(groupViewModel.query, AppSuspendLambda(null, groupViewModel, 9)), M_2.b)
            }
            17 -> return (target as NoteViewModel).source.items
            18 -> {
                val rendererViewModel = target as RendererViewModel
                return l_2.q(l_2.s(rendererViewModel.state, AppSuspendLambda(null, rendererViewModel, 11)), M_2.b)
            }
            19 -> {
                val serializer = target as r9.b_2
                // Built with the name "kotlinx.serialization.Polymorphic", no element descriptors,
                // and an AppLambda over the serializer with index 21.
                val descriptor = s2.d_2.e(
                    "kotlinx.serialization.Polymorphic", t9.c_2.f, arrayOf<SerialDescriptor>(),
                    AppLambda(serializer, 21)
                )
                return t9.b_2(descriptor, serializer.a_3)
            }
            20 -> {
                val descriptor = target as t9.g_2
                return v9.W_2.f(descriptor, descriptor.k)
            }
            21 -> return O.f(target as a0_2)
            else -> {
                val serializer = target as V_2
                return s2.d_2.e("kotlin.Unit", t9.j.i, arrayOf<SerialDescriptor>(), AppLambda(serializer, 29))
            }
        }
    }
}
