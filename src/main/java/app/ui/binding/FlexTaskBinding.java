/*
 * Concrete binding that shows a GroupHeaderModel in the task variant of the detail layout. Its
 * public constructor collects the views with mapBindings, passes them to DetailBindingBase with no
 * title view, keeps its own titleView2, clears the binding tags and requests a first bind.
 * setModel and invalidateAll mark dirty bits and schedule a rebind. executeBindings reads twelve
 * model values once and writes them to the divider, content, container, subtitle, tags, title,
 * action and footer views.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.prilera.R;

import app.binding.BindingAdapters;
import app.dashboard.GroupHeaderModel;
import androidx.databinding.ViewDataBinding;

public final class FlexTaskBinding extends DetailBindingBase {

    public static final SparseIntArray idViewMap = new SparseIntArray();
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x2.
     */
    public long dirtyFlags = -1L;
    public final AppCompatTextView titleView2;

    static {
        idViewMap.put(R.id.barrier, 8);
    }

    public FlexTaskBinding(View root) {
        // Nine slots: the barrier from idViewMap at index 8, and the tagged views at 0 to 7.
        this(root, mapBindings(null, root, 9, null, idViewMap));
    }

    private FlexTaskBinding(View root, Object[] bindings) {
        // The base titleView slot receives null, so this variant writes its count text to
        // titleView2 instead.
        super(null,
            root,
            null,
            (View) bindings[5],
            (ConstraintLayout) bindings[0],
            (FrameLayout) bindings[2],
            (AppCompatTextView) bindings[7],
            (FlexboxLayout) bindings[1],
            (AppCompatTextView) bindings[6],
            (View) bindings[4]
        );
        final Barrier barrier = (Barrier) bindings[8];
        divider.setTag(null);
        contentLayout.setTag(null);
        containerLayout.setTag(null);
        subtitleView.setTag(null);
        tagsLayout.setTag(null);
        titleView2 = (AppCompatTextView) bindings[3];
        titleView2.setTag(null);
        actionView.setTag(null);
        footerView.setTag(null);
        // Registers the binding on the root so ViewDataBinding can find it from that view.
        setRootTag(root);
        // Called last, once every view field is set, because the scheduled pass touches all of
        // them.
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
    public final void setModel(GroupHeaderModel model) {
        this.model = model;
        synchronized (this) {
            // The OR keeps any pending 0x2, and either bit passes the 0x3 check in
            // executeBindings.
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
        String summaryText = null;
        String name = null;
        float height = 0.0F;
        boolean active = false;
        String countText = null;
        int indicatorVisibility = 0;
        int collapsedVisibility = 0;
        int emptyVisibility = 0;
        int headerVisibility = 0;
        int iconRes = 0;
        float alpha = 0.0F;
        int backgroundRes = 0;
        final GroupHeaderModel model1 = model;

        if ((dirtyFlags & 0x3L) != 0) {


            // When model1 is null, all twelve values keep their defaults; for example,
            // actionView's text size becomes 0 pixels and contentLayout's alpha becomes 0.0f.
            if (model1 != null) {
                // read model.summaryText
                summaryText = model1.getText();
                // read model.name
                name = model1.getName();
                // read model.height
                height = model1.getHeight();
                // read model.active
                active = model1.isSelected();
                // read model.countText
                countText = model1.getCount();
                // read model.indicatorVisibility
                indicatorVisibility = model1.getIndicatorVisibility();
                // read model.collapsedVisibility
                collapsedVisibility = model1.getCollapsedVisibility();
                // read model.emptyVisibility
                emptyVisibility = model1.getEmptyVisibility();
                // read model.headerVisibility
                headerVisibility = model1.getHeaderVisibility();
                // read model.iconRes
                iconRes = model1.getIcon();
                // read model.alpha
                alpha = model1.getAlpha();
                // read model.backgroundRes
                backgroundRes = model1.getBackground();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // indicatorVisibility is shared by divider and footerView, so both appear or hide
            // together.
            this.divider.setVisibility(indicatorVisibility);
            BindingAdapters.setActivated(this.contentLayout, active);
            this.containerLayout.setVisibility(emptyVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, summaryText);
            // collapsedVisibility controls the subtitle, while emptyVisibility on the line above
            // controls the container frame.
            this.subtitleView.setVisibility(collapsedVisibility);
            this.tagsLayout.setVisibility(headerVisibility);
            TextViewBindingAdapter.setText(this.titleView2, countText);
            // A start drawable resource of 0 leaves actionView with no compound drawables at all.
            this.actionView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            TextViewBindingAdapter.setText(this.actionView, name);
            // height is applied as raw pixels, so 42.0f gives 42px text regardless of screen
            // density.
            this.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
            BindingAdapters.setBackgroundRes(this.actionView, backgroundRes);
            this.footerView.setVisibility(indicatorVisibility);
            // Alpha is applied only when getBuildSdkInt() is 11 or more; otherwise contentLayout keeps its
            // previous alpha.
            if (getBuildSdkInt() >= 11) {
                this.contentLayout.setAlpha(alpha);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so field changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false; only setModel assigns the model.
        return false;
    }
}
