package app.dao

/**
 * The delete and lookup statements that ListCollapsedStateDao_Impl and
 * DashboardCollapsedStateDao_Impl run, each with its own statement numbers. Each result is
 * whatever the statement returns.
 *
 * Both DAOs are the ItemQueries that HeadingQuery and GroupActionFunction run deletes through;
 * each ItemQueries step maps to the statement of the same SQL here.
 */
interface CollapsedStateDao : ItemQueries {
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

    // DELETE FROM heading WHERE heading_id = ?
    override suspend fun queryRaw(listId: String?): Any? = updateById(listId as String)
    // DELETE FROM heading WHERE heading_list_id = ?
    override suspend fun queryCount(listId: String?): Any? = clearById(listId as String)
    override suspend fun deleteHeadings(listIds: List<String>): Any? = deleteHeadingsByListIds(listIds)
    // DELETE FROM task WHERE task_list_id = ?
    override suspend fun queryFirst(listId: String?): Any? = deleteById(listId as String)
    override suspend fun deleteTasks(listIds: List<String>): Any? = deleteTasksByListIds(listIds)
    override suspend fun upsertListState(orderBy: String, value: String?): Any? = updateByIds(orderBy, value as String)
    // DELETE FROM list WHERE list_id = ?
    override suspend fun queryExists(listId: String?): Any? = resetById(listId as String)
    // DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?
    override suspend fun queryIds(listId: String?): Any? = removeById(listId as String)
    // DELETE FROM `group` WHERE group_id = ?
    override suspend fun queryNames(listId: String?): Any? = purgeById(listId as String)
    // SELECT list_id FROM list WHERE list_group_id = ?
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryTaskLists(listId: String?): List<String> = queryById(listId as String) as List<String>
    override suspend fun deleteLists(listIds: List<String>): Any? = deleteListsByIds(listIds)
    override suspend fun deleteCollapsedStates(viewIds: ArrayList<String>): Any? = deleteCollapsedStatesByViewIds(viewIds)
}
