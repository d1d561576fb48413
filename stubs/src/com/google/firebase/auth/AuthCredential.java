/* Stand-in for Firebase Authentication's AuthCredential: a provider id and its tokens. */
package com.google.firebase.auth;

/**
 * Concrete here, while Firebase's AuthCredential is abstract.
 */
public class AuthCredential {
    private final String provider;
    private final String signInMethod;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String signInMethod, String idToken, String accessToken) {
        this.provider = provider;
        this.signInMethod = signInMethod;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return signInMethod;
    }
}
