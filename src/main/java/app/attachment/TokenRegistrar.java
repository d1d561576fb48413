package app.attachment;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.auth.token.BearerTokenProvider;
import app.device.DeviceRegistry;

import api.DeviceEndpoint;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Registers and unregisters an id through PushRegistrationRunner on the IO dispatcher, timing each
 * call with a performance trace.
 */
public final class TokenRegistrar implements DeviceRegistry {

    public final BearerTokenProvider service;
    public final DeviceEndpoint store;

    public TokenRegistrar(BearerTokenProvider bearerTokenProvider, DeviceEndpoint apiService) {
        this.service = bearerTokenProvider;
        this.store = apiService;
    }

    @Override
    public final Object registerId(String str, Continuation<? super Object> continuation) {
        Trace trace = FirebasePerformance.startTrace("registerId");
        // This differs from unregisterId only in the kind 0 (1 there) and the trace name. The
        // trace stops when withContext returns, so it times only up to that return.
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new PushRegistrationRunner(this, str, 0).run(cont), continuation);
        trace.stop();
        return result;
    }

    @Override
    public final Object unregisterId(String str, Continuation<? super Object> continuation) {
        Trace trace = FirebasePerformance.startTrace("unregisterId");
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new PushRegistrationRunner(this, str, 1).run(cont), continuation);
        trace.stop();
        return result;
    }
}
