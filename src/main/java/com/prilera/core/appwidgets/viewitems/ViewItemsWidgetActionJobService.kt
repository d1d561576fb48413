/*
 * Handles taps on the view-items app widgets as a coroutine job. It reads an action and a set of
 * widget ids from the job extras, then applies the action to each stored widget of type VIEW or
 * LIST. SHOW actions open the main screen, the task editor or the event editor. RESUME and
 * COMPLETE change a task or list through the injected services, then broadcast REFRESH to
 * ViewItemsWidgetProvider for all of its widget ids. REFRESH reloads one widget's item collection,
 * and EXPAND_COLLAPSE flips a heading's stored collapsed state under a key built from the widget's
 * saved data.
 */
package com.prilera.core.appwidgets.viewitems

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.prilera.R
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.eventeditor.EventEditorActivity
import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.service.CoroutineJobService
import com.prilera.model.XList
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import java.time.LocalDate
import javax.inject.Inject
import app.json.JsonCodec
import kotlinx.serialization.serializer
import app.home.PopService
import app.sync.CollapsedStateRepository
import app.sync.StatusBundle
import app.sync.getEventById
import app.sync.setCollapsed
import com.prilera.core.component.completelist.startCompleteList
import com.prilera.core.component.eventeditor.startEventEditor
import com.prilera.core.component.taskeditor.launch
import app.sync.WidgetRepository
import app.services.ListService
import app.services.TaskService
import app.core.CollapsedStateKeys

/**
 * Every collaborator is a lateinit injected field, so reading one before injection has filled it
 * throws UninitializedPropertyAccessException.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
class ViewItemsWidgetActionJobService : CoroutineJobService("view-items-widget-action-job") {
    /**
     * Used only in EXPAND_COLLAPSE, to decode the widget's stored data into an XList or a
     * ViewType.
     */
    @Inject
    lateinit var jsonCodec: JsonCodec

    @Inject
    lateinit var taskService: TaskService

    @Inject
    lateinit var listService: ListService

    /**
     * Reached only through the setCollapsed extension, with a view key and a heading id.
     */
    @Inject
    lateinit var headingService: CollapsedStateRepository

    @Inject
    lateinit var widgetService: WidgetRepository

    /**
     * Used only through getEventById, to find the event opened by a SHOW action.
     */
    @Inject
    lateinit var eventService: StatusBundle

    /**
     * Played before a task, or a list with no pending tasks, is marked complete.
     */
    @Inject
    lateinit var popService: PopService

    /**
     * The "action" and "appWidgetIds" extras are required: a missing one throws from !! before any
     * widget is handled. The same action runs once per matching id, so SHOW with ids [3, 7] that
     * are both VIEW widgets starts the activity twice.
     */
    override suspend fun doWork(parameters: JobParameters): Boolean {
        val action = parameters.extras.getString("action")!!
        val appWidgetIds = parameters.extras.getIntArray("appWidgetIds")!!
        for (appWidgetId in appWidgetIds) {
            val widget = widgetService.getWidget(appWidgetId)
            // A missing or non-VIEW/LIST widget is skipped, so the ids after it are still handled.
            if (widget == null || !(widget.type == WidgetType.VIEW || widget.type == WidgetType.LIST)) {
                continue
            }

            // This is a prefix match, so any action that begins with this text takes this branch.
            // The list id is checked before the task id, and the task id before the event id, so
            // only the first one present is opened.
            if (action.startsWith("com.prilera.intent.SHOW")) {
                val theme =
                    parameters.extras.getString("theme")?.let {
                        // An absent theme gives null, while an unknown name makes valueOf throw
                        // IllegalArgumentException.
                        ThemeType.valueOf(it)
                    }
                if (parameters.extras.getString("list") != null) {
                    val id = parameters.extras.getString("list")!!
                    // The list is looked up for today's date, and a null result opens nothing.
                    val list = listService.getById(id, LocalDate.now())
                    if (list != null) {
                        val i = Intent(this, MainActivity::class.java)
                        // The call is made from a Service and not an Activity, so Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start the activity.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        i.putExtra("list", list)
                        startActivity(i)
                    }
                } else if (parameters.extras.getString("task") != null) {
                    val id = parameters.extras.getString("task")!!
                    val task = taskService.getById(id)
                    if (task != null) {
                        TaskEditorActivity.launch(this, task, theme = theme)
                    }
                } else if (parameters.extras.getString("event") != null) {
                    val id = parameters.extras.getString("event")!!
                    val event = eventService.getEventById(id)
                    if (event != null) {
                        EventEditorActivity.startEventEditor(this, event, theme)
                    }
                }
            } else if (action == "com.prilera.intent.RESUME") {
                // RESUME needs a "task" extra, and without one !! throws.
                val id = parameters.extras.getString("task")!!
                val task = taskService.getById(id)
                if (task != null) {
                    taskService.resume(task)

                    val appWidgetManager = AppWidgetManager.getInstance(this)
                    val componentName = ComponentName(this, ViewItemsWidgetProvider::class.java)
                    // This shadows the outer array and covers every widget of the provider, not
                    // only the tapped one.
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

                    val refreshIntent =
                        Intent(this, ViewItemsWidgetProvider::class.java).apply {
                            setAction("com.prilera.intent.REFRESH")
                            putExtra("appWidgetIds", appWidgetIds)
                        }
                    // The intent names ViewItemsWidgetProvider explicitly, so only that receiver
                    // gets the REFRESH.
                    sendBroadcast(refreshIntent)
                }
            } else if (action == "com.prilera.intent.COMPLETE") {
                if (parameters.extras.getString("list") != null) {
                    val id = parameters.extras.getString("list")!!
                    val list = listService.getById(id, LocalDate.now())
                    if (list != null) {
                        // A list with, for example, 3 pending tasks is passed to
                        // CompleteListActivity together with this widget id and is not changed
                        // here. Only at 0 pending tasks is it completed directly.
                        if (list.pendingTasks > 0) {
                            CompleteListActivity.startCompleteList(this, list, appWidgetId)
                        } else {
                            // The pop sound plays before the list is marked complete, and the refresh is
                            // sent only after both.
                            popService.play()
                            listService.setCompleted(list, false)

                            val appWidgetManager = AppWidgetManager.getInstance(this)
                            val componentName = ComponentName(this, ViewItemsWidgetProvider::class.java)
                            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

                            val refreshIntent =
                                Intent(this, ViewItemsWidgetProvider::class.java).apply {
                                    setAction("com.prilera.intent.REFRESH")
                                    putExtra("appWidgetIds", appWidgetIds)
                                }
                            sendBroadcast(refreshIntent)
                        }
                    }
                } else if (parameters.extras.getString("task") != null) {
                    val id = parameters.extras.getString("task")!!
                    val task = taskService.getById(id)
                    if (task != null) {
                        // Tasks have no pending-work check: the sound plays, the task is completed
                        // and the refresh is broadcast.
                        popService.play()
                        taskService.setCompleted(task)

                        val appWidgetManager = AppWidgetManager.getInstance(this)
                        val componentName = ComponentName(this, ViewItemsWidgetProvider::class.java)
                        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

                        val refreshIntent =
                            Intent(this, ViewItemsWidgetProvider::class.java).apply {
                                setAction("com.prilera.intent.REFRESH")
                                putExtra("appWidgetIds", appWidgetIds)
                            }
                        sendBroadcast(refreshIntent)
                    }
                }
            } else if (action == "com.prilera.intent.REFRESH") {
                val appWidgetManager = AppWidgetManager.getInstance(this)
                // Only this widget's R.id.items collection is marked changed, which makes its
                // RemoteViews factory reload its data.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.items)
            } else if (action == "com.prilera.intent.EXPAND_COLLAPSE") {
                val id = parameters.extras.getString("heading-id")!!
                // A missing flag reads as false, so the heading ends up collapsed.
                val isCollapsed = parameters.extras.getBoolean("heading-is-collapsed", false)
                // The heading state is stored per view, so resolve the key of the widget's view first
                val key =
                    when (widget.type) {
                        WidgetType.LIST -> {
                            // A LIST widget stores a serialized XList, and a null data field
                            // throws from !!.
                            val list = jsonCodec.decode(widget.data!!, XList.serializer())
                            CollapsedStateKeys.viewKey(ViewType.TASKS, list)
                        }
                        WidgetType.VIEW -> {
                            // A VIEW widget stores a ViewType, and only INBOX, TODAY and UPCOMING
                            // produce a key.
                            when (val viewType = jsonCodec.decode(widget.data!!, serializer<ViewType>())) {
                                ViewType.INBOX -> CollapsedStateKeys.viewKey(ViewType.INBOX, null)
                                ViewType.TODAY -> CollapsedStateKeys.viewKey(ViewType.TODAY, null)
                                ViewType.UPCOMING -> CollapsedStateKeys.viewKey(ViewType.UPCOMING, null)
                                else -> throw IllegalArgumentException("Invalid view type -> $viewType")
                            }
                        }
                        else -> throw IllegalArgumentException("Invalid widget type -> ${widget.type}")
                    }

                // The stored value is the inverse of the reported state: isCollapsed true stores
                // false, which expands the heading.
                headingService.setCollapsed(key, id, !isCollapsed)
            }
        }

        return false
    }

    companion object
}
