/*
 * Pairs the Android application context with a settings service binding, so both can be passed as
 * one holder of final fields.
 */
package app.sync;

import android.content.Context;

import app.attachment.ServiceBinding;

public final class ContextConfig {
    public final Context appContext;
    public final ServiceBinding settingsService;

    public ContextConfig(Context appContext, ServiceBinding settingsService) {
        this.appContext = appContext;
        this.settingsService = settingsService;
    }
}
