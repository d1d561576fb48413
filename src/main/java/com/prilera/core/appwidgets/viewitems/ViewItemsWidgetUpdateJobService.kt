package com.prilera.core.appwidgets.viewitems

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import app.json.JsonCodec

import kotlinx.serialization.serializer

import app.util.random.RandomIds

import app.session.SessionState
import app.sync.WidgetRepository

import com.prilera.R

import com.prilera.core.component.main.MainActivity
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.model.XList
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import com.prilera.core.service.CoroutineJobService

import javax.inject.Inject

import kotlin.reflect.typeOf

@SuppressLint("SpecifyJobSchedulerIdRange")
class ViewItemsWidgetUpdateJobService : CoroutineJobService("view-items-widget-update-job") {

    @Inject
    lateinit var sessionState: SessionState

    @Inject
    lateinit var jsonCodec: JsonCodec

    @Inject
    lateinit var widgetRepository: WidgetRepository

    override suspend fun doWork(parameters: JobParameters): Boolean {
        val manager = AppWidgetManager.getInstance(this)
        // Without an id array there is nothing to update.
        val appWidgetIds = parameters.extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: return false

        for (appWidgetId in appWidgetIds) {
            // Invalid ids are skipped rather than looked up or saved.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) continue

            val existing = widgetRepository.getWidget(appWidgetId)
            // Widgets of any other type are left untouched
            if (existing != null && existing.type != WidgetType.VIEW && existing.type != WidgetType.LIST) continue

            // An unknown id gets a light Inbox widget at 0.9 opacity. It is saved at once so later
            // runs read the stored settings.
            val widget = existing ?: XWidget(
                appWidgetId,
                type = WidgetType.VIEW,
                theme = ThemeType.LIGHT,
                opacity = 0.9f,
                data = jsonCodec.encode(jsonCodec.serializersModule.serializer(typeOf<ViewType>()), ViewType.INBOX),
            ).also { widgetRepository.save(it) }

            val views = RemoteViews(
                packageName,
                if (widget.theme == ThemeType.DARK) R.layout.dark_view_items_appwidget
                else R.layout.light_view_items_appwidget
            )

            when (widget.type) {
                // A VIEW or LIST widget with null data throws here. Any throw ends the loop, so
                // widgets later in the array are not updated.
                WidgetType.VIEW -> when (val viewType = jsonCodec.decode(jsonCodec.serializersModule.serializer(typeOf<ViewType>()), widget.data!!) as ViewType) {
                    ViewType.INBOX -> {
                        views.setTextViewText(R.id.title, getString(R.string.inbox))
                        views.setOnClickPendingIntent(
                            R.id.add,
                            PendingIntent.getActivity(
                                this,
                                0,
                                Intent(this, TaskEditorActivity::class.java)
                                    .setAction("$appWidgetId:task-editor-activity:${ViewType.INBOX}:${RandomIds.next()}")
                                    .putExtra("theme", widget.theme.name),
                                PendingIntent.FLAG_IMMUTABLE,
                            )
                        )
                    }

                    ViewType.TODAY -> {
                        views.setTextViewText(R.id.title, getString(R.string.today))
                        views.setOnClickPendingIntent(
                            R.id.add,
                            PendingIntent.getActivity(
                                this,
                                0,
                                Intent(this, TaskEditorActivity::class.java)
                                    .setAction("$appWidgetId:task-editor-activity:${ViewType.TODAY}:${RandomIds.next()}")
                                    .putExtra("theme", widget.theme.name)
                                    .putExtra("for-today", true),
                                PendingIntent.FLAG_IMMUTABLE,
                            )
                        )
                    }

                    ViewType.UPCOMING -> {
                        views.setTextViewText(R.id.title, getString(R.string.upcoming))
                        views.setOnClickPendingIntent(
                            R.id.add,
                            PendingIntent.getActivity(
                                this,
                                0,
                                Intent(this, TaskEditorActivity::class.java)
                                    .setAction("$appWidgetId:task-editor-activity:${ViewType.UPCOMING}:${RandomIds.next()}")
                                    .putExtra("theme", widget.theme.name)
                                    .putExtra("for-tomorrow", true),
                                PendingIntent.FLAG_IMMUTABLE,
                            )
                        )
                    }

                    else -> throw IllegalArgumentException("Invalid view type -> $viewType")
                }

                WidgetType.LIST -> {
                    val list = jsonCodec.decode(jsonCodec.serializersModule.serializer(typeOf<XList>()), widget.data!!) as XList

                    views.setTextViewText(R.id.title, list.name)
                    views.setOnClickPendingIntent(
                        R.id.add,
                        PendingIntent.getActivity(
                            this,
                            0,
                            Intent(this, TaskEditorActivity::class.java)
                                .setAction("$appWidgetId:task-editor-activity:${list.id}:${RandomIds.next()}")
                                .putExtra("theme", widget.theme.name)
                                .putExtra("list", list),
                            PendingIntent.FLAG_IMMUTABLE,
                        )
                    )
                }

                else -> throw IllegalArgumentException("Invalid view type -> ${widget.type}")
            }

            // Opacity is scaled to an alpha from 0 to 255 and truncated; the default 0.9 gives
            // 229.
            views.setInt(R.id.bg_color, "setImageAlpha", widget.opacity.times(255).toInt())
            views.setOnClickPendingIntent(
                R.id.logo,
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java)
                        .setAction("$appWidgetId:main-activity-route:${RandomIds.next()}")
                        .apply {
                            when (widget.type) {
                                WidgetType.VIEW -> when (val viewType = jsonCodec.decode(jsonCodec.serializersModule.serializer(typeOf<ViewType>()), widget.data!!) as ViewType) {
                                    ViewType.INBOX -> putExtra("route", "inbox")
                                    ViewType.TODAY -> putExtra("route", "today")
                                    ViewType.UPCOMING -> putExtra("route", "upcoming")
                                    else -> throw IllegalArgumentException("Invalid view type -> $viewType")
                                }

                                // The main screen gets the list as its stored encoded string,
                                // while the task editor gets the decoded XList.
                                WidgetType.LIST -> putExtra("list", widget.data)

                                else -> throw IllegalArgumentException("Invalid view type -> ${widget.type}")
                            }
                        },
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
            views.setOnClickPendingIntent(
                R.id.title,
                PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(this, ViewItemsWidgetProvider::class.java).apply {
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        // Tapping the title refreshes every widget from this batch, not just the
                        // tapped one.
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                        action = "com.prilera.intent.REFRESH"
                        // Data is built from this intent's own URI form after the extras are set,
                        // so it embeds the widget id, id list and action and makes the broadcast
                        // distinct per widget.
                        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                    },
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
            views.setOnClickPendingIntent(
                R.id.settings,
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, ViewItemsWidgetSettingsActivity::class.java)
                        .setAction("$appWidgetId:settings-activity:${RandomIds.next()}")
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
                        .putExtra("theme", widget.theme.name),
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
            views.setRemoteAdapter(
                R.id.items,
                Intent(this, ViewItemsWidgetService::class.java).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    // A distinct data URI carrying the widget id gives each widget its own remote
                    // adapter intent, so one widget's list is not served for another.
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
            )
            // The empty view stands in for the list while the adapter has no items.
            views.setEmptyView(R.id.items, R.id.empty)
            views.setPendingIntentTemplate(
                R.id.items,
                PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(this, ViewItemsWidgetProvider::class.java).apply {
                        // Data is set while the intent holds only its component. FLAG_MUTABLE lets
                        // each list item's fill-in intent merge into this template, and
                        // FLAG_UPDATE_CURRENT refreshes any existing match.
                        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
            )

            manager.updateAppWidget(appWidgetId, views)
        }

        return false
    }

    companion object
}
