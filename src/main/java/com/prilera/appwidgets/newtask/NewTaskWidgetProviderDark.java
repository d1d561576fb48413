/*
 * Refreshes the dark-themed new-task widgets. Every widget id bound to this provider is looked up
 * and handed to NewTaskWidgetCompanion.scheduleUpdate with ThemeType.DARK.
 */
package com.prilera.appwidgets.newtask;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.prilera.model.type.ThemeType;

import newtaskwidget.NewTaskWidgetCompanion;

import rd.h_2;

import widgets.BaseWidgetProvider;

public final class NewTaskWidgetProviderDark extends BaseWidgetProvider {

    @Override
    public final void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        h_2.n(context, "context");
        h_2.n(appWidgetManager, "appWidgetManager");
        h_2.n(appWidgetIds, "appWidgetIds");
        // The ids passed in are not used. Querying by this provider's component covers every dark
        // instance, not only the ones named in the call.
        var ids = appWidgetManager.getAppWidgetIds(
            new ComponentName(context, NewTaskWidgetProviderDark.class));
        h_2.m(ids, "appWidgetManager.getAppW\u2026roviderDark::class.java))");
        NewTaskWidgetUpdateJobService.Companion.getClass();
        NewTaskWidgetCompanion.scheduleUpdate(
            context,
            ids,
            ThemeType.DARK);
    }
}
