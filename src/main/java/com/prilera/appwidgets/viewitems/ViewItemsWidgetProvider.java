/*
 * Drives the item-list widget through two scheduled jobs. An update sends all of this provider's
 * widget ids to ViewItemsWidgetUpdateJobService as job 104. A broadcast carrying one of the five
 * listed actions is turned into a PersistableBundle for ViewItemsWidgetActionJobService as job
 * 105. That bundle holds the widget ids, action and theme, the ids of any list, task or event
 * parcelables, and the heading id and collapsed flag. Parcelables are reduced to string ids
 * because a PersistableBundle holds only simple values.
 */
package com.prilera.appwidgets.viewitems;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;

import androidx.activity.l_2;

import com.prilera.model.XEvent;
import com.prilera.model.XList;
import com.prilera.model.XTask;

import com.prilera.service.CoroutineJobService;

import jh.k_2;
import jh.o_2;

import jobs.CoroutineJobServiceCompanion;

import rd.h_2;

import widgets.BaseWidgetProvider;

public final class ViewItemsWidgetProvider extends BaseWidgetProvider {

    @Override
    public final void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        h_2.n(context, "context");
        h_2.n(appWidgetManager, "appWidgetManager");
        h_2.n(appWidgetIds, "appWidgetIds");
        // The given appWidgetIds are ignored; the job always receives every id currently bound to
        // this provider.
        var ids = appWidgetManager.getAppWidgetIds(
            new ComponentName(context, ViewItemsWidgetProvider.class));
        h_2.m(ids, "appWidgetManager.getAppW\u2026getProvider::class.java))");
        ViewItemsWidgetUpdateJobService.Companion.getClass();
        var bundle = new PersistableBundle();
        bundle.putIntArray("appWidgetIds", ids);
        CoroutineJobService.Companion.getClass();
        CoroutineJobServiceCompanion.schedule(
            context,
            104,
            bundle,
            ViewItemsWidgetUpdateJobService.class);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        h_2.n(context, "context");
        h_2.n(intent, "intent");
        // The base provider handles every broadcast first; the action filter below only adds
        // scheduling of the action job.
        super.onReceive(context, intent);
        ViewItemsWidgetActionJobService.Companion.getClass();
        var action = intent.getAction();
        // Broadcasts without an action schedule nothing beyond the base handling.
        if (action == null) return;
        if (o_2.e1(action, "com.prilera.intent.SHOW", false)
                || h_2.e(action, "com.prilera.intent.RESUME")
                || h_2.e(action, "com.prilera.intent.COMPLETE")
                || h_2.e(action, "com.prilera.intent.REFRESH")
                || h_2.e(action, "com.prilera.intent.EXPAND_COLLAPSE")) {
            var id = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            var ids = intent.getIntArrayExtra("appWidgetIds");
            // A missing array is treated as empty, so the checks below can use its length.
            if (ids == null) ids = new int[0];
            // With no single id and no array there is no widget to act on, so no job is scheduled.
            if (id == AppWidgetManager.INVALID_APPWIDGET_ID
                    && ids.length == 0) return;
            // Adds the single widget id to the ids when it is missing
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID && !k_2.p0(ids, id)) {
                // The copy keeps the existing order and appends the single id last. Example: ids
                // {5, 7} with id 9 become {5, 7, 9}.
                var ids_ = new int[ids.length + 1];
                System.arraycopy(ids, 0, ids_, 0, ids.length);
                ids_[ids.length] = id;
                ids = ids_;
            }
            var bundle = new PersistableBundle();
            bundle.putIntArray("appWidgetIds", ids);
            bundle.putString("action", action);
            Bundle themeExtras = intent.getExtras();
            // The theme is null when the intent has no extras or no "theme" entry.
            bundle.putString("theme", themeExtras != null ? themeExtras.getString("theme") : null);
            Bundle listExtras = intent.getExtras();
            String listId = null;
            if (listExtras != null) {
                Parcelable parcelable;
                // On API 33 and above the l_2.s lookup is tried first. A NullPointerException is
                // logged and getParcelable is used instead; the task and event blocks below repeat
                // this pattern.
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        parcelable = (Parcelable) l_2.s(listExtras);
                    } catch (NullPointerException e) {
                        sf.k_2 logger = fj.b_2.a;
                        logger.k();
                        logger.e(e, "Error extracting parcelable");
                        parcelable = listExtras.getParcelable("list");
                    }
                } else {
                    parcelable = listExtras.getParcelable("list");
                }
                var list = (XList) parcelable;
                if (list != null) {
                    listId = list.getId();
                }
            }
            // Stays null when there are no extras or no list, so the job sees a null "list" entry.
            bundle.putString("list", listId);
            Bundle taskExtras = intent.getExtras();
            String taskId = null;
            if (taskExtras != null) {
                Parcelable parcelable;
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        parcelable = (Parcelable) l_2.u(taskExtras);
                    } catch (NullPointerException e) {
                        sf.k_2 logger = fj.b_2.a;
                        logger.k();
                        logger.e(e, "Error extracting parcelable");
                        parcelable = taskExtras.getParcelable("task");
                    }
                } else {
                    parcelable = taskExtras.getParcelable("task");
                }
                var task = (XTask) parcelable;
                if (task != null) {
                    taskId = task.getId();
                }
            }
            bundle.putString("task", taskId);
            Bundle eventExtras = intent.getExtras();
            String eventId = null;
            if (eventExtras != null) {
                Parcelable parcelable;
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        parcelable = (Parcelable) l_2.w(eventExtras);
                    } catch (NullPointerException e) {
                        sf.k_2 logger = fj.b_2.a;
                        logger.k();
                        logger.e(e, "Error extracting parcelable");
                        parcelable = eventExtras.getParcelable("event");
                    }
                } else {
                    parcelable = eventExtras.getParcelable("event");
                }
                var event = (XEvent) parcelable;
                if (event != null) {
                    eventId = event.getId();
                }
            }
            bundle.putString("event", eventId);
            Bundle headingExtras = intent.getExtras();
            // Null when the intent has no extras or no "heading-id" entry.
            bundle.putString("heading-id", headingExtras != null ? headingExtras.getString("heading-id") : null);
            Bundle collapsedExtras = intent.getExtras();
            bundle.putBoolean("heading-is-collapsed",
                collapsedExtras != null && collapsedExtras.getBoolean("heading-is-collapsed"));
            CoroutineJobService.Companion.getClass();
            // Action jobs use id 105, apart from the 104 used for update jobs.
            CoroutineJobServiceCompanion.schedule(context,
                105,
                bundle,
                ViewItemsWidgetActionJobService.class);
        }
    }
}
