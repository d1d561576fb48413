/*
 * Runs each smart view model against seeded data and checks which tasks its rows show. One test
 * uses the shared Home data set from s.home; the others seed a few tasks with s.sync relative to
 * today. Completing a task is checked twice: in storage through the task service, and in the
 * queued sync commands.
 */
package com.prilera.content

import app.agenda.items.BaseItem
import app.agenda.items.HeadingItem
import app.agenda.items.TaskItem
import app.sync.TaskCommands
import app.logbook.LogbookViewModel
import app.today.TodayViewModel
import app.upcoming.UpcomingViewModel
import com.prilera.PrileraApp
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.XUser
import java.time.ZoneId
import java.util.Locale
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodel.InboxViewModel

/**
 * The smart views' jobs as the screens run them: the view models come from the app's graph
 * (viewModelFactoryProvider), the rows from their items pipeline (itemsLazy, after the fragment's
 * setViewAs/setSortBy), and the data from a full sync through the sync DAO.
 */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private val app = RuntimeEnvironment.getApplication() as PrileraApp
    /**
     * Each test has its own Screens, and closeDatabase closes it after the test.
     */
    private val s = Screens(app)
    private val today = LocalDate.now()

    @After
    fun closeDatabase() = s.close()

    @Test
    fun eachSmartViewShowsOnlyItsOwnOfHomesTasks() {
        // The user carries a fixed UTC zone and English locale rather than the machine's own
        // settings.
        s.home(user = XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH))

        // Keeps only task rows and drops headings, so each view is compared by its tasks' names
        // alone.
        fun names(vm: com.prilera.core.component.content.ContentViewModel) = s.rows(vm).filterIsInstance<TaskItem>().map { it.task.name }

        assertEquals(listOf("Call Ann"), names(s.viewModel(InboxViewModel::class.java)))
        assertEquals(listOf("Buy milk"), names(s.viewModel(TodayViewModel::class.java)))
        // Upcoming lists its two future tasks in date order.
        assertEquals(listOf("Clean oven", "Mow lawn"), names(s.viewModel(UpcomingViewModel::class.java)))
        assertEquals(listOf("Water roses"), names(s.viewModel(LogbookViewModel::class.java)))
    }

    @Test
    fun todayShowsTheTasksDueToday() {
        // Only t1 is due today: t2 is due tomorrow and t3 has no date.
        s.sync(s.task("t1", "Call Ann", today), s.task("t2", "Pay rent", today.plusDays(1)), s.task("t3", "Read book", null))

        val rows = s.rows(s.viewModel(TodayViewModel::class.java))

        assertEquals(listOf("Call Ann"), rows.filterIsInstance<TaskItem>().map { it.task.name })
    }

    @Test
    fun completingATaskStoresItCompletedAndQueuesTaskStatus() {
        val task = s.task("t1", "Call Ann", today)
        s.sync(task)
        val vm = s.viewModel(TodayViewModel::class.java)

        // What checking a task row runs (MoveItemsJob.updateTaskItems).
        runBlocking { vm.processTasks(listOf(task)) }

        // The task service comes from the app's component and is cast to TaskCommands to read t1
        // back by id.
        val tasks = app.component.taskServiceProvider.get() as TaskCommands
        assertEquals(StatusType.COMPLETED, runBlocking { (tasks.getById("t1") as XTask).status })
        // Exactly one command, of type TASK_STATUS, is expected.
        assertEquals(listOf(SyncCommandType.TASK_STATUS), s.commands().map { it.type })
    }

    @Test
    fun upcomingFilesATaskUnderItsDayFromTomorrowOn() {
        // The task is two days out; the view still opens with tomorrow's heading, though nothing
        // falls on that day.
        val day = today.plusDays(2)
        s.sync(s.task("t1", "Call Ann", day), s.task("t2", "Pay rent", today))

        val rows = s.rows(s.viewModel(UpcomingViewModel::class.java))

        assertEquals(today.plusDays(1).toString(), (rows.first() as HeadingItem).heading.id)
        val dayRow = rows.indexOfFirst { it is HeadingItem && it.heading.id == day.toString() }
        // The row right after a day's heading holds that day's task.
        assertEquals("Call Ann", (rows[dayRow + 1] as TaskItem).task.name)
        // t2 is due today, so Upcoming leaves it out.
        assertEquals(listOf("Call Ann"), rows.filterIsInstance<TaskItem>().map { it.task.name })
    }

    @Test
    fun inboxShowsTasksWithoutAListLooseOnesFirstThenEachHeadingWithItsTasks() {
        s.sync(
            s.task("t1", "In a list", null, listId = "l1"),
            s.task("t2", "Second", null, position = 2L),
            s.task("t3", "Under heading", null, headingId = "h1"),
            s.task("t4", "First", null, position = 1L),
            lists = listOf(XList(id = "l1", color = "#2196F3", name = "Work")),
            headings = listOf(XHeading(id = "h1", position = 1L, name = "Errands")),
        )

        val rows = s.rows(s.viewModel(InboxViewModel::class.java))

        // Loose tasks come first in position order, First (1) then Second (2), then heading h1
        // with its task. t1 belongs to l1 and is left out.
        assertEquals(listOf("First", "Second", "Errands", "Under heading"), rows.map { (it as BaseItem).name })
    }
}
