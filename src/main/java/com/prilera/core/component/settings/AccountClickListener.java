/*
 * Routes clicks to one of six static handlers on SettingsAccountFragment, chosen by an action code
 * fixed at construction. Each handler receives the fragment and the clicked view.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class AccountClickListener
        implements View.OnClickListener {

    public final SettingsAccountFragment fragment;
    public final int action;

    public AccountClickListener(SettingsAccountFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 4 map one to one; any other value, including negatives, opens the
        // delete-account dialog.
        switch (action) {
            case 0: SettingsAccountFragment.onClearLogbookRowClick(fragment, view); break;
            case 1: SettingsAccountFragment.onUpdateNavClick(fragment, view); break;
            case 2: SettingsAccountFragment.onSignOutNavClick(fragment, view); break;
            case 3: SettingsAccountFragment.onManageNavClick(fragment, view); break;
            case 4: SettingsAccountFragment.showConfirmDialog(fragment, view); break;
            default: SettingsAccountFragment.showDeleteAccountDialog(fragment, view); break;
        }
    }
}
