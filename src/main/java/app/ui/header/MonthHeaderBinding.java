/*
 * Wraps the month header layout as typed fields. inflate builds the tree from
 * R.layout.month_header, and bind finds the single monthYear text view, throwing if it is absent,
 * before the constructor stores it with the root.
 */
package app.ui.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/month_header.xml: the month and year above a calendar month.
 */
public final class MonthHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView monthYear;

    public MonthHeaderBinding(LinearLayout root, AppCompatTextView monthYear) {
        this.root = root;
        this.monthYear = monthYear;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MonthHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it; the inflater
     * itself never attaches.
     */
    public static MonthHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.month_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static MonthHeaderBinding bind(View view) {
        int id;
        id = R.id.monthYear;
        AppCompatTextView monthYear = ViewBindings.findChildViewById(view, id);
        if (monthYear == null) {
            throw missing(view, id);
        }
        // The cast needs the layout's root to be a LinearLayout, or a ClassCastException is thrown
        // here.
        return new MonthHeaderBinding((LinearLayout) view, monthYear);
    }

    /**
     * Only builds the exception; bind throws it, and the message gives the id's full resource
     * name.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
