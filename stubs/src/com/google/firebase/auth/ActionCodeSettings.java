/* Stand-in for Firebase Authentication's ActionCodeSettings: where an email link leads. */
package com.google.firebase.auth;

public class ActionCodeSettings {
    private final String url;
    private final boolean handleCodeInApp;
    private final String androidPackageName;

    private ActionCodeSettings(Builder builder) {
        this.url = builder.url;
        this.handleCodeInApp = builder.handleCodeInApp;
        this.androidPackageName = builder.androidPackageName;
    }

    public String getUrl() {
        return url;
    }

    public boolean canHandleCodeInApp() {
        return handleCodeInApp;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private boolean handleCodeInApp;
        private String androidPackageName;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            this.handleCodeInApp = handleCodeInApp;
            return this;
        }

        /**
         * Only the package name is kept; installIfNotAvailable and minimumVersion are dropped,
         * though Firebase's builder keeps them.
         */
        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            return this;
        }

        /**
         * Builds even when no URL was set, where Firebase's builder throws.
         */
        public ActionCodeSettings build() {
            return new ActionCodeSettings(this);
        }
    }
}
