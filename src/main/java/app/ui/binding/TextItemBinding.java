/*
 * Pushes text, a text resource, a check resource and a sorted flag from the model field into
 * textView when a rebind runs. invalidateAll sets bit 0x2 and requests a rebind, and
 * executeBindings snapshots and clears the flags under the lock and, on any bit of 0x3, reads four
 * values from the model and applies them through TextViewBindingAdapter and BindingAdapters.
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
 * Binds a PickerItemModel onto a single text view. It extends ViewDataBinding directly and passes
 * DEFAULT_ID, which is 0.
 */
public final class TextItemBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    public final AppCompatTextView textView;

    /**
     * Writing this field alone schedules nothing; call invalidateAll so the next pass picks it up.
     */
    public PickerItemModel model;

    /**
     * Starts at 0, so hasPendingBindings is false until invalidateAll sets 0x2.
     */
    public long dirtyFlags;

    public TextItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            AppCompatTextView textView) {
        super(bindingComponent, root, DEFAULT_ID);
        this.textView = textView;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // With a null model the text is null, both resource ints are 0 and sorted is false, and
        // these defaults are still applied to textView.
        PickerItemModel model = this.model;
        String modelData = null;

        int modelPosition = 0;
        boolean modelSorted = false;
        int modelSize = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.data
                modelData = model.getText();
                // read model.position
                modelPosition = model.getVisibility();
                // read model.sorted
                modelSorted = model.getSelected();
                // read model.size
                modelSize = model.getIconSize();
            }
        }

        // modelPosition carries getVisibility into BindingAdapters.setTextRes, modelSize carries
        // getIconSize into setCheckRes, and modelSorted carries getSelected into setSorted;
        // setText runs before all three.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, modelData);
            BindingAdapters.setTextRes(this.textView, modelPosition);
            BindingAdapters.setCheckRes(this.textView, modelSize);
            BindingAdapters.setSorted(this.textView, modelSorted);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so the model can only be supplied through the public field.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
