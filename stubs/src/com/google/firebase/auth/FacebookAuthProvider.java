/* Stand-in for Firebase Authentication's FacebookAuthProvider: builds a Facebook credential. */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new OAuthCredential(PROVIDER_ID, accessToken, null);
    }
}
