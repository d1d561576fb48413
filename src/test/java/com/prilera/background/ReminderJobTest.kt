/*
 * Drives a reminder from its alarm to its notification under Robolectric. ring sends the
 * PendingIntent the alarm notifier builds for a fixed alarm, idles the main looper so the receiver
 * runs, and then waits for the AlarmActionWorker it queues. The tests read the posted notification
 * from the shadow NotificationManager, keyed by the hash code of the alarm's id. The complete test
 * presses the first action the same way: send, idle, await the worker. Each test gets a fresh
 * Background in setUp, which tearDown closes.
 */
package com.prilera.background

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.alarms.AlarmNotifier
import app.services.TaskService
import com.prilera.core.worker.AlarmActionWorker
import com.prilera.model.XAlarm
import com.prilera.model.type.AlarmType
import com.prilera.model.type.StatusType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalTime

/** Reminders: the alarm's broadcast to AlarmActionReceiver, the AlarmActionWorker it queues, and the notification's actions. */
@RunWith(RobolectricTestRunner::class)
class ReminderJobTest {
    private lateinit var bg: Background

    /**
     * The id "t1" is the same id the complete test stores on the server and reads back. The title
     * text is what the notification's title is checked against.
     */
    private val alarm = XAlarm("t1", AlarmType.TASK, null, LocalDate.now(), LocalTime.NOON, "Call the bank", null, "#3366ff", "none",
        false, null, null, null, false)

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    /** Fires what AlarmManager would fire for [alarm], and waits for the worker the receiver queues. */
    private fun ring() {
        (bg.app.component.alarmNotifierProvider.get() as AlarmNotifier).createPendingIntent(alarm, false).send()
        // send only queues the broadcast, so the main looper is idled to deliver it to the
        // receiver before the test waits for the worker.
        shadowOf(Looper.getMainLooper()).idle()
        bg.awaitWork(AlarmActionWorker::class.java.name)
    }

    private fun notifications() = shadowOf(bg.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun alarmPostsReminderWithItsActions() {
        bg.signIn()
        ring()

        val notification = notifications().getNotification(alarm.id.hashCode())
        assertEquals("prilera-reminders-channel", notification.channelId)
        assertEquals("Call the bank", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Complete", "Reschedule", "Snooze"), notification.actions.map { it.title.toString() })
    }

    @Test
    fun completeActionCompletesTaskAndQueuesItsSync() = runBlocking {
        val uid = bg.signIn()
        bg.online(true)
        bg.server.put(uid, "tasks", """{"id":"t1","name":"Call the bank","color":"#3366ff","status":"PENDING","position":1}""")
        bg.sync()
        ring()

        // Index 0 is "Complete", given the action order the first test checks.
        notifications().getNotification(alarm.id.hashCode()).actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        bg.awaitWork(AlarmActionWorker::class.java.name)

        val tasks = bg.app.component.taskServiceProvider.get() as TaskService
        assertEquals(StatusType.COMPLETED, tasks.getById("t1")?.status)
        // The single queued change is the completion, which is waiting to be synced.
        assertEquals(1, bg.queued())
        assertNull(notifications().getNotification(alarm.id.hashCode()))
    }

    @Test
    fun alarmWhileSignedOutPostsNothing() {
        ring()
        // There is no signIn here, so the same ring must leave the notification manager with no
        // notification at all.
        assertEquals(0, notifications().allNotifications.size)
    }
}
