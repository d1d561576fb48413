/*
 * Wraps the weekday-of-month row. inflate builds the layout, optionally attaches it, and passes
 * the root to bind. bind finds the ordinal and weekday spinners by id and builds a holder with the
 * LinearLayout root. Callers then fill and read the two spinners through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/month_weekday.xml: the ordinal and weekday spinners of the monthly repeat page.
 */
public final class MonthWeekdayBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatSpinner ordinalSpinner;
    public final AppCompatSpinner weekdaySpinner;

    /**
     * Both spinners share one type, so the ordinal spinner must come before the weekday spinner,
     * as bind passes them.
     */
    public MonthWeekdayBinding(LinearLayout root, AppCompatSpinner ordinalSpinner, AppCompatSpinner weekdaySpinner) {
        this.root = root;
        this.ordinalSpinner = ordinalSpinner;
        this.weekdaySpinner = weekdaySpinner;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MonthWeekdayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MonthWeekdayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind gets the inflated root itself. When attachToParent is
        // true, the view is added by hand and parent must not be null.
        View view = inflater.inflate(R.layout.month_weekday, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static MonthWeekdayBinding bind(View view) {
        int id;
        id = R.id.ordinalSpinner;
        AppCompatSpinner ordinalSpinner = ViewBindings.findChildViewById(view, id);
        if (ordinalSpinner == null) {
            throw missing(view, id);
        }
        id = R.id.weekdaySpinner;
        AppCompatSpinner weekdaySpinner = ViewBindings.findChildViewById(view, id);
        if (weekdaySpinner == null) {
            throw missing(view, id);
        }
        // Reached only when both spinners were found; a root of a type other than LinearLayout
        // fails at this cast.
        return new MonthWeekdayBinding((LinearLayout) view, ordinalSpinner, weekdaySpinner);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
