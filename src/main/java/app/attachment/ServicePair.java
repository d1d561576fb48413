package app.attachment;

import app.auth.token.BearerTokenProvider;

import api.ServiceHelper;

/**
 * Value holder pairing a BearerTokenProvider with a ServiceHelper. Both fields are fixed at
 * construction.
 */
public final class ServicePair {

    public final BearerTokenProvider service;
    public final ServiceHelper helper;

    public ServicePair(BearerTokenProvider bearerTokenProvider, ServiceHelper serviceHelper) {
        this.service = bearerTokenProvider;
        this.helper = serviceHelper;
    }
}
