/*
 * Declares suspend query operations on lists and composes them into three default sequences. One
 * removes task lists along with their collapsed states, headings and tasks, and the other two load
 * a single list under a TASKS: or INBOX key.
 */
package app.dao

interface ItemQueries {
    suspend fun queryRaw(listId: String?): Any?
    suspend fun queryCount(listId: String?): Any?
    suspend fun deleteHeadings(listIds: List<String>): Any?
    suspend fun queryFirst(listId: String?): Any?
    suspend fun deleteTasks(listIds: List<String>): Any?
    suspend fun upsertListState(orderBy: String, value: String?): Any?
    suspend fun queryExists(listId: String?): Any?
    suspend fun queryIds(listId: String?): Any?
    suspend fun queryNames(listId: String?): Any?
    suspend fun queryTaskLists(listId: String?): List<String>
    suspend fun deleteLists(listIds: List<String>): Any?
    suspend fun deleteCollapsedStates(viewIds: ArrayList<String>): Any?

    suspend fun deleteOrphanedItems(ids: String?) {
        upsertListState("DASHBOARD", ids)
        queryNames(ids)
        val taskListIds = queryTaskLists(ids)

        // Stops after the first three calls when no task lists come back.
        if (taskListIds.isEmpty()) return

        // Each id becomes a key like TASKS:42, matching the keys built in the load methods.
        val collapsedStateIds = taskListIds.mapTo(ArrayList(taskListIds.size)) { id ->
            if (id != null) "TASKS:$id" else "INBOX"
        }
        deleteCollapsedStates(collapsedStateIds)
        deleteLists(taskListIds)
        deleteHeadings(taskListIds)
        deleteTasks(taskListIds)
    }

    suspend fun loadListItems(listId: String?) {
        // A null list id maps to INBOX, so listId 42 gives TASKS:42 and null gives INBOX.
        val orderBy = if (listId != null) "TASKS:$listId" else "INBOX"
        queryIds(orderBy)
        queryExists(listId)
        queryCount(listId)
        queryFirst(listId)
    }

    suspend fun loadTaskListItems(listId: String?, collapsedState: String?) {
        val orderBy = if (listId != null) "TASKS:$listId" else "INBOX"
        upsertListState(orderBy, collapsedState)
        queryRaw(collapsedState)
    }
}
