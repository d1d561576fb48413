/*
 * Checks the services that a fired reminder or a setting starts. ring signs in, syncs one task
 * with a reminder, writes the read-aloud preference, runs AlarmWorker, fires the single planned
 * alarm and waits for AlarmActionWorker. By default ring first gives the account a PREMIUM
 * membership with readAloud; premium = false skips that. Robolectric only records started
 * services, so the tests build each service from the recorded intent. The read-aloud tests wait
 * for the service's currentUser and then finish TextToSpeech initialisation by hand. The quick-add
 * tests toggle a preference, call QuickAddScheduler, fire the alarm it sets and start
 * QuickAddService.
 */
package com.prilera.background

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.preference.PreferenceManager
import app.home.QuickAddScheduler
import com.prilera.core.alarms.AlarmReadAloudService
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.service.QuickAddService
import com.prilera.core.worker.AlarmActionWorker
import com.prilera.core.worker.AlarmWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.LocalDate

/** The services a reminder setting starts: read-aloud (after a reminder fires) and the quick-add notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderServicesTest {
    private lateinit var bg: Background

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(bg.app)

    private fun alarmManager() = shadowOf(bg.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun notifications() = shadowOf(bg.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A PREMIUM user (read-aloud included; a FREE one when not [premium]) whose task "Call Bob" (09:00 tomorrow) has had its alarm fire. */
    private fun ring(readAloud: Boolean, premium: Boolean = true) {
        if (premium) bg.server.setMembership(bg.signIn(), """{"type":"PREMIUM","limits":{"readAloud":true}}""")
        val uid = bg.signIn()
        bg.online(true)
        bg.server.put(uid, "tasks", """{"id":"t1","name":"Call Bob","color":"#3366ff","status":"PENDING","position":1,
            "doDate":{"date":"${LocalDate.now().plusDays(1)}","time":"09:00:00","reminder":"PT0S"}}""")
        bg.sync()
        // commit returns only after the value is written, so the preference is in place before
        // AlarmWorker runs next.
        prefs().edit().putBoolean("pref_read_aloud_notification", readAloud).commit()
        // An explicit AlarmWorker run plans the alarm once the preference is set.
        AlarmWorker.enqueue(bg.app)
        bg.awaitWork(AlarmWorker::class.java.name)
        // single() also checks that exactly one alarm was planned for the one task.
        alarmManager().scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        bg.awaitWork(AlarmActionWorker::class.java.name)
    }

    @Test
    fun readAloudSpeaksTheReminderWhenOn() {
        ring(readAloud = true)
        // The started service is only recorded, so the test reads its intent, checks its target
        // and builds the service itself.
        val intent = shadowOf(bg.app).nextStartedService
        assertEquals(AlarmReadAloudService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(AlarmReadAloudService::class.java, intent).create().startCommand(0, 1).get()
        // Polls up to 2000 times, 10 ms apart (about 20 seconds), until the service has loaded
        // currentUser; the assertions after it fail if that never happens.
        repeat(2000) { if (service.currentUser == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // The shadow's listener is called with SUCCESS here, as the engine would call it on
        // finishing initialisation.
        shadowOf(service.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        // spokenTextList records every speak call, and exactly the task's name is expected.
        assertEquals(listOf("Call Bob"), shadowOf(service.textToSpeech).spokenTextList)
    }

    @Test
    fun readAloudStopsItsServiceWhenTheMembershipLacksIt() {
        ring(readAloud = true, premium = false)
        // No membership was set for this account, so after initialisation the service is expected
        // to stop itself.
        val service = Robolectric.buildService(AlarmReadAloudService::class.java, shadowOf(bg.app).nextStartedService).create().startCommand(0, 1).get()
        repeat(2000) { if (service.currentUser == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        shadowOf(service.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun readAloudStaysOffWhenOff() {
        ring(readAloud = false)
        assertNull(shadowOf(bg.app).nextStartedService)
        // A null here means no TextToSpeech was created at all during the test.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance())
    }

    @Test
    fun quickAddPostsItsOngoingNotificationWhenOnAndNoneWhenOff() {
        prefs().edit().putBoolean("pref_quick_add_enabled", true).commit()
        // With the preference on, exactly one alarm is expected, and firing it leads to the
        // service start that is read next.
        QuickAddScheduler.refreshQuickAdd(bg.app)
        alarmManager().scheduledAlarms.single().operation!!.send()
        // The controller is kept so the test can destroy the service later.
        val controller = Robolectric.buildService(QuickAddService::class.java, shadowOf(bg.app).nextStartedService).create().startCommand(0, 1)

        val notification = notifications().getNotification(106)
        assertEquals("prilera-quick-add-channel", notification.channelId)
        // FLAG_ONGOING_EVENT marks the notification as ongoing; the contentIntent must open the
        // task editor.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(TaskEditorActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        prefs().edit().putBoolean("pref_quick_add_enabled", false).commit()
        QuickAddScheduler.refreshQuickAdd(bg.app)
        // With the preference off, refreshing must ask for the service to stop, which the shadow
        // records in nextStoppedService.
        assertEquals(QuickAddService::class.java.name, shadowOf(bg.app).nextStoppedService.component!!.className)
        // The stop is only recorded, so the test destroys the service itself; its notification
        // must be gone afterwards.
        controller.destroy()
        assertEquals(0, notifications().allNotifications.size)
    }

    @Test
    fun restartWithQuickAddOnBringsItsNotificationBack() {
        prefs().edit().putBoolean("pref_quick_add_enabled", true).commit()
        // The process that a boot or the launcher starts runs the application's onCreate.
        bg.app.onCreate()
        alarmManager().scheduledAlarms.single().operation!!.send()
        Robolectric.buildService(QuickAddService::class.java, shadowOf(bg.app).nextStartedService).create().startCommand(0, 1)
        assertEquals("prilera-quick-add-channel", notifications().getNotification(106).channelId)
    }
}
