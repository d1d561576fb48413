package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.ObserverRegistry;

/**
 * Value holder pairing a BearerTokenProvider with an ObserverRegistry. Both fields are fixed at
 * construction.
 */
public final class ServiceObserver {

    public final BearerTokenProvider service;
    public final ObserverRegistry observer;

    public ServiceObserver(BearerTokenProvider bearerTokenProvider, ObserverRegistry observerRegistry) {
        this.service = bearerTokenProvider;
        this.observer = observerRegistry;
    }
}
