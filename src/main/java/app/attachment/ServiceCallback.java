package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.CallbackHandler;

/**
 * Value holder pairing a BearerTokenProvider with a CallbackHandler. Both fields are fixed at
 * construction.
 */
public final class ServiceCallback {

    public final BearerTokenProvider service;
    public final CallbackHandler callback;

    public ServiceCallback(BearerTokenProvider bearerTokenProvider, CallbackHandler callbackHandler) {
        this.service = bearerTokenProvider;
        this.callback = callbackHandler;
    }
}
