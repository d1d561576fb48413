/*
 * Wraps one page of the calendar pager. inflate turns the month layout into views, and bind finds
 * its title text view and casts the root to LinearLayout. The binding keeps both views, and
 * getRoot returns the root it was built from.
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
 * Holds the views of layout/calendar_month.xml: one month of the calendar pager.
 */
public final class CalendarMonthBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView title;

    public CalendarMonthBinding(LinearLayout root, AppCompatTextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CalendarMonthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is added to parent only after inflation, so attachToParent set to true needs a
     * non-null parent.
     */
    public static CalendarMonthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.calendar_month, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarMonthBinding bind(View view) {
        int id;
        // id is set before the lookup so the same value reaches missing(), whose message gives the
        // id's resource name rather than a bare number.
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        return new CalendarMonthBinding((LinearLayout) view, title);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
