/*
 * Binds the actions sheet layout to typed fields. inflate turns the layout into a view tree and
 * hands it to bind, which looks up each required child by id. bind either throws for the first one
 * that is absent or builds the binding through the constructor. The sheet's FrameLayout root
 * serves as both root and sheet. The action rows, the LinearLayout that holds them and three group
 * views are exposed as final fields that callers read once the binding exists.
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
 * Holds the views of layout/actions_sheet.xml: the bottom sheet of actions for the selected items.
 */
public final class ActionsSheetBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * Not a separate view: the constructor assigns the root here too, so sheet and root are the
     * same FrameLayout.
     */
    public final FrameLayout sheet;
    public final LinearLayout content;
    public final AppCompatTextView actionMoveToInbox;
    public final AppCompatTextView actionAddToToday;
    public final AppCompatTextView actionDate;
    public final AppCompatTextView actionDeadline;
    /**
     * bind fills actionStart with the view whose id is action_item_pause and actionStop with the
     * one whose id is action_item_waiting; likewise actionDate comes from action_item_do_date and
     * actionMove from action_item_move_to.
     */
    public final AppCompatTextView actionStart;
    public final AppCompatTextView actionStop;
    public final AppCompatTextView actionComplete;
    public final AppCompatTextView actionCancel;
    public final AppCompatTextView actionDuplicate;
    public final AppCompatTextView actionMove;
    public final AppCompatTextView actionEdit;
    public final AppCompatTextView actionDelete;
    /**
     * These three are typed only as View, so bind accepts any view class under these ids.
     */
    public final View groupSchedule;
    public final View groupTimer;
    public final View groupStatus;

    /**
     * Takes no separate sheet argument, because the root fills both root and sheet. The arguments
     * must keep the order in which bind passes them in its final call, or views land in the wrong
     * fields.
     */
    public ActionsSheetBinding(FrameLayout root, LinearLayout content, AppCompatTextView actionMoveToInbox, AppCompatTextView actionAddToToday, AppCompatTextView actionDate, AppCompatTextView actionDeadline, AppCompatTextView actionStart, AppCompatTextView actionStop, AppCompatTextView actionComplete, AppCompatTextView actionCancel, AppCompatTextView actionDuplicate, AppCompatTextView actionMove, AppCompatTextView actionEdit, AppCompatTextView actionDelete, View groupSchedule, View groupTimer, View groupStatus) {
        this.root = root;
        this.sheet = root;
        this.content = content;
        this.actionMoveToInbox = actionMoveToInbox;
        this.actionAddToToday = actionAddToToday;
        this.actionDate = actionDate;
        this.actionDeadline = actionDeadline;
        this.actionStart = actionStart;
        this.actionStop = actionStop;
        this.actionComplete = actionComplete;
        this.actionCancel = actionCancel;
        this.actionDuplicate = actionDuplicate;
        this.actionMove = actionMove;
        this.actionEdit = actionEdit;
        this.actionDelete = actionDelete;
        this.groupSchedule = groupSchedule;
        this.groupTimer = groupTimer;
        this.groupStatus = groupStatus;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the view gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActionsSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and then added by hand when attachToParent is true;
     * parent must then be non-null, or addView fails with a NullPointerException.
     */
    public static ActionsSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.actions_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ActionsSheetBinding bind(View view) {
        // One variable is reused for every lookup, so missing() always receives the id of the view
        // that just failed.
        int id;
        // The lookups run in a fixed order and the first absent id throws. An error therefore
        // names only the earliest missing view, even if several are gone.
        id = R.id.content;
        LinearLayout content = ViewBindings.findChildViewById(view, id);
        if (content == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_move_to_inbox;
        AppCompatTextView actionMoveToInbox = ViewBindings.findChildViewById(view, id);
        if (actionMoveToInbox == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_add_to_today;
        AppCompatTextView actionAddToToday = ViewBindings.findChildViewById(view, id);
        if (actionAddToToday == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_do_date;
        AppCompatTextView actionDate = ViewBindings.findChildViewById(view, id);
        if (actionDate == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_deadline;
        AppCompatTextView actionDeadline = ViewBindings.findChildViewById(view, id);
        if (actionDeadline == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_pause;
        AppCompatTextView actionStart = ViewBindings.findChildViewById(view, id);
        if (actionStart == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_waiting;
        AppCompatTextView actionStop = ViewBindings.findChildViewById(view, id);
        if (actionStop == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_complete;
        AppCompatTextView actionComplete = ViewBindings.findChildViewById(view, id);
        if (actionComplete == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_cancel;
        AppCompatTextView actionCancel = ViewBindings.findChildViewById(view, id);
        if (actionCancel == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_duplicate;
        AppCompatTextView actionDuplicate = ViewBindings.findChildViewById(view, id);
        if (actionDuplicate == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_move_to;
        AppCompatTextView actionMove = ViewBindings.findChildViewById(view, id);
        if (actionMove == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_edit;
        AppCompatTextView actionEdit = ViewBindings.findChildViewById(view, id);
        if (actionEdit == null) {
            throw missing(view, id);
        }
        id = R.id.action_item_delete;
        AppCompatTextView actionDelete = ViewBindings.findChildViewById(view, id);
        if (actionDelete == null) {
            throw missing(view, id);
        }
        id = R.id.groupSchedule;
        View groupSchedule = ViewBindings.findChildViewById(view, id);
        if (groupSchedule == null) {
            throw missing(view, id);
        }
        id = R.id.groupTimer;
        View groupTimer = ViewBindings.findChildViewById(view, id);
        if (groupTimer == null) {
            throw missing(view, id);
        }
        id = R.id.groupStatus;
        View groupStatus = ViewBindings.findChildViewById(view, id);
        if (groupStatus == null) {
            throw missing(view, id);
        }
        // The cast needs the inflated root to be a FrameLayout; any other root class throws
        // ClassCastException here, after all sixteen children were found.
        return new ActionsSheetBinding((FrameLayout) view, content, actionMoveToInbox, actionAddToToday, actionDate, actionDeadline, actionStart, actionStop, actionComplete, actionCancel, actionDuplicate, actionMove, actionEdit, actionDelete, groupSchedule, groupTimer, groupStatus);
    }

    /**
     * Returns rather than throws the exception, so bind can write throw missing(...); the message
     * carries the resource name of the id from getResourceName rather than its number.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
