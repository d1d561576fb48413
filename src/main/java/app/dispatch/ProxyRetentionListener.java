/*
 * A Tasks success callback that saves the proxyRetention value it was built with under
 * "proxy_retention" in the FCM preferences.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

import app.settings.SettingsHelper;

public final class ProxyRetentionListener implements OnSuccessListener<Void> {
    public final Context context;
    public final boolean proxyRetention;

    public ProxyRetentionListener(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    @Override
    public final void onSuccess(Void result) {
        Context context2 = this.context;
        boolean retention = this.proxyRetention;
        SharedPreferences.Editor edit = SettingsHelper.getFcmPreferences(context2).edit();
        edit.putBoolean("proxy_retention", retention);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onSuccess does not wait for the file write.
        edit.apply();
    }
}
