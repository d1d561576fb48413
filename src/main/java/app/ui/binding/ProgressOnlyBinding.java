package app.ui.binding;

import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ProgressOnlyBinding extends d0.f_2 {
    public final SmoothProgressBar progressBar;

    public long dirtyFlags;

    public ProgressOnlyBinding(View view) {
        super(0, view, null);
        Object[] results = d0.f_2.w(view, 1, null, null);
        this.progressBar = (SmoothProgressBar) results[0];
        // All bits are set until u below overwrites them with 1, so t reports a pending change
        // until q runs.
        this.dirtyFlags = -1L;
        this.progressBar.setTag(null);
        y(view);
        u();
    }

    @Override
    public final boolean t() {
        synchronized (this) {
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
            // Nothing is bound, so clearing the bits is the whole update.
            this.dirtyFlags = 0L;
        }
    }
}
