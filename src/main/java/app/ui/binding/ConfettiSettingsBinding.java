/*
 * Settings screen binding with a confetti view whose update pass does one thing: it passes the
 * MarginConfig view model to the included settings app bar. Bit 0x4 marks a full invalidate.
 * executeBindings snapshots and clears the bits, pushes the view model when 0x2 or 0x4 is set,
 * then runs the app bar's own pass in every case. Pending checks and invalidation also cover the
 * included binding.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.factory.MarginConfig;
import com.prilera.R;
import nl.dionsegijn.konfetti.KonfettiView;

public final class ConfettiSettingsBinding extends ConfettiBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    public ConfettiSettingsBinding(DataBindingComponent component, View view, AppBarBinding contentInclude,
                                   ConstraintLayout layout, AppCompatImageView icon, KonfettiView confetti,
                                   CoordinatorLayout coordinator, NestedScrollView settings, AppCompatTextView title) {
        // Arguments pass unchanged to ConfettiBinding in the same order.
        super(component, view, contentInclude, layout, icon, confetti, coordinator, settings, title);
    }

    // Included layouts and the child views bound by id.
    static {
        // There are eleven view slots. The app bar is included at slot 1 under the root at index
        // 0, and the id map places other child views in slots 2 through 10.
        includes = new ViewDataBinding.IncludedLayouts(11);
        String[] layoutHeader = new String[]{"settings_fragment_appbar"};
        int[] indexes = new int[]{1};
        int[] layoutResources = new int[]{R.layout.settings_fragment_appbar};
        includes.setIncludes(0, layoutHeader, indexes, layoutResources);
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362942, 2);
        viewIdMap.put(2131362657, 3);
        viewIdMap.put(2131362171, 4);
        viewIdMap.put(2131363235, 5);
        viewIdMap.put(2131362173, 6);
        viewIdMap.put(2131362174, 7);
        viewIdMap.put(2131362172, 8);
        viewIdMap.put(2131363070, 9);
        viewIdMap.put(R.id.legal_section_5, 10);
    }

    // Pushes the pending values into the views and the included app bar.
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        MarginConfig vm = this.viewModel;
        // Mask 0x6 covers bit 0x2 and the full-invalidate bit 0x4. After invalidateAll, 0x4 & 0x6
        // is nonzero, so the view model is passed on even when it is null.
        if ((flags & 0x6L) != 0L) {
            this.contentInclude.setSettingState(vm);
        }
        // Runs whatever bits were set, so the app bar's own pending work is flushed in this pass.
        executeBindingsOn(this.contentInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return this.contentInclude.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The included binding is invalidated first, so both are dirty before the rebind is
        // requested.
        this.contentInclude.invalidateAll();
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
