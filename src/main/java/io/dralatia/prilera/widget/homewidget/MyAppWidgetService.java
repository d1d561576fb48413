/*
 * Feeds the rows of a home-screen collection widget. The service hands each request a factory. On
 * every data-set change the factory loads the widget's chosen task list and then its tasks, and
 * flattens them into one list of header items (type 2) and task items (type 3). The list's stored
 * sort order, "date" or "priority", picks the grouping. Any other value leaves the list empty.
 * onDataSetChanged waits on a semaphore until the nested loader callbacks finish, so getCount,
 * getViewAt and getItemId read the items that grouping just built.
 */
package io.dralatia.prilera.widget.homewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.dralatia.prilera.R;
import io.dralatia.prilera.common.ActiveCheckable;
import io.dralatia.prilera.data.DataLoaders;
import io.dralatia.prilera.model.XDateReminder;
import io.dralatia.prilera.model.XItem;
import io.dralatia.prilera.model.XLocationReminder;
import io.dralatia.prilera.model.XReminder;
import io.dralatia.prilera.model.XSection;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.DateFormats;
import io.dralatia.prilera.util.IconRenderer;
import io.dralatia.prilera.util.LocationFormatter;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.Strings;
import io.dralatia.prilera.widget.iconpicker.IconDrawableBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.a.a.f;
import org.a.a.g;
import org.a.a.h;
import org.a.a.b.j;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * RemoteViewsService whose only job is to create a WidgetViewsFactory for each widget that asks
 * for one.
 */
public final class MyAppWidgetService extends RemoteViewsService {
    private final static String TAG = Logger.tagFor(MyAppWidgetService.class);

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is passed rather than the service, so the factory keeps no
        // reference to this service instance. The intent carries the widget id.
        return new WidgetViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Shared state is the items list: onDataSetChanged rebuilds it through groupByDate or
     * groupByPriority, and the framework-facing getters read it by position. The factory passes
     * itself to both loader callbacks as the ActiveCheckable.
     */
    static class WidgetViewsFactory implements RemoteViewsFactory, ActiveCheckable {
        private final Context context;
        /**
         * Ordered rows as shown. Each header item comes before the task items created after it,
         * and header and task items share this one list.
         */
        private final List<XItem> items;
        /**
         * Falls back to INVALID_APPWIDGET_ID when the intent has no id. That value is still used
         * to look up the widget's configured task list.
         */
        private final int appWidgetId;

        WidgetViewsFactory(Context context, Intent intent) {
            this.context = context;
            this.items = new ArrayList<>();
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        /**
         * The section types checked here are the ones the grouping methods create: 3 pinned, 12
         * done, 16 the single priority "tasks" header. Headers of types 3, 12 and 16 hide the add
         * icon, and only type 12 shows the sweep icon.
         */
        private RemoteViews buildSectionView(XItem item) {
            final XSection section = (XSection) item.getData();
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_section);
            views.setTextViewText(R.id.tvTitle, section.getTitle());
            views.setViewVisibility(R.id.ivAdd, section.getType() == 3 || section.getType() == 12 || section.getType() == 16 ? GONE : VISIBLE);
            views.setViewVisibility(R.id.ivSweep, section.getType() == 12 ? VISIBLE : GONE);
            return views;
        }

        /**
         * Walks the tasks once in the given order and adds a header the first time a task falls
         * into each category, then the task itself under the header held in section. Tasks of one
         * category should be next to each other in the input. Otherwise a later task is tagged
         * with whatever header was created most recently, not the one for its category.
         */
        private void groupByDate(List<XTask> tasks) {
            // result is not used
            g.a().a(0).b(0);
            String title = null;
            XSection section = null;
            // One flag per header kind. Each starts true and is cleared when its header is added,
            // so no header appears twice.
            boolean pinned = true;
            boolean unplanned = true;
            boolean past = true;
            boolean yesterday = true;
            boolean today = true;
            boolean tomorrow = true;
            boolean upcoming = true;
            boolean future = true;
            boolean locationArriving = true;
            boolean locationLeaving = true;
            boolean done = true;
            // today
            f t = f.a();
            // yesterday
            f y = t.g(1L);
            // tomorrow
            f dt = t.e(1L);
            // upper bound of the upcoming range
            f ddt = t.d(2L);
            Iterator<XTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                XTask t1 = iterator.next();
                // Only uncompleted tasks are sorted into categories. All others go under the done
                // header, whatever their pin or reminder.
                if (t1.isUncompleted()) {
                    // The pin check comes before the reminder checks, so a pinned task with a
                    // reminder is listed only under the pinned header.
                    if (t1.isPinned()) {
                        if (pinned) {
                            title = context.getString(R.string.pinned);
                            // The id argument is the hash of the localized title. It comes out the
                            // same on each refresh while the title is unchanged, and hasStableIds
                            // depends on that.
                            section = XSection.of(3, title.hashCode(), title);
                            items.add(XItem.of(2, section, section.getId(), section));
                            pinned = false;
                        }
                        // Task item ids are the hash of getStateId(), which getItemId returns to
                        // the framework.
                        final XItem item = XItem.of(3, section, t1.getStateId().hashCode(), t1);
                        items.add(item);
                    } else {
                        // A task with no reminder goes to the unplanned header. A date reminder
                        // goes through the date checks, and a location reminder through the
                        // trigger-type checks.
                        XReminder r1 = t1.getReminder();

                        if (r1 != null) {
                            if (r1 instanceof XDateReminder) {
                                final XDateReminder dr = (XDateReminder) r1;
                                // A snoozed task is placed by the value from getSnoozedUntil()
                                // instead of its reminder's own date and time.
                                final f dtv = !t1.isSnoozed() ? dr.getDate() : t1.getSnoozedUntil().j();
                                final h time = !t1.isSnoozed() ? dr.getTime() : t1.getSnoozedUntil().k();

                                // The checks against y, t, dt and ddt run in a fixed order, and
                                // continue stops at the first one that matches. A task matching
                                // none of them gets no item at all.
                                final boolean isPast = dtv.d(y);
                                if (past && isPast) {
                                    past = false;
                                    title = context.getString(R.string.past);
                                    section = XSection.of(4, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isPast) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    continue;
                                }

                                final boolean isYesterday = dtv.e(y);
                                if (yesterday && isYesterday) {
                                    yesterday = false;
                                    title = context.getString(R.string.yesterday);
                                    section = XSection.of(5, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isYesterday) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    continue;
                                }

                                // Today is tested by equality with t, so a task matches only when
                                // its value equals t exactly.
                                final boolean isToday = dtv.equals(t);
                                if (today && isToday) {
                                    today = false;
                                    title = context.getString(R.string.today);
                                    section = XSection.of(6, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isToday) {
                                    dtv.a(time == null ? h.a : time);
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    if (!iterator.hasNext()) {

                                    }
                                    continue;
                                }

                                final boolean isTomorrow = dtv.equals(dt);
                                if (tomorrow && isTomorrow) {
                                    tomorrow = false;
                                    title = context.getString(R.string.tomorrow);
                                    section = XSection.of(7, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isTomorrow) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    continue;
                                }

                                // Upcoming needs both comparisons, one against dt and one against
                                // ddt, to hold.
                                final boolean isUpcoming = dtv.c(dt) && dtv.d(ddt);
                                if (upcoming && isUpcoming) {
                                    upcoming = false;
                                    title = context.getString(R.string.upcoming);
                                    section = XSection.of(8, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isUpcoming) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    continue;
                                }

                                // This is the last date check, so no continue is needed after it.
                                // A task that fails it simply drops through without a row.
                                final boolean isFuture = dtv.e(ddt) || dtv.c(ddt);
                                if (future && isFuture) {
                                    future = false;
                                    title = context.getString(R.string.future);
                                    section = XSection.of(9, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }
                                if (isFuture) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));

                                }
                            } else if (r1 instanceof XLocationReminder) {
                                final XLocationReminder lr = (XLocationReminder) r1;
                                // Trigger type 1 files the task under the arriving header and 2
                                // under the leaving header. Any other trigger value produces no
                                // row for the task.
                                final boolean isArriving = lr.getLocation().getTriggerType() == 1;

                                if (locationArriving && isArriving) {
                                    locationArriving = false;
                                    title = context.getString(R.string.section_when_arriving);
                                    section = XSection.of(10, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }

                                if (isArriving) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                    continue;
                                }

                                final boolean isLeaving = lr.getLocation().getTriggerType() == 2;

                                if (locationLeaving && isLeaving) {
                                    locationLeaving = false;
                                    title = context.getString(R.string.section_when_leaving);
                                    section = XSection.of(11, title.hashCode(), title);
                                    items.add(XItem.of(2, section, section.getId(), section));
                                }

                                if (isLeaving) {
                                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                                }
                            }
                        } else {
                            // Unplanned tasks use section type 2.
                            if (unplanned) {
                                unplanned = false;
                                title = context.getString(R.string.unplanned);
                                section = XSection.of(2, title.hashCode(), title);
                                items.add(XItem.of(2, section, section.getId(), section));
                            }
                            items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                        }
                    }
                } else {
                    // Done header is type 12, which buildSectionView shows with the sweep icon.
                    if (done) {
                        done = false;
                        title = context.getString(R.string.done_section);
                        section = XSection.of(12, title.hashCode(), title);
                        items.add(XItem.of(2, section, section.getId(), section));
                    }
                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                }
            }
        }

        /**
         * Builds the priority layout. Pinned tasks come first under one header. Each uncompleted
         * task with a null id is not shown itself but starts a new per-list header (type 1) built
         * from its list fields. When allPriority holds, one "tasks" header (type 16) is added
         * before the first unpinned task instead. Done tasks close the list under type 12.
         */
        private void groupByPriority(List<XTask> tasks, XTaskList taskList) {
            final String pinnedTitle = context.getString(R.string.pinned);
            final String tasksTitle = context.getString(R.string.tasks);
            final String doneTitle = context.getString(R.string.done_section);

            XSection section = null;
            boolean pinned = true;
            // For a single list (not isAll) sorted by "priority", this is true, so one combined
            // "tasks" header is emitted. For the all-tasks list it is false, and only null-id rows
            // create headers.
            boolean allPriority = !taskList.isAll() && Preferences.getSortOrder(taskList.getId(), "date").equals("priority");
            boolean done = true;

            for (XTask t1 : tasks) {
                if (t1.isUncompleted()) {
                    if (t1.isPinned()) {
                        if (pinned) {
                            pinned = false;
                            section = XSection.of(3, pinnedTitle.hashCode(), pinnedTitle);
                            items.add(XItem.of(2, section, section.getId(), section));
                        }
                        items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                    } else {
                        // Example: a single list in priority order with unpinned tasks A and B. A
                        // sees allPriority true, adds the type 16 header, and clears the flag. B
                        // then joins that header without a new one.
                        if (t1.getId() == null || allPriority) {
                            // The bundle stores the list's id, title, icon id, color and position
                            // with the section, under the string keys shown.
                            final Bundle extras = new Bundle();
                            final String taskListId = t1.getTaskListId();
                            extras.putString("task-list-id", taskListId);
                            extras.putString("task-list-title", allPriority ? tasksTitle : t1.getTaskListTitle());
                            extras.putString("task-list-icon-id", t1.getTaskListIconId());
                            extras.putInt("task-list-color", t1.getTaskListColor());
                            extras.putLong("task-list-position", t1.getTaskListPosition());
                            // Type 16 takes its id from the "tasks" title hash and type 1 from the
                            // list id's hash. On the type 1 path a null list id throws, and
                            // onDataSetChanged catches that with a partial list.
                            section = XSection.of(allPriority ? 16 : 1, allPriority ? tasksTitle.hashCode() : taskListId.hashCode(), allPriority ? tasksTitle : t1.getTaskListTitle(), extras);
                            // Cleared here so that at most one type 16 header is created per pass.
                            allPriority = false;
                            items.add(XItem.of(2, section, section.getId(), section));
                        }
                        // Null-id rows only mark where a list begins, so they add a header but
                        // never a task row.
                        if (t1.getId() != null) {
                            items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                        }
                    }
                } else {
                    // Done tasks all share one type 12 header, created by the first of them.
                    if (done) {
                        done = false;
                        section = XSection.of(12, doneTitle.hashCode(), doneTitle);
                        items.add(XItem.of(2, section, section.getId(), section));
                    }
                    items.add(XItem.of(3, section, t1.getStateId().hashCode(), t1));
                }
            }
        }

        /**
         * Builds one task row. It sets a click fill-in carrying the task, text and visibility,
         * colors and strike-through for done tasks, and a reminder subtitle. The icon bitmap is
         * rendered last, so every color change above it is included.
         */
        private RemoteViews buildTaskView(XItem item) {
            final XTask task = (XTask) item.getData();
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_item);

            final Intent clickIntent = new Intent();
            clickIntent.putExtra("task", task);
            // toUri includes the extras, so setting it as the data gives each row an intent that
            // differs under Intent.filterEquals, which ignores extras.
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setOnClickFillInIntent(R.id.vItem, clickIntent);

            views.setTextViewText(R.id.tvTitle, task.getText());
            // The subtitle may still be hidden below when a date reminder has no time and the task
            // is not snoozed.
            views.setViewVisibility(R.id.tvSubtitle, task.hasReminder() ? VISIBLE : GONE);
            views.setTextViewText(R.id.tvNotes, task.getNotes());
            views.setViewVisibility(R.id.tvNotes, Strings.isEmpty(task.getNotes()) ? GONE : VISIBLE);

            // The builder is kept open so the done and now.b(when) branches can recolor the icon
            // before it is rendered at the end.
            final IconDrawableBuilder iconBuilder = new IconDrawableBuilder(context, task.getIconId()).withColor(task.getColor()).withSize(30);

            if (!task.isDone()) {
                views.setInt(R.id.flColor, "setBackgroundColor", task.getColor());
                // Flags are set explicitly to anti-alias only, which replaces any strike-through
                // set earlier on the same view.
                views.setInt(R.id.tvTitle, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.tvSubtitle, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.tvNotes, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                views.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.app_primary_text));
                views.setTextColor(R.id.tvSubtitle, ContextCompat.getColor(context, R.color.app_secondary_text));
                views.setTextColor(R.id.tvNotes, ContextCompat.getColor(context, R.color.app_notes_text));

            } else {
                // Done tasks lighten the color strip, icon and all three text colors by 0.6f and
                // add strike-through to the anti-alias flag.
                views.setInt(R.id.flColor, "setBackgroundColor", ColorUtils.lighten(task.getColor(), 0.6f));
                views.setInt(R.id.tvTitle, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.tvSubtitle, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                views.setInt(R.id.tvNotes, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                iconBuilder.withColor(ColorUtils.lighten(task.getColor(), 0.6f));
                views.setTextColor(R.id.tvTitle, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_primary_text), 0.6f));
                views.setTextColor(R.id.tvSubtitle, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_secondary_text), 0.6f));
                views.setTextColor(R.id.tvNotes, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_notes_text), 0.6f));
            }

            final XReminder reminder = task.getReminder();
            if (reminder != null) {
                if (reminder instanceof XDateReminder) {
                    final XDateReminder dr = (XDateReminder) reminder;
                    final g now = g.a();
                    final g when = !task.isSnoozed() ? dr.getDateTime() : task.getSnoozedUntil();

                    // These three DateFormats checks only choose the subtitle format further down.
                    final boolean isTomorrow = DateFormats.isTomorrow(when.j());
                    final boolean isYesterday = DateFormats.isYesterday(when.j());
                    final boolean isDayAfterTomorrow = DateFormats.isDayAfterTomorrow(when.j());

                    // A date reminder without a time is shown without a subtitle, unless the task
                    // is snoozed.
                    if (!dr.hasTime() && !task.isSnoozed()) {
                        views.setViewVisibility(R.id.tvSubtitle, GONE);
                    } else {
                        // When now.b(when) holds, the row gets the same 0.6f lightening as a done
                        // task but keeps its paint flags, so there is no strike-through.
                        if (now.b(when)) {
                            iconBuilder.withColor(ColorUtils.lighten(task.getColor(), 0.6f));
                            views.setInt(R.id.flColor, "setBackgroundColor", ColorUtils.lighten(task.getColor(), 0.6f));
                            views.setTextColor(R.id.tvTitle, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_primary_text), 0.6f));
                            views.setTextColor(R.id.tvSubtitle, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_secondary_text), 0.6f));
                            views.setTextColor(R.id.tvNotes, ColorUtils.lighten(ContextCompat.getColor(context, R.color.app_notes_text), 0.6f));
                        }

                        // For the yesterday, tomorrow and day-after-tomorrow cases only formatTime
                        // is shown. Any other day gets formatDate with j.FULL.
                        if (isTomorrow || isDayAfterTomorrow || isYesterday) {
                            views.setTextViewText(R.id.tvSubtitle, DateFormats.formatTime(when.k()));
                        } else {
                            views.setTextViewText(R.id.tvSubtitle, DateFormats.formatDate(when.j(), j.FULL));
                        }
                    }

                } else if (reminder instanceof XLocationReminder) {
                    final XLocationReminder lr = (XLocationReminder) reminder;
                    // Location text uses j.FULL for done tasks and j.SHORT otherwise.
                    views.setTextViewText(R.id.tvSubtitle, LocationFormatter.format(context, lr.getLocation(), task.isDone() ? j.FULL : j.SHORT));
                }
            }

            // Icon is drawn here, after every withColor call above, so the bitmap uses the final
            // color.
            views.setImageViewBitmap(R.id.ivIcon, IconRenderer.toBitmap(iconBuilder));
            return views;
        }

        /**
         * Nothing is prepared here. All loading happens in onDataSetChanged.
         */
        @Override
        public void onCreate() {

        }

        /**
         * The framework reads the count and rows after this returns, so the method waits until the
         * nested loads have filled items. It first resolves the widget's list, then loads that
         * list's tasks.
         */
        @Override
        public void onDataSetChanged() {
            // Starts with zero permits. Each path releases once: outer error, inner loaded, or
            // inner error. Because permits accumulate, a callback that runs before acquire still
            // lets acquire return at once.
            final Semaphore semaphore = new Semaphore(0);

            DataLoaders.DataLoader.get(context).load(Preferences.getWidgetTaskListId(appWidgetId), new DataLoaders.LoadCallback<XTaskList>(this) {
                @Override
                public void onLoaded(DataLoaders.LoadContext loadContext, XTaskList taskList) {
                    final XTaskList selectedList;
                    // A widget with no stored list, or whose list was not found, shows the
                    // all-tasks list instead.
                    if (taskList == null) {
                        selectedList = XTaskList.getAll(context);
                    } else {
                        selectedList = taskList;
                    }
                    DataLoaders.TaskLoader.get(context).load(selectedList, new DataLoaders.LoadCallback<List<XTask>>(WidgetViewsFactory.this) {
                        @Override
                        public void onLoaded(DataLoaders.LoadContext loadContext, List<XTask> tasks) {
                            try {
                                // Clearing happens only once tasks have arrived. On either error
                                // path the previous rows stay as they were.
                                items.clear();
                                // Defaults to "date" when no order is stored. Any other value hits
                                // neither case and leaves items empty.
                                final String ordering = Preferences.getSortOrder(selectedList.getId(), "date");
                                switch (ordering) {
                                    case "date":
                                        groupByDate(tasks);
                                        break;

                                    case "priority":
                                        groupByPriority(tasks, selectedList);
                                        break;
                                }
                            } catch (Exception e) {
                                Logger.logException(TAG, "Error sorting widget tasks", e);
                            }
                            // Released outside the try so acquire returns even after a grouping
                            // failure.
                            semaphore.release();
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger.logException(TAG, "Error finding widget tasks", e);
                            semaphore.release();
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    Logger.logError(TAG, "Error finding app widget task list", e);
                    semaphore.release();
                }
            });
            try {
                Logger.log(TAG, "Acquiring widget's semaphore");
                // If the wait is interrupted, the exception is logged and the method returns with
                // whatever items exist at that moment.
                semaphore.acquire();
            } catch (Exception e) {
                Logger.logException(TAG, "Error acquiring widget's semaphore", e);
            }
        }

        @Override
        public void onDestroy() {
            // Drops the rows when the framework destroys the factory.
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Position must be in the range 0 to getCount()-1, measured against the list built by
            // the last onDataSetChanged.
            final XItem item = items.get(position);
            RemoteViews views = null;

            // Grouping only creates types 2 and 3. Any other type would return a null view.
            switch (item.getType()) {
                case 2:
                    views = buildSectionView(item);
                    break;

                case 3:
                    views = buildTaskView(item);
                    break;
            }

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the framework use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Two row layouts, section and task, match the two cases in getViewAt.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Ids are title hashes for headers and state-id hashes for tasks, so they stay the
            // same across refreshes for the same data.
            return items.get(position).getId();
        }

        @Override
        public boolean hasStableIds() {
            // True because ids come from hash codes of titles, list ids and state ids, not from
            // positions.
            return true;
        }

        @Override
        public boolean isAutoRefresh() {
            // Answers true unconditionally. It belongs to ActiveCheckable, the interface under
            // which this factory is passed to the loader callbacks.
            return true;
        }
    }
}
