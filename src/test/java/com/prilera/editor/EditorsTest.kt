package com.prilera.editor

import android.content.Intent
import android.os.Looper
import androidx.room.util.performSuspending
import app.dao.DatabaseQueries
import app.session.SessionState
import app.sync.TaskCommands
import com.prilera.PrileraApp
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorActivity
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.database.Database
import com.prilera.model.XList
import com.prilera.model.XMembership
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.SyncCommandType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each editor as the program opens it: its activity, the fragment injected by the app's graph. */
@RunWith(RobolectricTestRunner::class)
class EditorsTest {
    private val app: PrileraApp = RuntimeEnvironment.getApplication() as PrileraApp

    @Before
    fun signIn() {
        (app.component.sessionStateProvider.get() as SessionState).saveUser(
            XUser(uid = "u1", name = "User", email = "u1@example.com", avatarUrl = null, zoneId = ZoneId.of("UTC"), locale = Locale.ENGLISH),
            XMembership(),
        )
    }

    @After
    fun closeDatabase() {
        Database.instance?.close()
        Database.instance = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun commands(): List<SyncCommandType> = runBlocking {
        (performSuspending(Database.getInstance(app), true, false, DatabaseQueries(5)) as List<XSyncCommand>).map { it.type }
    }

    private fun <T> await(what: String, value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("$what did not happen")
    }

    @Test
    fun taskEditorStoresNewTaskAndQueuesCreate() {
        val activity = Robolectric.buildActivity(TaskEditorActivity::class.java, Intent(app, TaskEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as TaskEditorFragment
        editor.binding.n4me.setText("Buy milk")
        editor.binding.root.performClick()

        await("editor closed") { activity.isFinishing.takeIf { it } }
        val tasks = app.component.taskServiceProvider.get() as TaskCommands
        assertEquals("Buy milk", runBlocking { (tasks.getById(editor.task.id) as XTask?)?.name })
        assertEquals(listOf(SyncCommandType.TASK_CREATE), commands())
    }

    @Test
    fun listEditorStoresNewListAndQueuesCreate() {
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, Intent(app, ListEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as ListEditorFragment
        editor.binding.n4me.setText("Groceries")
        editor.binding.root.performClick()

        val lists = app.component.listServiceProvider.get() as app.services.ListService
        val stored = await("list stored") { runBlocking { lists.getById(editor.list.id, LocalDate.now()) as XList? } }
        assertEquals("Groceries", stored.name)
        assertEquals(listOf(SyncCommandType.LIST_CREATE), commands())
    }

    @Test
    fun groupEditorStoresNewGroup() {
        val activity = Robolectric.buildActivity(GroupEditorActivity::class.java, Intent(app, GroupEditorActivity::class.java)).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as GroupEditorFragment
        editor.binding.input.setText("Work")
        editor.binding.root.performClick()

        await("group create queued") { commands().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(SyncCommandType.GROUP_CREATE), commands())
    }

    @Test
    fun headingEditorAddsHeadingToList() {
        val list = XList(id = "l1", color = "#2196F3", name = "Trip")
        store(XSync(groups = emptyList(), lists = listOf(list), headings = emptyList(), tasks = emptyList(), isFullSync = true, syncToken = "1"))
        val intent = Intent(app, HeadingEditorActivity::class.java).putExtra("list", list)
        val activity = Robolectric.buildActivity(HeadingEditorActivity::class.java, intent).setup().get()
        val editor = activity.supportFragmentManager.fragments.single() as HeadingEditorFragment
        editor.binding.n4me.setText("Packing")
        editor.binding.root.performClick()

        await("heading create queued") { commands().takeIf { it.isNotEmpty() } }
        assertEquals(listOf(SyncCommandType.HEADING_CREATE), commands())
        assertEquals("l1", editor.heading.listId)
    }

    private fun store(sync: XSync) = runBlocking { Database.getInstance(app).syncTokenDao.syncAll(sync) }
}
