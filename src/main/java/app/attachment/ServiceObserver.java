/*
 * Holds a bearer token provider together with the user endpoint in two final fields; it stores
 * them and does nothing else.
 */
package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.UserEndpoint;

public final class ServiceObserver {

    public final BearerTokenProvider service;
    public final UserEndpoint observer;

    public ServiceObserver(BearerTokenProvider bearerTokenProvider, UserEndpoint observerRegistry) {
        this.service = bearerTokenProvider;
        this.observer = observerRegistry;
    }
}
