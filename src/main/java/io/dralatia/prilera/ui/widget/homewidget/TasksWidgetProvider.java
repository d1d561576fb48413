/*
 * Drives the home-screen task widget. updateWidget builds one widget's RemoteViews from its stored
 * WidgetConfig: header icon, title, subtitle and colour, click targets for opening the lists in
 * MainActivity and for adding a task, and a list backed by TasksWidgetService whose item clicks
 * broadcast SHOW_TASK_ACTION back here. onReceive opens a clicked task read-only, handles
 * UPDATE_TASK_ACTION by reloading the list data of every widget of this provider, and passes every
 * other action to the base class. onEnabled schedules a repeating one-minute UPDATE_TASK_ACTION
 * alarm when any widget uses SUMMARY or TIMELINE, and onDisabled cancels it when none does.
 */
package io.dralatia.prilera.ui.widget.homewidget;

import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.activity.MainActivity;
import io.dralatia.prilera.ui.activity.TaskAssistedActivity;
import io.dralatia.prilera.util.TaskFactory;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.TaskListComparators;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TasksWidgetProvider extends AppWidgetProvider {

    /**
     * UPDATE_TASK_ACTION is what the alarm fires; SHOW_TASK_ACTION is the action of the list item
     * click template built in updateWidget.
     */
    static final String UPDATE_TASK_ACTION = "io.dralatia.prilera.ui.widget.homewidget.UPDATE_TASK_ACTION";
    static final String SHOW_TASK_ACTION = "io.dralatia.prilera.ui.widget.homewidget.SHOW_TASK_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SHOW_TASK_ACTION.equals(action)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context;
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the read-only view out of the back stack
            // and the recents list.
            Intent showTaskIntent = new Intent(context, TaskAssistedActivity.class);
            showTaskIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The task parcel carried by the incoming broadcast is forwarded, and the extras ask
            // for a read-only view of an existing task.
            showTaskIntent.putExtra("task", (XTask) intent.getParcelableExtra("task"));
            showTaskIntent.putExtra("read-only", true);
            showTaskIntent.putExtra("new-data", false);
            context.startActivity(showTaskIntent);
        } else if (UPDATE_TASK_ACTION.equals(action)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context, TasksWidgetProvider.class);
            // Covers every widget of this provider, and only their list contents are reloaded;
            // headers keep their current state.
            int[] appIds = manager.getAppWidgetIds(name);
            manager.notifyAppWidgetViewDataChanged(appIds, R.id.lvTasksV);
        } else {
            // Other actions, including the update sent from the configure activity, go to the base
            // class, which dispatches them to onUpdate, onEnabled and onDisabled.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        // Called after each update so the alarm is re-evaluated whenever a widget's config may
        // have changed, for example a widget newly saved with TIMELINE.
        onEnabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName name = new ComponentName(context, TasksWidgetProvider.class);
        int[] appIds = manager.getAppWidgetIds(name);
        for (int appId : appIds) {
            WidgetConfig config = Preferences.loadWidgetConfig(appId);
            if (config.getViewType() == ViewType.SUMMARY ||
                    config.getViewType() == ViewType.TIMELINE) {
                Calendar calendar = Calendar.getInstance();
                // The first alarm fires one minute from now, then every 60 * 1000 = 60000 ms.
                calendar.add(Calendar.MILLISECOND, 60 * 1000); // in 1 minute
                // Request code 0 with the same action gives a matching PendingIntent each time,
                // and AlarmManager replaces an existing alarm with a matching intent, so calling
                // this repeatedly never stacks alarms.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(UPDATE_TASK_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // RTC does not wake the device; an alarm that comes due while the device
                    // sleeps is delivered when it next wakes.
                    alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60 * 1000, pendingIntent);
                }
                // One alarm is enough because UPDATE_TASK_ACTION refreshes all widgets, so the
                // search stops at the first matching one.
                break;
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName name = new ComponentName(context, TasksWidgetProvider.class);
        // The remaining ids are checked again, and the alarm is cancelled only if none of them
        // uses SUMMARY or TIMELINE.
        int[] appIds = manager.getAppWidgetIds(name);
        boolean active = false;
        for (int appId : appIds) {
            WidgetConfig config = Preferences.loadWidgetConfig(appId);
            if (config.getViewType() == ViewType.SUMMARY ||
                    config.getViewType() == ViewType.TIMELINE) {
                active = true;
                break;
            }
        }
        if (!active) {
            // Built the same way as in onEnabled so that it matches the scheduled alarm and cancel
            // removes it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(UPDATE_TASK_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetConfig config = Preferences.loadWidgetConfig(appWidgetId);
        // The number of selected lists picks the header: none, exactly one, or several.
        List<XTaskList> taskLists = config.getTaskLists();
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.tasks_widget);

        // Initial setting up of content
        Drawable drawable = null;
        // Each view type maps to its own header icon, drawn into the widget as a bitmap.
        switch (config.getViewType()) {
            case SUMMARY:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_summary_view_48px);
                break;
            case TIMELINE:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_timeline_view_48px);
                break;
            case PRIORITY:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_priority_view_48px);
                break;
            case LIST:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_view_48px);
                break;
        }
        widgetView.setImageViewBitmap(R.id.ivViewType, Defaults.toBitmap(drawable));
        String tag = "";
        // Only TIMELINE gets a suffix: the title plus " - " plus the today string.
        if (config.getViewType() == ViewType.TIMELINE) {
            tag = " - " + context.getString(R.string.today);
        }
        int color;
        // An empty selection uses the "all" title and the app's primary colour, with the subtitle
        // hidden.
        if (taskLists.isEmpty()) {
            color = ContextCompat.getColor(context, R.color.app_primary);
            widgetView.setTextViewText(R.id.tvTitle, context.getString(R.string.all) + tag);
            widgetView.setViewVisibility(R.id.tvSubtitle, View.GONE);
        } else if (taskLists.size() == 1) {
            // A single list gives its own title and colour to the header.
            XTaskList taskList = taskLists.iterator().next();
            color = taskList.getColor();
            widgetView.setTextViewText(R.id.tvTitle, taskList.getTitle() + tag);
            widgetView.setViewVisibility(R.id.tvSubtitle, View.GONE);
        } else {
            color = ContextCompat.getColor(context, R.color.app_primary);
            widgetView.setTextViewText(R.id.tvTitle, context.getString(R.string.multiple_lists) + tag);
            StringBuilder sb = new StringBuilder();
            // With several lists, the subtitle holds their titles sorted by title and joined with
            // ", "; for example, lists titled B and A give "A, B".
            List<XTaskList> sortedLists = new ArrayList<>(taskLists);
            Collections.sort(sortedLists, TaskListComparators.BY_TITLE);
            Iterator<XTaskList> iterator = sortedLists.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next().getTitle());
                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }

            widgetView.setTextViewText(R.id.tvSubtitle, sb.toString());
            widgetView.setViewVisibility(R.id.tvSubtitle, View.VISIBLE);
        }

        // Color background
        widgetView.setInt(R.id.rlRoot, "setBackgroundColor", ColorUtils.adjustAlpha(color, 0.85f));

        // Open corresponding tasks when the header is clicked
        Intent showTasksIntent = new Intent(context, MainActivity.class);
        // The lists are copied into an ArrayList for the extra, and the view type is sent as its
        // ordinal, so the receiver must decode it with the same enum order.
        showTasksIntent.putExtra("task-lists", new ArrayList<>(taskLists));
        showTasksIntent.putExtra("view-type", config.getViewType().ordinal());
        // The widget id in the data URI makes each widget's intent distinct. PendingIntent
        // matching ignores extras but compares data, so without it every widget would share one
        // PendingIntent and FLAG_UPDATE_CURRENT would overwrite the others' extras.
        Uri data = Uri.withAppendedPath(Uri.parse(showTasksIntent.toUri(Intent.URI_INTENT_SCHEME)), "task-lists:" + appWidgetId);
        showTasksIntent.setData(data);
        PendingIntent showTasksPendingIntent = PendingIntent.getActivity(context, 0, showTasksIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.llTitle, showTasksPendingIntent);

        // Add the task
        Intent addTaskIntent = new Intent(context, TaskAssistedActivity.class);
        // With exactly one list the new task is prefilled for that list; otherwise a generic task
        // is created.
        if (taskLists.size() == 1) {
            addTaskIntent.putExtra("task", TaskFactory.createTask(context, taskLists.iterator().next()));
        } else {
            addTaskIntent.putExtra("task", TaskFactory.createTask(context));
        }
        addTaskIntent.putExtra("read-only", false);
        addTaskIntent.putExtra("new-data", true);
        addTaskIntent.putExtra("new-from-widget", true);
        // Same per-widget data URI as above, for the same reason.
        data = Uri.withAppendedPath(Uri.parse(addTaskIntent.toUri(Intent.URI_INTENT_SCHEME)), "task-lists:" + appWidgetId);
        addTaskIntent.setData(data);
        PendingIntent addTaskPendingIntent = PendingIntent.getActivity(context, 0, addTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.ivAdd, addTaskPendingIntent);

        // Tasks
        Intent headersIntent = new Intent(context, TasksWidgetService.class);
        headersIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The whole intent, extras included, becomes its data URI, so each widget id gets its own
        // distinct service intent.
        headersIntent.setData(Uri.parse(headersIntent.toUri(Intent.URI_INTENT_SCHEME)));
        widgetView.setRemoteAdapter(R.id.lvTasksV, headersIntent);
        // llEmpty is shown in place of the list whenever the adapter reports no items.
        widgetView.setEmptyView(R.id.lvTasksV, R.id.llEmpty);

        // Template for clicks on list items, broadcast back to this provider
        Intent templateIntent = new Intent(context, TasksWidgetProvider.class);
        templateIntent.setAction(SHOW_TASK_ACTION);
        // Every list item click uses this template and is broadcast back to onReceive as
        // SHOW_TASK_ACTION.
        templateIntent.setData(Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent showTaskPendingIntent = PendingIntent.getBroadcast(context, 0, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setPendingIntentTemplate(R.id.lvTasksV, showTaskPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }
}
