/*
 * Multi-purpose holder whose four untyped fields take a different meaning in each constructor, and
 * each method casts them back to the types one constructor stores. findDestination and
 * matchDeepLink need an instance built from an x_2 graph, enqueue needs the Context constructor,
 * and zza and zzb need the D_2 reporter constructor. Calling a method on an instance built another
 * way fails at the first cast. getInstance keeps one shared instance built through the Context
 * constructor.
 */
package billing.messenger

import B1.D_2
import B1.G_2
import B1.v_2
import C0.w_2
import C0.x_2
import H8.p_2
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.SparseIntArray
import com.google.android.gms.internal.cloudmessaging.zze
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzcs
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeoutException
import billing.messenger.k
import billing.messenger.l_2

/**
 * zzcs delivers outcomes here: zza receives a failure and zzb receives a value.
 */
class MessengerIpcClient : zzcs<Any?> {
    @JvmField var primary: Any?
    @JvmField val secondary: Any?
    @JvmField var extra: Any? = null
    @JvmField var number: Int = 0

    /**
     * number keeps the response code passed to the reporter on an override, primary is the
     * listener that gets the result, secondary is the fallback, and extra is the reporter.
     */
    constructor(reporter: D_2, responseCode: Int, listener: T.a_2, fallback: Runnable) {
        this.number = responseCode
        this.primary = listener
        secondary = fallback
        this.extra = reporter
    }

    /**
     * Looks up destinationId in this graph's nodes first, then in child graphs when searchChildren
     * is true, then in the parent. For example, with matchingDestination null and the id present
     * in nodes, the direct hit is returned at once.
     */
    fun findDestination(
        destinationId: Int,
        lastVisited: w_2?,
        matchingDestination: w_2?,
        searchChildren: Boolean
    ): w_2? {
        val graph = primary as x_2
        val nodes = secondary as v.k<w_2>
        var destination = nodes.c(destinationId) as w_2?
        if (matchingDestination != null) {
            // A direct hit counts only when it equals matchingDestination and has the same c.
            // Otherwise it is dropped, so the search continues into children and the parent.
            if (destination == matchingDestination && destination?.c == matchingDestination.c) {
                return destination
            }
            destination = null
        } else if (destination != null) {
            return destination
        }
        if (searchChildren) {
            // Each child x_2 other than lastVisited is searched recursively with this graph as
            // lastVisited, so the child never climbs back here. The loop stops at the first
            // non-null result.
            val iterator = p_2(nodes, 8).asSequence().iterator()
            do {
                if (!iterator.hasNext()) {
                    destination = null
                    break
                }
                val child = iterator.next() as w_2
                destination = if (child is x_2 && child != lastVisited) {
                    child.o.findDestination(destinationId, graph, matchingDestination, true)
                } else {
                    null
                }
            } while (destination == null)
        }
        if (destination == null) {
            val parent = graph.c
            // The parent gets this graph as lastVisited so it skips this subtree, which keeps the
            // parent and child from recursing into each other.
            if (parent != null && parent != lastVisited) {
                return parent.o.findDestination(destinationId, graph, matchingDestination, searchChildren)
            }
            return null
        }
        return destination
    }

    /**
     * Collects the g(request) match of every child except lastVisited and keeps the largest. It
     * then returns the largest non-null among bestMatch, that child match and the parent's k
     * result, or null when all three are null.
     */
    fun matchDeepLink(
        bestMatch: C0.v_2?,
        request: v1.m_2,
        searchParent: Boolean,
        lastVisited: w_2?
    ): C0.v_2? {
        val graph = primary as x_2
        val matches = ArrayList<C0.v_2>()
        for (child in graph) {
            val match = if (child != lastVisited) child.g(request) else null
            if (match != null) {
                matches.add(match)
            }
        }
        val bestChildMatch = matches.maxOrNull()
        val parent = graph.c
        return arrayOf(
            bestMatch,
            bestChildMatch,
            if (parent != null && searchParent && parent != lastVisited) parent.k(request, graph) else null
        ).filterNotNull().maxOrNull()
    }

    /**
     * Synchronized so that replacing extra is serialized. When d on the current k returns false, a
     * fresh k built over this client takes the request. Either way, the caller gets
     * request.b.task.
     */
    @Synchronized
    fun enqueue(request: l_2<*>): Task<*> {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing " + request.toString())
        }
        if (!(extra as k).d(request)) {
            val connection = k(this)
            this.extra = connection
            connection.d(request)
        }
        return request.b.task
    }

    /**
     * Both branches report code 28 with G_2.r and differ only in the reason and the log text. The
     * fallback then runs in both cases.
     */
    override fun zza(throwable: Throwable?) {
        val reporter = extra as D_2
        if (throwable is TimeoutException) {
            val reason = zzie.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT
            reporter.H(28, G_2.r, reason)
            zzc.zzo("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", throwable)
        } else {
            val reason = zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION
            reporter.H(28, G_2.r, reason)
            zzc.zzo("BillingClientTesting", "An error occurred while retrieving billing override.", throwable)
        }
        (secondary as Runnable).run()
    }

    /**
     * A positive value, for example 3, becomes G_2.a(3, …). That result is reported with the
     * stored number and passed to the listener. Zero or a negative value runs the fallback
     * instead.
     */
    override fun zzb(value: Any?) {
        val code = value as Int
        val reporter = extra as D_2
        if (code > 0) {
            val responseCode = this.number
            val result = G_2.a(code, "Billing override value was set by a license tester.")
            reporter.H(responseCode, result, zzie.LICENSE_TESTER_BILLING_OVERRIDE)
            (primary as T.a_2).accept(result)
            return
        }
        (secondary as Runnable).run()
    }

    /**
     * Used by getInstance. It keeps the application context rather than the passed context, and
     * extra starts with a k bound to this client.
     */
    constructor(context: Context, executor: ScheduledExecutorService) {
        extra = k(this)
        number = 1
        secondary = executor
        primary = context.applicationContext
    }

    /**
     * Builds an empty bundle from no pairs, keeps it in extra and passes it to c on impl.k.
     */
    constructor(entry: C0.j, destinationId: Int) {
        primary = entry.f
        this.number = destinationId
        val impl = entry.p
        secondary = impl.b()
        val bundle = L4.a_2.a(*arrayOf<Pair<String, Any?>>())
        extra = bundle
        (impl.k as Y0.f_2).c(bundle)
    }

    /**
     * findDestination reads this empty v.k through c(id).
     */
    constructor(graph: x_2) {
        this.primary = graph
        secondary = v.k<w_2>(0)
    }

    /**
     * Each of the three keys is required. A missing one calls C1.a_2.p with that key and then
     * throws NullPointerException before the remaining fields are set.
     */
    constructor(state: Bundle) {
        val id = state.getString("nav-entry-state:id")
        if (id == null) {
            C1.a_2.p("nav-entry-state:id")
            throw NullPointerException()
        }
        primary = id
        number = B4.b_2.R(state, "nav-entry-state:destination-id")
        val args = state.getBundle("nav-entry-state:args")
        if (args == null) {
            C1.a_2.p("nav-entry-state:args")
            throw NullPointerException()
        }
        secondary = args
        val savedState = state.getBundle("nav-entry-state:saved-state")
        if (savedState == null) {
            C1.a_2.p("nav-entry-state:saved-state")
            throw NullPointerException()
        }
        extra = savedState
    }

    constructor(capacity: Int, context: L8.j, overflow: i9.a_2, flow: j9.h_2) {
        this.primary = flow
        this.number = capacity
        secondary = overflow
        this.extra = context
    }

    constructor() {
        primary = arrayOfNulls<SparseIntArray>(9)
        secondary = ArrayList<Any?>()
        extra = H.g_2(this)
        number = 1
    }

    companion object {
        @JvmField var instance: MessengerIpcClient? = null
        @JvmField var handlerThread: HandlerThread? = null
        @JvmField var handler: Handler? = null

        /**
         * The class-level lock makes the first caller create the instance, and zze.zza() runs only
         * then. Later calls return that same instance whatever context they pass. The executor is
         * a one-thread scheduled pool wrapped as unconfigurable.
         */
        @JvmStatic
        fun getInstance(context: Context): MessengerIpcClient {
            synchronized(MessengerIpcClient::class.java) {
                if (instance == null) {
                    zze.zza()
                    instance = MessengerIpcClient(
                        context,
                        Executors.unconfigurableScheduledExecutorService(
                            Executors.newScheduledThreadPool(1, v_2("MessengerIpcClient"))
                        )
                    )
                }
                return instance!!
            }
        }
    }
}
