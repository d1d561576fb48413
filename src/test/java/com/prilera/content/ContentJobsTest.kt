package com.prilera.content

import android.Manifest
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
import app.agenda.items.ListItem2
import app.agenda.items.TaskItem
import app.calendar.loadGoogleCredentialsState
import app.calendar.loadGoogleEventsState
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

    @Before
    fun setUp() {
        bg = Background()
        s = Screens(bg.app)
        bg.signIn()
        s.home()
    }

    @After
    fun tearDown() {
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
        DeviceCalendar.instance = arrayOf(7L, "Personal", -65536, 42L, "Dentist", null, begin, begin + 3_600_000, null, 0, "Town")
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        val calendar = s.viewModel(CalendarViewModel::class.java)
        runBlocking { calendar.loadGoogleCredentialsState(); calendar.loadGoogleEventsState(null) } // TodayFragment's start

        val rows = s.rows(s.viewModel(TodayViewModel::class.java))

        assertEquals(listOf("Buy milk", "Dentist"), rows.filter { it is EventItem || it is TaskItem }.map { (it as BaseItem).name })
        // What tapping the event runs from the main screen (MainEditEventLambda).
        EventEditorActivity.startEventEditor(bg.app, rows.filterIsInstance<EventItem>().single().event, null)
        val started = shadowOf(bg.app).nextStartedActivity
        val editor = Robolectric.buildActivity(EventEditorActivity::class.java, started).setup().get()
        idle()
        assertEquals(true, texts(editor.window.decorView).contains("Dentist"))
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
        await { activity.isFinishing && home().status == StatusType.COMPLETED }

        assertEquals(StatusType.COMPLETED, home().status)
        assertEquals(SyncCommandType.LIST_STATUS, s.commands().last().type)
        val tasks = listOf("t1", "t2", "t3", "t4").map { runBlocking { (bg.app.component.taskServiceProvider.get() as app.sync.TaskCommands).getById(it) as XTask }.status }
        assertEquals(List(4) { StatusType.COMPLETED }, tasks)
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
        assertEquals(listOf("list Home", "task Buy milk"), adapter.items.map { if (it is ListItem2) "list ${it.list.name}" else "task ${(it as TaskItem).task.name}" })

        search.binding!!.searchText.setText("")
        await { adapter.itemCount == 0 }
        assertEquals(0, adapter.itemCount)
    }
}

/** The device's calendar provider: one event instance, in the columns the app asks for; no other rows. */
class DeviceCalendar : ContentProvider() {
    companion object { var instance: Array<Any?> = emptyArray() }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection).apply { if (uri.pathSegments.first() == "instances") addRow(instance) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
