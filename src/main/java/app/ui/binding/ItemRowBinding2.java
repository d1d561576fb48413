/*
 * Binding for a row whose only bound view is the root LinearLayout. Child views are mapped by id,
 * but no values are written; the update pass just clears the dirty bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.prilera.R;

public final class ItemRowBinding2 extends BaseLinearBinding {
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public ItemRowBinding2(View view) {
        // mapBindings fills five slots: slot 0 is the root, cast to LinearLayout, and the id map
        // below puts four child views in slots 1 to 4.
        super(null, view, (LinearLayout) mapBindings(null, view, 5, null, viewIdMap)[0]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        // Tagging the root with this binding lets later lookups on this view find it.
        setRootTag(view);
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.image, 1);
        viewIdMap.put(R.id.label_text, 2);
        viewIdMap.put(2131362793, 3);
        viewIdMap.put(2131362265, 4);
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
