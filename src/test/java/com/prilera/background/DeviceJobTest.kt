package com.prilera.background

import androidx.work.ListenableWorker
import com.prilera.core.service.MessagingService
import com.prilera.core.worker.DeviceWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Device registration: a new push token (MessagingService) queues DeviceWorker, which registers the device on the server. */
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
    fun newPushTokenRegistersDevice() {
        val uid = bg.signIn()
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("device-token-1")

        assertEquals(ListenableWorker.Result.success(), bg.runQueued(DeviceWorker::class.java.name))
        assertEquals(setOf("device-token-1"), bg.server.accounts.getValue(uid).devices)
    }
}
