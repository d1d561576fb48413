/*
 * Binds a compact settings row, applying one number from its MarginConfig, the alpha field, as the
 * elevation of both the row container and the app bar. The id table maps nine view ids to slots 2
 * to 10, while the root app bar sits in slot 0 and the container in slot 1. setViewModel sets
 * dirty bit 0 and invalidateAll sets bit 1. executeBindings clears the mask under the lock and
 * rewrites both elevations when either bit was set.
 */
package app.ui.binding;

import app.binding.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prilera.R;
import com.prilera.core.ui.component.iconview.IconView;

import app.factory.MarginConfig;


public final class SettingsItemBinding extends SettingsItemBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.app_compat_image_view, 2);
        sparseIntArray.put(R.id.icon_view, 3);
        sparseIntArray.put(R.id.app_compat_text_view, 4);
        sparseIntArray.put(R.id.label_text, 5);
        sparseIntArray.put(R.id.app_compat_text_view2, 6);
        sparseIntArray.put(R.id.app_compat_image_button, 7);
        sparseIntArray.put(R.id.frame_layout_2, 8);
        sparseIntArray.put(R.id.flexbox_layout, 9);
        sparseIntArray.put(R.id.frame_layout2, 10);
    }

    public SettingsItemBinding(View view) {
        // 11 slots: the root at 0, the container at 1 and the nine id-mapped views at 2 to 10.
        this(view, mapBindings(null, view, 11, null, sViewsWithIds));
    }

    private SettingsItemBinding(View view, Object[] bindings) {
        // Badge, action button, panel and avatar are passed as null, so those base fields are
        // always null for this row and need a check before use. The other slots go to fields by
        // position; for example, slot 8 becomes mTimeFrame and slot 10 becomes mFrame.
        super(null, view, (LinearLayout) bindings[1], (FrameLayout) bindings[8], (AppCompatTextView) bindings[4],
                (IconView) bindings[3], (AppCompatImageView) bindings[2], (AppCompatImageButton) bindings[7],
                (FrameLayout) bindings[10], (AppBarLayout) bindings[0], null, null,
                (AppCompatTextView) bindings[6], (FlexboxLayout) bindings[9], (AppCompatTextView) bindings[5],
                null, null);
        // The all-ones value is overwritten at once by invalidateAll, which leaves bit 1 set so
        // the first pass applies the elevation.
        this.mDirtyFlags = -1L;
        this.mContainer.setTag(null);
        this.mAppBar.setTag(null);
        // The root tag is set before invalidateAll, so the binding is already linked to its root
        // view when the first rebind is requested.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int elevation;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MarginConfig marginConfig = this.mViewModel;
        // For example, after setViewModel alone the mask is 1, and 1 & 3 = 1, so both elevations
        // are rewritten from the new model.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0L) {
            // A null model gives elevation 0, so clearing the model flattens both views instead of
            // keeping the old elevation.
            if (marginConfig != null) {
                elevation = marginConfig.alpha;
            } else {
                elevation = 0;
            }
        } else {
            elevation = 0;
        }
        if (changedFlags != 0) {
            BindingAdapters.setElevation(this.mContainer, elevation);
            BindingAdapters.setAppBarElevation(this.mAppBar, elevation);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone passes the mask 3 in executeBindings, so a full refresh applies the
            // current model, or 0 when it is null.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(MarginConfig marginConfig) {
        this.mViewModel = marginConfig;
        synchronized (this) {
            // OR keeps a pending invalidateAll bit until the next pass.
            this.mDirtyFlags |= 1L;
        }
        // Observers are told of the change before the rebind is scheduled.
        notifyChange();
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
