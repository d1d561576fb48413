/*
 * Binds a FrameLayout that wraps the Fab with id fab, and requires that fab to be present.
 * FragmentDashboardBinding.bind calls it on the included view, which also carries the id fab. So
 * in that case the binding's root is the include's frame, and the field fab is the inner button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.fab.Fab;

/**
 * Holds the views of layout/fab_layout.xml: the floating action button and its frame.
 */
public final class FabLayoutBinding implements ViewBinding {
    public final FrameLayout root;
    public final Fab fab;

    public FabLayoutBinding(FrameLayout root, Fab fab) {
        this.root = root;
        this.fab = fab;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FabLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FabLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fab_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static FabLayoutBinding bind(View view) {
        int id;
        id = R.id.fab;
        // findChildViewById searches only below the given view, so the frame's own id, even when
        // it is also fab, does not match here and the inner Fab is found.
        Fab fab = ViewBindings.findChildViewById(view, id);
        if (fab == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException if the given view is not a FrameLayout.
        return new FabLayoutBinding((FrameLayout) view, fab);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
