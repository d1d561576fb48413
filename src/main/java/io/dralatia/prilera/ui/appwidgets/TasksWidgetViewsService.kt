/*
 * Supplies the rows of a home-screen collection widget that lists task sections and the task
 * instances under them. The system binds the service, and onGetViewFactory creates one factory per
 * intent, tied to the widget id that intent carries. onDataSetChanged reloads the factory's items
 * list from the injected view model, blocking until the load ends. getCount, getItemId and
 * getViewAt then read that same list to build RemoteViews for each position, picking layouts by
 * widget theme, collapse state and display mode. Clicks are wired as fill-in intents with the
 * EXPAND_COLLAPSE, SHOW and DONE actions, which the framework merges into the widget's
 * pending-intent template.
 */
package io.dralatia.prilera.ui.appwidgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.Toast

import dagger.android.AndroidInjection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import io.dralatia.prilera.auth.User
import io.dralatia.prilera.core.helpers.InstanceHelper
import io.dralatia.prilera.data.Status
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.DateFormats
import io.dralatia.prilera.util.DisplayModes
import io.dralatia.prilera.util.EmailValidator
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.viewmodel.TasksWidgetViewModel

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XDateInstance
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XItem
import io.dralatia.prilera.model.XItemInstance
import io.dralatia.prilera.model.XItemSection
import io.dralatia.prilera.model.XLocationInstance
import io.dralatia.prilera.model.XLocationReminder

import java.util.Locale

import javax.inject.Inject

class TasksWidgetViewsService : RemoteViewsService() {

    /**
     * Both fields are lateinit and are set only by AndroidInjection in onCreate, so reading them
     * before that throws; every factory is an inner class and reads these same instances.
     */
    @Inject lateinit var user: User
    @Inject lateinit var vm: TasksWidgetViewModel

    /**
     * Inner rather than nested so getViewAt and onDataSetChanged can reach the service's user and
     * vm.
     */
    inner class TasksWidgetViewsFactory(val context: Context, intent: Intent) :
        RemoteViewsFactory {
        /**
         * Holds sections and instances in display order; an instance counts as last in its section
         * when the next element is a section or the list ends.
         */
        val items = mutableListOf<XItem>()
        /**
         * A missing extra yields widget id 0, which is then used for theme lookup and loading.
         */
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)

        override fun onCreate() {}

        /**
         * Emptying the list makes getCount return 0 if the host asks again after destroy.
         */
        override fun onDestroy() {
            items.clear()
        }

        override fun getCount(): Int = items.size

        /**
         * A position at or past the end returns -1 instead of throwing.
         */
        override fun getItemId(position: Int): Long =
            if (position < items.size)
                items[position].id
            else -1L

        /**
         * With stable ids the host matches rows across reloads by getItemId, so each item's id is
         * expected to differ from the others.
         */
        override fun hasStableIds(): Boolean = true

        override fun getViewAt(position: Int): RemoteViews? {
            // Out-of-range positions give null rather than an index exception.
            if (position >= items.size) return null
            val item = items[position]

            return when {
                item is XItemSection -> {
                    RemoteViews(context.packageName,
                        when {
                            // Only the light translucent theme picks the light header layout; any
                            // other theme value falls to the dark one.
                            AppContextHolder.themeFor(appWidgetId) ==
                                R.style.Theme_Prilera_Light_Translucent -> R.layout.light_tasks_widget_views_header_item
                            else -> R.layout.dark_tasks_widget_views_header_item
                        }).apply {
                        // Clears the tasks container so only the icons added below appear in it.
                        removeAllViews(R.id.tasks)

                        when {
                            AppContextHolder.isCollapsed(item) -> {
                                setTextViewText(R.id.title_collapsed, item.title)
                                setViewVisibility(R.id.title_collapsed, View.VISIBLE)
                                setViewVisibility(R.id.title, View.GONE)

                                val count = item.instances.size
                                // The count is passed twice: once to choose the plural form and
                                // once as the format argument, so 1 gives the singular string and
                                // 4 the plural one.
                                setTextViewText(R.id.subtitle, context.resources.getQuantityString(R.plurals.x_tasks, count, count))
                                setViewVisibility(R.id.subtitle, View.VISIBLE)
                                setViewVisibility(R.id.tasks, View.VISIBLE)

                                // At most six task icons are shown; with 9 instances there are six
                                // icons plus the ellipsis icon below, with exactly 6 there is no
                                // ellipsis.
                                item.instances.take(6).forEach {
                                    RemoteViews(packageName, R.layout.tasks_widget_header_instance_item).apply {
                                        setImageViewBitmap(R.id.icon, ErrorDialogs.iconBitmap(context, it.task.icon, it.task.color,
                                            resources.getDimensionPixelSize(R.dimen.widget_header_instance_icon_size), 0.25f))
                                    }.also { remoteViews ->
                                        addView(R.id.tasks, remoteViews)
                                    }
                                }

                                if (item.instances.size > 6) {
                                    RemoteViews(packageName, R.layout.tasks_widget_header_instance_item).apply {
                                        setImageViewBitmap(R.id.icon, ErrorDialogs.iconBitmap(context, XIcon.ELLIPSIS.uid, -0x333334,
                                            resources.getDimensionPixelSize(R.dimen.widget_header_instance_icon_size), 0.25f))
                                    }.also { remoteViews ->
                                        addView(R.id.tasks, remoteViews)
                                    }
                                }
                            }
                            else -> {
                                // Expanded headers show only the plain title and hide the summary
                                // views the collapsed branch turns on.
                                setTextViewText(R.id.title, item.title)
                                setViewVisibility(R.id.title, View.VISIBLE)
                                setViewVisibility(R.id.title_collapsed, View.GONE)
                                setViewVisibility(R.id.subtitle, View.GONE)
                                setViewVisibility(R.id.tasks, View.GONE)
                            }
                        }

                        // handle item click
                        setOnClickFillInIntent(R.id.header, Intent().apply {
                            // The extras are set before data on purpose: toUri encodes the extras
                            // and action, so each section's fill-in intent gets its own data URI,
                            // and intents that differ only in extras would otherwise compare
                            // equal.
                            putExtra("widget-id", appWidgetId)
                            putExtra("section-id", item.id)
                            action = "io.dralatia.prilera.intent.EXPAND_COLLAPSE"
                            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                        })
                    }
                }
                item is XItemInstance -> {
                    // determine if this is the last item of its section
                    val isLastInSection = run {
                        val nextPosition = position + 1
                        nextPosition >= items.size || items[nextPosition] is XItemSection
                    }

                    val instance = item.instance

                    RemoteViews(context.packageName,
                        when {
                            AppContextHolder.themeFor(appWidgetId) ==
                                R.style.Theme_Prilera_Light_Translucent -> R.layout.light_tasks_widget_views_instance_item
                            else -> R.layout.dark_tasks_widget_views_instance_item
                        }).apply {
                        // populate common things
                        setTextViewText(R.id.title, instance.task.title)
                        setTextViewText(R.id.notes, instance.task.notes)
                        // Visibility set here holds only until the display-mode branch below,
                        // which sets notes again in every mode.
                        setViewVisibility(R.id.notes, if (EmailValidator.isNullOrEmpty(instance.task.notes)) View.GONE else View.VISIBLE)

                        val list =
                            if (InstanceHelper.isOwned(user, instance))
                                instance.task.listName
                            else
                                context.getString(R.string.shared_list)
                        setTextViewText(R.id.list, list)
                        setTextColor(R.id.list, instance.task.listColor)

                        // The reminder line depends on the instance's runtime type; other instance
                        // types hide it.
                        when (instance) {
                            is XDateInstance -> {
                                setTextViewText(R.id.reminder,
                                    DateFormats.formatReminder(context, instance, true))
                                setViewVisibility(R.id.reminder, View.VISIBLE)
                            }
                            is XLocationInstance -> {
                                setTextViewText(R.id.reminder,
                                    resources.run {
                                        instance.reminder.run {
                                            // The trigger picks the string resource, the location
                                            // name is formatted into it, and the result is
                                            // uppercased with the default locale.
                                            getString(when (trigger) {
                                                XLocationReminder.Trigger.ARRIVING -> R.string.when_arriving_to_x
                                                XLocationReminder.Trigger.LEAVING -> R.string.when_leaving_x
                                            }, name)
                                        }.uppercase(Locale.getDefault())
                                    })
                                setViewVisibility(R.id.reminder, View.VISIBLE)
                            }
                            else -> {
                                setViewVisibility(R.id.reminder, View.GONE)
                            }
                        }

                        when (AppContextHolder.displayMode()) {
                            DisplayModes.Detailed -> {
                                // Detailed mode shows the task's own icon and keeps notes and list
                                // only when they are non-empty, hiding the dot and the checkbox.
                                setImageViewBitmap(R.id.icon, ErrorDialogs.iconBitmap(context, instance.task.icon, instance.task.color,
                                    resources.getDimensionPixelSize(R.dimen.widget_item_icon_size), 0.25f))
                                setViewVisibility(R.id.icon, View.VISIBLE)
                                setViewVisibility(R.id.dot, View.GONE)
                                setViewVisibility(R.id.checkbox, View.GONE)
                                setViewVisibility(R.id.notes, if (EmailValidator.isNullOrEmpty(instance.task.notes)) View.GONE else View.VISIBLE)
                                setViewVisibility(R.id.list, if (EmailValidator.isNullOrEmpty(instance.task.listId)) View.GONE else View.VISIBLE)
                            }
                            DisplayModes.Simple -> {
                                // Simple mode replaces the icon with a dot tinted in the task
                                // color and hides notes and list.
                                setImageViewBitmap(R.id.dot, ErrorDialogs.tintedBitmap(context, R.drawable.ic_dot_24px, instance.task.color))
                                setViewVisibility(R.id.icon, View.GONE)
                                setViewVisibility(R.id.dot, View.VISIBLE)
                                setViewVisibility(R.id.checkbox, View.GONE)
                                setViewVisibility(R.id.notes, View.GONE)
                                setViewVisibility(R.id.list, View.GONE)
                            }
                            DisplayModes.Focus -> {
                                // Focus mode strips the row to title and a marker: a checkbox when
                                // the user may check the instance, otherwise the tinted dot.
                                setViewVisibility(R.id.icon, View.GONE)

                                when {
                                    InstanceHelper.isCheckable(user, instance) -> {
                                        setImageViewBitmap(R.id.checkbox, ErrorDialogs.tintedBitmap(context, R.drawable.ic_widget_check_box_12px_white, instance.task.color))
                                        setViewVisibility(R.id.checkbox, View.VISIBLE)
                                        setViewVisibility(R.id.dot, View.GONE)
                                    }
                                    else -> {
                                        setImageViewBitmap(R.id.dot, ErrorDialogs.tintedBitmap(context, R.drawable.ic_dot_24px, instance.task.color))
                                        setViewVisibility(R.id.dot, View.VISIBLE)
                                        setViewVisibility(R.id.checkbox, View.GONE)
                                    }
                                }

                                // Focus also hides the reminder set earlier, overriding the
                                // instance-type branch.
                                setViewVisibility(R.id.reminder, View.GONE)
                                setViewVisibility(R.id.notes, View.GONE)
                                setViewVisibility(R.id.list, View.GONE)
                            }
                        }

                        // The separator is hidden under the last row of each section.
                        setViewVisibility(R.id.separator, if (isLastInSection) View.GONE else View.VISIBLE)

                        // handle item click
                        setOnClickFillInIntent(R.id.item, Intent().apply {
                            // The item and checkbox intents carry the same instance extra and
                            // differ only in action, so the checkbox click leads to DONE while a
                            // tap elsewhere on the row leads to SHOW.
                            putExtra("instance", instance)
                            action = "io.dralatia.prilera.intent.SHOW"
                            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                        })

                        // handle checkbox click
                        setOnClickFillInIntent(R.id.checkbox, Intent().apply {
                            putExtra("instance", instance)
                            action = "io.dralatia.prilera.intent.DONE"
                            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                        })
                    }
                }
                else -> {
                    // Any element that is neither a section nor an instance stops rendering with
                    // an exception.
                    throw IllegalArgumentException("Invalid item type -> $item")
                }
            }
        }

        /**
         * Returning null lets the host use its default loading view.
         */
        override fun getLoadingView(): RemoteViews? = null

        /**
         * Section headers and instance rows are the two row kinds getViewAt builds.
         */
        override fun getViewTypeCount(): Int = 2

        override fun onDataSetChanged() {
            // The call blocks its thread until loading ends, so the list is complete before the
            // host next reads getCount.
            runBlocking {
                // Clearing first means the not-signed-in and error paths leave the widget with no
                // rows.
                items.clear()

                if (!user.isSignedIn()) {
                    // Toasts are shown on the main thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.please_sign_into_prilera, Toast.LENGTH_LONG).show()
                    }
                    return@runBlocking
                }

                // Loading runs on the Default dispatcher while the calling thread waits in
                // runBlocking.
                val response = withContext(Dispatchers.Default) { vm.loadTasks(appWidgetId) }
                when (response.status) {
                    // LOADING is treated like SUCCESS: whatever data is present is shown, and null
                    // data or null items leave the list empty.
                    Status.SUCCESS, Status.LOADING -> {
                        response.data?.items?.also {
                            items.addAll(it)
                        }
                    }
                    Status.ERROR -> {
                        withContext(Dispatchers.Main) {
                            // The error is shown on the main thread and the list stays empty.
                            ErrorDialogs.showError(context, response.error!!)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        // Injection happens before super.onCreate so user and vm are set before any factory can
        // use them.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    /**
     * Each factory gets the application context rather than the service itself.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = TasksWidgetViewsFactory(applicationContext, intent)
}
