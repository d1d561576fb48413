/*
 * Routes clicks on the theme and UI rows to the theme, UI, accent or font handler of
 * SettingsThemeAndUiFragment, chosen by an action code.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class ThemeAndUiClickListener
        implements View.OnClickListener {

    public final SettingsThemeAndUiFragment fragment;
    public final int action;

    public ThemeAndUiClickListener(SettingsThemeAndUiFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 2 map directly; every other code, for example 3 or 7, falls through to the
        // font handler.
        switch (action) {
            case 0: SettingsThemeAndUiFragment.handleThemeClick(fragment, view); break;
            case 1: SettingsThemeAndUiFragment.handleUiClick(fragment, view); break;
            case 2: SettingsThemeAndUiFragment.handleAccentClick(fragment, view); break;
            default: SettingsThemeAndUiFragment.handleFontClick(fragment, view); break;
        }
    }
}
