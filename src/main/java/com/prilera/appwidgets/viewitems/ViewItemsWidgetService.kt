/*
 * Supplies the widget's collection adapter by injecting its dependencies and passing them, with
 * the widget id from the intent, to WidgetViewsFactory.
 */
package com.prilera.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import di.Injector
import app.ui.click.WidgetViewsFactory
import kotlinx.serialization.json.Json
import app.repository.WidgetRepository

class ViewItemsWidgetService : RemoteViewsService() {
    lateinit var json: Json
    lateinit var repository: WidgetRepository

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // This must run before json and repository are read, or the lateinit access throws.
        Injector.inject(this)
        return WidgetViewsFactory(
            applicationContext,
            intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID),
            json,
            repository
        )
    }
}
