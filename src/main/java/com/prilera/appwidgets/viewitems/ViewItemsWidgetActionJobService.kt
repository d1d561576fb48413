/*
 * Carries out the taps made on the view items widget inside a coroutine job. runAction reads one
 * action string and a set of widget ids from the job extras, then handles the action once for each
 * id whose widget is VIEW or LIST. SHOW actions open the main screen, the task editor or the event
 * editor. RESUME and COMPLETE change task or list state through the services, then broadcast
 * REFRESH to ViewItemsWidgetProvider for all of that provider's widgets. REFRESH reloads one
 * widget's item collection, and EXPAND_COLLAPSE stores a heading's expanded state under a key
 * derived from the widget's saved data.
 */
package com.prilera.appwidgets.viewitems

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.prilera.component.completelist.CompleteListActivity
import com.prilera.component.eventeditor.EventEditorActivity
import com.prilera.component.main.MainActivity
import com.prilera.component.taskeditor.TaskEditorActivity
import com.prilera.model.XList
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import com.prilera.service.CoroutineJobService
import data.EventService
import data.HeadingService
import data.WidgetRepository
import io.dralatia.prilera.R
import javax.inject.Inject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pop.PopService
import services.ListService
import services.TaskService
import util.ViewHeadingIds

/**
 * Runs the actions triggered from the view items widget
 * (show, resume, complete, refresh and expand/collapse).
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
class ViewItemsWidgetActionJobService : CoroutineJobService(jobName = "view-items-widget-action-job") {
    /**
     * Used only in EXPAND_COLLAPSE, to decode the widget's stored data string.
     */
    @Inject lateinit var json: Json
    @Inject lateinit var popService: PopService
    @Inject lateinit var headingService: HeadingService
    /**
     * Supplies the stored widget record for each id; a null record makes the loop skip that id.
     */
    @Inject lateinit var service: WidgetRepository
    @Inject lateinit var listService: ListService
    @Inject lateinit var taskService: TaskService
    @Inject lateinit var eventService: EventService

    /**
     * Exceptions from the !! checks, from valueOf and from JSON decoding are not caught here, so
     * they end the run; every path that finishes the loop returns false.
     */
    override suspend fun runAction(parameters: JobParameters): Boolean {
        // Both the action and the id array are required, so a missing extra throws before any
        // widget is handled.
        val action = parameters.extras.getString("action")!!
        val appWidgetIds = parameters.extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!

        // The same action and extras apply to every id, so side effects repeat once per qualifying
        // id: two VIEW widget ids with a COMPLETE task action call completeTask twice.
        for (appWidgetId in appWidgetIds) {
            // A missing widget or one that is neither VIEW nor LIST is skipped, so any
            // later ids in the array are still handled.
            val widget = service.getWidget(appWidgetId) ?: continue
            if (widget.type != WidgetType.VIEW && widget.type != WidgetType.LIST) continue

            // Matched by prefix, unlike the other actions, which need an exact string. The list,
            // task and event extras are tried in that order, and the first one present ends
            // handling for this id even if its lookup finds nothing.
            if (action.startsWith("com.prilera.intent.SHOW")) {
                // The theme is optional, but a name that is not a ThemeType constant makes valueOf
                // throw; it is passed to the two editors but not to MainActivity.
                val theme = parameters.extras.getString("theme")?.let { ThemeType.valueOf(it) }

                val listId = parameters.extras.getString("list")
                if (listId != null) {
                    val list = listService.getList(listId)
                    if (list != null) {
                        val intent = Intent(this, MainActivity::class.java).apply {
                            // Android requires NEW_TASK when an activity is started from a
                            // non-activity context such as this service.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra("list", list)
                        }
                        startActivity(intent)
                    }
                    continue
                }

                val taskId = parameters.extras.getString("task")
                if (taskId != null) {
                    val task = taskService.getTask(taskId)
                    if (task != null) {
                        TaskEditorActivity.start(this, task = task, theme = theme)
                    }
                    continue
                }

                val eventId = parameters.extras.getString("event")
                if (eventId != null) {
                    val event = eventService.getEvent(eventId)
                    if (event != null) {
                        EventEditorActivity.start(this, event = event, theme = theme)
                    }
                    continue
                }

                // None of the list, task or event extras were given, so SHOW does nothing for this
                // id.
                continue
            }

            if (action == "com.prilera.intent.RESUME") {
                // Resume task
                val taskId = parameters.extras.getString("task")!!
                // The task extra is required here, but a task id that no longer resolves just
                // skips this widget.
                val task = taskService.getTask(taskId) ?: continue

                // Resume task
                taskService.resumeTask(task)

                // Reload widget
                val ids = AppWidgetManager
                    .getInstance(this)
                    .getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))

                // The REFRESH broadcast carries every id of ViewItemsWidgetProvider, not only
                // appWidgetId, so all view items widgets redraw after the resume.
                val intent = Intent(this, ViewItemsWidgetProvider::class.java)
                intent.action = "com.prilera.intent.REFRESH"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                sendBroadcast(intent)

                continue
            }

            if (action == "com.prilera.intent.COMPLETE") {
                // Complete task/list
                val listId = parameters.extras.getString("list")
                if (listId != null) {
                    val list = listService.getList(listId)
                    if (list != null) {
                        // A list with pending tasks, such as pendingTasks = 3, is handed to
                        // CompleteListActivity along with this widget id, and no refresh is sent
                        // from here; only a list with 0 pending tasks is saved directly.
                        if (list.pendingTasks > 0) {
                            CompleteListActivity.start(this, list, appWidgetId)
                        } else {
                            // pop() runs before the save, in the same order as in the task branch
                            // below.
                            popService.pop()
                            listService.save(list, delete = false)

                            // Reload widget
                            val ids = AppWidgetManager
                                .getInstance(this)
                                .getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))

                            val intent = Intent(this, ViewItemsWidgetProvider::class.java)
                            intent.action = "com.prilera.intent.REFRESH"
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                            sendBroadcast(intent)
                        }
                    }
                    continue
                }

                // Reached only when no list extra was given, so a list id takes precedence over a
                // task id.
                val taskId = parameters.extras.getString("task")
                if (taskId != null) {
                    val task = taskService.getTask(taskId)
                    if (task != null) {
                        popService.pop()
                        taskService.completeTask(task)

                        // Reload widget data
                        val appWidgetIds1 = AppWidgetManager
                            .getInstance(this)
                            .getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))

                        val intent1 = Intent(this, ViewItemsWidgetProvider::class.java)
                        intent1.action = "com.prilera.intent.REFRESH"
                        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1)
                        sendBroadcast(intent1)
                    }
                }
                // Without a resolvable list or task, COMPLETE leaves state unchanged and sends no
                // refresh.
                continue
            }

            // Unlike the other branches, this notifies only the current widget, telling the
            // R.id.items collection to reload its data.
            if (action == "com.prilera.intent.REFRESH") {
                // Reload data
                AppWidgetManager
                    .getInstance(this)
                    .notifyAppWidgetViewDataChanged(appWidgetId, R.id.items)

                continue
            }

            if (action == "com.prilera.intent.EXPAND_COLLAPSE") {
                // Get stuff
                val headingId = parameters.extras.getString("heading-id")!!
                // The flag defaults to false, so a missing extra stores isExpanded = true; a true
                // flag stores isExpanded = false.
                val headingIsCollapsed = parameters.extras.getBoolean("heading-is-collapsed", false)

                // Generate or get heading Id
                val fullHeadingId = when (widget.type) {
                    // VIEW widgets keep a JSON-encoded ViewType in data; only INBOX, TODAY and
                    // UPCOMING map to a heading key, and any other view throws.
                    WidgetType.VIEW -> {
                        // Widget data must be present, or this throws before decoding.
                        val data = widget.data!!
                        val view = json.decodeFromString<ViewType>(data)
                        when (view) {
                            ViewType.INBOX -> ViewHeadingIds.headingIdFor(
                                view = ViewType.INBOX,
                                list = null
                            )

                            ViewType.TODAY -> ViewHeadingIds.headingIdFor(
                                view = ViewType.TODAY,
                                list = null
                            )

                            ViewType.UPCOMING -> ViewHeadingIds.headingIdFor(
                                view = ViewType.UPCOMING,
                                list = null
                            )

                            else -> throw IllegalArgumentException("Invalid view type -> $view")
                        }
                    }

                    // LIST widgets keep a JSON-encoded XList, and its heading key is built from
                    // the TASKS view together with that list.
                    WidgetType.LIST -> {
                        val data = widget.data!!
                        val list = json.decodeFromString(XList.serializer(), data)
                        ViewHeadingIds.headingIdFor(
                            view = ViewType.TASKS,
                            list = list
                        )
                    }

                    else -> throw IllegalArgumentException("Invalid widget type -> ${widget.type}")
                }

                // Save collapsed state
                headingService.setExpanded(
                    view = fullHeadingId,
                    headingId = headingId,
                    isExpanded = !headingIsCollapsed,
                )

                // Refresh
                val ids = AppWidgetManager
                    .getInstance(this)
                    .getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))

                val intent = Intent(this, ViewItemsWidgetProvider::class.java)
                intent.action = "com.prilera.intent.REFRESH"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                sendBroadcast(intent)

                continue
            }
        }
        // Reached after every id has been handled or skipped.
        return false
    }

    companion object
}
