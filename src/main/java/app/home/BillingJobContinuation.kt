/*
 * Carries PlayBillingJobService.doWork's state across a suspension: on resumption it stores the
 * incoming result, flags state and calls doWork again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.home

import android.app.job.JobParameters
import com.prilera.billing.XEntitlement
import com.prilera.core.service.PlayBillingJobService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class BillingJobContinuation(
    val service: PlayBillingJobService,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var tag: String? = null
    var holder: Ref.ObjectRef<XEntitlement?>? = null
    var items: List<*>? = null
    var params: JobParameters? = null
    var result: Result<Any?> = Result.success(null)
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the lower bits, so a state of 2 becomes -2147483646.
        state = state or Int.MIN_VALUE
        return service.doWork(null, this)
    }
}
