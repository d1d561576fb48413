/*
 * get reads the chosen module field at each call, so it returns whatever the field holds at that
 * moment, after passing it to AppUtils.requireNonNullResult.
 */
package provider;

import modules.SwitchMaps;

import app.db.AppProvider;

import core.AppHandle;

import app.util.AppUtils;

import app.dispatch2.RepeatPagerViews;

import results.ProviderResult;

/**
 * Exposes one field of the RepeatPagerViews module selected by id; each case casts to its expected type, so a
 * field of another type throws.
 */
public final class ComponentProvider implements AppProvider {
    public final RepeatPagerViews module;
    public final int id;

    /**
     * The id is fixed at construction, so each instance serves a single field.
     */
    public ComponentProvider(RepeatPagerViews task2, int i) {
        this.id = i;
        this.module = task2;
    }

    @Override
    public final Object get() {
        // Ids 0, 1 and 2 pick appHandle, switchMaps and firstResult; every other id, negative ones
        // included, falls to secondResult.
        switch (this.id) {
            case 0:
                AppHandle appHandle = (AppHandle) this.module.appHandle;
                AppUtils.requireNonNullResult(appHandle);
                return appHandle;
            case 1:
                SwitchMaps switchMaps = (SwitchMaps) this.module.switchMaps;
                AppUtils.requireNonNullResult(switchMaps);
                return switchMaps;
            case 2:
                ProviderResult providerResult = (ProviderResult) this.module.firstResult;
                AppUtils.requireNonNullResult(providerResult);
                return providerResult;
            default:
                ProviderResult providerResult2 = (ProviderResult) this.module.secondResult;
                AppUtils.requireNonNullResult(providerResult2);
                return providerResult2;
        }
    }
}
