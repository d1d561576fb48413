/*
 * Finds the views of a search bar layout by id and keeps the button, title and edit field. Both
 * static methods run the same five lookups in order: button, title, progress, search_bar, field.
 * They return a binding only when all five are found. Otherwise they throw a NullPointerException
 * naming the first missing id, which RecyclerHolder.bind lets propagate.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.prilera.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class SearchBarBinding {
    public final AppCompatImageButton button;

    public final AppCompatTextView title;

    public final AppCompatEditText input;

    /**
     * The constructor does no checks, so null arguments are stored as given.
     */
    public SearchBarBinding(AppCompatImageButton button, AppCompatTextView title, AppCompatEditText input) {
        this.button = button;
        this.title = title;
        this.input = input;
    }

    // Looks up every required child view; throws naming the first one that is missing.
    public static SearchBarBinding bind(View view) {
        // i is set before each lookup, so after a failure it still holds the id that was not
        // found. For example, with button and title present and progress absent, the message names
        // progress.
        int i = R.id.button;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button);
        if (button != null) {
            // The cast requires the root to be a ConstraintLayout and throws ClassCastException
            // otherwise, before title is looked up.
            ConstraintLayout layout = (ConstraintLayout) view;
            i = R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
                i = R.id.progress;
                SmoothProgressBar progress = (SmoothProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
                // progress and search_bar must exist for the call to succeed, while only button,
                // title and field go into the binding.
                if (progress != null) {
                    i = R.id.search_bar;
                    View searchBar = ViewBindings.findChildViewById(view, R.id.search_bar);
                    if (searchBar != null) {
                        i = R.id.field;
                        AppCompatEditText field = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.field);
                        if (field != null) {
                            return new SearchBarBinding(button, title, field);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Runs the same lookups in the same order and throws the same way as bind.
     */
    public static SearchBarBinding bindWithIds(View view) {
        int i = R.id.button;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button);
        if (button != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            i = R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
                i = R.id.progress;
                SmoothProgressBar progress = (SmoothProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
                if (progress != null) {
                    i = R.id.search_bar;
                    View searchBar = ViewBindings.findChildViewById(view, R.id.search_bar);
                    if (searchBar != null) {
                        i = R.id.field;
                        AppCompatEditText field = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.field);
                        if (field != null) {
                            return new SearchBarBinding(button, title, field);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
