/*
 * Checks that local task changes reach the fake server through SyncWorker and that the server's
 * state is stored here. Tests sign in, go online, seed the account's tasks map on the server and
 * run bg.sync(), comparing the WorkInfo state it returns. They then read fields straight from that
 * map and count changes still waiting with bg.queued(). completeLocally builds the shared start:
 * t1 synced down, then completed here, leaving one queued change. Other tests save through the
 * editor screen, post a command over HTTP as a second client, or deliver a push message.
 */
package com.prilera.background

import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import app.agenda.items.BaseItem
import app.services.TaskService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.prilera.content.Screens
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.service.MessagingService
import com.prilera.core.worker.SyncWorker
import com.prilera.model.type.StatusType
import java.net.HttpURLConnection
import java.net.URL
import viewmodel.InboxViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    /**
     * The JSON of a pending task at position 1, with the given id and name.
     */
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
        // The one queued change is t1's completion.
        assertEquals(1, bg.queued())
        return uid
    }

    @Test
    fun taskMadeInEditorReachesServerOnTheSyncItsSaveQueues() {
        val uid = bg.signIn()
        bg.online(true)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(bg.app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("Call the bank")
        // This test saves by clicking the binding's root, then waits up to about 20 seconds for
        // the activity to finish.
        editor.binding.root.performClick()
        repeat(2000) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        // The save queues a SyncWorker, and awaiting it by class name returns its final state.
        assertEquals(WorkInfo.State.SUCCEEDED, bg.awaitWork(SyncWorker::class.java.name).state)
        // editor.task.id is the id the editor gave the new task, read after the save.
        assertEquals("Call the bank", field(uid, editor.task.id, "name"))
        // A count of zero means nothing is left waiting after the sync.
        assertEquals(0, bg.queued())
    }

    @Test
    fun renamingAPinnedTaskHereKeepsItPinnedOnTheServer() = runBlocking {
        val uid = bg.signIn()
        bg.online(true)
        bg.server.put(uid, "tasks", """{"id":"t1","name":"Water plants","color":"#ff0000","status":"PENDING","position":1,"isPinned":true}""")
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())
        // Cast to app.sync.TaskCommands to call upsertTask; copy keeps every other field,
        // including the pinned flag the server sent.
        val tasks = bg.app.component.taskServiceProvider.get() as app.sync.TaskCommands
        tasks.upsertTask((tasks.getById("t1") as com.prilera.model.XTask).copy(name = "Water the plants"))
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())

        // Both fields are compared as one pair, so a failure shows the name and the pin together.
        assertEquals("Water the plants" to "true", field(uid, "t1", "name") to field(uid, "t1", "isPinned"))
    }

    @Test
    fun pushedSyncBringsTaskOfAnotherDeviceIntoInbox() {
        bg.signIn()
        bg.online(true)
        // The other device sends its TASK_CREATE to the sync endpoint under the same user's token.
        val token = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token
        val http = URL(bg.server.url + "sync").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Authorization", "Bearer $token")
        // A single TASK_CREATE for t9, which this device has not seen until the push leads to a
        // sync.
        http.outputStream.use { it.write("""{"commands":[{"id":"c1","type":"TASK_CREATE","payload":{"id":"t9","color":"#ff0000","name":"From the laptop","subtasks":[],"attachments":[],"tags":[],"isPinned":false}}]}""".toByteArray()) }
        assertEquals(200, http.responseCode)

        // A data message with service "sync" is expected to start a SyncWorker, which is awaited
        // next.
        Robolectric.buildService(MessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("service", "sync").build())
        assertEquals(WorkInfo.State.SUCCEEDED, bg.awaitWork(SyncWorker::class.java.name).state)

        val s = Screens(bg.app)
        // Screens builds the inbox view model and lists its rows; only the task from the other
        // device should appear.
        assertEquals(listOf("From the laptop"), s.rows(s.viewModel(InboxViewModel::class.java)).map { (it as BaseItem).name })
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
        // With up false the fake server fails the sync, which must end FAILED and leave the change
        // queued.
        bg.server.up = false
        assertEquals(WorkInfo.State.FAILED, bg.sync())
        assertEquals(1, bg.queued())

        bg.server.up = true
        // The retry's state is not asserted; the empty queue and the server's status are.
        bg.sync()
        assertEquals(0, bg.queued())
        assertEquals("COMPLETED", field(uid, "t1", "status"))
    }

    @Test
    fun offlineSendsNothingAndKeepsChange() = runBlocking {
        val uid = completeLocally()
        // Offline, the sync's state is not asserted; the change must still wait, and the server
        // must still say PENDING.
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
        // The run as a whole still succeeds, while the command the server rejected stays queued.
        assertEquals(WorkInfo.State.SUCCEEDED, bg.sync())
        assertEquals(1, bg.queued())
    }
}
