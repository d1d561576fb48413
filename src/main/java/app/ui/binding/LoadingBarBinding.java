/*
 * Wraps the inflated loading-bar layout. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind finds the one progress
 * indicator by id and builds the holder. The frame root and the indicator stay in final fields, so
 * callers can show, hide or drive them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.prilera.R;

/**
 * Holds the views of layout/loading_bar.xml: the progress indicator row shared by the dialogs.
 */
public final class LoadingBarBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearProgressIndicator progress;
    /**
     * progress, progressBar and progressIndicator are three names for one view. The constructor
     * stores the same reference in each, so any of them can be used.
     */
    public final LinearProgressIndicator progressBar;
    public final LinearProgressIndicator progressIndicator;

    public LoadingBarBinding(FrameLayout root, LinearProgressIndicator progress) {
        this.root = root;
        this.progress = progress;
        this.progressBar = progress;
        this.progressIndicator = progress;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static LoadingBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoadingBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.loading_bar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static LoadingBarBinding bind(View view) {
        int id;
        id = R.id.progress;
        LinearProgressIndicator progress = ViewBindings.findChildViewById(view, id);
        if (progress == null) {
            throw missing(view, id);
        }
        // The root is cast to FrameLayout, so a layout whose top view is of another type fails
        // here with a ClassCastException.
        return new LoadingBarBinding((FrameLayout) view, progress);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
