/*
 * Binding for a layout with no bound expressions. executeBindings only clears the dirty flags,
 * invalidateAll sets flag value 1 and requests a rebind, and hasPendingBindings reports whether
 * that flag is still set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import com.prilera.R;

public final class DividerBindingImpl extends SimpleBinding {


    /**
     * Static table that maps three view ids to view slots 1, 2 and 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.label_text, 2);
        sViewsWithIds.put(2131362265, 3);
    }

    public DividerBindingImpl(int localFieldCount, View root, Object binding) {
        super(localFieldCount, root, binding);
    }

	@Override
	public final void executeBindings() {
		// The flags are cleared under the lock, so after a pass runs, hasPendingBindings returns
		// false.
		synchronized(this) {
            mDirtyFlags = 0L;
        }
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
            if(mDirtyFlags == 0L)
                return false;
        }
        return true;
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
            mDirtyFlags = 1L;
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
