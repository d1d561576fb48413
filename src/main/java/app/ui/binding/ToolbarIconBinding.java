/*
 * Binds a list header model to a text view, setting the text from the model's title and the start
 * drawable from its icon. There are three slots: the root LinearLayout at 0, the text view at 1,
 * and an image button mapped by id to slot 2. The model is read from pickerState, a field of the
 * parent binding, during executeBindings. Within this class only invalidateAll sets a dirty bit
 * (bit 1), and the mask 3 in executeBindings also accepts bit 0.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import bindings.ListHeaderItemModel;
import com.prilera.R;

public final class ToolbarIconBinding extends ListHeaderBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.button_2, 2);
    }

    public ToolbarIconBinding(View view) {
        // 3 slots: root, text view and the id-mapped image button.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private ToolbarIconBinding(View view, Object[] bindings) {
        // The final null leaves the parent's fourth view field empty for this layout.
        super(view, (LinearLayout) bindings[0], (AppCompatImageButton) bindings[2], (AppCompatTextView) bindings[1], null);
        // Overwritten at once by invalidateAll, which sets bit 1 so the first pass binds the text.
        this.mDirtyFlags = -1L;
        this.header.setTag(null);
        this.text.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the mask is cleared, so a model stored before this pass is the one applied.
        ListHeaderItemModel listHeader = this.pickerState;
        long changedFlags = dirtyFlags & 3L;
        Drawable drawable;
        CharSequence charSequence;
        // A null model, or an empty mask, leaves both values null. When the mask is non-zero, this
        // clears the text and removes the start icon.
        if (changedFlags != 0L && listHeader != null) {
            drawable = listHeader.icon;
            charSequence = listHeader.title;
        } else {
            drawable = null;
            charSequence = null;
        }
        if (changedFlags != 0L) {
            // The drawable is set before the text, and both come from the same model read.
            TextViewBindingAdapter.setDrawableStart(this.text, drawable);
            TextViewBindingAdapter.setText(this.text, charSequence);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone passes the mask 3 in executeBindings, forcing the next pass to rewrite
            // text and icon from pickerState.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that no variable id is accepted through this generic
        // setter.
        return false;
    }
}
