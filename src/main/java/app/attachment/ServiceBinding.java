package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.ServiceListener;

/**
 * Value holder pairing a BearerTokenProvider with a ServiceListener. Both fields are fixed at
 * construction.
 */
public final class ServiceBinding {

    public final BearerTokenProvider service;
    public final ServiceListener listener;

    public ServiceBinding(BearerTokenProvider bearerTokenProvider, ServiceListener serviceListener) {
        this.service = bearerTokenProvider;
        this.listener = serviceListener;
    }
}
