/*
 * Concrete binding that shows a GroupHeaderModel in the label variant of the detail layout, using
 * the views held by DetailBindingBase. setModel stores the model, marks bit 0x1 dirty, notifies
 * observers and schedules a rebind, while invalidateAll sets 0x2 instead. executeBindings takes
 * and clears those flags under the lock, reads all model values in one block and writes them to
 * the title, content, tags and action views.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.prilera.R;

import app.binding.BindingAdapters;
import app.dashboard.GroupHeaderModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class FlexLabelBinding extends DetailBindingBase {

    /**
     * Only the separator view is located by id; the other views arrive ready through the
     * constructor.
     */
    public static final SparseIntArray idViewMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        idViewMap.put(R.id.separator, 4);
    }

    public FlexLabelBinding(final DataBindingComponent bindingComponent,
                            final View root,
                            final AppCompatTextView titleView,
                            final View divider,
                            final ConstraintLayout contentLayout,
                            final FrameLayout containerLayout,
                            final AppCompatTextView subtitleView,
                            final FlexboxLayout tagsLayout,
                            final AppCompatTextView actionView,
                            final View footerView) {
        // Nothing is bound until setModel or invalidateAll sets a dirty bit, since dirtyFlags
        // starts at 0.
        super(bindingComponent, root, titleView, divider, contentLayout, containerLayout, subtitleView, tagsLayout, actionView, footerView);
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
    public final void setModel(GroupHeaderModel model) {
        this.model = model;
        synchronized (this) {
            // The OR keeps a pending 0x2 from invalidateAll, and either bit passes the 0x3 test in
            // executeBindings.
            dirtyFlags |= 0x1L;
        }
        // notifyChange lets observers of this binding, which is itself Observable, see the new
        // model.
        notifyChange();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a setModel call during this pass set a new bit and get
            // another pass.
            this.dirtyFlags = 0;
        }
        String name = null;
        boolean active = false;
        String countText = null;
        int emptyVisibility = 0;
        int headerVisibility = 0;
        int iconRes = 0;
        float alpha = 0.0F;
        int backgroundRes = 0;
        final GroupHeaderModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model every value keeps its default: null texts, visibility 0
            // (View.VISIBLE), false activation, icon and background 0, and alpha 0.0f.
            if (model != null) {
                // read model.name
                name = model.getName();
                // read model.active
                active = model.isSelected();
                // read model.countText
                countText = model.getCount();
                // read model.emptyVisibility
                emptyVisibility = model.getEmptyVisibility();
                // read model.headerVisibility
                headerVisibility = model.getHeaderVisibility();
                // read model.iconRes
                iconRes = model.getIcon();
                // read model.alpha
                alpha = model.getAlpha();
                // read model.backgroundRes
                backgroundRes = model.getBackground();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The count text, not the name, goes into titleView; the name is shown on actionView.
            TextViewBindingAdapter.setText(this.titleView, countText);
            this.titleView.setVisibility(emptyVisibility);
            BindingAdapters.setActivated(this.contentLayout, active);
            this.tagsLayout.setVisibility(headerVisibility);
            // iconRes is a drawable resource placed at the start of actionView; a value of 0
            // clears it, as the zeros do for the other three sides.
            this.actionView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            TextViewBindingAdapter.setText(this.actionView, name);
            BindingAdapters.setBackgroundRes(this.actionView, backgroundRes);
            // contentLayout's alpha changes only when getBuildSdkInt() is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.contentLayout.setAlpha(alpha);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false; the model is set only through the typed setModel.
        return false;
    }
}
