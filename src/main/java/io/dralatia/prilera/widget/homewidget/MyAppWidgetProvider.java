/*
 * Draws the home-screen widget and routes its taps. updateWidget loads the task list saved for a
 * widget id, falls back to the all-lists entry, and builds RemoteViews: a tinted background and
 * title, a title tap that opens MainActivity, an icon tap that opens TaskAssistedActivity, and a
 * collection backed by MyAppWidgetService. Taps on collection items broadcast SHOW_TASK_ACTION
 * back to this provider, and onReceive turns that broadcast into a TaskDeckActivity launch. On
 * APPWIDGET_UPDATE, onReceive redraws every instance and tells their collections to reload.
 * onUpdate calls updateWidget once per id.
 */
package io.dralatia.prilera.widget.homewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.RemoteViews;

import io.dralatia.prilera.R;
import io.dralatia.prilera.activity.MainActivity;
import io.dralatia.prilera.activity.TaskAssistedActivity;
import io.dralatia.prilera.activity.TaskDeckActivity;
import io.dralatia.prilera.data.DataLoaders.DataLoader;
import io.dralatia.prilera.data.DataLoaders.LoadCallback;
import io.dralatia.prilera.data.DataLoaders.LoadContext;
import io.dralatia.prilera.lifecycle.ActiveCheckable;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.Colors;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

public final class MyAppWidgetProvider extends AppWidgetProvider implements ActiveCheckable {
    private static final String tag = Logger.makeTag(MyAppWidgetProvider.class);

    /**
     * Called from onUpdate for each widget and by the configure activity right after it saves the
     * user's choice.
     */
    static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        DataLoader.with(context)
                .loadTaskList(Preferences.getWidgetTaskListId(appWidgetId), new LoadCallback<XTaskList>(new ActiveCheckable() {
                    @Override
                    public boolean isActive() {
                        return true;
                    }
                }) {
                    @Override
                    public void onLoaded(LoadContext loadContext, XTaskList data) {
                        // A null result, such as when no list id was saved for this widget, falls
                        // back to the all-lists entry.
                        if(data == null) {
                            data = XTaskList.getAll(context);
                        }

                        XTaskList taskList = data;
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget);
                        if(taskList == null) {
                            taskList = XTaskList.getAll(context);
                        }
                        views.setInt(R.id.rlRoot, "setBackgroundColor", Colors.applyAlpha(taskList.getColor(), 0.8F));
                        views.setTextViewText(R.id.tvTitle, taskList.getTitle());
                        Intent showTrayIntent = new Intent(context, MainActivity.class);
                        showTrayIntent.putExtra("task-list", taskList);
                        // Appending the list id to the data Uri makes these intents differ per
                        // list. Otherwise PendingIntent.getActivity, with request code 0 and
                        // FLAG_UPDATE_CURRENT, would treat them as equal, and one widget's extras
                        // would overwrite another's. For example, widgets showing lists a and b
                        // get Uris ending in /a and /b and keep separate PendingIntents.
                        showTrayIntent.setData(Uri.withAppendedPath(Uri.parse(showTrayIntent.toUri(1)), String.valueOf(taskList.getId())));
                        PendingIntent showTrayPendingIntent = PendingIntent.getActivity(context, 0, showTrayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.tvTitle, showTrayPendingIntent);
                        Intent showTaskIntent = new Intent(context, TaskAssistedActivity.class);
                        showTaskIntent.putExtra("task-list", taskList);
                        showTaskIntent.setData(Uri.withAppendedPath(Uri.parse(showTaskIntent.toUri(1)), String.valueOf(taskList.getId())));
                        PendingIntent showTaskPendingIntent = PendingIntent.getActivity(context, 0, showTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.ivIcon, showTaskPendingIntent);
                        Intent showTasksIntent = new Intent(context, MyAppWidgetService.class);
                        showTasksIntent.putExtra("appWidgetId", appWidgetId);
                        // Encoding the extras into the data Uri makes each widget id's intent
                        // distinct, so the service builds a separate collection per widget instead
                        // of reusing one.
                        showTasksIntent.setData(Uri.parse(showTasksIntent.toUri(1)));
                        views.setRemoteAdapter(R.id.lvTasksV, showTasksIntent);
                        // llEmpty is shown in place of the collection whenever the service
                        // supplies no items.
                        views.setEmptyView(R.id.lvTasksV, R.id.llEmpty);
                        Intent showTaskDeckIntent = new Intent(context, MyAppWidgetProvider.class);
                        showTaskDeckIntent.setAction("io.dralatia.prilera.widget.homewidget.SHOW_TASK_ACTION");
                        showTaskDeckIntent.setData(Uri.parse(showTaskDeckIntent.toUri(1)));
                        // A broadcast aimed at this provider sends item taps to onReceive rather
                        // than straight to an activity.
                        PendingIntent showTaskDeckPendingIntent = PendingIntent.getBroadcast(context, 0, showTaskDeckIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Item taps merge their fill-in intents into this template. The template
                        // carries no "task" extra, so the one onReceive reads must come from the
                        // tapped item.
                        views.setPendingIntentTemplate(R.id.lvTasksV, showTaskDeckPendingIntent);
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure, the error is only logged, and the widget keeps whatever
                        // views it last had.
                        Logger.error(MyAppWidgetProvider.tag, "Error finding app widget task list", e);
                    }
                });
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("io.dralatia.prilera.widget.homewidget.SHOW_TASK_ACTION".equals(intent.getAction())) {
            Intent showIntent = new Intent(context, TaskDeckActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the deck out of the back stack and the recents list.
            showIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Parcelable task = intent.getParcelableExtra("task");
            showIntent.putExtra("task", task);
            context.startActivity(showIntent);
        } else if("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every instance of this provider is refreshed, not only any ids the broadcast names.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyAppWidgetProvider.class));
            this.onUpdate(context, appWidgetManager, appWidgetIds);
            // Tells each instance's collection to re-query MyAppWidgetService, so task rows change
            // along with the header.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvTasksV);
        }

        // AppWidgetProvider.onReceive also handles APPWIDGET_UPDATE, calling onUpdate again for
        // any ids the broadcast carries, so those widgets get a second updateWidget.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int[] ids = appWidgetIds;
        int count = appWidgetIds.length;

        // Each id starts its own asynchronous load, and an empty array leaves every widget
        // untouched.
        for(int i = 0; i < count; ++i) {
            int appWidgetId = ids[i];
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
