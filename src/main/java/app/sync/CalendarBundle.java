/*
 * Groups the calendar-sync queries, the status queries and the calendar query object into one
 * holder of final fields, with no behaviour of its own.
 */
package app.sync;

import app.coroutines.CalendarQuery;
import app.dao.CalendarSyncQueries;
import app.dao.StatusQueries;

public final class CalendarBundle {
    public final CalendarSyncQueries calendarSyncDao;
    public final StatusQueries statusDao;
    public final CalendarQuery calendarDao;

    public CalendarBundle(CalendarSyncQueries calendarSyncDao, StatusQueries statusDao, CalendarQuery calendarDao) {
        this.calendarSyncDao = calendarSyncDao;
        this.statusDao = statusDao;
        this.calendarDao = calendarDao;
    }
}
