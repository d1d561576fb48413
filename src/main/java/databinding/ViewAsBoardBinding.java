package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.prilera.R;

/**
 * Holds the views of layout/view_as_board.xml: the board pager of the upcoming screen.
 */
public final class ViewAsBoardBinding implements ViewBinding {
    public final ViewPager2 root;

    public ViewAsBoardBinding(ViewPager2 root) {
        this.root = root;
    }

    @Override
    public ViewPager2 getRoot() {
        return root;
    }

    public static ViewAsBoardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewAsBoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_as_board, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ViewAsBoardBinding bind(View view) {
        int id;
        return new ViewAsBoardBinding((ViewPager2) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
