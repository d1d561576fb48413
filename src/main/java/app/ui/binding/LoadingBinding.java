/*
 * Binding for a text input row that includes a top loading layout, bound as a ProgressOnlyBinding.
 * It writes no values of its own: executeBindings only clears its bits and runs the included
 * binding's pass. hasPendingBindings and invalidateAll also reach into the included layout.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import com.prilera.R;

public final class LoadingBinding extends TextInputBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public LoadingBinding(DataBindingComponent component, View view, AppCompatEditText date,
                          ProgressOnlyBinding time, LinearLayout container, AppCompatImageButton button,
                          AppCompatTextView hint, AppCompatTextView title) {
        // Arguments are passed unchanged to TextInputBinding in the same order.
        super(component, view, date, time, container, button, hint, title);
    }

    // Included layouts and the child views bound by id.
    static {
        // There are eight view slots. app_view_top_loading is included at slot 1 under the root at
        // index 0, and the id map puts other child views in slots 2 through 7.
        includes = new ViewDataBinding.IncludedLayouts(8);
        String[] layoutHeader = new String[]{"app_view_top_loading"};
        int[] indexes = new int[]{1};
        int[] layoutResources = new int[]{R.layout.app_view_top_loading};
        includes.setIncludes(0, layoutHeader, indexes, layoutResources);
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_compat_image_view, 2);
        viewIdMap.put(2131363016, 3);
        viewIdMap.put(2131363095, 4);
        viewIdMap.put(R.id.count_text, 5);
        viewIdMap.put(R.id.separator, 6);
        viewIdMap.put(2131363010, 7);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs although no bit of this binding selects it, so an included layout invalidated on
        // its own still gets its pass.
        executeBindingsOn(this.includedLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included layout has any.
        return this.includedLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        this.includedLayout.invalidateAll();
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
