package app.dao

/**
 * One row of the list table as ListDao.queryNames reads it, column by column.
 */
data class ListEntity(
    val id: String,
    val name: String,
    val pinned: Int,
    val order: Int,
    val viewMode: Int,
    val theme: String,
    val isList: Int,
    val headingOrder: String,
    val areaId: String,
    val timestamp: Long,
)
