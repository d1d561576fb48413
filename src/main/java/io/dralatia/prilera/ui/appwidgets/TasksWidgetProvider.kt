package io.dralatia.prilera.ui.appwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import androidx.preference.PreferenceManager

import app.core.common.util.AppContextHolder

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.service.CompleteTaskJobService
import io.dralatia.prilera.ui.MainActivity
import io.dralatia.prilera.ui.NewTaskActivity

/**
 * Implementation of App Widget functionality.
 */
class TasksWidgetProvider : AppWidgetProvider() {

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      "io.dralatia.prilera.intent.EXPAND_COLLAPSE" -> {
        val widgetId = intent.getIntExtra("widget-id", AppWidgetManager.INVALID_APPWIDGET_ID)
        val sectionId = intent.getLongExtra("section-id", 0)
        val isExpanded = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean("pref_$sectionId", false)
        if (isExpanded) {
          PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().remove("pref_$sectionId").apply()
        } else {
          PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().putBoolean("pref_$sectionId", true).apply()
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.tasks)
      }
      "io.dralatia.prilera.intent.SHOW"            -> {
        val instance: XInstance? = intent.getParcelableExtra("instance")
        instance?.let {
          MainActivity.showInstance(context, Intent.FLAG_ACTIVITY_NEW_TASK, instance)
        }
      }
      "io.dralatia.prilera.intent.DONE"            -> {
        val instance: XInstance? = intent.getParcelableExtra("instance")
        instance?.let {
          CompleteTaskJobService.enqueue(context, instance)
        }
      }
      else                                         -> super.onReceive(context, intent)
    }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    // There may be multiple widgets active, so update all of them
    for (appWidgetId in appWidgetIds) {
      val theme = AppContextHolder.getWidgetTheme(appWidgetId)
      val layoutRes = when (theme) {
        R.style.Theme_Prilera_Light_Translucent -> R.layout.light_tasks_app_widget
        else                                     -> R.layout.dark_tasks_app_widget
      }

      val views = RemoteViews(context.packageName, layoutRes)

      // Open the app
      val pendingIntent = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0)
      views.setOnClickPendingIntent(R.id.logo, pendingIntent)

      // Add a new task
      val addPendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, NewTaskActivity::class.java).apply {
          putExtra("requires-date", true)
        }, 0
      )
      views.setOnClickPendingIntent(R.id.add, addPendingIntent)

      views.setInt(R.id.bg_color, "setImageAlpha", (AppContextHolder.getWidgetAlpha(appWidgetId) * 255).toInt())

      // Set up the adapter
      val intent = Intent(context, TasksWidgetViewsService::class.java).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
      }
      views.setRemoteAdapter(R.id.tasks, intent)
      views.setEmptyView(R.id.tasks, R.id.empty)

      // Here we setup the a pending intent template. Individuals items of a collection
      // cannot setup their own pending intents, instead, the collection as a whole can
      // setup a pending intent template, and the individual items can set a fillInIntent
      // to create unique before on an item to item basis.
      val toastIntent = Intent(context, TasksWidgetProvider::class.java).apply {
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
      }
      views.setPendingIntentTemplate(R.id.tasks, PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT))

      // Instruct the widget manager to update the widget
      appWidgetManager.updateAppWidget(appWidgetId, views)
    }
  }
}
