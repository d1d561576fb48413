/*
 * Abstract data-binding holder for a reminder list item: it keeps the four text views passed in by
 * a subclass, plus a ListItemState field that the subclass's setViewModel supplies.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listeditor.ListItemState;

/**
 * Base of the reminder item binding: the deadline, do-date, notes and reminder views and the list
 * state bound into them.
 */
public abstract class ReminderItemBase extends ViewDataBinding {
    public final AppCompatTextView deadlineView;
    public final AppCompatTextView doDateView;
    public final AppCompatTextView notesView;
    public final AppCompatTextView reminderView;
    public ListItemState viewModel;

    public ReminderItemBase(DataBindingComponent bindingComponent, View root, AppCompatTextView deadlineView, AppCompatTextView doDateView,
            AppCompatTextView notesView, AppCompatTextView reminderView) {
        // The 0 is the count of observable local fields, so the base tracks none of its own.
        super(bindingComponent, root, 0);
        this.deadlineView = deadlineView;
        this.doDateView = doDateView;
        this.notesView = notesView;
        this.reminderView = reminderView;
    }

    public abstract void setViewModel(ListItemState viewModel);
}
