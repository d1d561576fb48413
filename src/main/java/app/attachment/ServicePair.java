/*
 * Holds a bearer token provider together with the billing endpoint in two final fields, storing
 * them without other behaviour.
 */
package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.BillingEndpoint;

public final class ServicePair {

    public final BearerTokenProvider service;
    public final BillingEndpoint helper;

    public ServicePair(BearerTokenProvider bearerTokenProvider, BillingEndpoint serviceHelper) {
        this.service = bearerTokenProvider;
        this.helper = serviceHelper;
    }
}
