/* Stand-in for Firebase Authentication's GoogleAuthProvider: builds a Google credential. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new OAuthCredential(PROVIDER_ID, accessToken, idToken);
    }
}
