package app.dao

/**
 * One row of the status table as ListDao.queryFirst reads it, column by column.
 */
data class StatusEntity(
    val id: String,
    val taskId: String,
    val previousId: String,
    val date: Long,
    val recurring: Int,
    val percentOfWeek: Int,
    val weekOfWeekly: Int,
    val dayOfWeekly: Int,
    val dayOfMonthly: Int,
    val monthOfYearly: Int,
    val dayOfYearly: Int,
    val status: Int,
    val timestamp: Long,
    val pinned: Int,
)
