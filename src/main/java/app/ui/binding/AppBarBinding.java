package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.factory.MarginConfig;
import d0.b_2;
import d0.f_2;

/**
 * Holds the app bar and its content frame. Subclasses bind settingState and must implement
 * setSettingState().
 */
public abstract class AppBarBinding extends f_2 {

    public MarginConfig settingState;
    public final AppBarLayout appBar;
    public final FrameLayout content;

    public AppBarBinding(b_2 bindingComponent, View root, AppBarLayout appBarLayout, FrameLayout content) {
        super(0, root, bindingComponent);
        this.appBar = appBarLayout;
        this.content = content;
    }

    public abstract void setSettingState(MarginConfig settingState);
}
