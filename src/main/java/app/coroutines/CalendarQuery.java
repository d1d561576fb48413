/*
 * Holds the Context it is built with plus two fixed arrays of column names, one for calendar rows
 * and one for event rows, both filled once when the class loads.
 */
package app.coroutines;

import android.content.Context;

public final class CalendarQuery {
    public static final String[] CALENDAR_PROJECTION = new String[]{"_id", "calendar_displayName", "calendar_color", "isPrimary"};
    public static final CalendarQueryCompanion Companion = new CalendarQueryCompanion();
    public static final String[] EVENT_PROJECTION;

    public final Context context;

    public CalendarQuery(Context context) {
        this.context = context;
    }

    static {
        // Array position fixes column order: index 3 is event_id and index 10 is eventLocation, so
        // inserting a name shifts every later index.
        String[] projection = new String[11];
        projection[0] = "calendar_id";
        projection[1] = "calendar_displayName";
        projection[2] = "calendar_color";
        projection[3] = "event_id";
        projection[4] = "title";
        projection[5] = "description";
        projection[6] = "begin";
        projection[7] = "end";
        projection[8] = "rrule";
        projection[9] = "allDay";
        projection[10] = "eventLocation";
        EVENT_PROJECTION = projection;
    }
}
