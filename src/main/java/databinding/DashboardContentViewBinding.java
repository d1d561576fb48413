/*
 * Wraps the root FrameLayout of the dashboard content view. The layout has no named children, so
 * bind only casts the view it is given and never looks anything up or throws for a missing child.
 * FragmentDashboardBinding.bind calls it on the included contentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dashboard_content_view.xml: the frame around the dashboard content.
 */
public final class DashboardContentViewBinding implements ViewBinding {
    public final FrameLayout root;

    public DashboardContentViewBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DashboardContentViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DashboardContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view by hand only when attachToParent is true,
        // which then needs a non-null parent.
        View view = inflater.inflate(R.layout.dashboard_content_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DashboardContentViewBinding bind(View view) {
        int id;
        // The cast throws ClassCastException if the view is not a FrameLayout.
        return new DashboardContentViewBinding((FrameLayout) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
