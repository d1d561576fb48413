/*
 * Binds the actions sheet: a FrameLayout root holding a LinearLayout container, a separator and
 * nine action text views. The actions are add to today, do date, deadline, complete, cancel, move
 * to, email tasks, edit and delete. Every child is required, so bind either returns a binding with
 * all fields set or throws a NullPointerException naming the first missing id in field order.
 * FragmentDashboardBinding.bind reaches it through the included sheetActions view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dashboard_sheet_actions.xml: the bottom sheet of actions for the selected lists.
 */
public final class DashboardSheetActionsBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout container;
    /**
     * Typed as plain View, so the layout may use any view class for the separator.
     */
    public final View separator;
    /**
     * The action items are only exposed here; this class sets no text, visibility or listeners on
     * them.
     */
    public final AppCompatTextView actionItemAddToToday;
    public final AppCompatTextView actionItemDoDate;
    public final AppCompatTextView actionItemDeadline;
    public final AppCompatTextView actionItemComplete;
    public final AppCompatTextView actionItemCancel;
    public final AppCompatTextView actionItemMoveTo;
    public final AppCompatTextView actionItemEmailTasks;
    public final AppCompatTextView actionItemEdit;
    public final AppCompatTextView actionItemDelete;

    /**
     * Stores references without checking them; bind guarantees they are non-null, but a direct
     * caller must do so itself.
     */
    public DashboardSheetActionsBinding(FrameLayout root, LinearLayout container, View separator, AppCompatTextView actionItemAddToToday, AppCompatTextView actionItemDoDate, AppCompatTextView actionItemDeadline, AppCompatTextView actionItemComplete, AppCompatTextView actionItemCancel, AppCompatTextView actionItemMoveTo, AppCompatTextView actionItemEmailTasks, AppCompatTextView actionItemEdit, AppCompatTextView actionItemDelete) {
        this.root = root;
        this.container = container;
        this.separator = separator;
        this.actionItemAddToToday = actionItemAddToToday;
        this.actionItemDoDate = actionItemDoDate;
        this.actionItemDeadline = actionItemDeadline;
        this.actionItemComplete = actionItemComplete;
        this.actionItemCancel = actionItemCancel;
        this.actionItemMoveTo = actionItemMoveTo;
        this.actionItemEmailTasks = actionItemEmailTasks;
        this.actionItemEdit = actionItemEdit;
        this.actionItemDelete = actionItemDelete;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DashboardSheetActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DashboardSheetActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand only when asked, so bind
        // always runs on the same tree; attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.dashboard_sheet_actions, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DashboardSheetActionsBinding bind(View view) {
        // One id variable is reused for every lookup, so missing always gets the id of the lookup
        // that just failed.
        int id;
        id = R.id.container;
        LinearLayout container = ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw missing(view, id);
        }
        id = R.id.separator;
        View separator = ViewBindings.findChildViewById(view, id);
        if (separator == null) {
            throw missing(view, id);
        }
        // These ids use snake_case resource names, so a failure message reads like
        // action_item_add_to_today rather than the Java field name.
        id = R.id.action_item_add_to_today;
        AppCompatTextView actionItemAddToToday = ViewBindings.findChildViewById(view, id);
        if (actionItemAddToToday == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_do_date;
        AppCompatTextView actionItemDoDate = ViewBindings.findChildViewById(view, id);
        if (actionItemDoDate == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_deadline;
        AppCompatTextView actionItemDeadline = ViewBindings.findChildViewById(view, id);
        if (actionItemDeadline == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_complete;
        AppCompatTextView actionItemComplete = ViewBindings.findChildViewById(view, id);
        if (actionItemComplete == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_cancel;
        AppCompatTextView actionItemCancel = ViewBindings.findChildViewById(view, id);
        if (actionItemCancel == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_move_to;
        AppCompatTextView actionItemMoveTo = ViewBindings.findChildViewById(view, id);
        if (actionItemMoveTo == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_email_tasks;
        AppCompatTextView actionItemEmailTasks = ViewBindings.findChildViewById(view, id);
        if (actionItemEmailTasks == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_edit;
        AppCompatTextView actionItemEdit = ViewBindings.findChildViewById(view, id);
        if (actionItemEdit == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_delete;
        AppCompatTextView actionItemDelete = ViewBindings.findChildViewById(view, id);
        if (actionItemDelete == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException unless the view is the sheet's FrameLayout root.
        return new DashboardSheetActionsBinding((FrameLayout) view, container, separator, actionItemAddToToday, actionItemDoDate, actionItemDeadline, actionItemComplete, actionItemCancel, actionItemMoveTo, actionItemEmailTasks, actionItemEdit, actionItemDelete);
    }

    /**
     * Returned so call sites can write throw missing(...); getResourceName throws
     * Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
