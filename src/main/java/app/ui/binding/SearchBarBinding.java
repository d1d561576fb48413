package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Holds only the button, title and input; the progress bar and search bar child must be present
 * but are not kept.
 */
public final class SearchBarBinding {
    public final AppCompatImageButton button;

    public final AppCompatTextView title;

    public final AppCompatEditText input;

    public SearchBarBinding(AppCompatImageButton button, AppCompatTextView title, AppCompatEditText input) {
        this.button = button;
        this.title = title;
        this.input = input;
    }

    // Looks up every required child view; throws naming the first one that is missing.
    public static SearchBarBinding bind(View view) {
        // i always holds the id being looked up, so the exception below names the first missing
        // view, not the last one tried.
        int i = 2131362407;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(view, 2131362407);
        if (button != null) {
            // The root must be a ConstraintLayout; any other root type throws ClassCastException
            // before the remaining lookups run.
            ConstraintLayout layout = (ConstraintLayout) view;
            i = 2131362956;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131362956);
            if (title != null) {
                i = 2131362957;
                SmoothProgressBar progress = (SmoothProgressBar) ViewBindings.findChildViewById(view, 2131362957);
                if (progress != null) {
                    i = 2131362960;
                    View searchBar = ViewBindings.findChildViewById(view, 2131362960);
                    if (searchBar != null) {
                        i = 2131362962;
                        AppCompatEditText field = (AppCompatEditText) ViewBindings.findChildViewById(view, 2131362962);
                        if (field != null) {
                            return new SearchBarBinding(button, title, field);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same lookups in the same order as bind, failing the same way.
     */
    public static SearchBarBinding bindWithIds(View view) {
        int i = 2131362407;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(view, 2131362407);
        if (button != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            i = 2131362956;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131362956);
            if (title != null) {
                i = 2131362957;
                SmoothProgressBar progress = (SmoothProgressBar) ViewBindings.findChildViewById(view, 2131362957);
                if (progress != null) {
                    i = 2131362960;
                    View searchBar = ViewBindings.findChildViewById(view, 2131362960);
                    if (searchBar != null) {
                        i = 2131362962;
                        AppCompatEditText field = (AppCompatEditText) ViewBindings.findChildViewById(view, 2131362962);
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
