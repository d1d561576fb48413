/*
 * Supplies the rows of a home-screen task widget. The service hands the host one factory per
 * widget intent, and each factory turns that widget's saved configuration into a flat list of
 * items drawn as RemoteViews. The factory reads the widget id and config once at construction and
 * picks a grouper by view type in onCreate. On every onDataSetChanged it queries the repository
 * for the matching task set, filtered or not, regroups it and replaces the item list. getViewAt
 * then maps each item's type to one of three layouts, reading the same list the refresh path
 * fills.
 */
package io.dralatia.prilera.ui.widget.homewidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import c.a.a_2;

import g.a.a.l;
import g.a.a.o;

import io.dralatia.prilera.R;
import io.dralatia.prilera.content.grouping.ListGrouper;
import io.dralatia.prilera.content.grouping.PriorityGrouper;
import io.dralatia.prilera.content.grouping.SummaryGrouper;
import io.dralatia.prilera.content.grouping.TaskGrouper;
import io.dralatia.prilera.content.grouping.TimelineGrouper;
import io.dralatia.prilera.core.GroupedItems;
import io.dralatia.prilera.core.repository.TaskRepository;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XItem;
import io.dralatia.prilera.model.XSection;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.widget.iconpicker.IconDrawable;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.FilterUtils;
import io.dralatia.prilera.util.GeoUtils;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.StringUtils;
import io.dralatia.prilera.util.TaskFactory;

import java.util.ArrayList;
import java.util.List;

public final class TasksWidgetService extends RemoteViewsService {

  TaskRepository taskRepository;

  @Override
  public void onCreate() {
    // Runs before the base service setup; the factories created later read taskRepository from
    // this service instance.
    a_2.a(this);
    super.onCreate();
  }

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    // Each call builds a new factory bound to the widget id carried by this intent, so several
    // widgets keep separate configs and item lists.
    return new MyRemoteViewsFactory(intent);
  }

  private final class MyRemoteViewsFactory implements RemoteViewsFactory {
    private final Context context;
    /**
     * Flattened rows shown by the widget; rebuilt from scratch in onDataSetChanged and read by
     * position in getCount, getItemId and getViewAt.
     */
    private final List<XItem> items;
    private final Bundle options;
    private final WidgetConfig widgetConfig;
    private final int appWidgetId;

    /**
     * Filter ids parsed from the widget config; an empty array selects the unfiltered repository
     * queries.
     */
    private String[] filterIds;
    /**
     * Chosen once in onCreate from the view type and reused on every data refresh.
     */
    private TaskGrouper contentFactory;

    MyRemoteViewsFactory(Intent intent) {
      context = getApplicationContext();
      // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id, and the config is
      // still looked up with that value.
      appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
          AppWidgetManager.INVALID_APPWIDGET_ID);

      items = new ArrayList<>();
      widgetConfig = Preferences.getWidgetConfig(appWidgetId);
      options = new Bundle();
      // The grouper receives this same bundle, with collapse-sections set to false, on every
      // refresh.
      options.putBoolean("collapse-sections", false);

      filterIds = FilterUtils.toIds(widgetConfig.getFilter());
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public long getItemId(int i) {
      // Positions outside the list report id 0 instead of throwing.
      if (i < items.size()) {
        return items.get(i).getId();
      }
      return 0L;
    }

    @Override
    public RemoteViews getLoadingView() {
      return null;
    }

    @Override
    public RemoteViews getViewAt(int i) {
      // Out-of-range positions and item types the switch doesn't handle fall through to
      // getLoadingView, which returns null.
      if (i < items.size()) {
        XItem item = items.get(i);
        switch (item.getType()) {
          case TYPE_CURRENT_TIME:
            return buildCurrentTimeView(item);
          case TYPE_SECTION:
            return buildSectionView(item.getSection());
          case TYPE_TASK:
            return buildTaskView(item.getData(XTask.class), i);
        }
      }
      return getLoadingView();
    }

    @Override
    public int getViewTypeCount() {
      // Matches the three layouts getViewAt can return: current time, section and task.
      return 3;
    }

    @Override
    public boolean hasStableIds() {
      // Ids come from XItem.getId, so the host can match rows across refreshes.
      return true;
    }

    @Override
    public void onCreate() {
      // The host calls this before the first onDataSetChanged, so the grouper is fixed for the
      // factory's lifetime.
      switch (widgetConfig.getViewType()) {
        case TIMELINE: {
          contentFactory = new TimelineGrouper();
          break;
        }
        case LIST: {
          contentFactory = new ListGrouper();
          break;
        }
        case PRIORITY: {
          contentFactory = new PriorityGrouper();
          break;
        }
        case SUMMARY: {
          contentFactory = new SummaryGrouper();
          break;
        }
      }
    }

    @Override
    public void onDataSetChanged() {
      List<XTask> tasks = null;
      // Each view type has its own repository query; when filterIds is non-empty, the overload
      // taking the ids is used instead.
      switch (widgetConfig.getViewType()) {
        case TIMELINE: {
          if (filterIds.length > 0) {
            tasks = taskRepository.getTimelineTasks(filterIds);
          } else {
            tasks = taskRepository.getTimelineTasks();
          }
          break;
        }
        case LIST: {
          if (filterIds.length > 0) {
            tasks = taskRepository.getListTasks(filterIds);
          } else {
            tasks = taskRepository.getListTasks();
          }
          break;
        }
        case PRIORITY: {
          if (filterIds.length > 0) {
            tasks = taskRepository.getPriorityTasks(filterIds);
          } else {
            tasks = taskRepository.getPriorityTasks();
          }
          break;
        }
        case SUMMARY: {
          if (filterIds.length > 0) {
            tasks = taskRepository.getSummaryTasks(filterIds);
          } else {
            tasks = taskRepository.getSummaryTasks();
          }
          break;
        }
      }

      // The list is cleared before regrouping, so an empty task result leaves the widget with no
      // rows.
      items.clear();
      if (!tasks.isEmpty()) {
        Application app = getApplication();
        // Timeline items are built by TaskFactory from the tasks, l.h() and the grouper; other
        // view types call the grouper directly with the shared options.
        if (widgetConfig.getViewType() == ViewType.TIMELINE) {
          items.addAll(TaskFactory.createTimelineItems(app, tasks, l.h(), contentFactory));
        } else {
          GroupedItems content = contentFactory.group(context, tasks, options);
          items.addAll(content.getItems());
        }
      }
    }

    @Override
    public void onDestroy() {
      // Drops the rows when the host destroys the factory.
      items.clear();
    }

    private RemoteViews buildCurrentTimeView(XItem i) {
      // The current-time row is a fixed layout; the item passed in is not read.
      return new RemoteViews(context.getPackageName(), R.layout.tasks_widget_current_time);
    }

    private RemoteViews buildSectionView(XSection s) {
      RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_section);
      view.setTextViewText(R.id.tvTitle, s.getTitle());
      return view;
    }

    private RemoteViews buildTaskView(XTask task, int position) {
      RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_item);

      // Fill-in intent: when vItem is clicked, the host merges it into the collection's pending
      // intent template, adding the task and its row position.
      Intent intent = new Intent();
      intent.putExtra("task", task);
      intent.putExtra("position", position);
      // The data URI is built from the intent's own contents, so fill-in intents for rows at
      // different positions differ in their data.
      intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
      view.setOnClickFillInIntent(R.id.vItem, intent);

      view.setTextViewText(R.id.tvTitle, task.getText());
      view.setTextViewText(R.id.tvNotes, task.getNotes());
      // Notes are set to GONE when empty, so the row reserves no space for them.
      view.setViewVisibility(R.id.tvNotes, StringUtils.isEmpty(task.getNotes()) ? View.GONE : View.VISIBLE);

      IconDrawable icon = new IconDrawable(context, task.getIconId());
      icon.setColor(task.getColor());
      // The size is set before any bitmap is taken; the colour may change below, and the bitmap is
      // drawn after those changes.
      icon.setSize(30);

      // Paint flags and colours are set in both branches because the host may reuse a row view;
      // resetting to ANTI_ALIAS_FLAG clears a strike-through left from a completed task.
      if (!task.isDone()) {
        view.setInt(R.id.tvTitle, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
        view.setInt(R.id.tvSubtitle, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
        view.setInt(R.id.tvNotes, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);

        view.setTextColor(R.id.tvTitle, a.b.h.a.b_2.a(context, R.color.app_primary_text));
        view.setTextColor(R.id.tvSubtitle, a.b.h.a.b_2.a(context, R.color.app_secondary_text));
        view.setTextColor(R.id.tvNotes, a.b.h.a.b_2.a(context, R.color.app_notes_text));
      } else {
        view.setInt(R.id.tvTitle, "setPaintFlags",
            Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setInt(R.id.tvSubtitle, "setPaintFlags",
            Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setInt(R.id.tvNotes, "setPaintFlags",
            Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // Completed tasks get strike-through text, and their icon and text colours are set to half
        // alpha.
        icon.setColor(ColorUtils.adjustAlpha(task.getColor(), 0.5f));

        view.setTextColor(R.id.tvTitle,
            ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_primary_text), 0.5f));
        view.setTextColor(R.id.tvSubtitle,
            ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_secondary_text), 0.5f));
        view.setTextColor(R.id.tvNotes,
            ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_notes_text), 0.5f));
      }

      view.setImageViewBitmap(R.id.ivIcon, Defaults.toBitmap(icon));
      // The subtitle starts hidden and is shown only when a date or location reminder supplies its
      // text.
      view.setViewVisibility(R.id.tvSubtitle, View.GONE);

      if (task.hasReminder()) {
        if (task.hasDateReminder()) {
          // The last argument is true for every view type except TIMELINE.
          view.setTextViewText(R.id.tvSubtitle, DateFormatter.formatReminder(context,
              task.getDateReminder(), task.getSnoozedUntil(),
              widgetConfig.getViewType() != ViewType.TIMELINE));
          view.setViewVisibility(R.id.tvSubtitle, View.VISIBLE);

          // Snoozed tasks use the snooze time, others the reminder's date time; when o.i().b(when)
          // holds, the icon and text are redrawn at half alpha, overriding the colours set above.
          o when = task.isSnoozed() ? task.getSnoozedUntil() :
              task.getDateReminder().getDateTime();
          if (o.i().b(when)) {
            icon.setColor(ColorUtils.adjustAlpha(task.getColor(), 0.5f));
            view.setImageViewBitmap(R.id.ivIcon, Defaults.toBitmap(icon));
            view.setTextColor(R.id.tvTitle,
                ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_primary_text), 0.5f));
            view.setTextColor(R.id.tvSubtitle,
                ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_secondary_text), 0.5f));
            view.setTextColor(R.id.tvNotes,
                ColorUtils.adjustAlpha(a.b.h.a.b_2.a(context, R.color.app_notes_text), 0.5f));
          }
        } else if (task.hasLocationReminder()) {
          // Location reminders only set the subtitle text and leave the colours unchanged.
          view.setTextViewText(R.id.tvSubtitle, GeoUtils.formatLocationReminder(context,
              task.getLocationReminder()));
          view.setViewVisibility(R.id.tvSubtitle, View.VISIBLE);
        }
      }

      return view;
    }
  }
}
