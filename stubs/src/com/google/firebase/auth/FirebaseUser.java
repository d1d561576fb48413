/*
 * Stand-in for Firebase Authentication's FirebaseUser. Its ID token is unsigned: three base64url
 * parts, the middle one a JSON object with "sub", "user_id", "email" and "name", which the local
 * server replacement reads to name the caller.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;
    private final List<UserInfo> providerData;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, List<UserInfo> providerData) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.providerData = new ArrayList<>(providerData);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /**
     * Any user with an email counts as verified, while Firebase reports the verified flag stored
     * on the account.
     */
    public boolean isEmailVerified() {
        return email != null;
    }

    public boolean isAnonymous() {
        return false;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(providerData);
    }

    void addProvider(UserInfo info) {
        for (UserInfo existing : providerData) {
            if (existing.getProviderId().equals(info.getProviderId())) return;
        }
        providerData.add(info);
    }

    /**
     * forceRefresh is ignored, and each call builds a new token valid for an hour from now.
     * Firebase returns a cached token until it nears expiry.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (auth.getCurrentUser() != this) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user is signed out."));
        }
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("sub", uid)
                    .put("user_id", uid)
                    .put("email", email)
                    .put("name", displayName != null ? displayName : (email != null ? email : uid))
                    .put("iat", now)
                    .put("exp", now + 3600);
            String token = encode(header.toString()) + "." + encode(claims.toString()) + "." + encode("unsigned");
            return Tasks.forResult(new GetTokenResult(token));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Adds the credential's provider to this user. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // Linking an already linked provider changes nothing and still succeeds, where Firebase
        // fails with a provider-already-linked error.
        addProvider(new FirebaseAuth.UserInfoImpl(uid, credential.getProvider(), email, displayName));
        return Tasks.forResult(new FirebaseAuth.AuthResultImpl(this, credential));
    }

    /** No browser runs here: the provider is linked at once. */
    public Task<AuthResult> startActivityForLinkWithProvider(android.app.Activity activity, OAuthProvider provider) {
        return linkWithCredential(new OAuthCredential(provider.getProviderId(), java.util.UUID.randomUUID().toString(), null));
    }

    /**
     * Succeeds even when no such provider is linked, where Firebase fails.
     */
    public Task<AuthResult> unlink(String provider) {
        for (int i = providerData.size() - 1; i >= 0; i--) {
            if (providerData.get(i).getProviderId().equals(provider)) providerData.remove(i);
        }
        return Tasks.forResult(new FirebaseAuth.AuthResultImpl(this, null));
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
