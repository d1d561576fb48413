/*
 * Checks that reminder alarms are planned and that they fire. sync puts two tasks due tomorrow at
 * 09:00 on the fake server, of which only t1 has a reminder, and then waits for AlarmWorker. plan
 * cancels every scheduled alarm and broadcasts BOOT_COMPLETED, so only the boot path can plan them
 * again. ring fires the one alarm held and returns the single notification it posts; the Snooze
 * and Reschedule tests then start the picker activity from that notification's action intent.
 * until polls the main looper for up to about 30 seconds (1200 steps of 25 ms) while background
 * work completes.
 */
package com.prilera.background

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import app.datetimepicker.DateRangeHolder
import app.dialogs.ActionClickListener
import app.repository.AlarmRepository
import app.services.TaskService
import com.prilera.R
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerActivity
import com.prilera.core.worker.AlarmActionWorker
import com.prilera.core.worker.AlarmWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * Planning reminders: a signed-in user's synced task "Call Bob" (09:00 tomorrow, with a reminder) gets its
 * alarm from AlarmWorker after the sync, a boot, a snooze or a reschedule; firing it posts the notification.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderPlanTest {
    private lateinit var bg: Background
    /**
     * Using tomorrow keeps the 09:00 trigger in the future, whatever time the test runs.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    private fun alarms() = shadowOf(bg.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    /**
     * Converts a local date-time in the device's zone to epoch milliseconds, the unit of the
     * shadow's triggerAtMs. The expectations compare lists of these values.
     */
    private fun millis(at: LocalDateTime) = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Syncs "Call Bob" (with a reminder) and "Water plants" (none) down; the sync has their alarms planned. */
    private fun sync() {
        val uid = bg.signIn()
        bg.online(true)
        // "PT0S" is a zero ISO-8601 duration, and the tests expect t1's alarm at exactly 09:00. t2
        // has no reminder, so a single alarm is the expected plan.
        bg.server.put(uid, "tasks", """{"id":"t1","name":"Call Bob","color":"#3366ff","status":"PENDING","position":1,
            "doDate":{"date":"$tomorrow","time":"09:00:00","reminder":"PT0S"}}""")
        bg.server.put(uid, "tasks", """{"id":"t2","name":"Water plants","color":"#3366ff","status":"PENDING","position":2,
            "doDate":{"date":"$tomorrow","time":"09:00:00"}}""")
        bg.sync()
        bg.awaitWork(AlarmWorker::class.java.name)
    }

    /** Syncs the tasks down, then reboots, which clears every alarm: the boot receiver plans them again. */
    private fun plan() {
        sync()
        val alarmManager = bg.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling each operation empties the shadow's list, so any alarm seen afterwards was
        // planned by the boot broadcast.
        alarms().forEach { alarmManager.cancel(it.operation) }
        bg.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        bg.awaitWork(AlarmWorker::class.java.name)
    }

    /** Fires the alarm AlarmManager holds and returns the notification it posts. */
    private fun ring(): Notification {
        // single() fails if the manager holds more or fewer than one alarm, so it also checks that
        // t2 got none.
        alarms().single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        bg.awaitWork(AlarmActionWorker::class.java.name)
        return shadowOf(bg.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    /** Lets the app's main looper and WorkManager run until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Returns without failing once the limit is reached; the assertions that follow catch the
        // case where done never held.
        repeat(1200) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    private fun action(notification: Notification, title: String) =
        shadowOf(notification.actions.single { it.title == title }.actionIntent).savedIntent

    @Test
    fun bootPlansTheReminderOfEachTaskThatHasOne() {
        plan()
        assertEquals(listOf(millis(tomorrow.atTime(9, 0))), alarms().map { it.triggerAtMs })
        assertEquals("Call Bob", ring().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun syncPlansTheReminderOfTheTaskItBrings() {
        sync()
        assertEquals(listOf(millis(tomorrow.atTime(9, 0))), alarms().map { it.triggerAtMs })
    }

    @Test
    fun snoozeFor15MinutesWritesTheSnoozeAndSetsItsAlarm() = runBlocking {
        plan()
        val activity = Robolectric.buildActivity(SnoozePickerActivity::class.java, action(ring(), "Snooze")).setup().get()
        activity.findViewById<View>(R.id.minutes_view).performClick()
        // The test's name and the check below treat this progress, set after the minutes view is
        // chosen, as 15 minutes.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 15
        // Taken just before saving, so the stored snoozedUntil must fall within a minute of it.
        val inFifteen = LocalDateTime.now().plusMinutes(15)
        activity.findViewById<View>(R.id.saveView).performClick()
        // Waits only for the 09:00 alarm to be replaced, because the exact snooze instant is known
        // only after it is read back.
        until { alarms().map { it.triggerAtMs } != listOf(millis(tomorrow.atTime(9, 0))) }

        // Reads t1's alarm back from the repository; its snoozedUntil is the time the new alarm
        // must trigger at.
        val snoozedUntil = (bg.app.component.binding14.get() as AlarmRepository).copyAlarms(true).single { it.id == "t1" }.snoozedUntil!!
        assertTrue(Duration.between(inFifteen, snoozedUntil).abs() < Duration.ofMinutes(1))
        assertEquals(listOf(millis(snoozedUntil)), alarms().map { it.triggerAtMs })
    }

    @Test
    fun rescheduleToFridayMovesTheDoDateAndItsAlarm() = runBlocking {
        plan()
        // next(FRIDAY) is strictly after tomorrow, so if tomorrow is a Friday the date is seven
        // days later. The new date therefore always differs from the old one.
        val friday = tomorrow.with(TemporalAdjusters.next(DayOfWeek.FRIDAY))
        val activity = Robolectric.buildActivity(DateTimePickerActivity::class.java, action(ring(), "Reschedule")).setup().get()
        // The dialog fragment is added after setup returns, so the tag lookup is polled.
        until { activity.supportFragmentManager.findFragmentByTag("DateTimePickerDialogFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("DateTimePickerDialogFragment") as DialogFragment
        // The picker sits two fragment levels below the dialog, and single() fails unless exactly
        // one fragment is found there.
        val picker = dialog.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single() as DateTimePickerFragment
        val calendar = picker.binding.durationHolder.weekdayBinding.calendarView
        // Scrolls the calendar to Friday's month, and idling lets its day cells be bound to views.
        calendar.scrollToMonth(YearMonth.from(friday))
        shadowOf(Looper.getMainLooper()).idle()
        // Finds Friday's cell by reading the DateRangeHolder each cell's ActionClickListener holds
        // as its first argument.
        calendar.allViews.first { ((shadowOf(it).onClickListener as? ActionClickListener)?.firstArg as? DateRangeHolder)?.day?.date == friday }.performClick()
        // The start field shows the picked day's number, which confirms that the click reached the
        // picker before saving.
        assertEquals(friday.dayOfMonth.toString(), picker.binding.dateStart2.text.toString())
        // This test saves by clicking the header title, then waits until the only alarm is at
        // 09:00 on Friday.
        picker.binding.headerTitleView.performClick()
        until { alarms().map { it.triggerAtMs } == listOf(millis(friday.atTime(9, 0))) }

        assertEquals(friday, (bg.app.component.taskServiceProvider.get() as TaskService).getById("t1")?.doDate?.date)
        assertEquals(listOf(millis(friday.atTime(9, 0))), alarms().map { it.triggerAtMs })
    }
}
