package com.prilera.content

import android.Manifest
import android.content.Intent
import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.selection.BaseListAdapter
import app.selection.ItemSwipeCallback
import app.sync.getCalendars
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.content.TaskViewHolder
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.main.MainActivity
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.model.type.ViewType
import org.junit.Assert.assertTrue
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import androidx.appcompat.app.AppCompatActivity
import app.agenda.items.BaseItem
import app.agenda.items.EventItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.integration.CalendarViewModel
import app.list.ListContentViewModel
import app.today.TodayViewModel
import com.prilera.core.component.eventeditor.startEventEditor
import com.prilera.database.Database_Impl
import com.prilera.model.type.SyncCommandType
import app.dao.CalendarSyncQueries
import app.dialogs.OptionsDialog
import app.provider.SearchFragment
import app.services.ListService
import app.settings.PreferencesHelper
import com.prilera.R
import com.prilera.background.Background
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.completelist.startCompleteList
import com.prilera.core.component.content.ContentAdapter
import com.prilera.core.component.eventeditor.EventEditorActivity
import com.prilera.database.Database
import com.prilera.model.XCalendar
import com.prilera.model.XDateTime
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The content screens rendered from the main screen, as a signed-in user with the "Home" data reaches them. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    private lateinit var bg: Background
    private lateinit var s: Screens
    private lateinit var uid: String
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun setUp() {
        bg = Background()
        s = Screens(bg.app)
        uid = bg.signIn()
        s.home()
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        Database.instance?.close()
        bg.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    private fun home(): XList = runBlocking { (bg.app.component.listServiceProvider.get() as ListService).getById("l1", LocalDate.now())!! }

    private fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun labels(rows: List<*>) = rows.map { if (it is HeadingItem) "[${it.heading.name}]" else (it as BaseItem).name }

    /*
     * The list and Today screens run inside the main screen (MainFragment's sliding panel), which
     * can't be inflated here yet, so their jobs run through the view models the fragments get from
     * the app's graph, in the calls the fragments make.
     */
    @Test
    fun listScreenGroupsHomeUnderItsHeadingsAndResortsWhenTheSortChanges() {
        val vm = s.viewModel(ListContentViewModel::class.java)
        runBlocking { vm.load(home()) } // ListFragment's start

        assertEquals(listOf("[Kitchen]", "Clean oven", "Buy milk", "[Garden]", "Mow lawn"), labels(s.rows(vm, sortBy = vm.list.value!!.sortBy)))

        runBlocking { vm.updateSortBy(vm.list.value!!, SortByType.NAME_ASC) } // actionSortBy; the list collector hands the sort on
        // By name the rows go under their initials instead.
        assertEquals(listOf("[B]", "Buy milk", "[C]", "Clean oven", "[M]", "Mow lawn"), labels(s.rows(vm, sortBy = vm.list.value!!.sortBy)))
        assertEquals(SortByType.NAME_ASC, home().sortBy)
    }

    @Test
    fun todaysCalendarEventShowsInTodayAndOpensTheEventScreen() {
        shadowOf(bg.app).grantPermissions(Manifest.permission.READ_CALENDAR)
        PreferencesHelper.getPreferences(bg.app).edit().putString("Google:calendar_account", "u1@example.com").putBoolean("Google:calendar_enabled", true).commit()
        runBlocking { CalendarSyncQueries(s.db as Database_Impl).syncCalendars(listOf(XCalendar("7", "Personal", "#FF0000", "google", true, "google", isEnabled = true))) }
        val begin = System.currentTimeMillis() // Today shows only events that haven't ended yet
        DeviceCalendar.events = listOf(arrayOf(7L, "Personal", -65536, 42L, "Dentist", null, begin, begin + 3_600_000, null, 0, "Town"))
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        val calendar = s.viewModel(CalendarViewModel::class.java)
        runBlocking { calendar.loadMonthEvents() } // what Today runs each time its calendars are read

        val rows = s.rows(s.viewModel(TodayViewModel::class.java))

        // The event has a time, so it comes before the task that has only a date.
        assertEquals(listOf("Dentist", "Buy milk"), rows.filter { it is EventItem || it is TaskItem }.map { (it as BaseItem).name })
        // What tapping the event runs from the main screen (MainEditEventLambda).
        EventEditorActivity.startEventEditor(bg.app, rows.filterIsInstance<EventItem>().single().event, null)
        val started = shadowOf(bg.app).nextStartedActivity
        val editor = Robolectric.buildActivity(EventEditorActivity::class.java, started).setup().get()
        idle()
        assertEquals(true, texts(editor.window.decorView).contains("Dentist"))
    }

    /** The main screen on [route], as the program's routes open it (its onboarding already seen), and the view it shows. */
    private fun screen(route: String): ContentListFragment {
        PreferenceManager.getDefaultSharedPreferences(bg.app).edit().putBoolean("pref_onboarding_shown-6", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(bg.app, MainActivity::class.java).putExtra("route", route)).setup().also { screens += it }.get()
        await { shown(main)?.view != null }
        return shown(main)!!
    }

    private fun shown(main: FragmentActivity) =
        main.supportFragmentManager.findFragmentByTag("MainFragment")?.childFragmentManager?.findFragmentByTag("ContentFragment") as ContentListFragment?

    /** The rows [view] shows, with their children under a collapsed heading. */
    private fun rows(view: ContentListFragment): RecyclerView = view.binding.content.getChildAt(0) as RecyclerView

    private fun names(view: ContentListFragment) = (rows(view).adapter as BaseListAdapter).items.flatMap { if (it is HeadingItem && it.isCollapsed) it.children else listOf(it) }
        .filter { it is TaskItem || it is EventItem }.map { (it as BaseItem).name }

    /** Long-presses the row named [name], as a person starts a selection. */
    private fun select(view: ContentListFragment, name: String) {
        holder(view, name).itemView.performLongClick()
        idle()
    }

    /** The laid-out row named [name], once the list has drawn it. */
    private fun holder(view: ContentListFragment, name: String): RecyclerView.ViewHolder {
        fun find() = (rows(view).adapter as BaseListAdapter).items.indexOfFirst { (it as? BaseItem)?.name == name }.let { rows(view).findViewHolderForAdapterPosition(it) }
        await { name in names(view) && find() != null }
        return find()!!
    }

    /** Taps [month]'s row in [upcoming] and gives its holder once the month is folded into a calendar. */
    private fun fold(upcoming: ContentListFragment, month: java.time.YearMonth): com.prilera.core.component.content.YearMonthViewHolder {
        fun row() = (rows(upcoming).adapter as BaseListAdapter).items.indexOfFirst { it is app.agenda.items.YearMonthItem && it.yearMonth == month }
        fun holder(): com.prilera.core.component.content.YearMonthViewHolder? {
            rows(upcoming).scrollToPosition(row())
            idle()
            return rows(upcoming).findViewHolderForAdapterPosition(row()) as com.prilera.core.component.content.YearMonthViewHolder?
        }
        await { row() >= 0 }
        holder()!!.itemView.performClick()
        await { ((rows(upcoming).adapter as BaseListAdapter).items[row()] as app.agenda.items.YearMonthItem).collapsed }
        return holder()!!
    }

    /** Taps the selection toolbar's item [id], then, when [sheetId] is given, that action of the sheet it opened. */
    private fun act(view: ContentListFragment, id: Int, sheetId: Int? = null) {
        view.binding.selectionToolbar.root.findViewById<android.view.View>(id).performClick()
        idle()
        if (sheetId != null) view.binding.actionsSheet.root.findViewById<android.view.View>(sheetId).performClick()
        idle()
    }

    private fun task(id: String) = runBlocking { (bg.app.component.taskServiceProvider.get() as app.sync.TaskCommands).getById(id) as XTask? }

    /** Taps the checkbox of the row named [name], then lets the clock run past its sound's pause. */
    private fun tick(view: ContentListFragment, name: String, done: () -> Boolean) {
        (holder(view, name) as TaskViewHolder).binding.checkbox.performClick()
        repeat(400) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); if (done()) return; Thread.sleep(10) }
    }

    /** "Buy milk" is planned for today, with no time: ticking it in Today and unticking it in the Logbook keep that date as it is. */
    @Test
    fun tickingARowCompletesTheTaskAndUntickingItInTheLogbookReopensIt() {
        val planned = task("t1")!!.doDate
        tick(screen("today"), "Buy milk") { task("t1")!!.status == StatusType.COMPLETED && s.commands().isNotEmpty() }

        assertEquals(StatusType.COMPLETED to planned, task("t1")!!.status to task("t1")!!.doDate)
        assertEquals(null, (s.commands().single().payload as com.prilera.model.XTaskStatusPayload).doDate)

        tick(screen("logbook"), "Buy milk") { task("t1")!!.status == StatusType.PENDING }
        assertEquals(StatusType.PENDING to planned, task("t1")!!.status to task("t1")!!.doDate)
    }

    @Test
    fun selectionToolbarFollowsTheSelectionAndOffersWhatItAllows() {
        val inbox = screen("inbox")
        val menu = (inbox.binding.selectionToolbar.menu as ActionMenuView).menu
        select(inbox, "Call Ann")

        // In the Inbox, for one task in no list: no Move to Inbox, no Info (it opens the task's list), no Edit (headings only).
        assertEquals(listOf("Add to Today", "Move to", "Delete", "More"), (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() })
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(inbox.binding.selectionToolbar.sheet as android.view.View).state)
    }

    @Test
    fun moreSheetDuplicatesAndCompletesTheSelectedTask() {
        val today = screen("today")
        select(today, "Buy milk")
        act(today, R.id.action_item_more, R.id.action_item_duplicate)
        await { names(today).count { it == "Buy milk" } == 2 }

        select(today, "Buy milk")
        act(today, R.id.action_item_more, R.id.action_item_complete)
        await { s.commands().any { it.type == SyncCommandType.TASK_STATUS } }

        assertEquals(listOf(SyncCommandType.TASK_CREATE, SyncCommandType.TASK_STATUS), s.commands().map { it.type })
        val copy = (s.commands().first().payload as com.prilera.model.XTaskPayload).id
        assertEquals(setOf(StatusType.PENDING, StatusType.COMPLETED), setOf(task("t1")!!.status, task(copy)!!.status))
    }

    /** "Sow beans" is planned two days ahead with a deadline three days later, so Upcoming files it under both days. */
    @Test
    fun aTaskShownTwiceInUpcomingIsSelectedActedOnAndUnselected() {
        val day = LocalDate.now().plusDays(2)
        s.sync(s.task("u1", "Sow beans", day).copy(deadline = XDateTime(day.plusDays(3))), s.task("u2", "Water lawn", day.plusDays(1)), user = null)
        val upcoming = screen("upcoming")
        await { names(upcoming).count { it == "Sow beans" } == 2 }

        select(upcoming, "Sow beans")
        assertEquals(listOf(true, true), (rows(upcoming).adapter as BaseListAdapter).items.filter { (it as? BaseItem)?.name == "Sow beans" }.map(upcoming::isSelected))
        val sowBeans = (rows(upcoming).adapter as BaseListAdapter).items.indexOfFirst { (it as? BaseItem)?.name == "Sow beans" }
        rows(upcoming).findViewHolderForAdapterPosition(sowBeans)!!.itemView.performClick() // a tap while selecting toggles the row
        idle()
        assertEquals(false, upcoming.hasSelected)

        select(upcoming, "Sow beans")
        act(upcoming, R.id.action_item_add_to_today)
        await { s.commands().isNotEmpty() }
        assertEquals(listOf(SyncCommandType.TASK_DO_DATE to "u1"), s.commands().map { it.type to (it.payload as com.prilera.model.XDoDatePayload).id })
        assertEquals(false, upcoming.hasSelected)
    }

    /** Next month's row in Upcoming, tapped, folds into a calendar: its days run 1, 2, 3 … in the grid's order. */
    @Test
    fun aFoldedMonthInUpcomingShowsItsDaysInCalendarOrder() {
        val upcoming = screen("upcoming")
        val month = java.time.YearMonth.from(LocalDate.now().plusDays(1)).plusMonths(1)
        val folded = fold(upcoming, month)

        val grid = folded.binding.grid
        val days = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.visibility == android.view.View.VISIBLE }
            .map { it.findViewById<android.widget.TextView>(R.id.month_day_number).text.toString() }
        assertEquals((1..month.lengthOfMonth()).map { it.toString() }, days)
    }

    /** "Renew passport", planned on the 10th of next month, marks that day when the month is folded. */
    @Test
    fun aFoldedMonthInUpcomingMarksTheDayOfItsTask() {
        val month = java.time.YearMonth.from(LocalDate.now().plusDays(1)).plusMonths(1)
        s.sync(s.task("u1", "Renew passport", month.atDay(10)), user = null)
        val upcoming = screen("upcoming")
        val folded = fold(upcoming, month)

        val day = folded.dayViews.single { it.item.visibility == android.view.View.VISIBLE && it.dayNumber.text == "10" }
        assertEquals(android.view.View.VISIBLE, day.marker1.visibility)
    }

    /** While "Pay rent" is selected in the Inbox, its row is tinted and the other rows fade. */
    @Test
    fun aSelectedRowIsTintedAndTheOthersFade() {
        s.sync(s.task("i1", "Call Ann", null), s.task("i2", "Pay rent", null, position = 2L), user = null)
        val inbox = screen("inbox")
        await { names(inbox) == listOf("Call Ann", "Pay rent") }

        select(inbox, "Pay rent")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the rows' change animations
        val (ann, rent) = (0..1).map { rows(inbox).findViewHolderForAdapterPosition(it) as TaskViewHolder }

        assertEquals(listOf(0.55f, 1f), listOf(ann, rent).map { it.itemView.alpha })
        assertEquals(listOf(false, true), listOf(ann, rent).map { it.binding.container.isSelected })
        assertTrue(ann.binding.container.background.current !== rent.binding.container.background.current)
    }

    /** "Write report" (45 min) from the server: Start sets it going, then the sheet offers Stop, which completes it. */
    @Test
    fun startThenStopATimedTaskReachTheServer() {
        bg.online(true)
        bg.server.put(uid, "tasks", """{"id":"w1","name":"Write report","color":"#4CAF50","status":"PENDING","position":1,"duration":"PT45M"}""")
        bg.sync()
        val inbox = screen("inbox")
        fun sheet() = inbox.binding.actionsSheet.run { listOf(actionStart, actionStop).map { it.visibility == android.view.View.VISIBLE } }
        fun onServer() = bg.server.accounts.getValue(uid).data.getValue("tasks").getValue("w1").getValue("status").toString().trim('"')

        select(inbox, "Write report")
        act(inbox, R.id.action_item_more)
        assertEquals(listOf(true, false), sheet())
        bg.online(false) // the change waits for the sync below, not the one the app queues at once
        inbox.binding.actionsSheet.actionStart.performClick()
        await { task("w1")!!.status == StatusType.PAUSED && s.commands().isNotEmpty() }
        bg.online(true)
        bg.sync()
        assertEquals("PAUSED", onServer())

        select(inbox, "Write report")
        act(inbox, R.id.action_item_more)
        assertEquals(listOf(false, true), sheet())
        bg.online(false) // the change waits for the sync below, not the one the app queues at once
        inbox.binding.actionsSheet.actionStop.performClick()
        await { task("w1")!!.status == StatusType.COMPLETED && s.commands().isNotEmpty() }
        bg.online(true)
        bg.sync()
        assertEquals("COMPLETED", onServer())
    }

    @Test
    fun moveToPickerShowsTheListsAndHeadingsAndMovesTheTaskUnderThePickedHeading() {
        val today = screen("today")
        select(today, "Buy milk")
        act(today, R.id.action_item_move_to)
        fun pickers(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::pickers)
        var picker: ListHeadingPickerFragment? = null
        await { picker = today.parentFragmentManager.fragments.flatMap(::pickers).filterIsInstance<ListHeadingPickerFragment>().firstOrNull(); picker?.view?.let(::texts)?.contains("Garden") == true }

        assertEquals(listOf("Inbox", "Home", "Kitchen", "Garden"), texts(picker!!.binding.list).filter { it.isNotBlank() })
        (0 until picker!!.binding.list.childCount).map { picker!!.binding.list.getChildAt(it) }.single { "Garden" in texts(it) }.performClick()
        await { task("t1")?.headingId == "h2" && s.commands().isNotEmpty() }

        assertEquals("h2", task("t1")!!.headingId)
        assertEquals(listOf(SyncCommandType.TASK_UPDATE), s.commands().map { it.type })
    }

    /** List "Packing" from the server; Hat dropped on Passport, as ItemTouchHelper reports a drag. */
    @Test
    fun draggingHatOntoPassportSavesTheNewOrderOnTheServer() {
        bg.online(true)
        bg.server.put(uid, "lists", """{"id":"lp","name":"Packing","color":"#2196F3","status":"PENDING","position":1}""")
        bg.server.put(uid, "tasks", """{"id":"p1","name":"Passport","listId":"lp","color":"#4CAF50","status":"PENDING","position":1}""")
        bg.server.put(uid, "tasks", """{"id":"p2","name":"Hat","listId":"lp","color":"#4CAF50","status":"PENDING","position":2}""")
        bg.sync()
        val inbox = screen("inbox")
        val main = inbox.requireActivity()
        // What tapping the list on the dashboard runs.
        inbox.currentState.setCurrentView(ViewType.TASKS, runBlocking { (bg.app.component.listServiceProvider.get() as ListService).getById("lp", LocalDate.now())!! })
        await { (shown(main) as? ListFragment)?.let { names(it) == listOf("Passport", "Hat") } == true }
        val packing = shown(main)!!
        val rv = rows(packing)
        val adapter = rv.adapter as BaseListAdapter

        bg.online(false) // the change waits for the sync below, not the one the app queues at once
        val drag = ItemSwipeCallback(adapter, packing.requireContext())
        drag.onMove(rv, holder(packing, "Hat"), holder(packing, "Passport"))
        drag.clearView(rv, holder(packing, "Hat"))
        var queued = s.commands()
        await { s.commands().also { queued = it }.isNotEmpty() }
        assertEquals(SyncCommandType.UPDATE_HEADINGS_TASKS, queued.single().type)
        bg.online(true)
        bg.sync()

        val server = bg.server.accounts.getValue(uid).data.getValue("tasks")
        assertEquals(listOf("0", "1"), listOf("p2", "p1").map { server.getValue(it).getValue("position").toString() })
        await { names(packing) == listOf("Hat", "Passport") }
        assertEquals(listOf("Hat", "Passport"), names(packing))
    }

    /**
     * A premium user with the calendar on and its permission granted: the device's calendar "Family" is
     * stored when Today starts, and once it is switched on (its row in the integrations settings), its
     * events show in Today and Upcoming.
     */
    @Test
    fun deviceCalendarEventsShowInTodayAndUpcoming() {
        bg.server.setMembership(uid, """{"type":"PREMIUM","limits":{"integrations":true}}""")
        bg.signIn()
        shadowOf(bg.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        PreferencesHelper.getPreferences(bg.app).edit().putBoolean("Google:calendar_enabled", true).commit()
        val now = System.currentTimeMillis()
        val account = FirebaseAuth.getInstance().currentUser!!.email
        DeviceCalendar.calendars = listOf(arrayOf(3L, "Family", -16776961, 1, account))
        DeviceCalendar.events = listOf(
            arrayOf(3L, "Family", -16776961, 51L, "Piano lesson", null, now, now + 3_600_000, null, 0, "School"),
            arrayOf(3L, "Family", -16776961, 52L, "Car service", null, now + 2 * 86_400_000, now + 2 * 86_400_000 + 3_600_000, null, 0, "Garage"))
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)

        val today = screen("today")
        var family: XCalendar? = null
        await { family = runBlocking { (s.db as Database_Impl).let { CalendarSyncQueries(it).getCalendars() } }.singleOrNull(); family != null }
        assertEquals("Family", family!!.name)
        runBlocking { (today as com.prilera.core.component.today.TodayFragment).googleCalendarVM.updateCalendar(family!!, true) }
        await { "Piano lesson" in names(today) }
        assertTrue(names(today).toString(), "Piano lesson" in names(today))

        val upcoming = screen("upcoming")
        await { "Car service" in names(upcoming) }
        assertEquals(listOf("Car service"), names(upcoming).filter { it in listOf("Piano lesson", "Car service") })
    }

    @Test
    fun completingHomeWithOpenTasksAsksFirstThenCompletesIt() {
        CompleteListActivity.startCompleteList(bg.app, home(), null) // as the widget's COMPLETE action starts it
        val activity = Robolectric.buildActivity(CompleteListActivity::class.java, shadowOf(bg.app).nextStartedActivity).setup().get()
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<OptionsDialog>().single()
        assertEquals("3 pending tasks", dialog.views.fourthText.text.toString())
        assertEquals(StatusType.PENDING, home().status)

        val complete = listOf(dialog.views.secondText, dialog.views.thirdText).single { it.text.toString() == "Complete" }
        complete.performClick()
        await { activity.isFinishing && home().status == StatusType.COMPLETED && s.commands().isNotEmpty() }

        assertEquals(StatusType.COMPLETED, home().status)
        assertEquals(SyncCommandType.LIST_STATUS, s.commands().last().type)
        val tasks = listOf("t1", "t2", "t3", "t4").map { runBlocking { (bg.app.component.taskServiceProvider.get() as app.sync.TaskCommands).getById(it) as XTask }.status }
        assertEquals(List(4) { StatusType.COMPLETED }, tasks)
    }

    /** The question is still asked, not crashed on, when its screen is recreated (a rotation). */
    @Test
    fun completeListQuestionStaysWhenItsScreenIsRecreated() {
        CompleteListActivity.startCompleteList(bg.app, home(), null)
        val controller = Robolectric.buildActivity(CompleteListActivity::class.java, shadowOf(bg.app).nextStartedActivity).setup()
        idle()
        controller.recreate()
        idle()
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<OptionsDialog>().single()
        assertEquals("3 pending tasks", dialog.views.fourthText.text.toString())
    }

    @Test
    fun searchScreenFindsBuyMilkAndShowsNothingForAnEmptyQuery() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val search = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        idle()
        val adapter = search.binding!!.recyclerView.adapter as ContentAdapter

        search.binding!!.searchText.setText("milk")
        await { adapter.itemCount > 0 }
        assertEquals(listOf("list Home", "task Buy milk"), adapter.items.map { if (it is XListItem) "list ${it.list.name}" else "task ${(it as TaskItem).task.name}" })

        search.binding!!.searchText.setText("")
        await { adapter.itemCount == 0 }
        assertEquals(0, adapter.itemCount)
    }
}

/**
 * The device's calendar provider: the calendars of [calendars] (id, name, colour, primary, account) for
 * the account asked for, and the event instances of [events] that overlap the range asked for.
 */
class DeviceCalendar : ContentProvider() {
    companion object {
        var calendars: List<Array<Any?>> = emptyList()
        var events: List<Array<Any?>> = emptyList()
    }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection).apply {
            when (uri.pathSegments.first()) {
                "calendars" -> calendars.filter { it[4] == args?.first() }.forEach { addRow(it.copyOf(4)) }
                "instances" -> {
                    val (begin, end) = uri.pathSegments.takeLast(2).map { it.toLong() }
                    events.filter { it[6] as Long <= end && it[7] as Long >= begin }.forEach { addRow(it) }
                }
            }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
