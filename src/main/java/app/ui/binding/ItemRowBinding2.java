package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class ItemRowBinding2 extends BaseLinearBinding {
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public ItemRowBinding2(View view) {
        // Slot 0 is cast to the root LinearLayout; viewIdMap uses slots 1 to 4, so 5 is one more
        // than the highest index.
        super(null, view, (LinearLayout) d0.f_2.w(view, 5, null, viewIdMap)[0]);
        // All bits are set until u below overwrites them with 1.
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        y(view);
        u();
    }

    @Override
    public final boolean t() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void u() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        x();
    }

    @Override
    public final void q() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362444, 1);
        viewIdMap.put(2131363162, 2);
        viewIdMap.put(2131362793, 3);
        viewIdMap.put(2131362265, 4);
    }
}
