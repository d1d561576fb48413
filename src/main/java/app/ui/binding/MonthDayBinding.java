/*
 * Wraps the day-of-month grid. inflate builds the layout and hands the root to bind, which looks
 * up 31 day views in order, d1 to d31. Only when all of them are found does bind build one holder
 * with the GridLayout root and the views. Callers reach a day through its numbered field; the
 * holder only stores references and keeps no selection state of its own. A layout missing any day
 * view cannot be bound at all, since bind stops at the first missing one with an exception naming
 * its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/month_day.xml: one toggle per day of the month.
 */
public final class MonthDayBinding implements ViewBinding {
    /**
     * The grid that contains the day views; getRoot hands it out, so it is the view to add to a
     * container.
     */
    public final GridLayout root;
    /**
     * Each field dN holds the view for day N, from d1 to d31. All 31 are present for every month,
     * because bind refuses a layout that lacks any of them.
     */
    public final AppCompatTextView d1;
    public final AppCompatTextView d2;
    public final AppCompatTextView d3;
    public final AppCompatTextView d4;
    public final AppCompatTextView d5;
    public final AppCompatTextView d6;
    public final AppCompatTextView d7;
    public final AppCompatTextView d8;
    public final AppCompatTextView d9;
    public final AppCompatTextView d10;
    public final AppCompatTextView d11;
    public final AppCompatTextView d12;
    public final AppCompatTextView d13;
    public final AppCompatTextView d14;
    public final AppCompatTextView d15;
    public final AppCompatTextView d16;
    public final AppCompatTextView d17;
    public final AppCompatTextView d18;
    public final AppCompatTextView d19;
    public final AppCompatTextView d20;
    public final AppCompatTextView d21;
    public final AppCompatTextView d22;
    public final AppCompatTextView d23;
    public final AppCompatTextView d24;
    public final AppCompatTextView d25;
    public final AppCompatTextView d26;
    public final AppCompatTextView d27;
    public final AppCompatTextView d28;
    public final AppCompatTextView d29;
    public final AppCompatTextView d30;
    public final AppCompatTextView d31;

    /**
     * All 31 parameters after the root share one type, so the compiler cannot catch a swapped
     * pair. The position of each argument must match its day number, as in bind's call.
     */
    public MonthDayBinding(GridLayout root, AppCompatTextView d1, AppCompatTextView d2, AppCompatTextView d3, AppCompatTextView d4, AppCompatTextView d5, AppCompatTextView d6, AppCompatTextView d7, AppCompatTextView d8, AppCompatTextView d9, AppCompatTextView d10, AppCompatTextView d11, AppCompatTextView d12, AppCompatTextView d13, AppCompatTextView d14, AppCompatTextView d15, AppCompatTextView d16, AppCompatTextView d17, AppCompatTextView d18, AppCompatTextView d19, AppCompatTextView d20, AppCompatTextView d21, AppCompatTextView d22, AppCompatTextView d23, AppCompatTextView d24, AppCompatTextView d25, AppCompatTextView d26, AppCompatTextView d27, AppCompatTextView d28, AppCompatTextView d29, AppCompatTextView d30, AppCompatTextView d31) {
        this.root = root;
        this.d1 = d1;
        this.d2 = d2;
        this.d3 = d3;
        this.d4 = d4;
        this.d5 = d5;
        this.d6 = d6;
        this.d7 = d7;
        this.d8 = d8;
        this.d9 = d9;
        this.d10 = d10;
        this.d11 = d11;
        this.d12 = d12;
        this.d13 = d13;
        this.d14 = d14;
        this.d15 = d15;
        this.d16 = d16;
        this.d17 = d17;
        this.d18 = d18;
        this.d19 = d19;
        this.d20 = d20;
        this.d21 = d21;
        this.d22 = d22;
        this.d23 = d23;
        this.d24 = d24;
        this.d25 = d25;
        this.d26 = d26;
        this.d27 = d27;
        this.d28 = d28;
        this.d29 = d29;
        this.d30 = d30;
        this.d31 = d31;
    }

    /**
     * Returns the same GridLayout passed to the constructor, typed narrowly so callers need no
     * cast.
     */
    @Override
    public GridLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent and without attaching, so the root gets no layout params from a
     * container until the caller adds it.
     */
    public static MonthDayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, the inflater uses it to build the root's layout params while
     * attachToRoot stays false. Attaching is done by addView afterwards, so bind always receives
     * the layout root rather than the parent. With attachToParent true, the parent must not be
     * null.
     */
    public static MonthDayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.month_day, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static MonthDayBinding bind(View view) {
        // One id variable is reused for every lookup, so when a throw happens it holds the id of
        // the day that was just looked up.
        int id;
        // Lookups run from day 1 upward. If d5 is absent, d1 to d4 are found, id then holds
        // R.id.d5, and the exception message ends with that id's full resource name, in the form
        // package:id/d5.
        id = R.id.d1;
        // A null result is the only failure checked here. A view found with the right id but of
        // another class would fail at this assignment with a ClassCastException.
        AppCompatTextView d1 = ViewBindings.findChildViewById(view, id);
        if (d1 == null) {
            throw missing(view, id);
        }
        id = R.id.d2;
        AppCompatTextView d2 = ViewBindings.findChildViewById(view, id);
        if (d2 == null) {
            throw missing(view, id);
        }
        id = R.id.d3;
        AppCompatTextView d3 = ViewBindings.findChildViewById(view, id);
        if (d3 == null) {
            throw missing(view, id);
        }
        id = R.id.d4;
        AppCompatTextView d4 = ViewBindings.findChildViewById(view, id);
        if (d4 == null) {
            throw missing(view, id);
        }
        id = R.id.d5;
        AppCompatTextView d5 = ViewBindings.findChildViewById(view, id);
        if (d5 == null) {
            throw missing(view, id);
        }
        id = R.id.d6;
        AppCompatTextView d6 = ViewBindings.findChildViewById(view, id);
        if (d6 == null) {
            throw missing(view, id);
        }
        id = R.id.d7;
        AppCompatTextView d7 = ViewBindings.findChildViewById(view, id);
        if (d7 == null) {
            throw missing(view, id);
        }
        id = R.id.d8;
        AppCompatTextView d8 = ViewBindings.findChildViewById(view, id);
        if (d8 == null) {
            throw missing(view, id);
        }
        id = R.id.d9;
        AppCompatTextView d9 = ViewBindings.findChildViewById(view, id);
        if (d9 == null) {
            throw missing(view, id);
        }
        id = R.id.d10;
        AppCompatTextView d10 = ViewBindings.findChildViewById(view, id);
        if (d10 == null) {
            throw missing(view, id);
        }
        id = R.id.d11;
        AppCompatTextView d11 = ViewBindings.findChildViewById(view, id);
        if (d11 == null) {
            throw missing(view, id);
        }
        id = R.id.d12;
        AppCompatTextView d12 = ViewBindings.findChildViewById(view, id);
        if (d12 == null) {
            throw missing(view, id);
        }
        id = R.id.d13;
        AppCompatTextView d13 = ViewBindings.findChildViewById(view, id);
        if (d13 == null) {
            throw missing(view, id);
        }
        id = R.id.d14;
        AppCompatTextView d14 = ViewBindings.findChildViewById(view, id);
        if (d14 == null) {
            throw missing(view, id);
        }
        id = R.id.d15;
        AppCompatTextView d15 = ViewBindings.findChildViewById(view, id);
        if (d15 == null) {
            throw missing(view, id);
        }
        id = R.id.d16;
        AppCompatTextView d16 = ViewBindings.findChildViewById(view, id);
        if (d16 == null) {
            throw missing(view, id);
        }
        id = R.id.d17;
        AppCompatTextView d17 = ViewBindings.findChildViewById(view, id);
        if (d17 == null) {
            throw missing(view, id);
        }
        id = R.id.d18;
        AppCompatTextView d18 = ViewBindings.findChildViewById(view, id);
        if (d18 == null) {
            throw missing(view, id);
        }
        id = R.id.d19;
        AppCompatTextView d19 = ViewBindings.findChildViewById(view, id);
        if (d19 == null) {
            throw missing(view, id);
        }
        id = R.id.d20;
        AppCompatTextView d20 = ViewBindings.findChildViewById(view, id);
        if (d20 == null) {
            throw missing(view, id);
        }
        id = R.id.d21;
        AppCompatTextView d21 = ViewBindings.findChildViewById(view, id);
        if (d21 == null) {
            throw missing(view, id);
        }
        id = R.id.d22;
        AppCompatTextView d22 = ViewBindings.findChildViewById(view, id);
        if (d22 == null) {
            throw missing(view, id);
        }
        id = R.id.d23;
        AppCompatTextView d23 = ViewBindings.findChildViewById(view, id);
        if (d23 == null) {
            throw missing(view, id);
        }
        id = R.id.d24;
        AppCompatTextView d24 = ViewBindings.findChildViewById(view, id);
        if (d24 == null) {
            throw missing(view, id);
        }
        id = R.id.d25;
        AppCompatTextView d25 = ViewBindings.findChildViewById(view, id);
        if (d25 == null) {
            throw missing(view, id);
        }
        id = R.id.d26;
        AppCompatTextView d26 = ViewBindings.findChildViewById(view, id);
        if (d26 == null) {
            throw missing(view, id);
        }
        id = R.id.d27;
        AppCompatTextView d27 = ViewBindings.findChildViewById(view, id);
        if (d27 == null) {
            throw missing(view, id);
        }
        id = R.id.d28;
        AppCompatTextView d28 = ViewBindings.findChildViewById(view, id);
        if (d28 == null) {
            throw missing(view, id);
        }
        id = R.id.d29;
        AppCompatTextView d29 = ViewBindings.findChildViewById(view, id);
        if (d29 == null) {
            throw missing(view, id);
        }
        id = R.id.d30;
        AppCompatTextView d30 = ViewBindings.findChildViewById(view, id);
        if (d30 == null) {
            throw missing(view, id);
        }
        // This is the last lookup; reaching the constructor below means none of the 31 returned
        // null.
        id = R.id.d31;
        AppCompatTextView d31 = ViewBindings.findChildViewById(view, id);
        if (d31 == null) {
            throw missing(view, id);
        }
        // The root is cast to GridLayout, so a month_day layout with another top-level type fails
        // here with a ClassCastException, after all lookups have passed.
        return new MonthDayBinding((GridLayout) view, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16, d17, d18, d19, d20, d21, d22, d23, d24, d25, d26, d27, d28, d29, d30, d31);
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw missing(...) and
     * the compiler sees that branch end. getResourceName turns the numeric id into its full name
     * for the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
