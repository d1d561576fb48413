/*
 * Wraps the task editor layout: a FrameLayout root holding a card, a check box, close and icon
 * images, an editable n4me field, text views named list, doDate, deadline, repeat,
 * linkedRecurrence and tags, an editable notes field with a clear image, a SubtaskEditor, an
 * attachments container, a newAttachment image and an ActionToolbar. inflate builds the views and
 * passes them to bind, which resolves the seventeen children in declaration order and throws on
 * the first absent. The holder stores references only and reads or writes nothing in them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar;
import com.prilera.core.ui.picker.subtaskeditor.SubtaskEditor;

/**
 * Holds the views of layout/task_editor_fragment.xml: the task editor card.
 */
public final class TaskEditorFragmentBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * card is typed as plain View, so only View methods are available on it without a cast.
     */
    public final View card;
    public final CheckBox check;
    public final AppCompatImageView close;
    public final AppCompatImageView icon;
    public final AppCompatEditText n4me;
    public final AppCompatTextView list;
    public final AppCompatTextView doDate;
    public final AppCompatTextView deadline;
    public final AppCompatTextView repeat;
    public final AppCompatTextView linkedRecurrence;
    public final AppCompatTextView tags;
    public final AppCompatEditText notes;
    public final AppCompatImageView clear;
    public final SubtaskEditor subtasks;
    public final LinearLayout attachments;
    public final AppCompatImageView newAttachment;
    public final ActionToolbar toolbar;

    /**
     * The constructor takes all eighteen views positionally; runs of same-typed parameters, such
     * as the six AppCompatTextView ones from list to tags, mean a swapped argument compiles
     * unnoticed.
     */
    public TaskEditorFragmentBinding(FrameLayout root, View card, CheckBox check, AppCompatImageView close, AppCompatImageView icon, AppCompatEditText n4me, AppCompatTextView list, AppCompatTextView doDate, AppCompatTextView deadline, AppCompatTextView repeat, AppCompatTextView linkedRecurrence, AppCompatTextView tags, AppCompatEditText notes, AppCompatImageView clear, SubtaskEditor subtasks, LinearLayout attachments, AppCompatImageView newAttachment, ActionToolbar toolbar) {
        this.root = root;
        this.card = card;
        this.check = check;
        this.close = close;
        this.icon = icon;
        this.n4me = n4me;
        this.list = list;
        this.doDate = doDate;
        this.deadline = deadline;
        this.repeat = repeat;
        this.linkedRecurrence = linkedRecurrence;
        this.tags = tags;
        this.notes = notes;
        this.clear = clear;
        this.subtasks = subtasks;
        this.attachments = attachments;
        this.newAttachment = newAttachment;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static TaskEditorFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent only lends layout params during inflation; the view joins it through
     * addView below, so the returned binding always wraps the inflated view rather than the
     * parent.
     */
    public static TaskEditorFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.task_editor_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static TaskEditorFragmentBinding bind(View view) {
        // Lookups follow the field order; a layout lacking both notes and toolbar fails on notes,
        // since it is checked earlier, and the toolbar's absence goes unreported.
        int id;
        id = R.id.card;
        View card = ViewBindings.findChildViewById(view, id);
        if (card == null) {
            throw missing(view, id);
        }
        id = R.id.check;
        CheckBox check = ViewBindings.findChildViewById(view, id);
        if (check == null) {
            throw missing(view, id);
        }
        id = R.id.close;
        AppCompatImageView close = ViewBindings.findChildViewById(view, id);
        if (close == null) {
            throw missing(view, id);
        }
        id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            throw missing(view, id);
        }
        id = R.id.n4me;
        AppCompatEditText n4me = ViewBindings.findChildViewById(view, id);
        if (n4me == null) {
            throw missing(view, id);
        }
        id = R.id.list;
        AppCompatTextView list = ViewBindings.findChildViewById(view, id);
        if (list == null) {
            throw missing(view, id);
        }
        id = R.id.doDate;
        AppCompatTextView doDate = ViewBindings.findChildViewById(view, id);
        if (doDate == null) {
            throw missing(view, id);
        }
        id = R.id.deadline;
        AppCompatTextView deadline = ViewBindings.findChildViewById(view, id);
        if (deadline == null) {
            throw missing(view, id);
        }
        id = R.id.repeat;
        AppCompatTextView repeat = ViewBindings.findChildViewById(view, id);
        if (repeat == null) {
            throw missing(view, id);
        }
        id = R.id.linkedRecurrence;
        AppCompatTextView linkedRecurrence = ViewBindings.findChildViewById(view, id);
        if (linkedRecurrence == null) {
            throw missing(view, id);
        }
        id = R.id.tags;
        AppCompatTextView tags = ViewBindings.findChildViewById(view, id);
        if (tags == null) {
            throw missing(view, id);
        }
        id = R.id.notes;
        AppCompatEditText notes = ViewBindings.findChildViewById(view, id);
        if (notes == null) {
            throw missing(view, id);
        }
        id = R.id.clear;
        AppCompatImageView clear = ViewBindings.findChildViewById(view, id);
        if (clear == null) {
            throw missing(view, id);
        }
        id = R.id.subtasks;
        // The generic lookup casts the found view to the declared local type, so a layout whose
        // subtasks id sits on some other view type throws ClassCastException at this line rather
        // than returning null.
        SubtaskEditor subtasks = ViewBindings.findChildViewById(view, id);
        if (subtasks == null) {
            throw missing(view, id);
        }
        id = R.id.attachments;
        LinearLayout attachments = ViewBindings.findChildViewById(view, id);
        if (attachments == null) {
            throw missing(view, id);
        }
        id = R.id.newAttachment;
        AppCompatImageView newAttachment = ViewBindings.findChildViewById(view, id);
        if (newAttachment == null) {
            throw missing(view, id);
        }
        id = R.id.toolbar;
        ActionToolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missing(view, id);
        }
        // All seventeen lookups succeeded to get here; the root cast to FrameLayout is the last
        // step that can still throw.
        return new TaskEditorFragmentBinding((FrameLayout) view, card, check, close, icon, n4me, list, doDate, deadline, repeat, linkedRecurrence, tags, notes, clear, subtasks, attachments, newAttachment, toolbar);
    }

    /**
     * getResourceName turns the numeric id into its package-qualified resource name, so the
     * message shows a readable name instead of a number.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
