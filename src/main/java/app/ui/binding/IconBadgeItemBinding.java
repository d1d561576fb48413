/*
 * Concrete binding that shows a ListHeaderModel as a list row with an IconBadgeView, a title and a
 * badge text, built on DashboardListItemBinding. The public constructor maps the views, clears
 * their binding tags, registers on the root and requests a first bind. setModel marks bit 0x1 and
 * invalidateAll sets 0x2. executeBindings clears both under the lock, reads eleven model values
 * once and applies them, with alpha and tint gated by platform level.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.R;
import com.prilera.core.ui.component.iconview.IconBadgeView;

import app.binding.BindingAdapters;
import app.dashboard.ListHeaderModel;
import androidx.databinding.ViewDataBinding;

public final class IconBadgeItemBinding extends DashboardListItemBinding {

    public static final SparseIntArray idViewMap = new SparseIntArray();
    public long dirtyFlags = -1L;
    /**
     * The badge text view, taken from slot 3 of the mapped array.
     */
    public final AppCompatTextView text2;

    static {
        idViewMap.put(R.id.barrier, 5);
    }

    public IconBadgeItemBinding(View root) {
        // Six slots: the barrier from idViewMap at index 5, and the tagged views at 0 to 4.
        this(root, mapBindings(null, root, 6, null, idViewMap));
    }

    private IconBadgeItemBinding(View root, Object[] bindings) {
        super(null,
            root,
            (IconBadgeView) bindings[1],
            (ConstraintLayout) bindings[0],
            (AppCompatTextView) bindings[4],
            (View) bindings[2]
        );
        final Barrier barrier = (Barrier) bindings[5];
        badge.setTag(null);
        rootLayout.setTag(null);
        text2 = (AppCompatTextView) bindings[3];
        text2.setTag(null);
        text.setTag(null);
        shadow.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because the scheduled pass writes to all of them.
        invalidateAll();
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
    public final void setModel(ListHeaderModel model) {
        this.model = model;
        synchronized (this) {
            // The OR keeps a pending 0x2 from invalidateAll, and the 0x3 test accepts either bit.
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = null;
        boolean active = false;
        int badgeTextColor = 0;
        int badgeTint = 0;
        int shadowVisibility = 0;
        String color = null;
        String icon = null;
        String badgeText = null;
        boolean dotVisible = false;
        float alpha = 0.0F;
        int backgroundRes = 0;
        final ListHeaderModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves the defaults: null strings for color, icon and texts, false for
            // activation and the dot, visibility 0 and colors 0.
            if (model != null) {
                // read model.title
                title = model.getTitle();
                // read model.active
                active = model.isSelected();
                // read model.badgeTextColor
                badgeTextColor = model.getContentColor();
                // read model.badgeTint
                badgeTint = model.getColor();
                // read model.shadowVisibility
                shadowVisibility = model.getSummaryVisibility();
                // read model.color
                color = model.getColorString();
                // read model.icon
                icon = model.getIcon();
                // read model.badgeText
                badgeText = model.getSummary();
                // read model.dotVisible
                dotVisible = model.getAccent();
                // read model.alpha
                alpha = model.getAlpha();
                // read model.backgroundRes
                backgroundRes = model.getBackground();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The badge gets its color as a string from getColorString, separate from the int
            // getColor used for the tint below.
            this.badge.setIbvColor(color);
            this.badge.setIbvDotVisible(dotVisible);
            this.badge.setIbvIcon(icon);
            // isSelected activates the root layout rather than a single child view.
            BindingAdapters.setActivated(this.rootLayout, active);
            TextViewBindingAdapter.setText(this.text2, badgeText);
            // getContentColor is an ARGB int, so the default 0 draws the badge text fully
            // transparent.
            this.text2.setTextColor(badgeTextColor);
            TextViewBindingAdapter.setText(this.text, title);
            BindingAdapters.setBackgroundRes(this.text, backgroundRes);
            ((FrameLayout) this.shadow).setVisibility(shadowVisibility);
            // Read once and reused for both platform checks below.
            int sdkInt = getBuildSdkInt();
            if (sdkInt >= 11) {
                this.rootLayout.setAlpha(alpha);
            }
            // The tint needs getBuildSdkInt() of 21 or more, while alpha needs only 11. A badgeTint of 0
            // gives a fully transparent tint.
            if (sdkInt >= 21) {
                this.text2.setBackgroundTintList(ColorStateList.valueOf(badgeTint));
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false; the model is set only through setModel.
        return false;
    }
}
