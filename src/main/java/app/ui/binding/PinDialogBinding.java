/*
 * Holder for the PIN dialog's views, filled by a caller through its constructor. It holds a
 * ScrollView root, one edit text, seven text views and a nested ProgressBarBinding for the
 * progress row; getRoot returns the scroll view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/pin_dialog.xml: the form of the dialog, with a progress bar under it.
 */
public final class PinDialogBinding implements ViewBinding {
    public final ScrollView root;
    public final AppCompatEditText editorForm;
    public final AppCompatTextView textInputLayout;
    public final AppCompatTextView textView;
    public final AppCompatTextView trashTextView;
    public final AppCompatTextView focusTextView;
    public final AppCompatTextView customerTextView;
    public final AppCompatTextView statut;
    public final AppCompatTextView label;
    public final ProgressBarBinding progress;

    /**
     * The root comes last in the parameter list, though it is stored first. Seven parameters share
     * AppCompatTextView, so their order must match the field list exactly, since the compiler
     * cannot catch a swap.
     */
    public PinDialogBinding(AppCompatEditText editorForm, AppCompatTextView textInputLayout, AppCompatTextView textView, AppCompatTextView trashTextView, AppCompatTextView focusTextView, AppCompatTextView customerTextView, AppCompatTextView statut, AppCompatTextView label, ProgressBarBinding progress, ScrollView root) {
        this.root = root;
        this.editorForm = editorForm;
        this.textInputLayout = textInputLayout;
        this.textView = textView;
        this.trashTextView = trashTextView;
        this.focusTextView = focusTextView;
        this.customerTextView = customerTextView;
        this.statut = statut;
        this.label = label;
        this.progress = progress;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
