/*
 * Fills one list row from a ListViewState. The constructor maps the thirteen tagged views out of
 * the root in one pass, clears their binding tags and marks the whole binding dirty. requestRebind
 * then leads the data binding runtime to call executeBindings, which takes the dirty bits under
 * the lock and copies the state's values into the views. The bits live in mDirtyFlags, which
 * invalidateAll, hasPendingBindings and executeBindings touch only inside synchronized blocks.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import app.binding.BindingAdapters;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.ListViewState;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.prilera.core.ui.component.likebutton.CircularCheckBox;
import com.prilera.core.ui.layout.CustomFrameLayout;

/**
 * Binds a ListViewState into the list row, built from one mapping pass over the root view.
 */
public final class CardItemBindingImpl extends CardItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public CardItemBindingImpl(final View view) {
        // mapBindings walks the tree once and fills a thirteen-slot array by each view's binding
        // tag, in the slot order listed below.
        this(view, ViewDataBinding.mapBindings(null, view, 13, null, sViewsWithIds));
    }

    // Slot order: 0 frame, 1 container, 2 checkbox, 3 title, 4 icon, 5 subtitle, 6 icon2,
    // 7 icon3, 8 title2, 9 badge, 10 text, 11 icon4, 12 tags.
    private CardItemBindingImpl(final View view, final Object[] bindings) {
        super(null, view, (CircularCheckBox) bindings[2], (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[8], (IconBadgeView) bindings[9], (CustomFrameLayout) bindings[0], (AppCompatTextView) bindings[10], (AppCompatImageView) bindings[11], (FlexboxLayout) bindings[12]);
        // The flags start with every bit set, but invalidateAll at the end of the constructor
        // replaces them with 2, which is enough for the first executeBindings to pass its mask
        // test.
        this.mDirtyFlags = -1L;
        // The tags are cleared once mapping has read them; setRootTag then links the root view to
        // this binding.
        this.frame.setTag(null);
        this.container.setTag(null);
        this.checkbox.setTag(null);
        this.title.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        this.title2.setTag(null);
        this.badge.setTag(null);
        this.text.setTag(null);
        this.icon4.setTag(null);
        this.tags.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags together under the lock means an invalidation that arrives
        // while the row is being bound sets new bits and gets its own pass, instead of being
        // wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ListViewState content = mContent;
        // Mask 3 covers bits 0 and 1. After invalidateAll the flags are 2, and 2 & 3 = 2, so the
        // row is rebound. With no content nothing is written, and the views keep their last
        // values.
        if ((dirtyFlags & 3L) != 0L && content != null) {
            frame.setAlpha(content.getAlpha());
            BindingAdapters.applySelected(container, content.isSelected());
            checkbox.setVisibility(content.getCheckVisibility());
            checkbox.setChecked(content.isCompleted());
            // The list's own badge stands where the check control is not shown.
            badge.setVisibility(content.getParentVisibility());
            badge.setIbvIcon(content.getIcon());
            badge.setIbvColor(content.getColor());
            TextViewBindingAdapter.setText(title, content.getName());
            title.setPaintFlags(content.getFlags());
            icon.setVisibility(content.getNotesVisibility());
            TextViewBindingAdapter.setText(subtitle, content.getDoDateText());
            subtitle.setVisibility(content.getDoDateVisibility());
            icon3.setVisibility(content.getDoDateReminderVisibility());
            // The deadline icon and the deadline text read the same visibility, so they show or
            // hide together.
            icon2.setVisibility(content.getDeadlineVisibility());
            TextViewBindingAdapter.setText(title2, content.getDeadlineText());
            title2.setVisibility(content.getDeadlineVisibility());
            icon4.setVisibility(content.getReminderVisibility());
            TextViewBindingAdapter.setText(text, content.getGroupName());
            text.setVisibility(content.getGroupVisibility());
            tags.setVisibility(content.getTagsVisibility());
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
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
