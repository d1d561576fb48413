/*
 * Registers and unregisters a device id on the IO dispatcher, timing each call with a Firebase
 * Performance trace. Both methods start a named trace and run a PushRegistrationRunner for the id
 * under withContext. They give withContext a wrapping continuation that stops the trace if the
 * call resumes later. The runner receives this registrar itself, the id and a kind number.
 */
package app.attachment;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.auth.token.BearerTokenProvider;
import app.device.DeviceRegistry;

import api.DeviceEndpoint;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class TokenRegistrar implements DeviceRegistry {

    public final BearerTokenProvider service;
    public final DeviceEndpoint store;

    public TokenRegistrar(BearerTokenProvider bearerTokenProvider, DeviceEndpoint apiService) {
        this.service = bearerTokenProvider;
        this.store = apiService;
    }

    @Override
    public final Object registerId(String id, Continuation<? super Object> continuation) {
        Trace trace = FirebasePerformance.startTrace("registerId");
        // This differs from unregisterId only in the kind 0 (1 there) and the trace name. The
        // trace stops when the call completes, whether it returns directly or resumes later.
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new PushRegistrationRunner(this, id, 0).run(cont), stopOnResume(trace, continuation));
        // withContext returns COROUTINE_SUSPENDED when the work did not finish at once; only then
        // is stopping left to the wrapper, so the trace is stopped once on either path.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            trace.stop();
        }
        return result;
    }

    @Override
    public final Object unregisterId(String id, Continuation<? super Object> continuation) {
        Trace trace = FirebasePerformance.startTrace("unregisterId");
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new PushRegistrationRunner(this, id, 1).run(cont), stopOnResume(trace, continuation));
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            trace.stop();
        }
        return result;
    }

    /**
     * Wraps the caller's continuation so that resuming it first stops the trace; it reports the
     * caller's context, so withContext switches from and back to the caller's dispatcher.
     */
    private static Continuation<Object> stopOnResume(Trace trace, Continuation<? super Object> continuation) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                trace.stop();
                // Resumed through the caller's dispatcher, as withContext does for its caller.
                IntrinsicsKt.intercepted(continuation).resumeWith(result);
            }
        };
    }
}
