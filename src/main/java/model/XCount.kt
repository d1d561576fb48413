package model

/**
 * How many items a content screen holds: per kind (groups, lists, headings, tasks), and how many
 * of them are overdue or due today.
 */
data class XCount(
    val groups: Int = 0,
    val lists: Int = 0,
    val headings: Int = 0,
    val tasks: Int = 0,
    val overdue: Int = 0,
    val dueToday: Int = 0,
)
