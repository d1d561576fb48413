/*
 * Copies a task's view state into a row's views when data binding runs its pending bindings.
 * invalidateAll marks the row dirty and asks for a rebind. executeBindings then takes and clears
 * the dirty bits under the object lock. If either of the low two bits is set and content is
 * present, it copies every visual property from the inherited mContent onto the row views. The
 * binding recognizes no variable ids and watches no observable fields.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.flexbox.FlexboxLayout;
import com.prilera.core.component.content.TaskViewState;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.prilera.core.ui.component.likebutton.CircularCheckBox;
import com.prilera.core.ui.layout.CustomFrameLayout;

/**
 * Binds a TaskViewState into the task row: check control, name, dates, list, subtasks and tags.
 */
public final class ItemRowBindingImpl extends ItemRowBinding {

    /**
     * Holds the pending-change bits and is read and written only inside synchronized blocks; zero
     * means the row is up to date.
     */
    public long mDirtyFlags;

    public ItemRowBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatImageView icon, CircularCheckBox checkbox, ConstraintLayout container, AppCompatTextView title, AppCompatImageView image, AppCompatTextView subtitle, AppCompatImageView image2, AppCompatImageView image3, IconBadgeView badge, CustomFrameLayout frame, AppCompatTextView text, AppCompatTextView text2, AppCompatImageView image4, RoundCornerProgressBar progress, AppCompatImageView image5, FlexboxLayout tags) {
        super(bindingComponent, root, icon, checkbox, container, title, image, subtitle, image2, image3, badge, frame, text, text2, image4, progress, image5, tags);
    }

    /**
     * Maps a view id to an index; the row's views all carry binding tags, so it stays empty.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Taking and clearing the flags under the lock means a change that arrives during binding sets
     * fresh bits and triggers another pass, instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TaskViewState content = mContent;
        // Tests bits 0x1 and 0x2: invalidateAll sets 2, and 2 & 3 = 2, so the check passes. When
        // content is null, every view keeps its previous values.
        if ((dirtyFlags & 3L) != 0L && content != null) {
            frame.setAlpha(content.getAlpha());
            BindingAdapters.applySelected(container, content.isSelected());
            checkbox.setVisibility(content.getCheckVisibility());
            checkbox.setChecked(content.isCompleted());
            TextViewBindingAdapter.setText(text2, content.getName());
            text2.setPaintFlags(content.getFlags());
            icon.setVisibility(content.getNotesVisibility());
            // title is the do date, subtitle the deadline with its icon in image.
            TextViewBindingAdapter.setText(title, content.getDoDateText());
            title.setVisibility(content.getDoDateVisibility());
            image.setVisibility(content.getDeadlineVisibility());
            TextViewBindingAdapter.setText(subtitle, content.getDeadlineText());
            subtitle.setVisibility(content.getDeadlineVisibility());
            image2.setVisibility(content.getRepeatVisibility());
            image4.setVisibility(content.getDoDateReminderVisibility());
            badge.setVisibility(content.getListVisibility());
            badge.setIbvColor(content.getListColor());
            TextViewBindingAdapter.setText(text, content.getListName());
            text.setVisibility(content.getListVisibility());
            progress.setVisibility(content.getSubtasksVisibility());
            image5.setVisibility(content.getSubtasksVisibility());
            // The bar's maximum is set to 1, so progress is read as a fraction; 0.25 fills a
            // quarter of the bar. While subtasks are hidden, the bar's values are left untouched.
            if (content.getSubtasksVisibility() == View.VISIBLE) {
                progress.setMax(1f);
                progress.setProgress(content.getSubtaskProgress());
            }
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
            // Overwrites any pending bits with 2, which is enough to pass the check in
            // executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind through
        // this method.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false means no variable id is accepted here; content reaches the binding
        // through the inherited field.
        return false;
    }
}
