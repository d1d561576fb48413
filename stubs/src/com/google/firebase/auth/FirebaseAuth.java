/*
 * Stand-in for Firebase Authentication's FirebaseAuth, which no registry serves here. It keeps one
 * signed-in user in memory for this process. Email links, provider credentials (Google, Facebook)
 * and provider sign-ins (Microsoft) all sign in a local user at once; the user hands out an
 * unsigned ID token that the local server replacement reads.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    /** Called on the main thread when a listener is added and whenever the user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String TAG = "FirebaseAuth";
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;
    private String languageCode;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    /**
     * Sends no mail: the link that the mail would carry is written to the log, from where it can be
     * opened as a VIEW intent. Without a URL in the settings, the link uses the app's own scheme.
     */
    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        String url = settings != null && settings.getUrl() != null ? settings.getUrl() : "prilera://sign-in/";
        String link = Uri.parse(url).buildUpon()
                .appendQueryParameter("mode", "signIn")
                .appendQueryParameter("oobCode", UUID.randomUUID().toString())
                .appendQueryParameter("email", email)
                .build().toString();
        Log.i(TAG, "Sign-in link for " + email + ": " + link);
        return Tasks.forResult(null);
    }

    public boolean isSignInWithEmailLink(String link) {
        if (link == null) return false;
        Uri uri = Uri.parse(link);
        if (uri.isOpaque()) return false;
        return "signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null;
    }

    /**
     * Succeeds for any link that passes isSignInWithEmailLink: the oobCode is never checked, and
     * the email comes from the argument rather than the link. Firebase checks the code with its
     * server.
     */
    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        if (!isSignInWithEmailLink(link)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The sign-in link is not valid."));
        }
        AuthCredential credential = new AuthCredential("password", "emailLink", null, null);
        return Tasks.forResult(signIn(new UserInfoImpl(uidFor("password", email), "password", email, null), credential));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String provider = credential.getProvider();
        // The credential's tokens are ignored, so every credential of one provider yields the same
        // local user, such as google.com-user@localhost. Firebase identifies the account from the
        // token.
        String email = provider + "-user@localhost";
        return Tasks.forResult(signIn(new UserInfoImpl(uidFor(provider, email), provider, email, null), credential));
    }

    /** No browser runs here: the provider's user is signed in at once. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String providerId = provider.getProviderId();
        String email = providerId.replace(".com", "") + "-user@localhost";
        OAuthCredential credential = new OAuthCredential(providerId, UUID.randomUUID().toString(), null);
        return Tasks.forResult(signIn(new UserInfoImpl(uidFor(providerId, email), providerId, email, null), credential));
    }

    AuthResult signIn(UserInfo info, AuthCredential credential) {
        if (currentUser == null || !currentUser.getUid().equals(info.getUid())) {
            List<UserInfo> providers = new ArrayList<>();
            providers.add(info);
            currentUser = new FirebaseUser(this, info.getUid(), info.getEmail(), info.getDisplayName(), providers);
        } else {
            currentUser.addProvider(info);
        }
        notifyListeners();
        return new AuthResultImpl(currentUser, credential);
    }

    void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            post(() -> listener.onAuthStateChanged(this));
        }
    }

    /**
     * Firebase assigns uids on its server. Here the uid is a name-based UUID of "provider:email"
     * with dashes removed, cut to 28 hex characters, so the same address through two providers
     * gives two separate users.
     */
    private static String uidFor(String provider, String email) {
        return UUID.nameUUIDFromBytes((provider + ":" + email).getBytes()).toString().replace("-", "").substring(0, 28);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static final class AuthResultImpl implements AuthResult {
        private final FirebaseUser user;
        private final AuthCredential credential;

        AuthResultImpl(FirebaseUser user, AuthCredential credential) {
            this.user = user;
            this.credential = credential;
        }

        @Override
        public FirebaseUser getUser() {
            return user;
        }

        @Override
        public AuthCredential getCredential() {
            return credential;
        }
    }

    static final class UserInfoImpl implements UserInfo {
        private final String uid;
        private final String providerId;
        private final String email;
        private final String displayName;

        UserInfoImpl(String uid, String providerId, String email, String displayName) {
            this.uid = uid;
            this.providerId = providerId;
            this.email = email;
            this.displayName = displayName;
        }

        @Override public String getUid() { return uid; }
        @Override public String getProviderId() { return providerId; }
        @Override public String getEmail() { return email; }
        @Override public String getDisplayName() { return displayName; }
    }
}
