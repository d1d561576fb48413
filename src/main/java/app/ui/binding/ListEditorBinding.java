/*
 * Wraps the inflated list editor layout and pushes a list's state into its views. bind looks up
 * the card, icon, name, notes, group, date, deadline, tags and toolbar views by id, then builds
 * the binding with a null DataBindingComponent. setState stores the state and immediately writes
 * text, visibility, alpha, enablement, compound drawables and a rendered icon bitmap to those
 * views. The views must therefore be bound before setState runs, and each call replaces every
 * value the previous call set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.datetime.IconRenderer;
import app.listeditor.ListItemState;
import androidx.databinding.ViewDataBinding;
import databinding.NoVariableBinding;
import androidx.viewbinding.ViewBindings;
import com.hootsuite.nachos.NachoTextView;
import com.prilera.R;
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar;

/**
 * Holds the views of layout/list_editor.xml: the list editor: icon, name, notes, group, dates, tags and the action toolbar.
 */
public class ListEditorBinding extends NoVariableBinding {
    public final View card;
    public final AppCompatImageView icon;
    public final AppCompatEditText n4me;
    public final AppCompatEditText notes;
    public final AppCompatTextView vGroup;
    public final AppCompatTextView doDate;
    public final AppCompatTextView deadline;
    public final NachoTextView tags;
    public final ActionToolbar vActions;
    /** The list shown in the editor; set by the fragment before the bindings run. */
    private ListItemState state;

    /**
     * Returns null until setState has been called.
     */
    public ListItemState getState() {
        return state;
    }

    /** Shows the list's values in the views, as the list_editor_fragment bindings do. */
    public void setState(ListItemState state) {
        // The state must be non-null, because its getters are called right after it is stored.
        this.state = state;
        TextViewBindingAdapter.setText(n4me, state.getName());
        TextViewBindingAdapter.setText(notes, state.getNotes());
        notes.setVisibility(state.getNotesVisibility());
        // The icon bitmap is rendered anew on each call, from the state's icon and color and the
        // icon view's context.
        icon.setImageBitmap(IconRenderer.INSTANCE.createIconBitmap(icon.getContext(), state.getIcon(), state.getColor(), 24, 0.15f));
        vGroup.setText(state.getGroupName());
        vGroup.setVisibility(state.getGroupVisibility());
        doDate.setText(state.getDoDateText());
        doDate.setVisibility(state.getDoDateVisibility());
        // The relative setter puts the do-date icon at the start and the reminder icon at the end;
        // the nulls leave top and bottom empty.
        doDate.setCompoundDrawablesRelativeWithIntrinsicBounds(state.getDoDateIcon(), null, state.getReminderIcon(), null);
        deadline.setText(state.getDeadlineText());
        deadline.setVisibility(state.getDeadlineVisibility());
        deadline.setAlpha(state.getDeadlineAlpha());
        // Only an end drawable is given, so this call also clears any start, top or bottom
        // drawable the deadline view had.
        deadline.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, state.getDeadlineReminderIcon(), null);
        tags.setVisibility(state.getTagsVisibility());
        tags.setAlpha(state.getTagsAlpha());
        // Visibility, alpha and the enabled state come from three separate getters, so the state
        // decides each one independently.
        tags.setEnabled(state.getTagsEnabled());
    }

    public ListEditorBinding(DataBindingComponent bindingComponent, FrameLayout root, View card, AppCompatImageView icon, AppCompatEditText n4me, AppCompatEditText notes, AppCompatTextView vGroup, AppCompatTextView doDate, AppCompatTextView deadline, NachoTextView tags, ActionToolbar vActions) {
        // Passes the component and root on to NoVariableBinding; bind always supplies null for the
        // component.
        super(bindingComponent, root);
        this.card = card;
        this.icon = icon;
        this.n4me = n4me;
        this.notes = notes;
        this.vGroup = vGroup;
        this.doDate = doDate;
        this.deadline = deadline;
        this.tags = tags;
        this.vActions = vActions;
    }

    public static ListEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand only when attachToParent is true, so parent
        // must then be non-null.
        View view = inflater.inflate(R.layout.list_editor, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ListEditorBinding bind(View view) {
        // Views are resolved in layout order, and the first absent one throws through missing with
        // its id name.
        int id;
        id = R.id.card;
        View card = ViewBindings.findChildViewById(view, id);
        if (card == null) {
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
        id = R.id.notes;
        AppCompatEditText notes = ViewBindings.findChildViewById(view, id);
        if (notes == null) {
            throw missing(view, id);
        }
        id = R.id.vGroup;
        AppCompatTextView vGroup = ViewBindings.findChildViewById(view, id);
        if (vGroup == null) {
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
        id = R.id.tags;
        NachoTextView tags = ViewBindings.findChildViewById(view, id);
        if (tags == null) {
            throw missing(view, id);
        }
        id = R.id.vActions;
        ActionToolbar vActions = ViewBindings.findChildViewById(view, id);
        if (vActions == null) {
            throw missing(view, id);
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new ListEditorBinding(null, (FrameLayout) view, card, icon, n4me, notes, vGroup, doDate, deadline, tags, vActions);
    }

    /**
     * Builds the exception for the caller to throw, with the id's resource name in the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
