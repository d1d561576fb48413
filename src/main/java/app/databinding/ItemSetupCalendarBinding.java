/*
 * Binds the setup screen's calendar row layout to its switch and name text. inflate creates the
 * row detached, adds it to the parent only when asked, and hands it to bind. bind resolves both
 * children by id and wraps them with the FrameLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/item_setup_calendar.xml: one calendar row of the setup screen.
 */
public final class ItemSetupCalendarBinding implements ViewBinding {
    public final FrameLayout root;
    public final SwitchCompat calendarSwitch;
    public final AppCompatTextView name;

    /**
     * The switch comes before the root here, unlike the field order. bind passes its arguments in
     * this order.
     */
    public ItemSetupCalendarBinding(SwitchCompat calendarSwitch, FrameLayout root, AppCompatTextView name) {
        this.root = root;
        this.calendarSwitch = calendarSwitch;
        this.name = name;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemSetupCalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSetupCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the row's root, not the parent, which bind then
        // casts to FrameLayout.
        View view = inflater.inflate(R.layout.item_setup_calendar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ItemSetupCalendarBinding bind(View view) {
        int id;
        // The switch is checked first, so when both children are missing only its id is reported.
        id = R.id.calendarSwitch;
        SwitchCompat calendarSwitch = ViewBindings.findChildViewById(view, id);
        if (calendarSwitch == null) {
            throw missing(view, id);
        }
        id = R.id.name;
        AppCompatTextView name = ViewBindings.findChildViewById(view, id);
        if (name == null) {
            throw missing(view, id);
        }
        // The row's root must be a FrameLayout, or this cast fails.
        return new ItemSetupCalendarBinding(calendarSwitch, (FrameLayout) view, name);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
