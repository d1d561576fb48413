package app.dao;

import android.view.View;

import app.dialogs.OptionsDialog;

import com.prilera.welcome.presentation.ui.WelcomeFragment;

import kotlin.jvm.functions.Function1;

/**
 * The mode of SyncActionFunction that nothing in the program constructs: the welcome screen's
 * provider dialog confirmation, which WelcomeFragment binds as its own lambda. Kept here, out of the
 * build, as the first commit wrote it; SyncActionFunction keeps the database and settings modes.
 */
public final class SyncActionFunctionLibrary implements Function1 {
    public final int mode;
    public final Object target;
    public final Object value;

    public SyncActionFunctionLibrary(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            // Every mode outside 0-9 lands here, negative values included.
            default: {
                return WelcomeFragment.onOptionSelected((WelcomeFragment) this.target, (View) this.value, (OptionsDialog) arg);
            }
        }
    }
}
