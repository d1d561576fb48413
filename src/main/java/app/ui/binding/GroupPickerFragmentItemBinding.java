/*
 * Binds one group picker entry, a single text view, from the GroupItemStyle in the public item
 * field. Bits in dirtyFlags record pending work. invalidateAll sets 0x2 and requests a rebind.
 * executeBindings takes and clears the bits under the lock before writing the label, start
 * drawable, style value and activation.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import grouppicker.GroupItemStyle;

public final class GroupPickerFragmentItemBinding extends ViewDataBinding {
    public final AppCompatTextView titleView;

    public static final int headerFlag;

    public long dirtyFlags;

    public GroupItemStyle item;

    public GroupPickerFragmentItemBinding(DataBindingComponent component, View view, AppCompatTextView defaultPin) {
        // Zero observable field slots are reserved, so no field callbacks arrive.
        super(component, view, 0);
        this.titleView = defaultPin;
    }

    static {
        headerFlag = 0;
    }

    // Applies the item's icon, label and style to the title view.
    @Override
    protected void executeBindings() {
        long flags;
        boolean selected;
        Drawable icon;
        String text;
        int backgroundRes;
        // The snapshot and reset happen together under the lock, so a bit set during the writes
        // below is kept for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GroupItemStyle item = this.item;
        if ((flags & 0x3L) != 0L && item != null) {
            text = item.getLabel();
            selected = item.isSelected();
            icon = item.getIcon();
            backgroundRes = item.getCardBackground();
        } else {
            // With no item, a dirty pass blanks the row: null text and drawable, style 0, not
            // activated.
            text = null;
            selected = false;
            icon = null;
            backgroundRes = 0;
        }
        if ((flags & 0x3L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.titleView, icon);
            TextViewBindingAdapter.setText(this.titleView, text);
            BindingAdapters.setFontRes(this.titleView, backgroundRes);
            BindingAdapters.setActivated(this.titleView, selected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected; item is only reached through the public field.
        return false;
    }
}
