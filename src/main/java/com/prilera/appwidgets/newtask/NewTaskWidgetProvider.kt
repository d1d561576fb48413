/*
 * Renders the new-task home-screen widget. updateWidget loads the stored widget record, or creates
 * and saves a light-themed one if none exists. It then picks a dark or light layout from the
 * record's theme and makes a tap on the root open the floating task editor.
 */
package com.prilera.appwidgets.newtask

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import be.WidgetRepository

import com.prilera.component.taskeditor.FloatingTaskEditorActivity
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType

import io.dralatia.prilera.R

import rc.BaseWidgetProvider

class NewTaskWidgetProvider : BaseWidgetProvider() {
    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        val widget = widgetRepository.getWidget(appWidgetId) ?: let {
            val widget = XWidget(appWidgetId, WidgetType.NEW_TASK, ThemeType.LIGHT)
            widgetRepository.saveWidget(widget)
            widget
        }

        // Records of any other type are skipped, so no views are pushed for them.
        if (widget.type != WidgetType.NEW_TASK) return

        val views = RemoteViews(
            context.packageName,
            when (widget.theme) {
                ThemeType.DARK -> R.layout.dark_new_task_appwidget
                else -> R.layout.light_new_task_appwidget
            }
        )

        val intent = Intent(context, FloatingTaskEditorActivity::class.java)
        // The widget id in the action makes each widget's intent distinct, so with request code 0
        // each widget still gets its own PendingIntent.
        intent.action = "$appWidgetId:task-editor-activity"

        views.setOnClickPendingIntent(
            R.id.root, PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE,
            )
        )

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
