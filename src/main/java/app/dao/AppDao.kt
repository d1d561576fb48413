package app.dao

/**
 * Delete and lookup statements of the main store that AppDaoImpl runs through Room. Each result
 * is whatever the statement object returns.
 */
interface AppDao {
    suspend fun removeById(id: String): Any?
    suspend fun deleteHeadingsByListId(listId: String): Any?
    suspend fun deleteHeadingsByListIds(listIds: List<String>): Any?
    suspend fun deleteTasksByListId(listId: String): Any?
    suspend fun deleteTasksByListIds(listIds: List<String>): Any?
    suspend fun updateWithIds(firstId: String, secondId: String): Any?
    suspend fun deleteListById(listId: String): Any?
    suspend fun deleteCollapsedStatesByViewId(viewId: String): Any?
    suspend fun deleteGroupById(groupId: String): Any?
    suspend fun getListIdsByGroupId(groupId: String): Any?
    suspend fun deleteListsByIds(listIds: List<String>): Any?
    suspend fun deleteCollapsedStatesByViewIds(viewIds: ArrayList<String>): Any?
}
