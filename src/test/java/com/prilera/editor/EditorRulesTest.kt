/*
 * Checks two rules through the app's own code under Robolectric. The first is that a free user who
 * already holds the membership's maximum number of groups is refused a new one: the editor shows a
 * toast and no sync command is queued. The second is that a task's nextRecurrence gives the next
 * occurrence for weekly, daily and after-completion repeats, and null once the rule has ended. The
 * group test signs in through the app's session state, fills the database with one full sync, then
 * drives the editor by clicks while polling the main looper. The repeat tests run under a plain
 * Application instead of the app class.
 */
package com.prilera.editor

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.room.util.performSuspending
import app.dao.DatabaseQueries
import app.session.SessionState
import com.prilera.PrileraApp
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.database.Database
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XMembership
import com.prilera.model.XRepeat
import com.prilera.model.XSubtask
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.RepeatType
import com.prilera.model.type.StatusType
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import util.nextRecurrence

/** The rules the editors rest on: membership limits on creating, and a repeat's next occurrence. */
@RunWith(RobolectricTestRunner::class)
class EditorRulesTest {

    /**
     * Runs after each test: the shared Database instance is closed and its singleton cleared, so
     * no later test picks up this test's database object.
     */
    @After
    fun closeDatabase() {
        Database.instance?.close()
        Database.instance = null
    }

    @Test
    fun groupEditorRefusesGroupPastFreeLimit() {
        val app = RuntimeEnvironment.getApplication() as PrileraApp
        // Stores a user with a default XMembership through the app's session state; the membership
        // it returns carries the limits that cap how many groups may exist.
        val limits = (app.component.sessionStateProvider.get() as SessionState).saveUser(
            XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH),
            XMembership(),
        ).membership.limits
        val db = Database.getInstance(app)
        // Stores exactly limits.maxGroups groups in one full sync, so the group typed below is one
        // past the limit. For example, with a maxGroups of 3 the groups "Area 1" to "Area 3" are
        // stored and the new group would be the fourth.
        runBlocking { db.syncTokenDao.syncAll(XSync(groups = (1..limits.maxGroups).map { XGroup(name = "Area $it") }, lists = emptyList(), headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1")) }

        // A plain intent with no extras opens the editor for a new group; after setup the editor
        // fragment is the activity's only fragment.
        val activity = Robolectric.buildActivity(GroupEditorActivity::class.java, Intent(app, GroupEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as GroupEditorFragment
        editor.binding.input.setText("One too many")
        // A tap on the root, outside the input, is what saves in every editor this suite drives.
        editor.binding.root.performClick()
        // Polls up to 2000 times until a toast exists, running queued main-looper work and
        // sleeping 10 ms between checks. If no toast ever appears, nothing is thrown here; the
        // assertion below fails instead.
        repeat(2000) { if (ShadowToast.getTextOfLatestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        // The toast must be exactly the limit_groups string formatted with the same limit the
        // membership reported.
        assertEquals(app.getString(com.prilera.R.string.limit_groups, limits.maxGroups), ShadowToast.getTextOfLatestToast())
        // The pending sync commands, read straight from the database, must be empty: the refused
        // group left nothing queued to send.
        @Suppress("UNCHECKED_CAST")
        assertTrue(runBlocking { performSuspending(db, true, false, DatabaseQueries(5)) as List<XSyncCommand> }.isEmpty())
    }

    /**
     * Builds a completed task "t1" with one completed subtask, so the tests can see that the next
     * occurrence resets both statuses to pending.
     */
    private fun task(repeat: XRepeat, date: LocalDate, time: LocalTime? = null) = XTask(
        id = "t1", color = "#4CAF50", name = "Water plants", status = StatusType.COMPLETED, repeat = repeat,
        doDate = XDateTime(date = date, time = time), subtasks = listOf(XSubtask(name = "Fern", status = StatusType.COMPLETED)),
    )

    @Test
    @Config(application = Application::class)
    fun weeklyRepeatFromAFutureDayGoesOneWeekOn() {
        // The task starts three days ahead, so the weekly step is counted from the task's own date
        // and not from today.
        val day = LocalDate.now().plusDays(3)
        val next = task(XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.WEEKLY).toString()), day, LocalTime.of(9, 30)).nextRecurrence()!!

        assertEquals(XDateTime(date = day.plusWeeks(1), time = LocalTime.of(9, 30)), next.doDate)
        // The next task's id is the old id, a colon, the new date with its dashes removed, a bar,
        // and the time as hours and minutes; for 09:30 the id ends in "|0930".
        assertEquals("t1:" + day.plusWeeks(1).toString().replace("-", "") + "|0930", next.id)
        assertEquals(StatusType.PENDING, next.status)
        assertEquals(StatusType.PENDING, next.subtasks.single().status)
    }

    @Test
    @Config(application = Application::class)
    fun dailyRepeatOfAnOverdueTaskSkipsToTheFuture() {
        // A daily task ten days overdue does not land on one of the missed days: its next
        // occurrence is tomorrow, the first day after today.
        val next = task(XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.DAILY).toString()), LocalDate.now().minusDays(10)).nextRecurrence()!!
        assertEquals(LocalDate.now().plusDays(1), next.doDate!!.date)
    }

    @Test
    @Config(application = Application::class)
    fun repeatAfterCompletionCountsFromNowAndEndedRuleHasNoNext() {
        // An after-completion rule in the PERIOD/INTERVAL form counts from today: two weeks on
        // from now, not from the do date of yesterday.
        val afterTwoWeeks = task(XRepeat(RepeatType.AFTER_COMPLETION, "PERIOD=WEEK;INTERVAL=2"), LocalDate.now().minusDays(1)).nextRecurrence()!!
        assertEquals(LocalDate.now().plusWeeks(2), afterTwoWeeks.doDate!!.date)
        // The next occurrence is given a new id, not the completed task's "t1".
        assertFalse(afterTwoWeeks.id == "t1")

        // COUNT=1 allows a single occurrence, the task itself, so no next one exists and null is
        // returned.
        assertNull(task(XRepeat(RepeatType.PERIODICALLY, "FREQ=DAILY;COUNT=1"), LocalDate.now().plusDays(1)).nextRecurrence())
    }
}
