/*
 * Drives each editor (group, heading, list and task) through its activity under Robolectric, in
 * the way the app starts it, then types and taps as a user would. Each test then checks what
 * reached the database: the stored row, and the kinds of sync command queued, in order. Every test
 * starts with a free user signed in; signInPro switches to a paid plan for the features that need
 * one. Results arrive asynchronously, so await polls by idling the main looper and sleeping until
 * a condition holds, and commands() reads the queue afresh on each call. View helpers walk the
 * view trees of shown windows to reach picker rows that no binding exposes, and both database
 * singletons are cleared after each test.
 */
package com.prilera.editor

import android.content.Intent
import android.os.Looper
import androidx.room.util.performSuspending
import app.dao.DatabaseQueries
import app.session.SessionState
import app.sync.TaskCommands
import com.prilera.PrileraApp
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorActivity
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.component.taskeditor.start
import com.prilera.database.Database
import com.prilera.model.XList
import com.prilera.model.XGroup
import android.preference.PreferenceManager
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.main.MainActivity
import com.prilera.model.XMembership
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.SyncCommandType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilera.R
import com.prilera.model.type.MembershipType
import java.time.LocalTime
import app.agenda.items.TaskItem
import app.list.ListContentViewModel
import app.upcoming.UpcomingViewModel
import com.prilera.model.XDateTime
import com.prilera.model.XRepeat
import com.prilera.model.type.RepeatType
import org.junit.Assert.assertTrue
import android.os.Bundle
import app.colorpicker.ColorPickedEvent
import app.colorpicker.ColorPickerSheet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Each editor as the program opens it: its activity, the fragment injected by the app's graph. */
@RunWith(RobolectricTestRunner::class)
class EditorsTest {
    /**
     * The application is the app class, and its component is the source of the session state, the
     * services and the event bus these tests reach into.
     */
    private val app: PrileraApp = RuntimeEnvironment.getApplication() as PrileraApp

    /**
     * Runs before every test, storing a default free membership; tests that need paid features
     * replace it by calling signInPro.
     */
    @Before
    fun signIn() {
        (app.component.sessionStateProvider.get() as SessionState).saveUser(
            XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH),
            XMembership(),
        )
    }

    /**
     * Closes both the main database and the icon database and clears their singletons, so the next
     * test opens them fresh. inboxAddButtonOpensTheTaskEditor also calls this itself, before and
     * after its own run.
     */
    @After
    fun closeDatabase() {
        Database.instance?.close()
        Database.instance = null
        com.prilera.database.IconDatabase.instance?.close()
        com.prilera.database.IconDatabase.instance = null
    }

    /**
     * Reads the queued sync commands through the app database and keeps only their types, so a
     * test can compare which kinds were queued and in what order; an empty list means nothing was
     * queued.
     */
    @Suppress("UNCHECKED_CAST")
    private fun commands(): List<SyncCommandType> = runBlocking {
        (performSuspending(Database.getInstance(app), true, false, DatabaseQueries(5)) as List<XSyncCommand>).map { it.type }
    }

    /**
     * Polls up to 2000 times. Each round runs pending main-looper work, returns the value as soon
     * as it is non-null, and otherwise sleeps 10 ms. That gives at least about 20 s before it
     * fails with "<what> did not happen". Callers turn a true/false condition into a nullable
     * value with takeIf.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("$what did not happen")
    }

    @Test
    fun groupEditorStoresNewGroup() {
        val activity = Robolectric.buildActivity(GroupEditorActivity::class.java, Intent(app, GroupEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as GroupEditorFragment
        editor.binding.input.setText("Work")
        editor.binding.root.performClick()

        // Waits for the first queued command, then requires that exactly one group create is
        // queued.
        await("group create queued") { commands().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(SyncCommandType.GROUP_CREATE), commands())
    }

    @Test
    fun headingEditorAddsHeadingToList() {
        // The heading editor is opened with the list as its "list" extra, so that list is stored
        // first.
        val list = XList(id = "l1", color = "#2196F3", name = "Trip")
        store(XSync(groups = emptyList(), lists = listOf(list), headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1"))
        val intent = Intent(app, HeadingEditorActivity::class.java).putExtra("list", list)
        val activity = Robolectric.buildActivity(HeadingEditorActivity::class.java, intent).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as HeadingEditorFragment
        editor.binding.n4me.setText("Packing")
        editor.binding.root.performClick()

        await("heading create queued") { commands().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(SyncCommandType.HEADING_CREATE), commands())
        // The new heading belongs to the list the editor was opened for.
        assertEquals("l1", editor.heading.listId)
    }

    /**
     * Stores groups, lists, headings and tasks through the sync DAO's syncAll, blocking until it
     * returns.
     */
    private fun store(sync: XSync) = runBlocking { Database.getInstance(app).syncTokenDao.syncAll(sync) }

    /** The views of every window shown (the activity's and its popups'), innermost last. */
    private fun shown(): List<View> = WindowManagerGlobal.getInstance().windowViews.flatMap { all(it) }

    /**
     * Collects the current children of each shown RecyclerView under root. A RecyclerView only
     * holds children for rows it has laid out, so rows scrolled out of view are not returned.
     */
    private fun rows(root: View): List<View> =
        all(root).filterIsInstance<RecyclerView>().filter { it.isShown }.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Walks the tree depth first: each view comes before its children, and children keep their
     * order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** A paid plan: repeats, subtasks, tags and deadlines are paid features. */
    private fun signInPro() {
        (app.component.sessionStateProvider.get() as SessionState).saveUser(
            XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH),
            XMembership(type = MembershipType.PRO, limits = MembershipType.PRO.limits()),
        )
    }

    /** A new task's editor, as the add buttons open it, with [name] typed. */
    private fun newTaskEditor(name: String): Pair<TaskEditorActivity, TaskEditorFragment> {
        // A plain intent with no task extra opens the editor on a new task.
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText(name)
        return activity to editor
    }

    /** Taps outside the card, which saves, and returns the task as stored. */
    private fun saved(activity: TaskEditorActivity, editor: TaskEditorFragment): XTask {
        editor.binding.root.performClick()
        await("editor closed") { activity.isFinishing.takeIf { it } }
        // Reads the task back by the id the editor held, through the task service, once the
        // activity has finished.
        return runBlocking { (app.component.taskServiceProvider.get() as TaskCommands).getById(editor.task.id) as XTask }
    }

    @Test
    fun newTaskThroughItsPickersIsSavedAndShowsInUpcomingAndItsList() {
        signInPro()
        store(XSync(groups = emptyList(), lists = listOf(XList(id = "home", color = "#2196F3", name = "Home")), headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1"))
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("Buy milk")
        // Runs a toolbar action by its id, as a tap on its button would, then runs the main looper
        // so whatever the action opens is shown.
        val act = { id: Int -> editor.binding.toolbar.actionClickListener.invoke(id, editor.binding.toolbar); shadowOf(Looper.getMainLooper()).idle() }

        // Do date: the time wheel to 09:00 (the reminder goes with it), then tomorrow on the calendar.
        act(R.id.action_scheduled_at)
        // The picker's NumberPickers in tree order: the first three are set to hour 9, minute 0
        // and AM.
        val wheels = all(editor.doDatePickerView.binding.root).filterIsInstance<NumberPicker>()
        wheels[0].value = 9; wheels[1].value = 0; wheels[2].value = 0 // AM, in 12-hour mode
        // Setting a value in code does not call the wheel's change listener, so the listener is
        // called by hand, as if the minute wheel had turned from 1 to 0.
        shadowOf(wheels[1]).onValueChangeListener.onValueChange(wheels[1], 1, 0)
        editor.binding.doDate.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tomorrow = LocalDate.now().plusDays(1)
        // Finds the shown day_text whose number is tomorrow's day of the month; the tap goes to
        // its parent, the day's cell.
        val day = await("tomorrow shown") { all(editor.doDatePickerView.binding.root).firstOrNull { it.id == R.id.day_text && it.isShown && (it as TextView).text == tomorrow.dayOfMonth.toString() } }
        (day.parent as View).performClick()
        // Weekly repeat, the third row of the repeat picker.
        act(R.id.action_repeat)
        (shown().filter { it.id == R.id.repeatPickerList }.last() as RecyclerView).getChildAt(2).performClick()
        // A subtask.
        act(R.id.action_subtasks)
        // The subtasks action adds an empty row; its EditText is the first one under the subtasks
        // view.
        all(editor.binding.subtasks).filterIsInstance<EditText>().first().setText("Check the date")
        // List "Home", from the list picker.
        editor.binding.list.performClick()
        // Looks for the list picker's row that holds a "Home" text among the rows shown in the
        // activity's window, and taps it.
        await("Home offered") { rows(activity.window.decorView).firstOrNull { r -> all(r).any { (it as? TextView)?.text == "Home" } } }.performClick()
        // Tapping outside the card saves the task and closes the editor.
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        val task = runBlocking { (app.component.taskServiceProvider.get() as TaskCommands).getById(editor.task.id) as XTask }
        // The stored do date is tomorrow at 09:00 with a zero reminder, the reminder that came
        // with setting the time.
        assertEquals(XDateTime(LocalDate.now().plusDays(1), LocalTime.of(9, 0), null, java.time.Duration.ZERO), task.doDate)
        assertEquals(XRepeat(RepeatType.PERIODICALLY, "FREQ=WEEKLY"), task.repeat)
        assertEquals(listOf("Check the date"), task.subtasks.map { it.name })
        assertEquals("home", task.listId)
        // Only one TASK_CREATE is queued, even though several pickers changed the new task before
        // it was saved.
        assertEquals(listOf(SyncCommandType.TASK_CREATE), commands())
        val s = com.prilera.content.Screens(app)
        // The Upcoming view model's rows must hold the new task.
        assertTrue(s.rows(s.viewModel(UpcomingViewModel::class.java)).any { it is TaskItem && it.task.name == "Buy milk" })
        // The list content view model shows nothing until it is loaded with the list, so it is
        // loaded with "Home" before its rows are checked.
        val home = s.viewModel(ListContentViewModel::class.java)
        runBlocking { home.load(XList(id = "home", color = "#2196F3", name = "Home")) }
        assertTrue(s.rows(home).any { it is TaskItem && it.task.name == "Buy milk" })
    }

    @Test
    fun reminderChosenOnTheDatePickersReminderPageIsStored() {
        signInPro()
        val (activity, editor) = newTaskEditor("Call the bank")
        editor.binding.toolbar.actionClickListener.invoke(R.id.action_scheduled_at, editor.binding.toolbar)
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the reminder frame opens the picker's reminder page.
        editor.doDatePickerView.binding.reminderFrame.performClick()
        // On this small screen the row is below the picker's fold: the list is scrolled to it, as a person would.
        all(editor.doDatePickerView.binding.reminderPicker).filterIsInstance<RecyclerView>().single().scrollToPosition(3)
        // Waits for a shown "30 minutes" row and taps that text view.
        await("reminder rows") { all(editor.doDatePickerView.binding.reminderPicker).firstOrNull { it.isShown && (it as? TextView)?.text == "30 minutes" } }.performClick()

        // The reminder chosen on that page is the one stored with the do date.
        assertEquals(java.time.Duration.ofMinutes(30), saved(activity, editor).doDate!!.reminder)
    }

    /** Today holds "Call the vet": tapping it on the date picker picks it, and the picker lists that task in its colour. */
    @Test
    fun pickingADayThatHoldsATaskSavesTheDayAndThePickerListsTheTask() {
        // A task due today is stored before the editor opens, so the date picker has it to list.
        store(XSync(groups = emptyList(), lists = emptyList(), headings = emptyList(), tasks = listOf(XTask(id = "t1", color = "#4CAF50", name = "Call the vet", doDate = XDateTime(LocalDate.now()))), isFullSync = true, syncToken = "1"))
        val (activity, editor) = newTaskEditor("Buy milk")
        editor.binding.toolbar.actionClickListener.invoke(R.id.action_scheduled_at, editor.binding.toolbar)
        // Today's cell shows its check mark in place of the number.
        (await("today shown") { all(editor.doDatePickerView.binding.root).firstOrNull { it.id == R.id.today_image && it.isShown } }.parent as View).performClick()
        editor.binding.doDate.performClick()

        // Waits for the task's name among the views of the event list under the duration holder.
        // The row's text colour must be the task's colour, parsed from the same hex string.
        val row = await("the day's task listed") { all(editor.doDatePickerView.binding.durationHolder.eventList).firstOrNull { it.isShown && (it as? TextView)?.text == "Call the vet" } } as TextView
        assertEquals(android.graphics.Color.parseColor("#4CAF50"), row.currentTextColor)
        assertEquals(LocalDate.now(), saved(activity, editor).doDate!!.date)
    }

    /** The date picker marks the days it shows as it opens: a day holding a task carries its dot, no day tapped. */
    @Test
    fun datePickerMarksADayHoldingATaskAsItOpens() {
        // Uses tomorrow, or yesterday when tomorrow is in the next month, so the day stays within
        // today's month; for example, on the 31st the day used is the 30th.
        val day = LocalDate.now().plusDays(1).takeIf { it.month == LocalDate.now().month } ?: LocalDate.now().minusDays(1)
        store(XSync(groups = emptyList(), lists = emptyList(), headings = emptyList(), tasks = listOf(XTask(id = "t1", color = "#4CAF50", name = "Call the vet", doDate = XDateTime(day))), isFullSync = true, syncToken = "1"))
        val (_, editor) = newTaskEditor("Buy milk")
        editor.binding.toolbar.actionClickListener.invoke(R.id.action_scheduled_at, editor.binding.toolbar)

        // The day counts as marked when the first_dot view in its cell is shown; no tap happens
        // first.
        await("the day marked") { all(editor.doDatePickerView.binding.root).firstOrNull { it.id == R.id.day_text && it.isShown && (it as TextView).text == day.dayOfMonth.toString() && (it.parent as View).findViewById<View>(R.id.first_dot).isShown } }
    }

    @Test
    fun tagTypedIntoTheTagPickerIsCreatedAndSaved() {
        signInPro()
        val (activity, editor) = newTaskEditor("File the taxes")
        editor.binding.toolbar.actionClickListener.invoke(R.id.action_tags, editor.binding.toolbar)
        // The tag picker is the only TagSearchView in the activity's window.
        val picker = all(activity.window.decorView).filterIsInstance<app.tagpicker.TagSearchView>().single()
        picker.binding.header.input.setText("paperwork")
        // Typing a name that has no tag yet offers a row containing it; tapping that row creates
        // the tag and adds it to the task.
        await("create row") { rows(picker).firstOrNull { r -> all(r).any { (it as? TextView)?.text?.contains("paperwork") == true } } }.performClick()

        assertEquals(listOf("paperwork"), saved(activity, editor).tags)
    }

    @Test
    fun nextOnASubtaskOpensTheNextRow() {
        signInPro()
        val (activity, editor) = newTaskEditor("Post a letter")
        editor.binding.toolbar.actionClickListener.invoke(R.id.action_subtasks, editor.binding.toolbar)
        shadowOf(Looper.getMainLooper()).idle()
        val first = all(editor.binding.subtasks).filterIsInstance<EditText>().single()
        first.setText("Buy stamps")
        first.setSelection(first.length()) // the caret after the typed text
        // "Next" with the caret at the end of the text must add a second row and give it focus.
        first.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT)
        val second = await("second row") { all(editor.binding.subtasks).filterIsInstance<EditText>().getOrNull(1) }
        assertTrue(second.hasFocus())
        second.setText("Post it")

        assertEquals(listOf("Buy stamps", "Post it"), saved(activity, editor).subtasks.map { it.name })
    }

    @Test
    fun toolbarShowsEachActionOnceAndATapOpensItsPicker() {
        val (_, editor) = newTaskEditor("Water the plants")
        shadowOf(Looper.getMainLooper()).idle()
        // The toolbar's buttons are the rows of its RecyclerView, so their ids in order show each
        // action exactly once.
        val buttons = rows(editor.binding.toolbar)
        assertEquals(listOf(R.id.action_scheduled_at, R.id.action_deadline, R.id.action_repeat, R.id.action_tags, R.id.showNotes,
            R.id.action_subtasks, R.id.action_attachments, R.id.action_color), buttons.map { it.id })

        buttons.first { it.id == R.id.action_scheduled_at }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the schedule button must attach the date picker's view to a window.
        assertTrue(editor.doDatePickerView.isAttachedToWindow)
    }

    @Test
    fun dateChipFollowsTheDateFormatSetting() {
        // The date format setting is written before the editor opens, so the chip is formatted
        // with it when it is bound.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_date_format", "DD_MM_YYYY").commit()
        // The day is fixed to the 5th of March in a later year; under the pattern below, a
        // single-digit day shows without a leading zero.
        val day = LocalDate.now().plusYears(2).withMonth(3).withDayOfMonth(5)
        val task = XTask(id = "t1", color = "#4CAF50", name = "Renew the passport", doDate = XDateTime(day, null, null, null))
        store(XSync(groups = emptyList(), lists = emptyList(), headings = emptyList(), tasks = listOf(task), isFullSync = true, syncToken = "1"))
        // Starting the editor from the app context only records the intent; nextStartedActivity
        // returns it, so the editor is built from the same intent the app sends.
        TaskEditorActivity.start(app, task)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment

        assertEquals(day.format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM yyyy")), editor.binding.doDate.text.toString())
    }

    @Test
    fun launcherShortcutOpensTheListEditor() {
        // The launcher activity's meta-data holds the id of the XML resource that defines its
        // shortcuts.
        val launcher = app.packageManager.getActivityInfo(android.content.ComponentName(app, com.prilera.core.component.main.BootstrapActivity::class.java), android.content.pm.PackageManager.GET_META_DATA)
        // The shortcut "new_list" as the launcher reads it from the launcher activity's shortcuts resource.
        val xml = app.resources.getXml(launcher.metaData.getInt("android.app.shortcuts"))
        // Attributes in the shortcuts XML are read in the Android namespace.
        val android = "http://schemas.android.com/apk/res/android"
        var shortcut: String? = null
        var intent: Intent? = null
        // Walks the start tags in order. A shortcut tag sets the current id, an intent tag builds
        // the intent only under "new_list", and extra tags add to the intent once it exists.
        while (xml.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != org.xmlpull.v1.XmlPullParser.START_TAG) continue
            when (xml.name) {
                "shortcut" -> shortcut = xml.getAttributeValue(android, "shortcutId")
                "intent" -> if (shortcut == "new_list") intent = Intent(xml.getAttributeValue(android, "action"))
                    .setClassName(xml.getAttributeValue(android, "targetPackage"), xml.getAttributeValue(android, "targetClass"))
                "extra" -> intent?.putExtra(xml.getAttributeValue(android, "name"), xml.getAttributeValue(android, "value"))
            }
        }
        // Fails with a null-pointer error if the XML has no "new_list" shortcut with an intent.
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, intent!!).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as ListEditorFragment
        // The shortcut's extra reaches the fragment as its "origin" argument.
        assertEquals("shortcut", editor.requireArguments().getString("origin"))
        editor.binding.n4me.setText("Reading")
        editor.binding.root.performClick()

        await("list create queued") { commands().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(SyncCommandType.LIST_CREATE), commands())
    }

    @Test
    fun reopeningATaskAndRenamingItSavesTheChange() {
        val task = XTask(id = "t1", color = "#4CAF50", name = "Buy milk")
        store(XSync(groups = emptyList(), lists = emptyList(), headings = emptyList(), tasks = listOf(task), isFullSync = true, syncToken = "1"))
        // As a content screen opens a tapped task.
        TaskEditorActivity.start(app, task)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        assertEquals("Buy milk", editor.binding.n4me.text.toString())
        editor.binding.n4me.setText("Buy oat milk")
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        assertEquals("Buy oat milk", runBlocking { ((app.component.taskServiceProvider.get() as TaskCommands).getById("t1") as XTask).name })
        assertEquals(listOf(SyncCommandType.TASK_UPDATE), commands())
    }

    /** The editor's checkbox saves the edits first, then completes the task (TaskSyncLauncher's update and complete codes). */
    @Test
    fun tickingTheEditorsCheckboxSavesTheEditAndCompletesTheTask() {
        val task = XTask(id = "t1", color = "#4CAF50", name = "Mop floor", doDate = XDateTime(LocalDate.now()))
        store(XSync(groups = emptyList(), lists = emptyList(), headings = emptyList(), tasks = listOf(task), isFullSync = true, syncToken = "1"))
        TaskEditorActivity.start(app, task)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("Mop kitchen floor")
        editor.binding.check.isChecked = true

        // The clock runs on, past the tick sound's pause.
        await("editor closed") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); activity.isFinishing.takeIf { it } }
        val stored = runBlocking { (app.component.taskServiceProvider.get() as TaskCommands).getById("t1") as XTask }
        assertEquals("Mop kitchen floor" to com.prilera.model.type.StatusType.COMPLETED, stored.name to stored.status)
        assertEquals(listOf(SyncCommandType.TASK_UPDATE, SyncCommandType.TASK_STATUS), commands())
    }

    @Test
    fun taskWithoutANameClosesTheEditorAndStoresNothing() {
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("  ")
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        assertTrue(commands().isEmpty())
    }

    @Test
    fun sharedTextOpensTheEditorWithIt() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Call the plumber")
        // The share intent must resolve to exactly one activity, and it must be the task editor.
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo
        assertEquals(TaskEditorActivity::class.java.name, target.name)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, share.setClassName(app, target.name)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        // Shared text fills the notes, not the name, so the user still types a name.
        assertEquals("Call the plumber", editor.binding.notes.text.toString())
        editor.binding.n4me.setText("Plumber")
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        // Renaming the task before saving leaves the shared notes as they were.
        assertEquals("Call the plumber", runBlocking { ((app.component.taskServiceProvider.get() as TaskCommands).getById(editor.task.id) as XTask).notes })
    }

    @Test
    fun listEditorMakesAColouredListInTheGroupItWasOpenedFor() {
        val home = XGroup(id = "g-home", name = "Home")
        store(XSync(groups = listOf(home), lists = emptyList(), headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1"))
        // Starts the list editor with no list and the Home group, the way the app opens it for a
        // group.
        ListEditorActivity.start(app, null, home)
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as ListEditorFragment
        editor.binding.n4me.setText("Garden")
        editor.binding.vActions.actionClickListener.invoke(R.id.action_color, editor.binding.vActions)
        // The colour action opens a popup whose content view holds the swatches; the fourth
        // swatch, index 3, is tapped.
        val swatches = (shadowOf(app).latestPopupWindow.contentView as ViewGroup)
        swatches.getChildAt(3).performClick()
        // The colour is read before saving, so the stored row can be compared with the choice.
        val colour = editor.list.color
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        val stored = runBlocking { (app.component.listServiceProvider.get() as app.services.ListService).getById(editor.list.id, LocalDate.now()) as XList }
        assertEquals(listOf("Garden", "g-home", colour), listOf(stored.name, stored.groupId, stored.color))
        // The fourth swatch's colour is index 3 of colorPickerDefault.
        assertEquals(app.resources.getStringArray(R.array.colorPickerDefault)[3], colour)
        assertEquals(listOf(SyncCommandType.LIST_CREATE), commands())
    }

    /** A task named before the editor is recreated (a rotation) is still saved with that name. */
    @Test
    fun taskNamedBeforeTheEditorIsRecreatedIsSaved() {
        val controller = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(app, TaskEditorActivity::class.java)).setup()
        (controller.get().supportFragmentManager.fragments.single() as TaskEditorFragment).binding.n4me.setText("Mow the lawn")
        // Recreation destroys and rebuilds the activity, so the typed name must outlive it; the
        // fragment is fetched again because the old one is gone.
        controller.recreate()
        val editor = controller.get().supportFragmentManager.fragments.single() as TaskEditorFragment
        assertEquals("Mow the lawn", saved(controller.get(), editor).name)
    }

    /** A name and notes typed before the editor is recreated (a rotation) are still saved by Done. */
    @Test
    fun listWrittenBeforeTheEditorIsRecreatedIsSaved() {
        val controller = Robolectric.buildActivity(ListEditorActivity::class.java, Intent(app, ListEditorActivity::class.java)).setup()
        (controller.get().supportFragmentManager.fragments.single() as ListEditorFragment).binding.run {
            n4me.setText("Reading")
            notes.setText("Novels first")
        }
        controller.recreate()
        val editor = controller.get().supportFragmentManager.fragments.single() as ListEditorFragment
        editor.binding.root.performClick()

        await("list create queued") { commands().takeIf { it.isNotEmpty() } }
        // The list is read back by the id of the recreated editor's list, with today's date.
        val stored = runBlocking { (app.component.listServiceProvider.get() as app.services.ListService).getById(editor.list.id, LocalDate.now()) as XList }
        assertEquals(listOf("Reading", "Novels first"), listOf(stored.name, stored.notes))
    }

    @Test
    fun listEditorsIconPickerSetsAnIconOfTheChosenCategoryAndCloses() {
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, Intent(app, ListEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as ListEditorFragment
        // A tap on the icon opens the picker inside the activity's window, where it is the only
        // IconPickerView.
        editor.binding.icon.performClick()
        val picker = all(activity.window.decorView).filterIsInstance<app.icon.IconPickerView>().single()
        // The icon database is filled in the background when first made; its categories then fill the menu.
        val menu = await("categories listed") { picker.categoryMenu.menu.takeIf { it.size() > 0 } }
        picker.categoryButton.performClick()
        (menu as androidx.appcompat.view.menu.MenuBuilder).performItemAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Work" }, 0)
        // Waits until the grid's first cell exists and is shown.
        val cell = await("icons shown") { picker.grid.getChildAt(0)?.takeIf { it.isShown } }
        assertEquals("Work", picker.categoryButton.text.toString())
        // The icon bound to the first cell, which the tap below should choose.
        val icon = picker.adapter.peek(0)!!
        cell.performClick()

        // Choosing an icon detaches the picker from the window.
        await("picker closed") { (!picker.isAttachedToWindow).takeIf { it } }
        assertEquals(icon.uid, editor.list.icon)
        assertTrue(icon.uid in listOf("fal:f0ca", "fal:f0b1", "fal:f133", "fal:f0e0", "fal:f095", "fal:f02d"))
    }

    /**
     * Records each ColorPickedEvent's request id and colour in the order they arrive, once it is
     * registered on the app's event bus.
     */
    class Picked { val colours = ArrayList<Pair<Int, String>>(); @Subscribe fun on(e: ColorPickedEvent) { colours += e.eventId to e.color } }

    /** A swatch tapped in the colour sheet posts its colour with the sheet's request id. */
    @Test
    fun colourSheetPostsTheTappedColour() {
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, Intent(app, ListEditorActivity::class.java)).setup().get()
        val picked = Picked().also { (app.component.eventsProvider.get() as EventBus).register(it) }
        // The sheet gets request id 7 under "event-id", and the posted event must carry it back.
        ColorPickerSheet().apply { arguments = Bundle().apply { putInt("event-id", 7) } }.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        // swatch3 is looked for across all shown windows, since the sheet has a window of its own.
        shown().first { it.id == R.id.swatch3 }.performClick()
        // The sheet's colour comes from color_picker_colors, index 3, not from the list editor's
        // colorPickerDefault array.
        assertEquals(listOf(7 to app.resources.getStringArray(R.array.color_picker_colors)[3]), picked.colours)
    }

    @Test
    fun listPickerShowsAnAreaByNameAboveItsLists() {
        store(XSync(groups = listOf(XGroup(id = "g1", name = "Hobbies")), lists = listOf(XList(id = "l1", groupId = "g1", color = "#4CAF50", name = "Guitar")),
            headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1"))
        val (activity, editor) = newTaskEditor("Tune the strings")
        editor.binding.list.performClick()
        // The list picker is the only SearchView in the activity's window.
        val picker = all(activity.window.decorView).filterIsInstance<app.search.SearchView>().single()

        // Each row is turned into the joined texts of its TextViews; polling continues until
        // exactly three rows are shown.
        val names = await("rows shown") { rows(picker).map { r -> all(r).filterIsInstance<TextView>().joinToString { it.text } }.takeIf { it.size == 3 } }
        // Inbox comes first, then the group by its name, then its list.
        assertEquals(listOf("Inbox", "Hobbies", "Guitar"), names)
    }

    @Test
    fun inboxAddButtonOpensTheTaskEditor() {
        // Closes the databases from setUp before this test's own sign-in; the finally block closes
        // them again whatever happens, and then closes bg.
        closeDatabase()
        val bg = com.prilera.background.Background()
        try {
            bg.signIn()
            // Marks onboarding as shown before MainActivity is built with the "inbox" route.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_onboarding_shown-6", true).commit()
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("route", "inbox")).setup().get()
            // Waits for the ContentFragment nested in MainFragment, the content list the route
            // opens.
            val inbox = await("inbox shown") {
                main.supportFragmentManager.findFragmentByTag("MainFragment")?.childFragmentManager?.findFragmentByTag("ContentFragment") as ContentListFragment?
            }
            inbox.binding.fabLayout.fab!!.performClick()

            // Drains the recorded started intents until the task editor's appears, skipping any
            // that were started before it; each poll drains until none is left.
            val started = await("editor started") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == TaskEditorActivity::class.java.name } }
            assertEquals(TaskEditorActivity::class.java.name, started.component!!.className)
        } finally {
            closeDatabase()
            bg.close()
        }
    }
}
