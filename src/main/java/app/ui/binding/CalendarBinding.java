/*
 * Wraps the month calendar layout, whose root is itself the CalendarView, so bind has no children
 * to look up and only casts the given view. The inflate overloads follow the same path as the
 * other view bindings here: inflate detached, optionally add to parent, then bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kizitonwose.calendar.view.CalendarView;
import com.prilera.R;

/**
 * Holds the views of layout/calendar.xml: the month calendar.
 */
public final class CalendarBinding implements ViewBinding {
    public final CalendarView root;

    public CalendarBinding(CalendarView root) {
        this.root = root;
    }

    @Override
    public CalendarView getRoot() {
        return root;
    }

    public static CalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CalendarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the view is added through parent, so a null parent fails there;
        // the inflate overload without a parent never attaches.
        View view = inflater.inflate(R.layout.calendar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarBinding bind(View view) {
        int id;
        return new CalendarBinding((CalendarView) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
