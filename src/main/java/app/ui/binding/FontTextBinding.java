package app.ui.binding;

import android.view.View;

import com.prilera.core.ui.component.fonttextview.FontTextView;

/**
 * A binding with no bound values: q() only clears the flags, and every branch of every switch
 * below does the same thing whatever mLocalFieldId is.
 */
public final class FontTextBinding extends d0.f_2 {
    public long mDirtyFlags;
    public final FontTextView mFontText;
    public final int mLocalFieldId;

    public FontTextBinding(
            d0.b_2 bindingComponent, View view, FontTextView fontTextView, int localFieldId
    ) {
        // The superclass always receives 0; the caller's id is kept only in mLocalFieldId.
        super(0, view, bindingComponent);
        this.mLocalFieldId = localFieldId;
        this.mFontText = fontTextView;
    }

    @Override
    public final void q() {
        // All three branches are identical, so an id outside 0 and 1 behaves the same as those
        // two.
        switch (this.mLocalFieldId) {
            case 0:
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
    public final boolean t() {
        switch (this.mLocalFieldId) {
            case 0:
                synchronized (this) {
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
    public final void u() {
        switch (this.mLocalFieldId) {
            case 0:
                synchronized (this) {
                    // Sets bit 0, so t() reports pending until the next q() clears it.
                    this.mDirtyFlags = 0x1L;
                }
                x();
                return;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags = 0x1L;
                }
                x();
                return;
            default:
                synchronized (this) {
                    this.mDirtyFlags = 0x1L;
                }
                x();
                return;
        }
    }

}
