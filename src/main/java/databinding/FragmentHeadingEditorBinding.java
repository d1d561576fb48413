/*
 * Wraps the inflated heading editor: a root FrameLayout, a card view and an editable name field.
 * Inflating builds the view detached, adds it to the parent only on request, then bind finds both
 * children by id and throws a NullPointerException naming the first one missing. setModel keeps
 * the given model for getModel and copies its value into the name field.
 */
package databinding;

import model.BindingModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/fragment_heading_editor.xml: the heading editor card.
 */
public final class FragmentHeadingEditorBinding implements ViewBinding {
    public final FrameLayout root;
    public final View card;
    public final AppCompatEditText n4me;

    public FragmentHeadingEditorBinding(FrameLayout root, View card, AppCompatEditText n4me) {
        this.root = root;
        this.card = card;
        this.n4me = n4me;
    }

    private BindingModel model;

    public BindingModel getModel() {
        return model;
    }

    /** Shows the model's text in the name field. */
    public void setModel(BindingModel model) {
        this.model = model;
        // The value is read once here, so the field shows later changes to the model only after
        // another setModel call; a null model clears the field.
        n4me.setText(model != null ? model.getValue() : null);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentHeadingEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHeadingEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the parent supply layout parameters; when
        // attachToParent is true, parent must be non-null or addView fails.
        View view = inflater.inflate(R.layout.fragment_heading_editor, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static FragmentHeadingEditorBinding bind(View view) {
        int id;
        id = R.id.card;
        View card = ViewBindings.findChildViewById(view, id);
        if (card == null) {
            throw missing(view, id);
        }
        id = R.id.n4me;
        AppCompatEditText n4me = ViewBindings.findChildViewById(view, id);
        if (n4me == null) {
            throw missing(view, id);
        }
        // The cast requires the layout root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new FragmentHeadingEditorBinding((FrameLayout) view, card, n4me);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
