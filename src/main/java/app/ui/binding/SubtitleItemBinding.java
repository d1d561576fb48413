/*
 * Puts the subtitle of a SubtitleModel into the title view of a subtitle row. invalidateAll sets
 * bit 0x2 and requests a rebind; executeBindings snapshots and clears the flags under the lock
 * and, when a bit of 0x3 is set, reads item.subtitle and sets it as titleView's text.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.R;

import androidx.databinding.DataBindingComponent;
import app.ui.SubtitleModel;

public final class SubtitleItemBinding extends BaseSubtitleBinding {

    /**
     * Only titleView is listed by id, in slot 2.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 2);
    }

    /**
     * The constructor sets no bits, so this stays 0 until invalidateAll runs.
     */
    public long dirtyFlags;

    public SubtitleItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            ConstraintLayout container,
            AppCompatTextView titleView) {
        super(bindingComponent, root, container, titleView);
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

        // item is the inherited field; writing it alone does nothing until invalidateAll is
        // called, and a null item passes null as the text.
        SubtitleModel item = this.item;
        String itemSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Reads the subtitle field directly rather than through a getter, taking whatever
            // value it holds at this pass.
            if (item != null) {
                // read item.subtitle
                itemSubtitle = item.subtitle;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemSubtitle);
        }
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
