/*
 * Holds the views of the editor_dialog layout through plain view lookups, with no data binding
 * involved. inflate builds the layout without a parent, finds each required child by id, wraps the
 * included progress layout in a ProgressBarBinding and passes everything to the nine-argument
 * constructor. The four-argument constructor instead takes views that already exist and sets only
 * the editor, progress binding, close button and root. getRoot returns the ScrollView that forms
 * the layout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.prilera.R;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class EditorDialogBinding {

    public final ProgressBarBinding includedBinding;
    public final AppCompatEditText editor;
    public final AppCompatImageButton closeButton;
    public final ScrollView rootView;
    // The device details of the report form; the second constructor leaves them null.
    public AppCompatTextView code;
    public AppCompatTextView h;
    public AppCompatTextView h2;
    public AppCompatTextView h3;
    public AppCompatTextView reported;

    /**
     * Argument names differ from the fields they fill: titleView becomes code, subtitleView h,
     * positiveButton h2, negativeButton h3, contentContainer rootView and cloudStorageValue
     * reported. inflate passes the views in exactly this order, so any change to the parameter
     * order must be mirrored there.
     */
    public EditorDialogBinding(AppCompatTextView titleView, ProgressBarBinding dialogProgress, AppCompatTextView subtitleView, AppCompatTextView positiveButton, AppCompatTextView negativeButton, AppCompatEditText editor, ScrollView contentContainer, AppCompatImageButton closeButton, AppCompatTextView cloudStorageValue) {
        this.includedBinding = dialogProgress;
        this.editor = editor;
        this.closeButton = closeButton;
        this.rootView = contentContainer;
        this.code = titleView;
        this.h = subtitleView;
        this.h2 = positiveButton;
        this.h3 = negativeButton;
        this.reported = cloudStorageValue;
    }

    public EditorDialogBinding(AppCompatEditText editor, ProgressBarBinding dialogProgress, ScrollView view, AppCompatImageButton closeButton) {
        this.editor = editor;
        this.includedBinding = dialogProgress;
        this.closeButton = closeButton;
        this.rootView = view;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    // Looks up every child view of the report form; throws naming the first one that is missing.
    public static EditorDialogBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root is not added to any view
        // group; the caller has to do that.
        View view = inflater.inflate(R.layout.editor_dialog, null, false);
        // id is updated before each lookup, so when a lookup returns null the nested checks fall
        // through and the exception reports that id's resource name. Example: if h2 is absent, id
        // holds R.id.h2 at the throw.
        int id = R.id.code;
        AppCompatTextView code = ViewBindings.findChildViewById(view, id);
        if (code != null) {
            id = R.id.dialogProgress;
            View progress = ViewBindings.findChildViewById(view, id);
            if (progress != null) {
                // The included layout's root view gets its own binding, which becomes
                // includedBinding.
                ProgressBarBinding dialogProgress = ProgressBarBinding.bind(progress);
                id = R.id.h;
                AppCompatTextView h = ViewBindings.findChildViewById(view, id);
                if (h != null) {
                    id = R.id.h2;
                    AppCompatTextView h2 = ViewBindings.findChildViewById(view, id);
                    if (h2 != null) {
                        id = R.id.h3;
                        AppCompatTextView h3 = ViewBindings.findChildViewById(view, id);
                        if (h3 != null) {
                            id = R.id.editorText;
                            AppCompatEditText editor = ViewBindings.findChildViewById(view, id);
                            if (editor != null) {
                                id = R.id.okButton;
                                AppCompatImageButton closeButton = ViewBindings.findChildViewById(view, id);
                                if (closeButton != null) {
                                    id = R.id.reported;
                                    AppCompatTextView reported = ViewBindings.findChildViewById(view, id);
                                    if (reported != null) {
                                        // This is the only successful return. The cast assumes the
                                        // layout root is a ScrollView, and any other root class
                                        // throws ClassCastException here.
                                        return new EditorDialogBinding(code, dialogProgress, h, h2, h3, editor,
                                                (ScrollView) view, closeButton, reported);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
