/*
 * Makes the system back action navigate up one level from the given settings fragment through its
 * NavController.
 */
package com.prilera.core.component.settings;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

public final class BackPressCallback extends OnBackPressedCallback {

    public final BaseSettingsFragment fragment;

    public BackPressCallback(BaseSettingsFragment fragment) {
        // Passing true makes the callback enabled from the start, so it intercepts back presses.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        NavHostFragment.findNavController(fragment)
                .navigateUp();
    }
}
