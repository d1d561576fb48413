package app.attachment;

import com.google.firebase.perf.metrics.Trace;

import app.auth.token.BearerTokenProvider;
import app.network.TaskRunner;

import api.ApiService;

import coroutines.AppModule;
import coroutines.CoroutineBuilders;

import dispatchers.DispatcherProvider;

import perf.PerfTracer;

import results.IdRegistry;

/**
 * Registers and unregisters an id through PushRegistrationRunner on the IO dispatcher, timing each
 * call with a performance trace.
 */
public final class TokenRegistrar implements IdRegistry {

    public final BearerTokenProvider service;
    public final ApiService store;

    public TokenRegistrar(BearerTokenProvider bearerTokenProvider, ApiService apiService) {
        this.service = bearerTokenProvider;
        this.store = apiService;
    }

    public final Object registerId(String str, TaskRunner continuation) {
        Trace trace = PerfTracer.start("registerId");
        AppModule appModule = AppModule.INSTANCE;
        // This differs from unregisterId only in the trailing 0 (1 there) and the trace name. The
        // trace stops when withContext returns, so it times only up to that return.
        Object result = CoroutineBuilders.withContext(DispatcherProvider.io, new PushRegistrationRunner(this, str, null, 0), continuation);
        trace.stop();
        return result;
    }

    public final Object unregisterId(String str, TaskRunner continuation) {
        Trace trace = PerfTracer.start("unregisterId");
        AppModule appModule = AppModule.INSTANCE;
        Object result = CoroutineBuilders.withContext(DispatcherProvider.io, new PushRegistrationRunner(this, str, null, 1), continuation);
        trace.stop();
        return result;
    }
}
