/*
 * Checks two push entry points of MessagingService. A new token queues DeviceWorker, which is run
 * at once through runQueued; the server's device set for the user must then hold only that token,
 * first a1 and then b2. A billing data message schedules job 101 for PlayBillingJobService. The
 * test starts that job by hand with the job's own extras and polls until it finishes. It then
 * checks the relayed entitlement and that the calendar preference was switched off.
 */
package com.prilera.background

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Bundle
import android.os.Looper
import androidx.work.ListenableWorker
import app.settings.getPreferences
import com.google.firebase.messaging.RemoteMessage
import com.prilera.core.service.MessagingService
import com.prilera.core.service.PlayBillingJobService
import com.prilera.core.worker.DeviceWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push: a new token (MessagingService) queues DeviceWorker, which registers the device on the server in place of its old token; a billing push starts the store relay. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobTest {
    private lateinit var bg: Background

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    @Test
    fun newPushTokenRegistersDeviceInPlaceOfItsOldOne() {
        val uid = bg.signIn()
        val messaging = Robolectric.buildService(MessagingService::class.java).create().get()
        messaging.onNewToken("pixel-token-a1")
        // Both runQueued calls pass only if the tag lists exactly one request at that moment.
        assertEquals(ListenableWorker.Result.success(), bg.runQueued(DeviceWorker::class.java.name))
        assertEquals(setOf("pixel-token-a1"), bg.server.accounts.getValue(uid).devices)

        messaging.onNewToken("pixel-token-b2")
        assertEquals(ListenableWorker.Result.success(), bg.runQueued(DeviceWorker::class.java.name))
        // Comparing against a set means b2 must replace a1 on the server, not be added next to it.
        assertEquals(setOf("pixel-token-b2"), bg.server.accounts.getValue(uid).devices)
    }

    @Test
    fun billingPushRunsStoreRelayJob() {
        bg.signIn()
        // Set to true first, so the last assertion shows that the push switched it off.
        bg.app.getPreferences().edit().putBoolean("Google:calendar_enabled", true).commit()
        Robolectric.buildService(MessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("service", "play-billing").addData("notification-type", "REVOKED")
                .addData("action", "subscription-updated").addData("value", """[{"purchaseToken":"p1","sku":"pro"}]""").build())

        // single throws if no pending job, or more than one, has id 101.
        val job = bg.app.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.id == 101 }
        assertEquals(PlayBillingJobService::class.java.name, job.service.className)
        val service = Robolectric.buildService(PlayBillingJobService::class.java).create().get()
        // The job gets the scheduled job's id and extras, as the system would pass them.
        service.onStartJob(JobParameters(null, null, job.id, job.extras, Bundle(), null, 0, false, false, false, null, null, null))
        // Polls at most 1200 times, 25 ms apart; once the job is finished, the remaining passes do
        // nothing.
        repeat(1200) { if (!shadowOf(service).isJobFinished) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }

        assertEquals("p1", service.repository.entitlementsStateFlow.value.single().purchaseToken)
        // The default of true means a missing key also fails this check.
        assertFalse(bg.app.getPreferences().getBoolean("Google:calendar_enabled", true))
    }
}
