package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.prilera.R;
import com.prilera.core.ui.component.recyclerview.RecyclerView;

/**
 * Holds the views of layout/picker_calendar_events.xml, included in the date-time picker popup:
 * the month calendar with its weekday labels, and the list of the picked day's events.
 */
public final class CalendarEventsBinding {
    public final View root;
    public final CalendarLayoutBinding calendarLayout;
    public final RecyclerView eventList;
    /** Shown instead of eventList when the picked day has no events. */
    public final AppCompatTextView emptyText;

    // The names the date-time pickers read, over the fields above.
    public final CalendarLayoutBinding weekdayBinding;
    public final CalendarLayoutBinding calendar;
    public final RecyclerView recyclerView;
    public final View primaryView;
    public final View secondaryView;
    public final RecyclerView list;
    public final AppCompatTextView empty;

    public CalendarEventsBinding(View root, CalendarLayoutBinding calendarLayout, RecyclerView eventList, AppCompatTextView emptyText) {
        this.root = root;
        this.calendarLayout = calendarLayout;
        this.eventList = eventList;
        this.emptyText = emptyText;
        this.weekdayBinding = calendarLayout;
        this.calendar = calendarLayout;
        this.recyclerView = eventList;
        this.primaryView = eventList;
        this.secondaryView = emptyText;
        this.list = eventList;
        this.empty = emptyText;
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarEventsBinding bind(View view) {
        int id = R.id.calendar_layout;
        View calendarLayout = ViewBindings.findChildViewById(view, id);
        if (calendarLayout != null) {
            id = R.id.event_list;
            RecyclerView eventList = ViewBindings.findChildViewById(view, id);
            if (eventList != null) {
                id = R.id.event_list_empty;
                AppCompatTextView emptyText = ViewBindings.findChildViewById(view, id);
                if (emptyText != null) {
                    return new CalendarEventsBinding(view, CalendarLayoutBinding.bind(calendarLayout), eventList, emptyText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
