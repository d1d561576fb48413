/*
 * Wraps a single FontTextView and keeps only a dirty mask; it has no variables or observable
 * fields to push into the view. Every method switches on mLocalFieldId, but cases 0, 1 and the
 * default run the same code. executeBindings clears the mask, hasPendingBindings reports whether
 * it is non-zero, and invalidateAll sets it to 1 and requests a rebind. Pending state therefore
 * lasts only from invalidateAll until the next rebind pass.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import com.prilera.core.ui.component.fonttextview.FontTextView;

public final class FontTextBinding extends ViewDataBinding {
    public long mDirtyFlags;
    public final FontTextView mFontText;
    /**
     * Fixed by the caller at construction. It picks a switch branch in each method, but every
     * branch behaves the same.
     */
    public final int mLocalFieldId;

    public FontTextBinding(
            DataBindingComponent bindingComponent, View view, FontTextView fontTextView, int localFieldId
    ) {
        // The third argument 0 means the base class tracks no observable fields for this binding.
        super(bindingComponent, view, 0);
        this.mLocalFieldId = localFieldId;
        this.mFontText = fontTextView;
    }

    @Override
    protected void executeBindings() {
        switch (this.mLocalFieldId) {
            case 0:
                // Nothing is bound to the view, so the pass only marks the binding clean.
                synchronized (this) {
                    this.mDirtyFlags = 0L;
                }
                return;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags = 0L;
                }
                return;
            default:
                synchronized (this) {
                    this.mDirtyFlags = 0L;
                }
                return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        switch (this.mLocalFieldId) {
            case 0:
                synchronized (this) {
                    // True only between invalidateAll and the next executeBindings, since no other
                    // method sets the mask.
                    return this.mDirtyFlags != 0L;
                }
            case 1:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
            default:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
        }
    }

    @Override
    public void invalidateAll() {
        switch (this.mLocalFieldId) {
            case 0:
                synchronized (this) {
                    // Any non-zero value makes hasPendingBindings report true until the next pass
                    // clears it.
                    this.mDirtyFlags = 0x1L;
                }
                // Called after the lock is released, so the scheduling call does not run while
                // holding this object's monitor.
                requestRebind();
                return;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags = 0x1L;
                }
                requestRebind();
                return;
            default:
                synchronized (this) {
                    this.mDirtyFlags = 0x1L;
                }
                requestRebind();
                return;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that this binding accepts no variable id.
        return false;
    }
}
