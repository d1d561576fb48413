/*
 * Binds the toolbar layout: a FrameLayout root exposed under both root and container, and a
 * required ActionMenuView with id actions. bind throws a NullPointerException naming that id when
 * it is absent. FragmentDashboardBinding.bind calls it on the included toolbar view.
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
 * Holds the views of layout/dashboard_toolbar.xml: the bottom toolbar of the dashboard.
 */
public final class DashboardToolbarBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout container;
    public final ActionMenuView actions;

    public DashboardToolbarBinding(FrameLayout root, ActionMenuView actions) {
        this.root = root;
        // container is the same object as root; no separate container view is looked up.
        this.container = root;
        this.actions = actions;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DashboardToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DashboardToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view by hand only when attachToParent is true,
        // which needs a non-null parent.
        View view = inflater.inflate(R.layout.dashboard_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DashboardToolbarBinding bind(View view) {
        int id;
        id = R.id.actions;
        ActionMenuView actions = ViewBindings.findChildViewById(view, id);
        if (actions == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException if the given view is not a FrameLayout.
        return new DashboardToolbarBinding((FrameLayout) view, actions);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
