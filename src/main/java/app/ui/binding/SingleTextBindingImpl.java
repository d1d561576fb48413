/*
 * Binds no expressions. executeBindings only clears the dirty word, invalidateAll sets it to 1 and
 * requests a rebind, and hasPendingBindings returns true while the word is non-zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.DataBindingComponent;
import com.prilera.R;

public final class SingleTextBindingImpl extends SingleTextBinding {


    public SingleTextBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatTextView text) {
        super(bindingComponent, root, text);
    }

    /**
     * Static table of five view ids, mapped to slots 1 through 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.label_text, 2);
        sViewsWithIds.put(2131362265, 3);
        sViewsWithIds.put(R.id.separator, 4);
        sViewsWithIds.put(2131362497, 5);
    }


    @Override
    public final void executeBindings()
    {
        synchronized(this)
        {
            // Cleared under the lock, so hasPendingBindings turns false once a pass has run.
            mDirtyFlags = 0L;
        }
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The test is the inverse of the sibling bindings but gives the same answer: true
            // exactly when the flags are non-zero.
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
