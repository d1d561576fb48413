/*
 * Holds a delegate provider that may be set later, plus a chain of listeners waiting for it.
 * subscribe reads the volatile delegate without locking and calls the listener at once if it is
 * set. Otherwise it checks again under the object lock, and either links the listener onto the
 * chain or, if the delegate arrived in the meantime, calls it after the lock is released. get
 * forwards straight to the current delegate.
 */
package app.inject;

import app.callbacks.DefaultListener;
import app.dispatch.Sentinel;
import app.dispatch.ShakeCallback;
import app.provider.ProviderListener;
import app.provider.ProviderResult;

public final class CachedProvider implements ProviderResult {
    public static final DefaultListener DEFAULT_LISTENER = new DefaultListener(15);
    public static final Sentinel UNINITIALIZED = new Sentinel(6);

    public ProviderListener listeners;
    /**
     * Volatile so that the unlocked read in subscribe sees a delegate published by another thread;
     * UNINITIALIZED marks it as not yet set.
     */
    public volatile ProviderResult delegate;

    public CachedProvider(DefaultListener listeners, ProviderResult delegate) {
        this.listeners = listeners;
        this.delegate = delegate;
    }

    // Notifies the listener right away when a delegate is set, otherwise queues it.
    public final void subscribe(ProviderListener listener) {
        ProviderResult result = this.delegate;
        if (result != UNINITIALIZED) {
            listener.onResult(result);
        } else {
            // Double check
            boolean notifyReady;
            synchronized (this) {
                ProviderResult currentResult = this.delegate;
                if (currentResult == UNINITIALIZED) {
                    ProviderListener previous = this.listeners;
                    // The new listener and the previous chain are wrapped together, and the result
                    // becomes the new head of the chain.
                    this.listeners = new ShakeCallback(9, previous, listener);
                    notifyReady = false;
                } else {
                    result = currentResult;
                    // In the locked path a null delegate is not reported to the listener.
                    notifyReady = currentResult != null;
                }
            }
            if (notifyReady) {
                listener.onResult(result);
            }
        }
    }

    @Override
    public final Object get() {
        return delegate.get();
    }
}
