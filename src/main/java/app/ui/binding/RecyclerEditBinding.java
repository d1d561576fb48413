/*
 * Concrete binding for the editable list that applies only the alpha of its MarginConfig to the
 * container frame. setMarginConfig in the base stores the config and calls invalidateAll here,
 * which sets bit 0x2 and schedules a rebind. executeBindings then clears the flags under the lock
 * and passes the alpha on.
 */
package app.ui.binding;

import app.binding.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.R;
import com.prilera.core.ui.component.recyclerview.RecyclerView;

import app.factory.MarginConfig;
import androidx.databinding.DataBindingComponent;

public final class RecyclerEditBinding extends EditableListBinding {

    /**
     * Seven ids are mapped to slots 1 to 7 for views found by id rather than by binding tag.
     */
    public static final SparseIntArray idViewMap = new SparseIntArray();
    /**
     * Starts at 0, so nothing binds until invalidateAll runs.
     */
    public long dirtyFlags;

    static {
        idViewMap.put(R.id.widget_preview_container, 1);
        idViewMap.put(2131362951, 2);
        idViewMap.put(R.id.app_compat_image_view, 3);
        idViewMap.put(R.id.field, 4);
        idViewMap.put(2131362952, 5);
        idViewMap.put(R.id.list, 6);
        idViewMap.put(R.id.separator, 7);
    }

    public RecyclerEditBinding(final DataBindingComponent bindingComponent, final View root,
                               final ConstraintLayout rootLayout, final RecyclerView recyclerView, final FrameLayout frameContainer,
                               final AppCompatEditText editText, final View shadow) {
        super(bindingComponent, root, rootLayout, recyclerView, frameContainer, editText, shadow);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int alpha = 0;
        final MarginConfig itemState = this.itemState;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null itemState binds alpha 0; otherwise itemState.alpha is passed unchanged, so
            // 200 stays 200.
            alpha = (itemState != null) ? itemState.alpha : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only frameContainer is bound; the list, edit text and shadow keep what the layout
            // gave them.
            BindingAdapters.setAlpha(this.frameContainer, alpha);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false; the config is set through setMarginConfig.
        return false;
    }
}
