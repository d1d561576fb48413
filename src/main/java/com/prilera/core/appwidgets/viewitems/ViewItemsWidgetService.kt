/*
 * Gives each widget's collection a RemoteViewsFactory, built with the injected JSON codec and
 * widget repository and keyed by the widget id from the launching intent.
 */
package com.prilera.core.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import injection.ServiceInjector
import javax.inject.Inject
import app.json.JsonCodec
import app.sync.WidgetRepository
import app.widget2.WidgetRemoteViewsFactory

class ViewItemsWidgetService : RemoteViewsService() {

    @Inject
    lateinit var json: JsonCodec

    @Inject
    lateinit var service: WidgetRepository

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // Fills the injected fields before the factory below reads them.
        ServiceInjector.inject(this)
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        return WidgetRemoteViewsFactory(applicationContext, appWidgetId, json, service)
    }
}
