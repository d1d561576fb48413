/* Stand-in for Firebase Authentication's AuthResult: the user and credential of a sign-in. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();

    AuthCredential getCredential();
}
