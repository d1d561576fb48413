/*
 * Fills the edit field of the base_container layout with the text of the BindingModel in the model
 * field. invalidateAll sets bit 0x2 and requests a rebind. executeBindings clears the bits under
 * the lock and copies the text when bit 0x1 or 0x2 is set.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.prilera.R;

import model.BindingModel;

public final class SearchFieldBinding extends BaseContainerBinding {
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public SearchFieldBinding(DataBindingComponent component, View view, ConstraintLayout layout,
                              AppCompatEditText date, FrameLayout header) {
        super(component, view, layout, date, header);
    }

    static {
        // The id map places two child views in slots 2 and 3.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363165, 2);
        viewIdMap.put(R.id.widget_preview_container, 3);
    }

    // Copies the model's text into the input field.
    @Override
    protected void executeBindings() {
        long flags;
        String text;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        BindingModel model = this.model;
        // A null model with a dirty bit set clears the input. For example, after invalidateAll,
        // flags 0x2 & 0x3 is nonzero and setText gets null.
        if ((flags & 0x3L) != 0L && model != null) {
            text = model.getValue();
        } else {
            text = null;
        }
        if ((flags & 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.input, text);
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
        // Every variable id is rejected; model is assigned through the field.
        return false;
    }
}
