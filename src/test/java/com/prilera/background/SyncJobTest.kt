package com.prilera.background

import androidx.work.WorkInfo
import app.services.TaskService
import com.prilera.model.type.StatusType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sync: local changes go to the server as commands through SyncWorker, and the server's answer is stored. */
@RunWith(RobolectricTestRunner::class)
class SyncJobTest {
    private lateinit var bg: Background

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    private fun field(uid: String, id: String, key: String) =
        bg.server.accounts.getValue(uid).data.getValue("tasks")[id]?.get(key)?.toString()?.trim('"')

    private fun task(id: String, name: String) = """{"id":"$id","name":"$name","color":"#ff0000","status":"PENDING","position":1}"""

    /**
     * Signs in, lets a sync bring down the task t1 another device made (the server's answer stored),
     * then completes t1 here: one local change waits to be sent.
     */
    private suspend fun completeLocally(): String {
        val uid = bg.signIn()
        bg.online(true)
        bg.server.put(uid, "tasks", task("t1", "Buy milk"))
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())
        val tasks = bg.app.component.taskServiceProvider.get() as TaskService
        assertEquals("Buy milk", tasks.getById("t1")?.name)
        tasks.setCompleted(tasks.getById("t1")!!)
        assertEquals(1, bg.queued())
        return uid
    }

    @Test
    fun localChangeReachesServerAndServerAnswerIsStored() = runBlocking {
        val uid = completeLocally()
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())

        assertEquals("COMPLETED", field(uid, "t1", "status"))
        assertEquals(0, bg.queued())
        assertEquals(StatusType.COMPLETED, (bg.app.component.taskServiceProvider.get() as TaskService).getById("t1")?.status)
    }

    @Test
    fun serverDownKeepsChangeForNextSync() = runBlocking {
        val uid = completeLocally()
        bg.server.up = false
        bg.sync()
        assertEquals(1, bg.queued())

        bg.server.up = true
        bg.sync()
        assertEquals(0, bg.queued())
        assertEquals("COMPLETED", field(uid, "t1", "status"))
    }

    @Test
    fun offlineSendsNothingAndKeepsChange() = runBlocking {
        val uid = completeLocally()
        bg.online(false)
        bg.sync()
        assertEquals(1, bg.queued())
        assertEquals("PENDING", field(uid, "t1", "status"))
    }

    @Test
    fun changeTheServerRejectsStaysQueued() = runBlocking {
        val uid = completeLocally()
        // Another device's cleanup removed the task from the server, so the status command fails there.
        bg.server.accounts.getValue(uid).data.getValue("tasks").remove("t1")
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())
        assertEquals(1, bg.queued())
    }
}
