/*
 * Wraps the selection toolbar layout, whose FrameLayout root is exposed both as root and as sheet,
 * with the ActionMenuView child as menu. inflate builds the views and calls bind, which requires
 * the menu id to be present and throws naming it otherwise.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.ActionMenuView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/selection_toolbar.xml: the bottom toolbar shown while items are selected.
 */
public final class SelectionToolbarBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout sheet;
    public final ActionMenuView menu;

    /**
     * sheet is assigned the root argument, so code holding sheet and code holding root see the
     * same FrameLayout.
     */
    public SelectionToolbarBinding(FrameLayout root, ActionMenuView menu) {
        this.root = root;
        this.sheet = root;
        this.menu = menu;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static SelectionToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.selection_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SelectionToolbarBinding bind(View view) {
        int id;
        id = R.id.menu;
        ActionMenuView menu = ViewBindings.findChildViewById(view, id);
        if (menu == null) {
            throw missing(view, id);
        }
        // The cast fails with ClassCastException when the view given to bind is not a FrameLayout;
        // the menu found above is passed through unchanged.
        return new SelectionToolbarBinding((FrameLayout) view, menu);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
