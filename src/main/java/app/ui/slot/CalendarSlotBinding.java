/*
 * Wraps one inflated calendar day cell and its six child views. inflate builds the cell from the
 * layout and hands it to bind. bind throws a NullPointerException naming the first child id it
 * cannot find, so a binding is only made when every view is present. The constructor sets each
 * public final field once.
 */
package app.ui.slot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/calendar_slot.xml: one day of a calendar month.
 */
public final class CalendarSlotBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatTextView dayText;
    public final View firstDot;
    public final AppCompatImageView moreIndicator;
    public final View secondDot;
    public final View thirdDot;
    public final AppCompatImageView todayImage;

    public CalendarSlotBinding(FrameLayout root, AppCompatTextView dayText, View firstDot, AppCompatImageView moreIndicator,
            View secondDot, View thirdDot, AppCompatImageView todayImage) {
        this.root = root;
        this.dayText = dayText;
        this.firstDot = firstDot;
        this.moreIndicator = moreIndicator;
        this.secondDot = secondDot;
        this.thirdDot = thirdDot;
        this.todayImage = todayImage;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates a detached cell: with a null parent, no layout params come from a parent and
     * nothing is added.
     */
    public static CalendarSlotBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since the view is added to it.
     */
    public static CalendarSlotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to supply layout params. Attaching stays false so that inflate
        // returns the cell itself rather than the parent, which bind then casts to the root, and
        // the cell is added once, by the explicit addView.
        View view = inflater.inflate(R.layout.calendar_slot, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarSlotBinding bind(View view) {
        // The checks run in this order, so when several views are absent only the first absent id
        // is reported.
        int id = R.id.day_text;
        AppCompatTextView dayText = ViewBindings.findChildViewById(view, id);
        if (dayText == null) throw missing(view, id);
        id = R.id.first_dot;
        View firstDot = ViewBindings.findChildViewById(view, id);
        if (firstDot == null) throw missing(view, id);
        id = R.id.more_indicator;
        AppCompatImageView moreIndicator = ViewBindings.findChildViewById(view, id);
        if (moreIndicator == null) throw missing(view, id);
        id = R.id.second_dot;
        View secondDot = ViewBindings.findChildViewById(view, id);
        if (secondDot == null) throw missing(view, id);
        id = R.id.third_dot;
        View thirdDot = ViewBindings.findChildViewById(view, id);
        if (thirdDot == null) throw missing(view, id);
        id = R.id.today_image;
        AppCompatImageView todayImage = ViewBindings.findChildViewById(view, id);
        if (todayImage == null) throw missing(view, id);
        // The cell's root must be a FrameLayout; any other root type fails this cast with a
        // ClassCastException.
        return new CalendarSlotBinding((FrameLayout) view, dayText, firstDot, moreIndicator, secondDot, thirdDot, todayImage);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
