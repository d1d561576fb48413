/*
 * Collects the weekday labels, month calendar and month title of the picker's calendar layout from
 * a view that is already inflated; CalendarEventsBinding.bind passes its calendar_layout child
 * here. bind finds each view by id, and the constructor spreads the weekday array into single
 * fields, so each label is reachable under two names.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendar.view.CalendarView;
import com.prilera.R;

/**
 * Holds the views of layout/picker_calendar_layout.xml: the seven weekday labels over the month
 * calendar of the date-time picker popup.
 */
public final class CalendarLayoutBinding {
    public final View root;
    public final CalendarView calendarView;
    public final AppCompatTextView weekday0;
    public final AppCompatTextView weekday1;
    public final AppCompatTextView weekday2;
    public final AppCompatTextView weekday3;
    public final AppCompatTextView weekday4;
    public final AppCompatTextView weekday5;
    public final AppCompatTextView weekday6;
    /** Shows the first visible month; the scroll listeners set it. */
    public final AppCompatTextView monthTitle;

    // The names the date-time picker fragment reads, over the fields above.
    public final AppCompatTextView weekdayText1;
    public final AppCompatTextView weekdayText2;
    public final AppCompatTextView weekdayText3;
    public final AppCompatTextView weekdayText4;
    public final AppCompatTextView weekdayText5;
    public final AppCompatTextView weekdayText6;
    public final AppCompatTextView weekdayText7;

    /**
     * weekdays must hold at least seven labels in column order. Index 0 becomes both weekday0 and
     * weekdayText1, so the second set of names counts from one: weekdays[6] is weekday6 and also
     * weekdayText7.
     */
    public CalendarLayoutBinding(View root, CalendarView calendarView, AppCompatTextView[] weekdays, AppCompatTextView monthTitle) {
        this.root = root;
        this.calendarView = calendarView;
        this.weekday0 = weekdays[0];
        this.weekday1 = weekdays[1];
        this.weekday2 = weekdays[2];
        this.weekday3 = weekdays[3];
        this.weekday4 = weekdays[4];
        this.weekday5 = weekdays[5];
        this.weekday6 = weekdays[6];
        this.monthTitle = monthTitle;
        this.weekdayText1 = weekdays[0];
        this.weekdayText2 = weekdays[1];
        this.weekdayText3 = weekdays[2];
        this.weekdayText4 = weekdays[3];
        this.weekdayText5 = weekdays[4];
        this.weekdayText6 = weekdays[5];
        this.weekdayText7 = weekdays[6];
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarLayoutBinding bind(View view) {
        // The ids array and the loop bound both count seven. The labels are looked up in order, so
        // when several are absent the exception names the lowest-numbered one, and the calendar
        // and title are searched only once all seven are found.
        int[] ids = {R.id.weekday0, R.id.weekday1, R.id.weekday2, R.id.weekday3, R.id.weekday4, R.id.weekday5, R.id.weekday6};
        AppCompatTextView[] weekdays = new AppCompatTextView[7];
        for (int i = 0; i < 7; i++) {
            weekdays[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (weekdays[i] == null) {
                throw missing(view, ids[i]);
            }
        }
        // Each lookup passes its own fixed id to missing(), so the message names exactly the view
        // that failed, here the calendar view and then the month title.
        CalendarView calendarView = ViewBindings.findChildViewById(view, R.id.calendar_view);
        if (calendarView == null) {
            throw missing(view, R.id.calendar_view);
        }
        AppCompatTextView monthTitle = ViewBindings.findChildViewById(view, R.id.month_title);
        if (monthTitle == null) {
            throw missing(view, R.id.month_title);
        }
        return new CalendarLayoutBinding(view, calendarView, weekdays, monthTitle);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
