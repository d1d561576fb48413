/*
 * Wraps the inflated month fragment: a LinearLayout root with a NonSwipeableViewPager and a title
 * text. Callers inflate through an inflate overload, which defers to bind, or bind an existing
 * view. bind finds the pager first, then the title, and stops at the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.nonswipeableviewpager.NonSwipeableViewPager;

/**
 * Holds the views of layout/fragment_month.xml: the month pager and its title.
 */
public final class FragmentMonthBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * The layout must declare this pager class at the pager id, or the typed assignment in bind
     * throws ClassCastException.
     */
    public final NonSwipeableViewPager pager;
    public final AppCompatTextView title;

    public FragmentMonthBinding(LinearLayout root, NonSwipeableViewPager pager, AppCompatTextView title) {
        this.root = root;
        this.pager = pager;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching; the three-argument overload gives the root
     * layout params from a container.
     */
    public static FragmentMonthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMonthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_month, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static FragmentMonthBinding bind(View view) {
        int id;
        id = R.id.pager;
        // If this lookup fails, missing names the pager id and the title is never looked up.
        NonSwipeableViewPager pager = ViewBindings.findChildViewById(view, id);
        if (pager == null) {
            throw missing(view, id);
        }
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        return new FragmentMonthBinding((LinearLayout) view, pager, title);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
