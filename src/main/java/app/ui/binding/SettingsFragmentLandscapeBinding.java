/*
 * Binds the landscape settings screen with the same dirty-mask logic as the portrait binding but a
 * different view table. The included app bar sits at slot 2 under slot 1, and thirteen view ids
 * map to slots 3 to 14. setAlphaState sets bit 1 and invalidateAll sets bit 2. executeBindings
 * forwards the MarginConfig to the app bar through setSettingState when either bit is set, then
 * always runs the app bar's pending bindings. hasPendingBindings and invalidateAll reach into the
 * included binding as well.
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

public final class SettingsFragmentLandscapeBinding extends CelebrationBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // 15 slots in total: root at 0, the parent of the include at 1, the include at 2, and
        // mapped views at 3 to 14.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        sIncludes = includedLayouts;
        // The include is nested under slot 1 rather than the root, unlike the portrait table.
        includedLayouts.setIncludes(1, new String[] { "settings_fragment_appbar" }, new int[] { 2 }, new int[] { R.layout.settings_fragment_appbar });
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id is mapped to a fixed slot, which mapBindings fills when it finds a view carrying
        // that id.
        sparseIntArray.put(R.id.app_compat_image_button, 3);
        sparseIntArray.put(R.id.separator, 4);
        sparseIntArray.put(2131362943, 5);
        sparseIntArray.put(2131362657, 6);
        sparseIntArray.put(2131362171, 7);
        sparseIntArray.put(2131363235, 8);
        sparseIntArray.put(2131362173, 9);
        sparseIntArray.put(2131362174, 10);
        sparseIntArray.put(2131362172, 11);
        sparseIntArray.put(2131363070, 12);
        sparseIntArray.put(R.id.legal_section_5, 13);
        sparseIntArray.put(2131362031, 14);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MarginConfig marginConfig = this.alphaState;
        // Mask 6 tests bit 1 from setAlphaState and bit 2 from invalidateAll. For example, right
        // after invalidateAll the mask is 4, and 4 & 6 = 4, so the config is pushed even if still
        // null.
        if ((dirtyFlags & 6) != 0L) {
            this.appBarHolder.setSettingState(marginConfig);
        }
        // Runs on every pass regardless of the mask, so changes made directly on the included
        // binding are applied here.
        executeBindingsOn(this.appBarHolder);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Checked only when this binding is clean; either side being dirty counts as pending.
        return this.appBarHolder.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Invalidating the include as well makes a full refresh of the screen also refresh the app
        // bar's own bound values.
        this.appBarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setAlphaState(MarginConfig marginConfig) {
        this.alphaState = marginConfig;
        synchronized (this) {
            // OR keeps a pending invalidateAll bit, so a full refresh requested earlier is not
            // narrowed to this one change.
            this.mDirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }

    public SettingsFragmentLandscapeBinding(
            DataBindingComponent bindingComponent, View view, AppBarBinding appBarBinding,
            ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView,
            CoordinatorLayout coordinatorLayout, KonfettiView konfettiView, View view2,
            NestedScrollView nestedScrollView, AppCompatTextView appCompatTextView
    ) {
        super(bindingComponent, view, appBarBinding, constraintLayout, appCompatImageView,
                coordinatorLayout, konfettiView, view2, nestedScrollView, appCompatTextView);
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
