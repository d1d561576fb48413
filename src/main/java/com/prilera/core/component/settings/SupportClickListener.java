/*
 * Opens the feedback or bug-report dialog of SettingsSupportFragment on click, depending on an
 * action code fixed at construction.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class SupportClickListener
        implements View.OnClickListener {

    public final SettingsSupportFragment fragment;
    public final int action;

    public SupportClickListener(SettingsSupportFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Code 0 opens feedback; any other value opens the bug-report dialog.
        switch (action) {
            case 0: SettingsSupportFragment.openFeedbackDialog(fragment, view); break;
            default: SettingsSupportFragment.openBugReportDialog(fragment, view); break;
        }
    }
}
