/*
 * Passes switch changes on the productivity screen to the nag-me or quick-add handler, with the
 * button and its new checked state.
 */
package com.prilera.core.component.settings;

import android.widget.CompoundButton;

public final class ProductivityCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SettingsProductivityFragment fragment;
    public final int action;

    public ProductivityCheckedListener(SettingsProductivityFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Code 0 selects nag-me; any other code, including negatives, selects quick add.
        switch (action) {
            case 0: SettingsProductivityFragment.handleNagMeChanged(fragment, buttonView, isChecked); break;
            default: SettingsProductivityFragment.handleQuickAddChanged(fragment, buttonView, isChecked); break;
        }
    }
}
