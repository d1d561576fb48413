/*
 * Binds the list and heading picker: a ConstraintLayout root holding a RecyclerView and an
 * included search layout. inflate builds the view detached, adds it to the parent only on request,
 * then bind finds both children by id, wraps the search view in a PickerSearchBinding and builds
 * the holder; the first missing id throws a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.recyclerview.RecyclerView;

/**
 * Holds the views of layout/list_heading_picker_fragment.xml: the list and heading picker.
 */
public final class ListHeadingPickerFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final PickerSearchBinding search;

    public ListHeadingPickerFragmentBinding(ConstraintLayout root, RecyclerView list, PickerSearchBinding search) {
        this.root = root;
        this.list = list;
        this.search = search;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListHeadingPickerFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListHeadingPickerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, or addView fails after inflation.
        View view = inflater.inflate(R.layout.list_heading_picker_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ListHeadingPickerFragmentBinding bind(View view) {
        int id;
        id = R.id.list;
        RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list == null) {
            throw missing(view, id);
        }
        id = R.id.search;
        // The included search root is fetched as a plain View so its id can be checked and
        // reported here before PickerSearchBinding.bind receives it.
        View searchView = ViewBindings.findChildViewById(view, id);
        if (searchView == null) {
            throw missing(view, id);
        }
        PickerSearchBinding search = PickerSearchBinding.bind(searchView);
        return new ListHeadingPickerFragmentBinding((ConstraintLayout) view, list, search);
    }

    private static NullPointerException missing(View view, int id) {
        // The message carries the full resource name from getResourceName, in the form
        // package:id/search.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
