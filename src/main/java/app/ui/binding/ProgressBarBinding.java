/*
 * Binding for a layout whose root view is a SmoothProgressBar. It has no variables, and its update
 * pass only clears the dirty bits. Static helpers inflate it from progress_bar, or attach it to an
 * existing view, through the default DataBindingComponent.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.ViewDataBinding;

import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ProgressBarBinding extends ViewDataBinding {
    public final SmoothProgressBar progressBar;

    public long dirtyFlags;

    public ProgressBarBinding(View view) {
        super(null, view, 0);
        // One slot and no id map: the root itself is slot 0 and becomes progressBar.
        Object[] results = mapBindings(null, view, 1, null, null);
        this.progressBar = (SmoothProgressBar) results[0];
        // Starting at -1 marks every bit; invalidateAll below then narrows the flags to 1, which
        // still counts as pending until the first pass.
        this.dirtyFlags = -1L;
        this.progressBar.setTag(null);
        // Tags the root with this binding so later lookups on the same view can find it.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    /**
     * Binds contentView against the app_view_bottom_loading layout id through the default
     * component and casts the result to this type.
     */
    public static ProgressBarBinding findBinding(View contentView) {
        return (ProgressBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), contentView, R.layout.app_view_bottom_loading);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public static ProgressBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ProgressBarBinding>inflateInternal(inflater, R.layout.progress_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProgressBarBinding bind(View view) {
        return (ProgressBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.progress_bar);
    }
}
