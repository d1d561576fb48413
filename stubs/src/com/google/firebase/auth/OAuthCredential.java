/* Stand-in for Firebase Authentication's OAuthCredential: a credential with OAuth tokens. */
package com.google.firebase.auth;

public class OAuthCredential extends AuthCredential {
    OAuthCredential(String provider, String accessToken, String idToken) {
        super(provider, provider, idToken, accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
