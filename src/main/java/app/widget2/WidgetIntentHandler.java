/*
 * Turns a widget broadcast into a scheduled background job. Only actions starting with the SHOW
 * prefix, or one of four exact actions, are handled, and only when at least one widget id is
 * present. The single id and the id array are merged, and the action, theme, heading data and the
 * ids of any list, task or event parcelables are copied into a PersistableBundle. That bundle is
 * passed with job id 105 to ViewItemsWidgetActionJobService.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.home.JobScheduleHelper;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import logging.LogTree;
import logging.Logger;

import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService;
import com.prilera.model.XEvent;
import com.prilera.model.XList;
import com.prilera.model.XTask;

import java.util.Arrays;

public final class WidgetIntentHandler {
    public static void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored.
        if (action == null) return;

        // The prefix match is case-sensitive, because ignoreCase is false.
        if (StringsKt.startsWith(action, "com.prilera.intent.SHOW", false) ||
                action.equals("com.prilera.intent.RESUME") ||
                action.equals("com.prilera.intent.COMPLETE") ||
                action.equals("com.prilera.intent.REFRESH") ||
                action.equals("com.prilera.intent.EXPAND_COLLAPSE")) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // A missing id array is treated as empty, so the length check and the copy below work
            // without null checks.
            if (appWidgetIds == null) {
                appWidgetIds = new int[0];
            }

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // If there is neither a valid single id nor any id in the array, nothing is scheduled.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID || appWidgetIds.length != 0) {
                // Add missing id if any.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && !ArraysKt.contains(appWidgetIds, appWidgetId)) {
                    // The single id is appended only when it is not already present. For example,
                    // [4, 7] with id 9 becomes [4, 7, 9], while id 7 leaves the array unchanged.
                    int l = appWidgetIds.length;
                    int[] a = Arrays.copyOf(appWidgetIds, l + 1);
                    a[l] = appWidgetId;
                    appWidgetIds = a;
                }

                // A PersistableBundle holds only primitives, strings and their arrays, so each
                // parcelable extra is reduced to its id string before it goes in.
                PersistableBundle extras = new PersistableBundle();
                extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

                extras.putString("action", action);

                Bundle bundle0 = intent.getExtras();
                String theme = bundle0 != null ? bundle0.getString("theme") : null;
                // The theme is stored as null when the intent has no extras or no theme.
                extras.putString("theme", theme);

                String listId = null;
                Bundle bundle1 = intent.getExtras();

                if (bundle1 != null) {
                    XList list;
                    // Only API levels above TIRAMISU use the typed lookup; TIRAMISU itself and
                    // older levels take the untyped one.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                        try {
                            list = bundle1.getParcelable("list", XList.class);
                        }
                        catch (NullPointerException e) {
                            LogTree logger = Logger.tree;
                            logger.prepare();
                            logger.error(e, "Error extracting parcelable");
                            list = bundle1.getParcelable("list");
                        }
                    else
                        list = bundle1.getParcelable("list");
                    // A missing bundle or missing list both leave the list id null.
                    listId = list != null ? list.getId() : null;
                }

                extras.putString("list", listId);

                String taskId = null;
                Bundle bundle2 = intent.getExtras();

                if (bundle2 != null) {
                    XTask task;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                        try {
                            task = bundle2.getParcelable("task", XTask.class);
                        }
                        catch (NullPointerException e) {
                            LogTree logger = Logger.tree;
                            logger.prepare();
                            logger.error(e, "Error extracting parcelable");
                            task = bundle2.getParcelable("task");
                        }
                    else
                        task = bundle2.getParcelable("task");
                    // The task id is resolved the same way as the list id and is null when absent.
                    taskId = task != null ? task.getId() : null;
                }

                extras.putString("task", taskId);

                String eventId = null;
                Bundle bundle3 = intent.getExtras();

                if (bundle3 != null) {
                    XEvent event;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                        try {
                            event = bundle3.getParcelable("event", XEvent.class);
                        } catch (NullPointerException e) {
                            LogTree logger = Logger.tree;
                            logger.prepare();
                            logger.error(e, "Error extracting parcelable");
                            event = bundle3.getParcelable("event");
                        }
                    else
                        event = bundle3.getParcelable("event");
                    // The event id is resolved the same way and is null when absent.
                    eventId = event != null ? event.getId() : null;
                }

                extras.putString("event", eventId);

                Bundle bundle4 = intent.getExtras();
                String headingId = bundle4 != null ? bundle4.getString("heading-id") : null;
                extras.putString("heading-id", headingId);

                Bundle bundle5 = intent.getExtras();

                // Defaults to false when there are no extras or the key is absent, because
                // getBoolean returns false for a missing key.
                boolean isHeadingCollapsed = bundle5 != null && bundle5.getBoolean("heading-is-collapsed");
                extras.putBoolean("heading-is-collapsed", isHeadingCollapsed);
                // The job receives only the bundle built above, not the original intent.
                JobScheduleHelper.INSTANCE.scheduleJob(context, 105, extras, ViewItemsWidgetActionJobService.class);
            }
        }
    }
}
