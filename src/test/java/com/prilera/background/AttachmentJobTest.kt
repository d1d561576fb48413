/*
 * Attaches a camera photo to a new task in the task editor, saves it, and checks that the photo
 * bytes reach storage and the download address reaches the server's copy of the task. The test
 * plays the camera itself: it takes the intent the editor starts and writes bytes into that
 * intent's EXTRA_OUTPUT uri. It then waits for the sync queued by the save to finish, so the task
 * has come back from the server before AttachmentUploaderWorker is run directly. A further sync
 * afterwards must leave the local address unchanged.
 */
package com.prilera.background

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import app.sync.TaskCommands
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.worker.AttachmentUploaderWorker
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XTask
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Attachments: a photo attached in the task editor is uploaded by AttachmentUploaderWorker to storage, even after
 * a sync brought the task back first, and its address reaches the server's task and stays through later syncs.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentJobTest {
    /**
     * A new Background is built for each test; its init resets process-wide state before the app
     * is used.
     */
    private lateinit var bg: Background

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    @Test
    fun photoAttachedInEditorReachesStorageAndItsAddressTheServersTask() {
        val uid = bg.signIn()
        // The sync worker checks network state before it runs, so without this the queued sync
        // would not reach SUCCEEDED.
        bg.online(true)
        shadowOf(bg.app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(bg.app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("Receipt")

        // The attachment menu's "take a photo"; the camera app writes the photo to the uri it is handed.
        TaskEditorFragment.onOptionSelected(editor, TaskEditorFragment.createAttachmentPickerView(editor), 1)
        // The camera app never runs; the intent the editor started is captured so the test can
        // answer it.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val photo = byteArrayOf(1, 2, 3, 4, 5)
        // These bytes are compared byte for byte with the stored file further down.
        bg.app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo) }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        editor.binding.root.performClick()
        // Polls at most 2000 times, idling the main looper and sleeping 10 ms each time; once the
        // activity is finishing, the remaining passes do nothing.
        repeat(2000) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(activity.isFinishing)

        // The sync the save queues brings the task back from the server before the uploader runs.
        assertEquals(WorkInfo.State.SUCCEEDED, bg.awaitWork(SyncWorker::class.java.name).state)
        // runQueued needs exactly one request under this tag. It builds the worker with the app's
        // own factory and runs it at once, without waiting for any delay or constraints.
        assertTrue(bg.runQueued(AttachmentUploaderWorker::class.java.name) == ListenableWorker.Result.success())
        // awaitWork returns only when every SyncWorker request with this tag has finished,
        // including any queued after the first wait.
        assertEquals(WorkInfo.State.SUCCEEDED, bg.awaitWork(SyncWorker::class.java.name).state)
        val task = runBlocking { (bg.app.component.taskServiceProvider.get() as TaskCommands).getById(editor.task.id) as XTask }
        // The address is parsed as a uri whose path is a local file, expected to end in uid/task
        // id/attachment id.
        val stored = File(Uri.parse(task.attachments.single().downloadUrl).path!!)
        assertTrue(stored.path, stored.path.endsWith("$uid/${task.id}/${task.attachments.single().id}"))
        assertArrayEquals(photo, stored.readBytes())
        val onServer = bg.server.accounts.getValue(uid).data.getValue("tasks").getValue(task.id).getValue("attachments").jsonArray.single()
        assertEquals(task.attachments.single().downloadUrl, onServer.jsonObject.getValue("downloadUrl").jsonPrimitive.content)

        // A further round trip with the server must keep the same address locally.
        bg.sync()
        val synced = runBlocking { (bg.app.component.taskServiceProvider.get() as TaskCommands).getById(task.id) as XTask }
        assertEquals(task.attachments.single().downloadUrl, synced.attachments.single().downloadUrl)
    }
}
