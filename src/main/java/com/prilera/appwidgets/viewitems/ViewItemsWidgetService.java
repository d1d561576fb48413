/*
 * Supplies the views for the item-list widget's collection. Each request builds a
 * ViewItemsWidgetFactory for the widget id in the intent, passing the json and service fields
 * along. When the intent has no widget id, AppWidgetManager.INVALID_APPWIDGET_ID is passed.
 * a_2.q(this) runs before those fields are read and handed over.
 */
package com.prilera.appwidgets.viewitems;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import r.a_2;

import rd.h_2;

import repository.WidgetRepository;

import viewitemswidget.ViewItemsWidgetFactory;

import zh.b_2;

public final class ViewItemsWidgetService extends RemoteViewsService {

    public b_2 json;
    public WidgetRepository service;

    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(final Intent intent) {
        h_2.n(intent, "intent");
        a_2.q(this);
        Object factoryCompanion = ViewItemsWidgetFactory.Companion;
        Context applicationContext = getApplicationContext();
        h_2.m(applicationContext, "applicationContext");
        return new ViewItemsWidgetFactory(
            applicationContext,
            intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID),
            json,
            service);
    }
}
