package app.picker.adapter;

import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import app.dispatch2.SwitchMaps;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SwitchMaps binding;
    public final int mode;

    public PopupDismissListener(SwitchMaps binding, int n) {
        this.mode = n;
        this.binding = binding;
    }

    @Override
    public final void onDismiss() {
        // Both modes clear the image's activated state, so dismissing the popup always deactivates
        // the image.
        switch (this.mode) {
            case 0: 
                ((AppCompatImageView) this.binding.image).setActivated(false);
                break;
            default: 
                ((AppCompatImageView) this.binding.image).setActivated(false);
                break;
        }
    }
}
