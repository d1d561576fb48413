/*
 * Abstract data-binding holder for an app bar layout and its content frame, with a MarginConfig
 * state that concrete bindings apply through setSettingState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.factory.MarginConfig;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AppBarBinding extends ViewDataBinding {

    public MarginConfig settingState;
    public final AppBarLayout appBar;
    public final FrameLayout content;

    public AppBarBinding(DataBindingComponent bindingComponent, View root, AppBarLayout appBarLayout, FrameLayout content) {
        // The 0 tells ViewDataBinding that this binding observes no local fields.
        super(bindingComponent, root, 0);
        this.appBar = appBarLayout;
        this.content = content;
    }

    public abstract void setSettingState(MarginConfig settingState);
}
