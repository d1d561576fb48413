package com.prilera.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.util.performSuspending
import app.dao.DatabaseQueries
import com.prilera.PrileraApp
import com.prilera.core.component.content.ContentViewModel
import com.prilera.database.Database
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XRepeat
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** What the content screens' tests share: the data put in as a full sync, and the screens' view models. */
internal class Screens(val app: PrileraApp) {
    val db: Database get() = Database.getInstance(app)

    fun task(
        id: String, name: String, doDate: LocalDate?, position: Long = 1L, listId: String? = null,
        headingId: String? = null, notes: String? = null, tags: List<String> = emptyList(), repeat: XRepeat? = null,
    ) = XTask(id = id, listId = listId, headingId = headingId, color = "#4CAF50", name = name, notes = notes, tags = tags,
        position = position, doDate = doDate?.let { XDateTime(it) }, repeat = repeat)

    /** A full sync through the sync DAO, as the server's answer goes in. */
    fun sync(vararg tasks: XTask, lists: List<XList> = emptyList(), headings: List<XHeading> = emptyList(), groups: List<XGroup> = emptyList(),
             user: XUser? = XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH)) = runBlocking {
        db.syncTokenDao.syncAll(XSync(user = user, groups = groups, lists = lists, headings = headings, tasks = tasks.toList(), isFullSync = true, syncToken = "token-1"))
    }

    /**
     * The common test data: list "Home" (l1) with headings "Kitchen" and "Garden", tasks due today, tomorrow
     * and next week and one done yesterday, and "Call Ann" in the Inbox. [user] null keeps the signed-in one.
     */
    fun home(user: XUser? = null) {
        val today = LocalDate.now()
        sync(
            task("t1", "Buy milk", today, position = 2L, listId = "l1", headingId = "h1"),
            task("t2", "Clean oven", today.plusDays(1), position = 1L, listId = "l1", headingId = "h1"),
            task("t3", "Mow lawn", today.plusDays(7), position = 1L, listId = "l1", headingId = "h2"),
            task("t4", "Water roses", today.minusDays(1), position = 2L, listId = "l1", headingId = "h2")
                .copy(status = StatusType.COMPLETED, loggedOn = today.minusDays(1).atTime(9, 0)),
            task("t5", "Call Ann", null),
            lists = listOf(XList(id = "l1", color = "#2196F3", name = "Home")),
            headings = listOf(XHeading(id = "h1", listId = "l1", position = 1L, name = "Kitchen"), XHeading(id = "h2", listId = "l1", position = 2L, name = "Garden")),
            user = user,
        )
    }

    /** The view model as the screen's fragment gets it, from the app's graph. */
    fun <T : ViewModel> viewModel(type: Class<T>): T =
        (app.component.viewModelFactoryProvider.get() as ViewModelProvider.Factory).create(type)

    /** The rows the screen shows, for the view type and sort order its fragment pushes (updateView). */
    fun rows(vm: ContentViewModel, viewAs: ViewAsType = ViewAsType.LIST, sortBy: SortByType = SortByType.DEFAULT): List<*> = runBlocking {
        vm.setViewAs(viewAs)
        vm.setSortBy(sortBy)
        withTimeout(20_000) { vm.itemsLazy.value.first() } as List<*>
    }

    /** The sync commands queued for the server, oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun commands(): List<XSyncCommand> = runBlocking { performSuspending(db, true, false, DatabaseQueries(5)) as List<XSyncCommand> }

    fun close() {
        Database.instance?.close()
        Database.instance = null
    }
}
