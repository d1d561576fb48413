/*
 * Wraps the views of one day layout as typed fields: inflate() builds the layout and passes it to
 * bind(), which looks up seven children by id and hands them, with the root, to the constructor.
 * Lookups run in a fixed order, and the first absent child stops binding with a
 * NullPointerException carrying its resource name, so a partial binding is never returned.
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

/**
 * Holds the views of layout/day_item.xml: one day of the week strip.
 */
public final class DayBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView dayNumber;
    public final View dot1;
    public final View dot2;
    public final View dot3;
    public final AppCompatTextView weekday;
    public final View dot4;
    public final View pastIndicator;

    public DayBinding(LinearLayout root, AppCompatTextView dayNumber, View dot1, View dot2, View dot3, AppCompatTextView weekday, View dot4, View pastIndicator) {
        this.root = root;
        this.dayNumber = dayNumber;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.weekday = weekday;
        this.dot4 = dot4;
        this.pastIndicator = pastIndicator;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, inflation has no container to build layout params from, so the root's
     * layout_ attributes from the XML are not applied until it is added somewhere.
     */
    public static DayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout's own root, not
        // the parent; the parent still supplies layout params, and addView below attaches the view
        // when asked.
        View view = inflater.inflate(R.layout.day_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DayBinding bind(View view) {
        // id holds the id of the lookup in progress, so each failure reports exactly the child
        // that was absent.
        int id;
        id = R.id.dayNum;
        AppCompatTextView dayNumber = ViewBindings.findChildViewById(view, id);
        if (dayNumber == null) {
            throw missing(view, id);
        }
        id = R.id.dot1;
        View dot1 = ViewBindings.findChildViewById(view, id);
        if (dot1 == null) {
            throw missing(view, id);
        }
        id = R.id.dot2;
        View dot2 = ViewBindings.findChildViewById(view, id);
        if (dot2 == null) {
            throw missing(view, id);
        }
        id = R.id.dot3;
        View dot3 = ViewBindings.findChildViewById(view, id);
        if (dot3 == null) {
            throw missing(view, id);
        }
        id = R.id.weekday;
        AppCompatTextView weekday = ViewBindings.findChildViewById(view, id);
        if (weekday == null) {
            throw missing(view, id);
        }
        id = R.id.dot4;
        View dot4 = ViewBindings.findChildViewById(view, id);
        if (dot4 == null) {
            throw missing(view, id);
        }
        id = R.id.past_indicator;
        View pastIndicator = ViewBindings.findChildViewById(view, id);
        if (pastIndicator == null) {
            throw missing(view, id);
        }
        // The root itself is cast, so a view whose root is not a LinearLayout fails with
        // ClassCastException even after every child was found.
        return new DayBinding((LinearLayout) view, dayNumber, dot1, dot2, dot3, weekday, dot4, pastIndicator);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
