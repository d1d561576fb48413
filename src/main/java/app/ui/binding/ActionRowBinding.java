/*
 * Binds one picker row, with a label, a container and an action button, from the PickerItemModel
 * in the public item field. invalidateAll sets a dirty bit and requests a rebind. executeBindings
 * later takes and clears the bits, then copies the item's text, style value, activation and
 * visibility into the views.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import listpicker.PickerItemModel;

public final class ActionRowBinding extends ViewDataBinding {
    public final AppCompatTextView label;

    public final LinearLayout container;

    public final AppCompatImageButton actionButton;

    public static final int headerFlag;

    public long dirtyFlags;

    public PickerItemModel item;

    public ActionRowBinding(View view, LinearLayout layout, AppCompatImageButton button,
                            AppCompatTextView textView, DataBindingComponent component) {
        // Zero observable field slots are reserved, so onFieldChange has nothing to react to.
        super(component, view, 0);
        this.actionButton = button;
        this.container = layout;
        this.label = textView;
    }

    static {
        headerFlag = 0;
    }

    // Applies the item's text, style and button visibility.
    @Override
    protected void executeBindings() {
        long flags;
        String text;
        boolean sorted;
        int position;
        int backgroundRes;
        // Taking and clearing the bits under one lock means a bit set by another thread during the
        // writes below stays pending for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PickerItemModel item = this.item;
        // After invalidateAll, flags is 0x2, and 0x2 & 0x3 is nonzero, so the row is rewritten.
        if ((flags & 0x3L) != 0L && item != null) {
            text = item.getText();
            sorted = item.getSelected();
            position = item.getVisibility();
            // The label's font comes from item.iconRes (a font resource, as in DetailTitleBinding).
            backgroundRes = item.getIconRes();
        } else {
            // A null item resets the row: no text, style value 0, not activated, and button
            // visibility 0, which is View.VISIBLE.
            text = null;
            sorted = false;
            position = 0;
            backgroundRes = 0;
        }
        if ((flags & 0x3L) != 0L) {
            this.actionButton.setVisibility(position);
            TextViewBindingAdapter.setText(this.label, text);
            BindingAdapters.setFontRes(this.label, backgroundRes);
            BindingAdapters.setActivated(this.label, sorted);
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
        return false;
    }
}
