/*
 * Drives the main screen under Robolectric against the server that Background holds, checking what
 * the dashboard shows and what its taps, selection actions, sheets and dialogs change locally and
 * on that server. Each test seeds the server for a freshly signed-in user and syncs it into the
 * app (signInWithData), then builds MainActivity and reaches the DashboardFragment inside
 * MainFragment (start). The rows helpers read the screen as the non-blank texts of each child of
 * the fragment's content container. After each interaction idle drains the main looper, because
 * the screen's work is posted rather than run inline. tearDown destroys the activity, waits for
 * the sync worker and only then closes Background.
 */
package com.prilera.dashboard

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.di2.StatsFragment
import app.dialogs.ListInfoDialog
import app.services.TaskService
import app.sync.ListRepository
import com.getkeepsafe.taptargetview.TapTargetView
import com.prilera.R
import com.prilera.background.Background
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.main.MainFragment
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XMembership
import com.prilera.model.type.MembershipType
import com.prilera.model.type.StatusType
import dialogs.EmailTasksDialog
import grouppicker.GroupPickerView
import java.time.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard in the main screen's sliding panel, run from MainActivity with a signed-in user
 * whose groups, lists, tasks and membership come from the server replacement through a sync.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Background, closed in
     * tearDown.
     */
    private val bg = Background()
    /**
     * Read once so the loggedOn dates written into the server JSON and the dates passed to getById
     * are the same day.
     */
    private val today = LocalDate.now()
    private lateinit var uid: String
    /**
     * Assigned by start; a second start replaces it, and tearDown only touches it when it was set.
     */
    private lateinit var main: ActivityController<MainActivity>

    @After
    fun tearDown() {
        // Runs the lifecycle in order pause, stop, destroy; skipped for a test that failed before
        // start.
        if (::main.isInitialized) main.pause().stop().destroy()
        // Leaving the screen queues a sync; it ends before the app's state is cleared.
        bg.awaitWork(SyncWorker::class.java.name)
        // Closed only after the sync worker has ended.
        bg.close()
    }

    /**
     * Each round runs what is queued on the main looper, then sleeps 10 ms so work on other
     * threads can post its result; the default 20 rounds sleep at least 200 ms, and start uses 50.
     */
    private fun idle(times: Int = 20) = repeat(times) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * A null group leaves the let null, and the template prints it bare, giving "groupId":null;
     * list("l1", "Projects", "g1") gives "groupId":"g1".
     */
    private fun list(id: String, name: String, group: String?) =
        """{"id":"$id","name":"$name","groupId":${group?.let { "\"$it\"" }},"color":"#2196F3","status":"PENDING","position":1}"""

    /**
     * Every task is logged today at 09:00, which places the completed and canceled ones in the
     * current week the stats test counts.
     */
    private fun task(id: String, list: String, status: String = "PENDING") =
        """{"id":"$id","name":"Task $id","listId":"$list","color":"#ff0000","status":"$status","position":1,"loggedOn":"${today}T09:00:00"}"""

    /** A membership as the server holds it: its type and that type's limits. */
    private fun membership(type: MembershipType) =
        Json.encodeToString(XMembership.serializer(), XMembership(type = type, limits = type.limits()))

    /** Groups "Work" and "Home", three lists and their tasks; more lists when [extraLists] > 0. */
    private fun signInWithData(membership: MembershipType, extraLists: Int = 0) {
        // The returned uid keys every server put below and the membership.
        uid = bg.signIn()
        bg.online(true)
        bg.server.put(uid, "groups", """{"id":"g1","name":"Work","position":1}""")
        bg.server.put(uid, "groups", """{"id":"g2","name":"Home","position":2}""")
        bg.server.put(uid, "lists", list("l1", "Projects", "g1"))
        bg.server.put(uid, "lists", list("l2", "Meetings", "g1"))
        bg.server.put(uid, "lists", list("l3", "Chores", "g2"))
        // With extraLists = 7 the user holds 3 + 7 = 10 lists, the FREE cap the list-cap test
        // expects in its toast.
        repeat(extraLists) { bg.server.put(uid, "lists", list("x$it", "More $it", "g2")) }
        // Projects gets three pending tasks (t1, t2, t7), Meetings none, Chores one pending (t3),
        // two completed and one canceled; these give the counts 3, 0 and 1 and the group totals 3
        // and 1.
        listOf(task("t1", "l1"), task("t2", "l1"), task("t7", "l1"), task("t3", "l3"), task("t4", "l3", "COMPLETED"), task("t5", "l3", "COMPLETED"), task("t6", "l3", "CANCELED"))
            .forEach { bg.server.put(uid, "tasks", it) }
        // The membership is stored as the JSON string built by membership.
        bg.server.setMembership(uid, membership(membership))
        // Brings groups, lists, tasks and membership into the app before any screen is built.
        bg.sync()
        // The first start's onboarding was seen.
        PreferenceManager.getDefaultSharedPreferences(bg.app).edit().putBoolean("pref_onboarding_shown-6", true).commit()
    }

    private fun start(): DashboardFragment {
        // setup drives the activity through create, start and resume; idle(50) lets the dashboard
        // fill.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(50)
        // The notification permission request the screen starts.
        shadowOf(bg.app).nextStartedActivity
        // The dashboard is a child of MainFragment, found by its tag; the cast throws if another
        // fragment holds the tag.
        return mainFragment().childFragmentManager.findFragmentByTag("DashboardFragment") as DashboardFragment
    }

    private fun mainFragment() = main.get().supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment

    /**
     * Depth-first over the view tree, so a row's texts keep view order; buttons and check boxes
     * count as well, being TextViews.
     */
    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /**
     * One list per top-level child of content, with blank texts removed.
     */
    private fun rows(d: DashboardFragment) = (0 until d.binding.content.childCount).map { texts(d.binding.content.getChildAt(it)).filter { t -> t.isNotBlank() } }

    /**
     * The first child whose texts contain exactly name; first throws NoSuchElementException when
     * none does.
     */
    private fun row(d: DashboardFragment, name: String) =
        (0 until d.binding.content.childCount).map { d.binding.content.getChildAt(it) }.first { name in texts(it) }

    @Test
    fun showsTheGroupsAndListsWithTheirCounts() {
        signInWithData(MembershipType.FREE)
        // Row indexes follow view order: Work at 0, its lists at 1 and 2, Home at 4 and Chores at
        // 5; index 3 is not checked.
        val rows = start().let { rows(it) }

        // A group shows its count of lists and of pending tasks; a list its pending tasks.
        assertEquals(listOf("2", "Work", "3 tasks"), rows[0])
        // takeLast(2) checks only the count and name at the end of a list row; Projects' three
        // pending tasks give "3".
        assertEquals(listOf("3", "Projects"), rows[1].takeLast(2))
        // Meetings has no tasks, so its count is "0" rather than a missing text.
        assertEquals(listOf("0", "Meetings"), rows[2].takeLast(2))
        // Home holds one list with one pending task, so its texts read "1" and the singular "1
        // task".
        assertEquals(listOf("1", "Home", "1 task"), rows[4])
        // Only t3 counts; the completed t4 and t5 and the canceled t6 are left out.
        assertEquals(listOf("1", "Chores"), rows[5].takeLast(2))
    }

    @Test
    fun tappingAnAreaCollapsesAndExpandsItsLists() {
        signInWithData(MembershipType.FREE)
        val d = start()

        // A plain tap on a group's row toggles whether its lists are shown.
        row(d, "Work").performClick()
        idle()
        // Both of Work's lists are gone while Home's Chores stays.
        assertTrue(rows(d).none { "Projects" in it || "Meetings" in it })
        assertTrue(rows(d).any { "Chores" in it })
        // The state is kept: a new screen starts with the area collapsed.
        main.pause().stop().destroy()
        // A new MainActivity replaces main; its dashboard must read the collapsed state kept from
        // before.
        val again = start()
        assertTrue(rows(again).none { "Projects" in it })

        row(again, "Work").performClick()
        idle()
        // Tapping again brings Projects back with its count unchanged.
        assertEquals(listOf("3", "Projects"), row(again, "Projects").let { texts(it).filter { t -> t.isNotBlank() }.takeLast(2) })
    }

    @Test
    fun tappingAViewOrAListOpensItInTheMainScreen() {
        signInWithData(MembershipType.FREE)
        val d = start()

        // Taps the dashboard's Inbox view entry.
        d.binding.dashboardInbox.performClick()
        idle()
        // The first time, the view's button is showcased; closing the showcase opens the view.
        val decor = main.get().window.decorView as ViewGroup
        // single fails unless exactly one TapTargetView is attached to the window's decor view.
        val prompt = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().single()
        // The centre of the Inbox button in window coordinates: its location plus half its width
        // and height.
        val inbox = d.binding.dashboardInbox.let { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { floatArrayOf(it[0] + v.width / 2f, it[1] + v.height / 2f) } }
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, inbox[0], inbox[1], 0)) // a tap on the showcased button
        // Closes the showcase, which then opens the Inbox.
        prompt.performClick()
        idle()
        // MainFragment's ContentFragment slot now holds the Inbox screen.
        assertTrue(mainFragment().childFragmentManager.findFragmentByTag("ContentFragment") is InboxFragment)

        // A plain tap on a list row, with no selection, opens that list.
        row(d, "Projects").performClick()
        idle()
        assertTrue(mainFragment().childFragmentManager.findFragmentByTag("ContentFragment") is ListFragment)
        // The open view's list is l1, the Projects list that was tapped.
        assertEquals("l1", mainFragment().currentView!!.list!!.id)
    }

    @Test
    fun addToTodayPutsTheSelectedListsInToday() {
        signInWithData(MembershipType.FREE)
        val d = start()

        // A long press starts the selection with Projects; the plain tap on Meetings that follows
        // adds it.
        row(d, "Projects").performLongClick()
        row(d, "Meetings").performClick()
        idle()
        // Runs the toolbar's add-to-today action on both selected lists.
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_add_to_today, 0)
        idle()

        val lists = bg.app.component.component4.get() as ListRepository
        // doDate?.date yields null for a list without a do date as well as for a missing list.
        val doDates = runBlocking { listOf("l1", "l2", "l3").map { lists.getById(it, today)?.doDate?.date } }
        // Only the two selected lists get today; the unselected Chores stays without a date.
        assertEquals(listOf(today, today, null), doDates)
        // The selection is emptied once the action has run.
        assertTrue(d.vm.selection.value.isEmpty())
    }

    @Test
    fun listCapStopsAFreeUserButNotAPremiumOne() {
        signInWithData(MembershipType.FREE, extraLists = 7)
        val d = start()

        // fab is nullable in the binding, so the test fails here if the screen has no such button.
        d.binding.fab!!.fab.performClick()
        idle()
        // The toast is limit_lists formatted with the FREE cap of 10.
        assertEquals(bg.app.getString(R.string.limit_lists, 10), ShadowToast.getTextOfLatestToast())
        // No list editor was started; the permission request start() already consumed is not
        // counted here.
        assertNull(shadowOf(bg.app).nextStartedActivity)

        // The server now holds a premium membership; a sync brings it to the running screen.
        bg.server.setMembership(uid, membership(MembershipType.PREMIUM))
        // Syncs while the screen runs, so the new membership reaches it without a restart.
        bg.sync()
        idle()
        d.binding.fab!!.fab.performClick()
        idle()
        // The same button now starts ListEditorActivity.
        assertEquals(ListEditorActivity::class.java.name, shadowOf(bg.app).nextStartedActivity.component!!.className)
    }

    private fun lists() = bg.app.component.component4.get() as ListRepository

    /** Presses the button of the app's alert that shows [text]. */
    private fun pressDialogButton(text: String) {
        // The latest dialog's decor view holds the buttons second_text and third_text.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // single fails if neither or both buttons show text.
        listOf(R.id.second_text, R.id.third_text).map { dialog.findViewById<TextView>(it) }.single { it.text == text }.performClick()
        idle()
    }

    @Test
    fun deleteRemovesTheSelectedList() {
        signInWithData(MembershipType.FREE)
        val d = start()

        // A long press selects Meetings alone.
        row(d, "Meetings").performLongClick()
        idle()
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_delete, 0)
        idle()
        // Confirms the delete in the alert.
        pressDialogButton(bg.app.getString(R.string.delete_confirm_action))

        // getById returns null once the list is gone from the repository.
        assertNull(runBlocking { lists().getById("l2", today) })
        // The dashboard no longer shows a Meetings row.
        assertTrue(rows(d).none { "Meetings" in it })
    }

    @Test
    fun theActionsSheetRunsTheActionPressed() {
        signInWithData(MembershipType.FREE)
        val d = start()

        row(d, "Projects").performLongClick()
        idle()
        // The more action opens the actions sheet for the selection.
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_more, 0)
        idle()
        // The do-date action shows the date-time picker as a child of MainFragment.
        d.binding.sheetActions.actionItemDoDate.performClick()
        idle()
        assertTrue(mainFragment().childFragmentManager.findFragmentByTag("DateTimePickerDialogFragment") != null)

        // Completing a list with pending tasks asks first.
        d.binding.sheetActions.actionItemComplete.performClick()
        idle()
        // Confirms completing Projects, which still has three pending tasks.
        pressDialogButton(bg.app.getString(R.string.complete_action))
        assertEquals(StatusType.COMPLETED, runBlocking { lists().getById("l1", today)!!.status })
    }

    @Test
    fun emailTasksShowsTheAddressTheServerGaveAListMadeHere() {
        signInWithData(MembershipType.PREMIUM)
        val d = start()
        // PREMIUM lets the button open the editor instead of showing the limit toast.
        d.binding.fab!!.fab.performClick()
        idle()
        // Builds the editor from the intent the button started.
        val editor = Robolectric.buildActivity(ListEditorActivity::class.java, shadowOf(bg.app).nextStartedActivity).setup().get()
        val fragment = editor.supportFragmentManager.fragments.single() as ListEditorFragment
        // n4me is the editor's name field; the name is what emailAddress later looks up.
        fragment.binding.n4me.setText("Garden prep")
        fragment.binding.root.performClick()
        // Polls for up to 20 seconds until the editor finishes, draining one looper round at a
        // time.
        val deadline = System.currentTimeMillis() + 20_000
        while (!editor.isFinishing && System.currentTimeMillis() < deadline) idle(1)
        // Syncs the new list to the server and brings back what the server stored for it.
        bg.sync()
        idle()

        // The recipientId the server holds for the new list, read from the server's data under the
        // list's id.
        val recipient = bg.server.accounts.getValue(uid).data.getValue("lists").getValue(fragment.list.id)["recipientId"]!!.jsonPrimitive.content
        assertTrue(recipient.isNotBlank())
        // The dialog shows that recipient at MAIL_DOMAIN.
        assertEquals("$recipient@${EmailTasksDialog.MAIL_DOMAIN}", emailAddress(d, "Garden prep"))
    }

    /** Chores came from another device's sync (put on the server): it has its address as well, not a bare domain. */
    @Test
    fun emailTasksShowsTheAddressOfAListFromAnotherDevice() {
        signInWithData(MembershipType.PREMIUM)
        val d = start()
        // The JSON put for Chores carries no recipientId, and the expected address is built from
        // its id l3.
        assertEquals("l3@${EmailTasksDialog.MAIL_DOMAIN}", emailAddress(d, "Chores"))
    }

    /** The address dialog still shows the list's address after its screen is recreated (a rotation). */
    @Test
    fun emailTasksDialogKeepsTheAddressWhenTheScreenIsRecreated() {
        signInWithData(MembershipType.PREMIUM)
        // Opens the dialog once; its address is checked only after the recreate.
        emailAddress(start(), "Chores")
        // Recreates the activity as a rotation would.
        main.recreate()
        idle()
        // The dialog is found by tag in the new activity's fragment manager.
        val dialog = main.get().supportFragmentManager.findFragmentByTag("email_tasks_dialog") as ListInfoDialog
        // requireDialog throws if the restored fragment has no dialog.
        assertEquals("l3@${EmailTasksDialog.MAIL_DOMAIN}", dialog.requireDialog().findViewById<TextView>(R.id.email).text.toString())
    }

    /** Selects the list [name], opens E-mail tasks from the sheet and reads the address the dialog shows. */
    private fun emailAddress(d: DashboardFragment, name: String): String {
        // A long press makes the named list the only selection.
        row(d, name).performLongClick()
        idle()
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_more, 0)
        idle()
        d.binding.sheetActions.actionItemEmailTasks.performClick()
        idle()
        // The cast throws if the tag names another fragment, failing the caller.
        val dialog = main.get().supportFragmentManager.findFragmentByTag("email_tasks_dialog") as ListInfoDialog
        return dialog.dialog!!.findViewById<TextView>(R.id.email).text.toString()
    }

    @Test
    fun completingAListClosesItsOpenTasksOnTheServerToo() {
        signInWithData(MembershipType.FREE)
        val d = start()
        // Selects Chores, the list with one pending and three finished tasks.
        row(d, "Chores").performLongClick()
        idle()
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_more, 0)
        idle()
        d.binding.sheetActions.actionItemComplete.performClick()
        idle()
        // Chores has one pending task; the dialog's box cancels it rather than completing it.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<CheckBox>(R.id.includeTasks).isChecked = true
        // Confirms completing Chores with the box checked.
        pressDialogButton(bg.app.getString(R.string.complete_action))
        // Pushes the queued changes to the server before it is read.
        bg.sync()

        val ids = listOf("t3", "t4", "t5", "t6")
        // t3 was pending and is canceled by the box; t4 and t5 stay completed and t6 stays
        // canceled.
        val expected = listOf("CANCELED", "COMPLETED", "COMPLETED", "CANCELED")
        val onServer = bg.server.accounts.getValue(uid).data.getValue("tasks")
        // Reads each task's status from the server's stored JSON.
        assertEquals(expected, ids.map { onServer.getValue(it)["status"]!!.jsonPrimitive.content })
        val tasks = bg.app.component.taskServiceProvider.get() as TaskService
        // The local tasks hold the same statuses as the server.
        assertEquals(expected, runBlocking { ids.map { tasks.getById(it)!!.status.name } })
    }

    /** Selects the "Chores" list on the dashboard and opens Move to's group picker. */
    private fun openMoveToForChores() {
        // Builds a fresh screen for the test that calls this.
        val d = start()
        row(d, "Chores").performLongClick()
        idle()
        d.binding.toolbar.actions.menu.performIdentifierAction(R.id.action_item_move_to, 0)
        // idle(50) gives the group picker time to show.
        idle(50)
    }

    @Test
    fun moveToPutsTheSelectedListIntoThePickedGroup() {
        signInWithData(MembershipType.FREE)
        openMoveToForChores()
        // The picker's list holds one TextView per group.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(R.id.list)
        (0 until picker.childCount).map { picker.getChildAt(it) as TextView }.single { it.text == "Work" }.performClick()
        idle(50)

        // Chores has moved from g2 to g1.
        assertEquals("g1", runBlocking { lists().getById("l3", today)!!.groupId })
    }

    @Test
    fun moveToPickerStaysOpenOnANameNoGroupHasAndAfterTheAppComesBack() {
        signInWithData(MembershipType.FREE)
        openMoveToForChores()
        // Collects a fragment and all its descendants, since the picker may sit deeper than
        // MainFragment's children.
        fun fragments(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::fragments)
        // single fails unless exactly one GroupPickerFragment is in the tree.
        val picker = mainFragment().childFragmentManager.fragments.flatMap(::fragments).filterIsInstance<GroupPickerFragment>().single()
        // No group is named Garden.
        picker.binding!!.header.input.setText("Garden")
        idle(50)
        picker.binding!!.header.button.performClick()
        idle(50)
        // Sends the app to the background, then brings it back.
        main.pause().stop()
        main.start().resume()
        idle(50)

        // The picker dialog is still showing after the return.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Chores stays in its first group, g2.
        assertEquals("g2", runBlocking { lists().getById("l3", today)!!.groupId })
    }

    @Test
    fun theListEditorsGroupPickerPutsTheListIntoTheGroupPicked() {
        signInWithData(MembershipType.FREE)
        // launch only starts an intent; the editor is built from it on the next line.
        ListEditorActivity.launch(bg.app, runBlocking { lists().getById("l3", today)!! })
        val editor = Robolectric.buildActivity(ListEditorActivity::class.java, shadowOf(bg.app).nextStartedActivity).setup().get()
        idle()
        val fragment = editor.supportFragmentManager.fragments.single() as ListEditorFragment
        // Tapping vGroup adds the group picker view to the editor's decor view.
        fragment.binding.vGroup.performClick()
        idle()
        val decor = editor.window.decorView as ViewGroup
        // single fails unless exactly one GroupPickerView is attached to the decor.
        val picker = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GroupPickerView>().single().findViewById<ViewGroup>(R.id.list)
        (0 until picker.childCount).map { picker.getChildAt(it) as TextView }.single { it.text == "Work" }.performClick()
        idle()

        // The editor's own list now carries g1; the database is not checked.
        assertEquals("g1", fragment.list.groupId)
    }

    private fun openStats(d: DashboardFragment) {
        // The user button opens a popup window.
        d.binding.user!!.performClick()
        idle()
        // The popup's stats entry.
        shadowOf(bg.app).latestPopupWindow.contentView.findViewById<View>(R.id.stats).performClick()
        idle(50)
    }

    @Test
    fun statsShowTheCompletedTasksForAMembershipThatIncludesThem() {
        signInWithData(MembershipType.PREMIUM)
        openStats(start())

        // The stats screen is shown under the ModalFragment tag.
        val stats = main.get().supportFragmentManager.findFragmentByTag("ModalFragment") as StatsFragment
        val b = stats.binding!!
        // This week's completed and canceled tasks.
        assertEquals("2", b.expenseLabel.text.toString())
        // incomeLabel shows 1, the canceled t6.
        assertEquals("1", b.incomeLabel.text.toString())
    }

    @Test
    fun statsShowTheUpgradeDialogForAMembershipWithoutThem() {
        signInWithData(MembershipType.FREE)
        openStats(start())

        // A FREE user gets no stats screen.
        assertNull(main.get().supportFragmentManager.findFragmentByTag("ModalFragment"))
        val dialog = ShadowDialog.getLatestDialog()
        // Instead the latest dialog's title is the membership prompt for stats.
        assertEquals(bg.app.getString(R.string.select_membership_dialog_stats_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }
}
