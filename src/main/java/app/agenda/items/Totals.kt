package app.agenda.items

/**
 * Completed, canceled and total item counts over a date range.
 */
data class Totals(
    val completed: Int,
    val canceled: Int,
    val total: Int,
)
