package types

/**
 * What a heading groups its tasks by: a heading the user made (CUSTOM), or one the app builds for
 * a date, a flexible time, a calendar, a group, a list, a name, overdue tasks or today.
 */
enum class HeadingType {
    CUSTOM,
    DATE,
    FLEXIBLE_TIME,
    GOOGLE_CALENDAR,
    GROUP,
    LIST,
    NAME,
    OVERDUE,
    TODAY,
}
