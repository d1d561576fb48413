package app.agenda.items

/**
 * How many rows of each kind a content list shows, tallied when its items are loaded.
 */
data class ItemCounts(
    val itemCount: Int,
    val eventCount: Int,
    val taskCount: Int,
    val projectCount: Int,
    val completedTaskCount: Int,
    val completedProjectCount: Int,
    val canceledTaskCount: Int,
    val canceledProjectCount: Int,
)
