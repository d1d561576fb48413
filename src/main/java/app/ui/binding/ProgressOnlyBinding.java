/*
 * Binding with a SmoothProgressBar as its root and no variables; LoadingBinding takes it as its
 * included loading bar. Its update pass only clears the dirty bits.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ProgressOnlyBinding extends ViewDataBinding {
    public final SmoothProgressBar progressBar;

    public long dirtyFlags;

    public ProgressOnlyBinding(View view) {
        super(null, view, 0);
        // The root is the only slot, so results[0] is the progress bar itself.
        Object[] results = mapBindings(null, view, 1, null, null);
        this.progressBar = (SmoothProgressBar) results[0];
        // All bits start set; invalidateAll then leaves 1, so hasPendingBindings is true until the
        // first pass.
        this.dirtyFlags = -1L;
        this.progressBar.setTag(null);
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
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
