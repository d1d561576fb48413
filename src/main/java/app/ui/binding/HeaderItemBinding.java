/*
 * Wraps a header row's ConstraintLayout with nothing to bind: invalidateAll sets bit 0x1 and
 * requests a rebind, and executeBindings only clears the flags, so hasPendingBindings turns false
 * after a pass with no view changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import com.prilera.R;

public final class HeaderItemBinding extends HeaderItemBase {

    /**
     * Four views are listed by id in slots 1 to 4, two of them given as raw numeric ids.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_text, 1);
        sViewsWithIds.put(2131362508, 2);
        sViewsWithIds.put(R.id.app_compat_text_view2, 3);
        sViewsWithIds.put(2131363123, 4);
    }

    public long dirtyFlags;

    public HeaderItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            ConstraintLayout container) {
        super(bindingComponent, root, container);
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
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    /**
     * Clears the flags under the lock without reading them, since no view depends on them.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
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
