/*
 * Turns clicks on the productivity rows into toggles of the nag-me or quick-add switch, chosen by
 * an action code.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class ProductivityClickListener
        implements View.OnClickListener {

    public final SettingsProductivityFragment fragment;
    public final int action;

    public ProductivityClickListener(SettingsProductivityFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Only code 0 toggles nag-me; all other codes toggle quick add.
        switch (action) {
            case 0: SettingsProductivityFragment.toggleNagMeSwitch(fragment, view); break;
            default: SettingsProductivityFragment.toggleQuickAddSwitch(fragment, view); break;
        }
    }
}
