package app.ui.binding;

import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ProgressBarBinding extends d0.f_2 {
    public final SmoothProgressBar progressBar;

    public long dirtyFlags;

    public ProgressBarBinding(View view) {
        super(0, view, null);
        Object[] results = d0.f_2.w(view, 1, null, null);
        this.progressBar = (SmoothProgressBar) results[0];
        // All bits are set until u below overwrites them with 1.
        this.dirtyFlags = -1L;
        this.progressBar.setTag(null);
        y(view);
        u();
    }

    @Override
    public final boolean t() {
        synchronized (this) {
            // No include to consult; only this binding's own bits count.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void u() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        x();
    }

    @Override
    public final void q() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    public static ProgressBarBinding findBinding(View contentView) {
        // Null passes through the cast; an object of another type throws ClassCastException.
        return (ProgressBarBinding) d0.c_2.a.b(contentView, 2131558445);
    }
}
