/*
 * Binds the board layout: inflate builds the tree and hands it to bind. bind finds the ViewPager2
 * and its CircleIndicator3 by id, throws for the first one absent, and returns a binding around
 * the ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.prilera.R;
import me.relex.circleindicator.CircleIndicator3;

/**
 * Holds the views of layout/board.xml: the board pager and its page indicator.
 */
public final class BoardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ViewPager2 pager;
    public final CircleIndicator3 indicator;

    public BoardBinding(ConstraintLayout root, ViewPager2 pager, CircleIndicator3 indicator) {
        this.root = root;
        this.pager = pager;
        this.indicator = indicator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static BoardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached and added by hand only when attachToParent is true, which then needs a
     * non-null parent.
     */
    public static BoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.board, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static BoardBinding bind(View view) {
        int id;
        // The pager is checked before the indicator, so when both are missing the error names the
        // pager's id.
        id = R.id.pager;
        ViewPager2 pager = ViewBindings.findChildViewById(view, id);
        if (pager == null) {
            throw missing(view, id);
        }
        id = R.id.indicator;
        CircleIndicator3 indicator = ViewBindings.findChildViewById(view, id);
        if (indicator == null) {
            throw missing(view, id);
        }
        // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
        // children were found.
        return new BoardBinding((ConstraintLayout) view, pager, indicator);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
