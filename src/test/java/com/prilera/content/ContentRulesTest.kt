/*
 * Checks, one scenario per test, how the content view models order, filter and change tasks. Each
 * test seeds data with s.sync, gets a view model through s.viewModel, then reads the result back
 * as rows through s.rows, as stored tasks through performSuspending, or as the queued sync
 * commands through s.commands. The Screens helper holds the database for the test, so
 * closeDatabase must run after each one. Every date is relative to LocalDate.now(), so the
 * expectations hold on whatever day the suite runs.
 */
package com.prilera.content

import app.agenda.items.BaseItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import app.core.CollapsedStateKeys
import app.dao.DbQuery
import app.agenda.items.SelectionResult
import app.logbook.LogbookViewModel
import app.provider.SearchViewModel
import app.sync.setCollapsed
import app.today.TodayViewModel
import app.upcoming.UpcomingViewModel
import androidx.room.util.performSuspending
import com.prilera.PrileraApp
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XRepeat
import com.prilera.model.XTaskStatusPayload
import com.prilera.model.type.RepeatType
import com.prilera.model.UpdatePositionHeadingAction
import com.prilera.model.XUpdatePayload
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ViewType
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodel.InboxViewModel

/** The rules the content screens rest on: Today's headings and tag filter, status changes, repeats, counts and search. */
@RunWith(RobolectricTestRunner::class)
class ContentRulesTest {
    private val app = RuntimeEnvironment.getApplication() as PrileraApp
    /**
     * JUnit builds a fresh instance for each test, so each test gets its own Screens, and
     * closeDatabase releases it.
     */
    private val s = Screens(app)
    /**
     * Read once per instance, and every seeded date and expected date is derived from it, so the
     * two always agree.
     */
    private val today = LocalDate.now()
    /**
     * A daily repeat rule shared by the repeat tests: processing a task that carries it adds the
     * next day's occurrence.
     */
    private val daily = XRepeat(RepeatType.PERIODICALLY, "RRULE:FREQ=DAILY")

    @After
    fun closeDatabase() = s.close()

    /**
     * Turns rows into comparable strings: a heading becomes its id in brackets, e.g. "[OVERDUE]",
     * and any other row must be a BaseItem and gives its name. Any other row type fails the cast.
     */
    private fun labels(rows: List<*>) = rows.map { if (it is HeadingItem) "[${it.heading.id}]" else (it as BaseItem).name }

    @Test
    fun todayPutsOverdueTasksUnderOverdueBeforeTodaysOnes() {
        // t2 is dated yesterday, so it is overdue; t1 is dated today.
        s.sync(s.task("t1", "Call Ann", today), s.task("t2", "Pay rent", today.minusDays(1)))

        val rows = s.rows(s.viewModel(TodayViewModel::class.java))

        // The overdue heading and its task come first, then the ANYTIME heading with today's task.
        assertEquals(listOf("[OVERDUE]", "Pay rent", "[ANYTIME]", "Call Ann"), labels(rows))
    }

    @Test
    fun todayTagFilterKeepsOnlyTheTaggedTasks() {
        s.sync(s.task("t1", "Call Ann", today, tags = listOf("home")), s.task("t2", "Pay rent", today, tags = listOf("work")))
        val vm = s.viewModel(TodayViewModel::class.java)
        // The filter is set before the rows are read; only t1 carries the "home" tag.
        vm.tags.value = listOf("home")

        val rows = s.rows(vm)

        assertEquals(listOf("Call Ann"), rows.filterIsInstance<TaskItem>().map { it.task.name })
    }

    @Test
    fun todaySortedByParentShowsInboxTasksBeforeTheListsOnes() {
        s.sync(s.task("t1", "Buy milk", today, listId = "l1"), s.task("t2", "Call Ann", today), lists = listOf(XList(id = "l1", color = "#2196F3", name = "Home")))

        // t2 has no list and t1 belongs to l1, so under PARENT_ASC the task without a list is
        // expected first.
        val rows = s.rows(s.viewModel(TodayViewModel::class.java), sortBy = SortByType.PARENT_ASC)

        assertEquals(listOf("Call Ann", "Buy milk"), rows.filterIsInstance<TaskItem>().map { it.task.name })
    }

    @Test
    fun cancelingATaskStoresItCanceledAndSendsThatStatus() {
        val task = s.task("t1", "Call Ann", today)
        s.sync(task)

        runBlocking { s.viewModel(TodayViewModel::class.java).updateTasks(arrayListOf(task)) }

        // Reads t1 back from the database with a DbQuery; the result is cast to XTask, so the
        // query has to return that single task.
        val rows = runBlocking { performSuspending(s.db, true, false, DbQuery("t1", 21)) }
        assertEquals(StatusType.CANCELED, (rows as com.prilera.model.XTask).status)
        // single() also asserts that exactly one sync command was queued.
        assertEquals(StatusType.CANCELED, (s.commands().single().payload as XTaskStatusPayload).status)
    }

    @Test
    fun movingATaskToTodayDatesItTodayAndQueuesTheDoDate() {
        val task = s.task("t1", "Call Ann", null)
        s.sync(task)
        val vm = s.viewModel(TodayViewModel::class.java)

        // t1 starts undated, so it only appears in Today after updateAll gives it a date.
        runBlocking { vm.updateAll(listOf(task)) }

        assertEquals(listOf("Call Ann"), s.rows(vm).filterIsInstance<TaskItem>().map { it.task.name })
        // The list must hold a TASK_DO_DATE command and nothing else.
        assertEquals(listOf(SyncCommandType.TASK_DO_DATE), s.commands().map { it.type })
    }

    @Test
    fun reorderingGivesEachRowItsIndexAsPositionAndSendsTheMovedOnes() {
        // Seeded at positions 1 and 2, so the reversed rows put Second first.
        s.sync(s.task("t1", "First", null, position = 1L), s.task("t2", "Second", null, position = 2L))
        val vm = s.viewModel(InboxViewModel::class.java)
        val rows = s.rows(vm)

        // The reversed rows are passed as the new order. Each row's index becomes its position, so
        // Second gets 0 and First gets 1.
        runBlocking { vm.applySettings(SortByType.DEFAULT, ViewAsType.LIST, rows.reversed()) }

        // Positions are read in t1, t2 order, which is why the expected list is 1 then 0.
        val positions = listOf("t1", "t2").map { (runBlocking { performSuspending(s.db, true, false, DbQuery(it, 21)) } as com.prilera.model.XTask).position }
        assertEquals(listOf(1L, 0L), positions)
        // t1 was already at 1: only t2's move is sent.
        assertEquals(listOf(UpdatePositionHeadingAction("t2", 0L, null)), (s.commands().single().payload as XUpdatePayload).tasks)
        // Waits up to 20 s for itemsLazy to emit a list other than the rows read before the move,
        // then checks that the new order is shown.
        assertEquals(listOf("Second", "First"), labels(runBlocking { withTimeout(20_000) { vm.itemsLazy.value.first { it != rows } } } as List<*>))
    }

    @Test
    fun completingADailyTaskAddsTomorrowsOccurrence() {
        val task = s.task("t1", "Water plants", today, listId = "l1", repeat = daily)
        s.sync(task, lists = listOf(XList(id = "l1", color = "#2196F3", name = "Home", isShowLoggedItems = true)))

        // processTasks completes t1; the daily repeat then yields a new pending occurrence dated
        // tomorrow.
        runBlocking { s.viewModel(TodayViewModel::class.java).processTasks(listOf(task)) }

        @Suppress("UNCHECKED_CAST")
        val tasks = runBlocking { performSuspending(s.db, true, false, DbQuery("l1", 22)) as List<SelectionResult> }.mapNotNull { it.task }
        assertEquals(listOf(StatusType.COMPLETED to today, StatusType.PENDING to today.plusDays(1)),
            tasks.map { it.status to it.doDate!!.date }.sortedBy { it.second })
    }

    @Test
    fun upcomingShowsTheLaterOccurrencesOfARepeatingTaskAsWaiting() {
        s.sync(s.task("t1", "Water plants", today, repeat = daily))

        val rows = s.rows(s.viewModel(UpcomingViewModel::class.java))

        // Row 0 is tomorrow's heading and row 1 the generated occurrence under it, which is shown
        // as WAITING rather than PENDING.
        val tomorrow = rows[1] as TaskItem
        assertEquals(today.plusDays(1).toString(), (rows[0] as HeadingItem).heading.id)
        assertEquals("Water plants" to StatusType.WAITING, tomorrow.task.name to tomorrow.task.status)
        assertEquals(today.plusDays(1), tomorrow.task.doDate!!.date)
    }

    @Test
    fun upcomingCollapsedMonthHoldsNoTaskPastTheThreeMonths() {
        // The task falls exactly three months ahead. Its month is collapsed below, and that month
        // is expected to hold no children.
        val end = today.plusMonths(3)
        s.sync(s.task("t1", "Renew passport", end))
        val vm = s.viewModel(UpcomingViewModel::class.java)
        // The collapsed key for a month is its YearMonth string, set under Upcoming's view key
        // with no list.
        runBlocking { vm.headingService.setCollapsed(CollapsedStateKeys.viewKey(ViewType.UPCOMING, null), YearMonth.from(end).toString(), true) }

        // single also asserts that exactly one month row exists for that month.
        val month = s.rows(vm).filterIsInstance<YearMonthItem>().single { it.yearMonth == YearMonth.from(end) }

        assertEquals(emptyList<Any>(), month.children)
    }

    @Test
    fun logbookShowsACompletedTaskUnderTheDayItWasLogged() {
        val task = s.task("t1", "Call Ann", today)
        s.sync(task, s.task("t2", "Pay rent", today))
        val vm = s.viewModel(LogbookViewModel::class.java)

        // Only t1 is processed, so t2 stays pending and out of the logbook.
        runBlocking { vm.processTasks(listOf(task)) }

        // The day heading's id is today's ISO date string.
        assertEquals(listOf("[$today]", "Call Ann"), labels(s.rows(vm)))
    }

    @Test
    fun inboxCollapsedHeadingHidesItsTasksAndStillCountsThem() {
        s.sync(
            s.task("t1", "Loose", null),
            s.task("t2", "Milk", null, headingId = "h1"),
            s.task("t3", "Bread", null, headingId = "h1"),
            headings = listOf(XHeading(id = "h1", position = 1L, name = "Errands")),
        )
        val vm = s.viewModel(InboxViewModel::class.java)
        // What tapping a heading's arrow runs (MoveItemsJob.moveHeadingItems).
        runBlocking { vm.headingService.setCollapsed(CollapsedStateKeys.viewKey(ViewType.INBOX, null), "h1", true) }

        val rows = s.rows(vm)

        // Milk and Bread sit under the collapsed h1, so only the loose task and the heading row
        // are left.
        assertEquals(listOf("Loose", "[h1]"), labels(rows))
        val counts = vm.countsFlow.value!!
        // itemCount 2 matches the two visible rows; taskCount 3 still counts the two hidden tasks.
        assertEquals(2 to 3, counts.itemCount to counts.taskCount)
    }

    @Test
    fun searchFindsListsByNameAndGroupAndTasksByNameOrNotes() {
        s.sync(
            s.task("t1", "Buy milk", null),
            s.task("t2", "Call dairy", null, listId = "l2", notes = "ask for milk"),
            s.task("t3", "Read book", null, listId = "l2"),
            s.task("t4", "Read paper", null),
            lists = listOf(
                XList(id = "l1", color = "#2196F3", name = "Milk run"),
                XList(id = "l2", color = "#2196F3", name = "Work"),
                XList(id = "l3", groupId = "g1", color = "#2196F3", name = "Shop"),
                XList(id = "l4", color = "#2196F3", name = "Garden"),
            ),
            groups = listOf(XGroup("g1", 1L, "Milkmen", 0)),
        )
        val vm = s.viewModel(SearchViewModel::class.java)

        // The query is set before collecting; items2 then emits the search results for it.
        vm.query.value = "milk"
        // items2 is cast to a Flow, and only its first emission is taken, bounded by 20 s.
        val rows = runBlocking { withTimeout(20_000) { (vm.items2 as Flow<*>).first() } } as List<*>

        val found = rows.map { if (it is XListItem) "list ${it.list.name}" else "task ${(it as TaskItem).task.name}" }
        // Garden and both "Read" tasks match nothing and are absent. Shop matches through its
        // group, Milkmen, and Call dairy matches by its notes, with its list Work just before it.
        assertEquals(listOf("task Buy milk", "list Milk run", "list Shop", "list Work", "task Call dairy"), found)
    }
}
