/*
 * Implements one InvocationHandler that works in two modes, chosen by the constructor and stored
 * in kind, with the fields owner, callback and type holding differently typed values in each mode
 * and cast back on use. Mode 0 serves calls on a dynamic interface proxy by looking up, or
 * creating once per Method, an entry in the map owned by a P9.Q_2 and then invoking it. Mode 1
 * reacts only to onPurchaseHistoryResponse: it turns each record into JSON, stores it in one of
 * two maps keyed by productId, and then either runs the Runnable or passes it on with the
 * collected ids to wrapper.c.
 */
package app.billing2

import org.json.JSONObject
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class BillingProxyHandler : InvocationHandler {
    // 0: service interface proxy, 1: purchase history listener proxy
    private val kind: Int
    /**
     * Mode 0 holds the P9.Q_2 whose map a caches per-Method entries; mode 1 holds the q2.k whose
     * d, h and c members are used.
     */
    private val owner: Any
    /**
     * A Class passed to P9.S_2.a and P9.I_2.b.d in mode 0; in mode 1 the Runnable that runs when
     * no product id is collected.
     */
    private val callback: Any
    /**
     * In mode 0 an empty array used as the argument list when a proxy call passes null args; in
     * mode 1 the product type that chooses the target map.
     */
    private val type: Serializable

    constructor(obj: P9.Q_2, callback: Class<*>) {
        kind = 0
        owner = obj
        this.callback = callback
        type = emptyArray<Any>() as Serializable
    }

    constructor(obj: q2.k, productType: q2.s_2, runnable: Runnable) {
        kind = 1
        owner = obj
        type = productType
        callback = runnable
    }

    fun handlePurchaseHistoryResponse(proxy: Any, method: Method, args: Array<out Any>?) {
        val runnable = this.callback as Runnable
        val productType = type as q2.s_2
        val wrapper = owner as q2.k
        // Each D2.a_2.b check that returns true makes the step it guards return early without
        // doing any work.
        if (D2.a_2.b(this)) {
            return
        }
        try {
            if (method.name != "onPurchaseHistoryResponse") {
                return
            }
            // Only the second argument is read, and it must be a List; for example args = [result,
            // records] gives records, while null args or a non-list argument ends handling
            // silently.
            val originalArgs = args?.getOrNull(1)
            if (originalArgs == null || originalArgs !is List<*>) {
                return
            }
            val arrayList = ArrayList<String>()
            for (obj in originalArgs) {
                try {
                    val purchaseHistoryRecordGetProductId =
                        if (!D2.a_2.b(q2.k::class.java)) try { wrapper.d } catch (t: Throwable) { D2.a_2.a(t, q2.k::class.java); null } else null
                    val purchaseHistoryRecordToStringMethod =
                        if (!D2.a_2.b(q2.k::class.java)) try { wrapper.h } catch (t: Throwable) { D2.a_2.a(t, q2.k::class.java); null } else null
                    // Only a String result is parsed; any other result or null skips the record.
                    val utilsInvoke2 = q2.t_2.k(
                        purchaseHistoryRecordGetProductId,
                        obj,
                        purchaseHistoryRecordToStringMethod
                    ) as? String
                    if (utilsInvoke2 != null) {
                        // A malformed string throws here and is caught by the per-record catch, so
                        // a bad record skips only itself and does not affect the others.
                        val purchaseSkuDetails = JSONObject(utilsInvoke2)
                        if (purchaseSkuDetails.has("productId")) {
                            val skuId = purchaseSkuDetails.getString("productId")
                            arrayList.add(skuId)
                            // INAPP records go into q2.o_2.g(), every other product type into
                            // q2.o_2.i().
                            if (productType == q2.s_2.INAPP) {
                                q2.o_2.g().put(skuId, purchaseSkuDetails)
                            } else {
                                q2.o_2.i().put(skuId, purchaseSkuDetails)
                            }
                        }
                    }
                } catch (unused: Exception) {
                }
            }
            // With no ids the Runnable runs right away; otherwise it is handed, with the type and
            // the id list, to g3.a_2 and then to wrapper.c.
            if (arrayList.isEmpty()) {
                runnable.run()
            } else if (!D2.a_2.b(q2.k::class.java)) {
                try {
                    if (!D2.a_2.b(wrapper)) {
                        try {
                            wrapper.c(g3.a_2(wrapper, runnable, productType, arrayList, 3))
                        } catch (t: Throwable) {
                            D2.a_2.a(t, wrapper)
                        }
                    }
                } catch (t: Throwable) {
                    D2.a_2.a(t, q2.k::class.java)
                }
            }
        } catch (t: Throwable) {
            D2.a_2.a(t, this)
        }
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
        when (kind) {
            0 -> {
                val callback = this.callback as Class<*>
                // Methods declared by Any (equals, hashCode, toString) run on this handler itself
                // and bypass the cache.
                if (method.declaringClass == Any::class.java) {
                    return method.invoke(this, *(args ?: arrayOf<Any>()))
                }
                val primaryArgs = args ?: (type as Array<out Any>)
                if (P9.I_2.b.f(method)) {
                    return P9.I_2.b.d(callback, proxy, method, primaryArgs)
                }
                val cache = owner as P9.Q_2
                var serviceMethod: P9.S_2? = null
                // cache.a maps a Method either to a finished P9.S_2 or to a placeholder lock; the
                // loop repeats until it holds a finished entry.
                while (serviceMethod == null) {
                    val existing = cache.a[method]
                    if (existing is P9.S_2) {
                        serviceMethod = existing
                        continue
                    }
                    var lock = existing
                    if (lock == null) {
                        val ref = Any()
                        synchronized(ref) {
                            // A null return means this thread won the race and must create the
                            // entry; a non-null return becomes the lock this thread waits on.
                            lock = cache.a.putIfAbsent(method, ref)
                            if (lock == null) {
                                val created = try {
                                    P9.S_2.a(cache, callback, method)
                                } catch (th: Throwable) {
                                    // Removing the placeholder lets a waiting thread read null and
                                    // retry the creation itself.
                                    cache.a.remove(method)
                                    throw th
                                }
                                cache.a[method] = created
                                serviceMethod = created
                            }
                        }
                    }
                    if (serviceMethod == null) {
                        // Another thread is creating this entry; wait on its lock, then look again
                        serviceMethod = synchronized(lock!!) { cache.a[method] as P9.S_2? }
                    }
                }
                val httpServiceMethod = serviceMethod as P9.q_2
                // Builds a P9.x_2 from the entry's a, b and c fields plus the proxy and args, then
                // passes it with the args to the entry's b.
                return httpServiceMethod.b(
                    P9.x_2(httpServiceMethod.a, proxy, primaryArgs, httpServiceMethod.b, httpServiceMethod.c),
                    primaryArgs
                )
            }
            else -> {
                // Returns Unit when the handler ran and null when it was skipped or threw.
                var result: Unit? = null
                if (!D2.a_2.b(this)) {
                    try {
                        handlePurchaseHistoryResponse(proxy, method, args)
                        result = Unit
                    } catch (t: Throwable) {
                        D2.a_2.a(t, this)
                    }
                }
                return result
            }
        }
    }
}
