/*
 * Pairs a bearer token provider with the support endpoint in two final fields; it only stores them
 * and has no behaviour.
 */
package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.SupportEndpoint;

public final class ServiceBinding {

    public final BearerTokenProvider service;
    public final SupportEndpoint listener;

    public ServiceBinding(BearerTokenProvider bearerTokenProvider, SupportEndpoint serviceListener) {
        this.service = bearerTokenProvider;
        this.listener = serviceListener;
    }
}
