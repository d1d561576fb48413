/*
 * Clears the activated state of the binding's secondary view when a popup closes; that view must
 * be an AppCompatImageView or the cast throws.
 */
package app.picker.adapter;

import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import bindings.ViewBindingHolder;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ViewBindingHolder binding;
    public final int mode;

    public PopupDismissListener(ViewBindingHolder binding, int n) {
        this.mode = n;
        this.binding = binding;
    }

    @Override
    public final void onDismiss() {
        // Both branches do the same work, so the mode given at construction does not change the
        // result.
        switch (this.mode) {
            case 0: 
                ((AppCompatImageView) this.binding.getSecondary()).setActivated(false);
                break;
            default: 
                ((AppCompatImageView) this.binding.getSecondary()).setActivated(false);
                break;
        }
    }
}
