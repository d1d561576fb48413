/*
 * Rebinds are driven by a dirty flag word. invalidateAll sets the value 2 and schedules a pass,
 * executeBindings takes and zeroes the word under the lock, and hasPendingBindings checks it for a
 * non-zero value.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import listpicker.PickerItemModel;

/**
 * Binds one PickerItemModel item onto a single title view: its text, colour, style and visibility.
 */
public final class LabelBindingImpl extends ViewDataBinding {


    public LabelBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatTextView titleView) {
        super(bindingComponent, root, 0);
        this.titleView = titleView;
    }

    public static final int NONE = 0;
    public long mDirtyFlags;
    public final AppCompatTextView titleView;
    
    public PickerItemModel mItem;

    @Override
    public final void executeBindings()
    {
        long dirtyFlags;
        PickerItemModel item;
        boolean visible = false;
        String title = null;
        int size = 0;
        int color = 0;
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        item = mItem;
        // 2 & 3 is non-zero, so after invalidateAll the getters run. A null item leaves the text
        // null, the colour 0, the style 0 and visible false.
        if ((dirtyFlags & 3L) != 0L && item != null)
        {
            title = item.getText();
            visible = item.getSelected();
            // The colour passed to setTextColor comes from getVisibility, and the style comes from
            // getIconSize.
            color = item.getVisibility();
            size = item.getIconSize();
        }
        // The values are applied even when the item is null, which resets the view to the defaults
        // above.
        if ((dirtyFlags & 3L) != 0L)
        {
            TextViewBindingAdapter.setText(titleView, title);
            BindingAdapters.setTextColor(titleView, color);
            BindingAdapters.setTextStyle(titleView, size);
            BindingAdapters.setVisible(titleView, visible);
        }
        
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if(mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized(this)
        {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, so mItem is not set through the generic variable path.
        return false;
    }
}
