/*
 * Turns widget update requests and this app's own click intents into background jobs.
 * updateWidgets refreshes every instance of this widget through the update job. onReceive accepts
 * a fixed set of actions and gathers the target widget ids. It copies the action and the selected
 * item ids into job extras and schedules the action job.
 */
package com.prilera.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import app.widget.BaseWidgetProvider
import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.service.CoroutineJobService

class ViewItemsWidgetProvider : BaseWidgetProvider() {
    override fun updateWidgets(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        // The ids come from the manager's list of every instance bound to this provider, so one
        // update job covers all placed widgets.
        val ids = manager.getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
        val extras = PersistableBundle().apply {
            putIntArray("appWidgetIds", ids)
        }
        CoroutineJobService.schedule(
            context,
            ViewItemsWidgetUpdateJobService.JOB_ID,
            extras,
            ViewItemsWidgetUpdateJobService::class.java
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base receiver sees every intent first; the branch below only adds handling for the
        // custom actions.
        super.onReceive(context, intent)
        val action = intent.action

        when {
            action == null -> {}
            // Any action with the SHOW prefix matches here, along with the four exact actions
            // listed.
            action.startsWith("com.prilera.intent.SHOW") ||
                action == "com.prilera.intent.RESUME" ||
                action == "com.prilera.intent.COMPLETE" ||
                action == "com.prilera.intent.REFRESH" ||
                action == "com.prilera.intent.EXPAND_COLLAPSE" -> {
                val widgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID)
                var widgetIds = intent.getIntArrayExtra("appWidgetIds") ?: intArrayOf()
                // When the intent carries neither a valid single id nor a non-empty array, nothing
                // is scheduled.
                if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID || widgetIds.isNotEmpty()) {
                    if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        // This merges without duplicates: single id 7 with array [3] gives [3, 7],
                        // while array [3, 7] stays unchanged.
                        if (!widgetIds.contains(widgetId)) widgetIds += widgetId
                    }

                    val extras = PersistableBundle().apply {
                        putIntArray("appWidgetIds", widgetIds)
                        putString("action", action)
                        putString("theme", intent.extras?.getString("theme"))
                        // Job extras hold only simple values, so only each model's id string is
                        // kept; it is null when that extra is absent.
                        putString("list", intent.extras?.getParcelable<XList>("list")?.id)
                        putString("task", intent.extras?.getParcelable<XTask>("task")?.id)
                        putString("event", intent.extras?.getParcelable<XEvent>("event")?.id)
                        putString("heading-id", intent.extras?.getString("heading-id"))
                        // Comparing with true turns missing extras into false.
                        putBoolean("heading-is-collapsed", intent.extras?.getBoolean("heading-is-collapsed") == true)
                    }
                    CoroutineJobService.schedule(
                        context,
                        105,
                        extras,
                        ViewItemsWidgetActionJobService::class.java
                    )
                }
            }
        }
    }
}
