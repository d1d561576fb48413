/*
 * Drives a GridLayout of seven cell text views, where the one value bound is the inherited
 * visibility field, applied to the container. invalidateAll sets bit 0x2 and requests a rebind;
 * executeBindings takes and clears the flags under the lock and writes visibility when any bit of
 * 0x3 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.R;

import androidx.databinding.DataBindingComponent;

public final class GridItemBinding extends GridItemBase {

    /**
     * Maps the seven cell ids to slots 1 through 7 in order.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cell1View, 1);
        sViewsWithIds.put(R.id.cell2View, 2);
        sViewsWithIds.put(R.id.cell3View, 3);
        sViewsWithIds.put(R.id.cell4View, 4);
        sViewsWithIds.put(R.id.cell5View, 5);
        sViewsWithIds.put(R.id.cell6View, 6);
        sViewsWithIds.put(R.id.cell7View, 7);
    }

    /**
     * The constructor sets no bits, so this starts at 0 and hasPendingBindings stays false until
     * invalidateAll runs.
     */
    public long dirtyFlags;

    public GridItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            AppCompatTextView cell1View,
            AppCompatTextView cell2View,
            AppCompatTextView cell3View,
            AppCompatTextView cell4View,
            AppCompatTextView cell5View,
            AppCompatTextView cell6View,
            AppCompatTextView cell7View,
            GridLayout container) {
        super(bindingComponent, root, cell1View, cell2View, cell3View, cell4View, cell5View, cell6View, cell7View, container);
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

        // Read once per pass; assigning the field alone schedules nothing. Example: set it to 8
        // and call invalidateAll, the flags become 0x2, 0x2 & 0x3 is nonzero, and setVisibility(8)
        // hides the grid as View.GONE.
        int visibility = this.visibility;

        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setVisibility(visibility);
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
