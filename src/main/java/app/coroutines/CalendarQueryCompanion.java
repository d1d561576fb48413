package app.coroutines;

/**
 * Companion of {@link CalendarQuery}; the projections are its static fields.
 */
public final class CalendarQueryCompanion {
}
