package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import adapters.BindingAdapters;
import grouppicker.GroupItemStyle;

/**
 * Same update logic as TitleBinding3; both read GroupItemStyle.
 */
public final class DetailTitleBinding extends d0.f_2 {
    public final AppCompatTextView titleView;

    public static final int headerFlag;

    public long dirtyFlags;

    public GroupItemStyle item;

    public DetailTitleBinding(d0.b_2 component, View view, AppCompatTextView textView) {
        super(0, view, component);
        this.titleView = textView;
    }

    static {
        headerFlag = 0;
    }

    // Applies the item's icon, label and style to the title view.
    @Override
    public final void q() {
        long flags;
        String text;
        boolean selected;
        Drawable icon;
        int backgroundRes;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GroupItemStyle item = this.item;
        // 0x3 is 0x1 | 0x2; u sets 0x2. With no item the view gets a null icon and text, style 0
        // and not activated, instead of keeping old values.
        if ((flags & 0x3L) != 0L && item != null) {
            text = item.label;
            selected = item.selected;
            icon = item.icon;
            backgroundRes = item.backgroundRes;
        } else {
            text = null;
            selected = false;
            icon = null;
            backgroundRes = 0;
        }
        if ((flags & 0x3L) != 0L) {
            g2.l_2.k(this.titleView, icon);
            g2.l_2.l(this.titleView, text);
            BindingAdapters.setColorRes(this.titleView, backgroundRes);
            BindingAdapters.setActivated(this.titleView, selected);
        }
    }

    @Override
    public final boolean t() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void u() {
        synchronized (this) {
            // Overwrites rather than ORs any pending bits.
            dirtyFlags = 0x2L;
        }
        x();
    }
}
