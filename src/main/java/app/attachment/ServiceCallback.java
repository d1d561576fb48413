/*
 * Holds a bearer token provider together with the sync endpoint in two final fields; it stores
 * them and does nothing else.
 */
package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.SyncEndpoint;

public final class ServiceCallback {

    public final BearerTokenProvider service;
    public final SyncEndpoint callback;

    public ServiceCallback(BearerTokenProvider bearerTokenProvider, SyncEndpoint callbackHandler) {
        this.service = bearerTokenProvider;
        this.callback = callbackHandler;
    }
}
