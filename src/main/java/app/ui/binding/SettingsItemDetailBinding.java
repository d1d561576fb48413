/*
 * Binds a detailed settings row. It uses the same elevation rule as the compact row: the
 * MarginConfig alpha field becomes the elevation of the container and of the root app bar, or 0
 * with no model. Here every base view field receives a view, and fourteen view ids map to slots 2
 * to 15. Dirty bit 0 comes from setViewModel and bit 1 from invalidateAll. executeBindings reads
 * and clears the mask under the lock, then rewrites both elevations when either bit was set.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.iconview.IconView;

import app.factory.MarginConfig;


public final class SettingsItemDetailBinding extends SettingsItemBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 2 is mapped so mapBindings finds the view that the constructor type-checks but does
        // not keep.
        sparseIntArray.put(R.id.details_layout, 2);
        sparseIntArray.put(R.id.search, 3);
        sparseIntArray.put(R.id.app_compat_image_view, 4);
        sparseIntArray.put(R.id.icon_view, 5);
        sparseIntArray.put(R.id.frame_layout3, 6);
        sparseIntArray.put(R.id.circle_image_view, 7);
        sparseIntArray.put(R.id.app_compat_image_view2, 8);
        sparseIntArray.put(R.id.app_compat_text_view, 9);
        sparseIntArray.put(R.id.label_text, 10);
        sparseIntArray.put(R.id.app_compat_text_view2, 11);
        sparseIntArray.put(R.id.app_compat_image_button, 12);
        sparseIntArray.put(R.id.frame_layout_2, 13);
        sparseIntArray.put(R.id.flexbox_layout, 14);
        sparseIntArray.put(R.id.frame_layout2, 15);
    }

    public SettingsItemDetailBinding(View view) {
        // 16 slots: the root at 0, the container at 1 and the fourteen mapped views at 2 to 15.
        this(view, mapBindings(null, view, 16, null, sViewsWithIds));
    }

    private SettingsItemDetailBinding(View view, Object[] bindings) {
        // Unlike the compact row, no base field is null here. For example, slot 3 becomes
        // mActionButton, slot 6 mPanel, slot 7 mAvatar and slot 8 mBadge.
        super(null, view, (LinearLayout) bindings[1], (FrameLayout) bindings[13], (AppCompatTextView) bindings[9],
                (IconView) bindings[5], (AppCompatImageView) bindings[4], (AppCompatImageButton) bindings[12],
                (FrameLayout) bindings[15], (AppBarLayout) bindings[0], (AppCompatImageView) bindings[8],
                (AppCompatImageButton) bindings[3], (AppCompatTextView) bindings[11],
                (FlexboxLayout) bindings[14], (AppCompatTextView) bindings[10], (FrameLayout) bindings[6],
                (CircleImageView) bindings[7]);
        // the view at index 2 is only type-checked, it is not kept
        ConstraintLayout detailsLayout = (ConstraintLayout) bindings[2];
        // The all-ones value is replaced at once by invalidateAll below, which leaves only bit 1
        // set.
        this.mDirtyFlags = -1L;
        this.mContainer.setTag(null);
        this.mAppBar.setTag(null);
        // Linking the root before invalidateAll means the first rebind request already knows its
        // root view.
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
        // For example, right after construction the mask is 2, and 2 & 3 = 2, so the first pass
        // sets both elevations to 0 even before any model is set.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0L) {
            // A null model gives elevation 0, so clearing the model also flattens the row.
            if (marginConfig != null) {
                elevation = marginConfig.alpha;
            } else {
                elevation = 0;
            }
        } else {
            elevation = 0;
        }
        if (changedFlags != 0) {
            // The container and the app bar always receive the same elevation value within one
            // pass.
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
            // Assignment drops any earlier bit; bit 1 alone still makes the next pass apply the
            // current model.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(MarginConfig marginConfig) {
        this.mViewModel = marginConfig;
        synchronized (this) {
            // OR keeps a pending invalidateAll bit set, so neither reason to rebind is lost before
            // the next pass.
            this.mDirtyFlags |= 1L;
        }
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
