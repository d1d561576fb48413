package app.dao

/**
 * The delete and lookup statements that ListCollapsedStateDao_Impl and
 * DashboardCollapsedStateDao_Impl run, each with its own statement numbers. Each result is
 * whatever the statement returns.
 */
interface CollapsedStateDao {
    suspend fun updateById(id: String): Any?
    suspend fun clearById(id: String): Any?
    suspend fun deleteHeadingsByListIds(listIds: List<String>): Any?
    suspend fun deleteById(id: String): Any?
    suspend fun deleteTasksByListIds(listIds: List<String>): Any?
    suspend fun updateByIds(first: String, second: String): Any?
    suspend fun resetById(id: String): Any?
    suspend fun removeById(id: String): Any?
    suspend fun purgeById(id: String): Any?
    suspend fun queryById(id: String): Any?
    suspend fun deleteListsByIds(listIds: List<String>): Any?
    suspend fun deleteCollapsedStatesByViewIds(viewIds: ArrayList<String>): Any?
}
