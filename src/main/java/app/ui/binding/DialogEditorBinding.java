/*
 * Wraps the inflated note editor dialog: a LinearLayout root holding a text input, five option
 * texts, an included loading bar, and cancel and submit buttons. Callers either inflate through an
 * inflate overload, which ends in bind, or call bind on an existing view. bind resolves each child
 * by id and hands all of them to the constructor. The fields are final and set once, so the
 * binding reflects the view tree as it was at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dialog_editor.xml: the note editor dialog.
 */
public final class DialogEditorBinding implements ViewBinding {
    /**
     * This is the same object getRoot returns; bind takes it from the view passed in, cast to
     * LinearLayout.
     */
    public final LinearLayout root;
    public final AppCompatEditText input;
    public final AppCompatTextView option1;
    public final AppCompatTextView option2;
    public final AppCompatTextView option3;
    public final AppCompatTextView option4;
    public final AppCompatTextView option5;
    /**
     * The included loading bar is wrapped in its own binding, so its inner views are reached
     * through this object rather than through a single view.
     */
    public final LoadingBarBinding loading;
    public final AppCompatButton cancel;
    public final AppCompatButton submit;

    public DialogEditorBinding(LinearLayout root, AppCompatEditText input, AppCompatTextView option1, AppCompatTextView option2, AppCompatTextView option3, AppCompatTextView option4, AppCompatTextView option5, LoadingBarBinding loading, AppCompatButton cancel, AppCompatButton submit) {
        this.root = root;
        this.input = input;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.loading = loading;
        this.cancel = cancel;
        this.submit = submit;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until it is
     * added to one.
     */
    public static DialogEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; passing parent still lets the inflater build layout params for
        // the root. When attachToParent is true, parent must be non-null because the view is then
        // added by hand.
        View view = inflater.inflate(R.layout.dialog_editor, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DialogEditorBinding bind(View view) {
        // One id variable is reused so that missing can report whichever lookup failed. Lookups
        // run in layout order, and the first absent view stops the bind.
        int id;
        id = R.id.input;
        AppCompatEditText input = ViewBindings.findChildViewById(view, id);
        if (input == null) {
            throw missing(view, id);
        }
        id = R.id.option1;
        AppCompatTextView option1 = ViewBindings.findChildViewById(view, id);
        if (option1 == null) {
            throw missing(view, id);
        }
        id = R.id.option2;
        AppCompatTextView option2 = ViewBindings.findChildViewById(view, id);
        if (option2 == null) {
            throw missing(view, id);
        }
        id = R.id.option3;
        AppCompatTextView option3 = ViewBindings.findChildViewById(view, id);
        if (option3 == null) {
            throw missing(view, id);
        }
        id = R.id.option4;
        AppCompatTextView option4 = ViewBindings.findChildViewById(view, id);
        if (option4 == null) {
            throw missing(view, id);
        }
        id = R.id.option5;
        AppCompatTextView option5 = ViewBindings.findChildViewById(view, id);
        if (option5 == null) {
            throw missing(view, id);
        }
        id = R.id.loading;
        View loadingView = ViewBindings.findChildViewById(view, id);
        if (loadingView == null) {
            throw missing(view, id);
        }
        // The included layout is bound only after its root view is found, and
        // LoadingBarBinding.bind does its own lookups, which can fail separately.
        LoadingBarBinding loading = LoadingBarBinding.bind(loadingView);
        id = R.id.cancel;
        AppCompatButton cancel = ViewBindings.findChildViewById(view, id);
        if (cancel == null) {
            throw missing(view, id);
        }
        id = R.id.submit;
        AppCompatButton submit = ViewBindings.findChildViewById(view, id);
        if (submit == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
        return new DialogEditorBinding((LinearLayout) view, input, option1, option2, option3, option4, option5, loading, cancel, submit);
    }

    /**
     * Returns the exception instead of throwing it, so each caller's throw statement ends its
     * branch. The message carries the id's full resource name in package:type/name form.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
