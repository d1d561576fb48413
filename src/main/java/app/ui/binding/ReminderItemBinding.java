/*
 * Shows a ListItemState in a reminder row: the deadline, do-date and notes views get text, start
 * or end drawables and visibility from the model. setViewModel stores the model, sets bit 0x1,
 * notifies observers and requests a rebind, and invalidateAll sets bit 0x2. executeBindings
 * snapshots and clears the flags under the lock and, if any bit of 0x3 was set, reads the model
 * values and writes them all. Static inflate and bind methods create the binding for the
 * reminder_item layout with the default DataBindingComponent.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.DataBindingComponent;
import app.listeditor.ListItemState;

public final class ReminderItemBinding extends ReminderItemBase {

    /**
     * Bit 0x1 marks a new model, bit 0x2 a full invalidation; both fall within the 0x3 mask
     * executeBindings checks.
     */
    public long dirtyFlags;

    public ReminderItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            AppCompatTextView deadlineView,
            AppCompatTextView doDateView,
            AppCompatTextView notesView,
            AppCompatTextView reminderView) {
        super(bindingComponent, root, deadlineView, doDateView, notesView, reminderView);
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    /**
     * The field is written before the flag, so a pass that picks up bit 0x1 also reads the new
     * model. Example: flags 0 become 0x1, 0x1 & 0x3 = 1, and the next pass rebinds all three
     * views.
     */
    @Override
    public void setViewModel(ListItemState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // With a null model the defaults stay: null text and drawables and visibility 0, which is
        // View.VISIBLE, so all three views remain shown with null text.
        ListItemState viewModel = this.viewModel;
        int viewModelNotesVisibility = 0;
        String viewModelNotes = null;
        Drawable viewModelReminderIcon = null;
        String viewModelDeadlineText = null;
        int viewModelDeadlineVisibility = 0;
        Drawable viewModelDoDateIcon = null;
        Drawable viewModelDeadlineReminderIcon = null;
        String viewModelDoDateText = null;
        int viewModelDoDateVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.notesVisibility
                viewModelNotesVisibility = viewModel.getNotesVisibility();
                // read viewModel.notes
                viewModelNotes = viewModel.getNotes();
                // read viewModel.reminderIcon
                viewModelReminderIcon = viewModel.getReminderIcon();
                // read viewModel.deadlineText
                viewModelDeadlineText = viewModel.getDeadlineText();
                // read viewModel.deadlineVisibility
                viewModelDeadlineVisibility = viewModel.getDeadlineVisibility();
                // read viewModel.doDateIcon
                viewModelDoDateIcon = viewModel.getDoDateIcon();
                // read viewModel.deadlineReminderIcon
                viewModelDeadlineReminderIcon = viewModel.getDeadlineReminderIcon();
                // read viewModel.doDateText
                viewModelDoDateText = viewModel.getDoDateText();
                // read viewModel.doDateVisibility
                viewModelDoDateVisibility = viewModel.getDoDateVisibility();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // deadlineView gets getDeadlineReminderIcon at its start; doDateView gets two
            // drawables, getReminderIcon at the start and getDoDateIcon at the end; notesView gets
            // text and visibility only.
            TextViewBindingAdapter.setDrawableStart(this.deadlineView, viewModelDeadlineReminderIcon);
            TextViewBindingAdapter.setText(this.deadlineView, viewModelDeadlineText);
            this.deadlineView.setVisibility(viewModelDeadlineVisibility);
            TextViewBindingAdapter.setDrawableEnd(this.doDateView, viewModelDoDateIcon);
            TextViewBindingAdapter.setDrawableStart(this.doDateView, viewModelReminderIcon);
            TextViewBindingAdapter.setText(this.doDateView, viewModelDoDateText);
            this.doDateView.setVisibility(viewModelDoDateVisibility);
            TextViewBindingAdapter.setText(this.notesView, viewModelNotes);
            this.notesView.setVisibility(viewModelNotesVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Inflates reminder_item under root, attaching it only when attachToRoot is true.
     */
    public static ReminderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ReminderItemBinding>inflateInternal(inflater, R.layout.reminder_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attach, leaving the caller to add the root view.
     */
    public static ReminderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an already inflated reminder_item root; the cast throws ClassCastException if another
     * binding type comes back.
     */
    public static ReminderItemBinding bind(View view) {
        return (ReminderItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.reminder_item);
    }
}
