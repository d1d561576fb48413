package com.prilera.core.component.settings;

import backnav.BackCallback;
import navigation.FragmentNavigation;

public final class BackPressCallback extends BackCallback {

    public final BaseSettingsFragment fragment;

    public BackPressCallback(BaseSettingsFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        // Back presses move back within the settings fragment's navigation instead of closing the
        // screen directly.
        FragmentNavigation.of(fragment)
                .goBack();
    }
}
