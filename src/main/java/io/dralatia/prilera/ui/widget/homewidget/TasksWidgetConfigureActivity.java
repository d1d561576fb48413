/*
 * Lets the user set up one home-screen task widget: a view mode is chosen by tapping one of four
 * option views, and any number of task lists are toggled in a RecyclerView. onCreate first marks
 * the result as canceled, wires every listener and reads the widget id from the launching intent,
 * finishing at once if it is absent. onStart subscribes the adapter to the repository's task
 * lists. Save stores a WidgetConfig built from widgetId, the adapter's selection and viewType,
 * broadcasts an update to TasksWidgetProvider for that one widget, then returns RESULT_OK with the
 * id. Cancel only finishes, so the earlier RESULT_CANCELED stands.
 */
package io.dralatia.prilera.ui.widget.homewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dagger.android.AndroidInjection;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.repository.ClusterRepository;
import io.dralatia.prilera.databinding.TasksWidgetConfigureBinding;
import io.dralatia.prilera.databinding.TaskListPickerItemBinding;
import io.dralatia.prilera.icon.IconHelper;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.ActivityUtils;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class TasksWidgetConfigureActivity extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads it from the intent extras; onCreate finishes
     * the activity if it is still invalid afterwards.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private TaskListAdapter taskListAdapter;
    /**
     * Set to SUMMARY in onCreate, changed only by the option click handlers and read by save.
     */
    private ViewType viewType;

    /**
     * Filled by AndroidInjection.inject in onCreate, so it is set before onStart observes it.
     */
    @Inject
    ClusterRepository viewModel;

    /**
     * Each selection handler follows the same pattern: it sets viewType, shows the chosen option
     * at alpha 1.0 and the other three at 0.3, and toasts the mode's name.
     */
    private static void selectSummaryView(TasksWidgetConfigureActivity activity, TasksWidgetConfigureBinding binding, View v) {
        activity.viewType = ViewType.SUMMARY;
        binding.summaryOption.setAlpha(1.0f);
        binding.timelineOption.setAlpha(0.3f);
        binding.priorityOption.setAlpha(0.3f);
        binding.listOption.setAlpha(0.3f);
        Toast.makeText(activity, R.string.summary_view, Toast.LENGTH_SHORT).show();
    }

    private static void selectPriorityView(TasksWidgetConfigureActivity activity, TasksWidgetConfigureBinding binding, View v) {
        activity.viewType = ViewType.PRIORITY;
        binding.summaryOption.setAlpha(0.3f);
        binding.timelineOption.setAlpha(0.3f);
        binding.priorityOption.setAlpha(1.0f);
        binding.listOption.setAlpha(0.3f);
        Toast.makeText(activity, R.string.priority_view, Toast.LENGTH_SHORT).show();
    }

    private static void selectListView(TasksWidgetConfigureActivity activity, TasksWidgetConfigureBinding binding, View v) {
        activity.viewType = ViewType.LIST;
        binding.summaryOption.setAlpha(0.3f);
        binding.timelineOption.setAlpha(0.3f);
        binding.priorityOption.setAlpha(0.3f);
        binding.listOption.setAlpha(1.0f);
        Toast.makeText(activity, R.string.list_view, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes without setting a new result, so the RESULT_CANCELED set in onCreate tells the host
     * not to keep the widget.
     */
    private static void cancel(TasksWidgetConfigureActivity activity, View v) {
        activity.finish();
    }

    /**
     * The adapter's current selection is passed as is; an empty selection is still saved.
     */
    private static void save(TasksWidgetConfigureActivity activity, View v) {
        WidgetConfig config = new WidgetConfig(activity.widgetId, activity.taskListAdapter.selectedTasks, activity.viewType);
        Preferences.saveWidgetConfig(config);

        // Sending ACTION_APPWIDGET_UPDATE with just this id to TasksWidgetProvider redraws this
        // widget from the config saved above.
        Intent resultIntent = new Intent(activity, TasksWidgetProvider.class);
        resultIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
        int[] ids = {activity.widgetId};
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        activity.sendBroadcast(resultIntent);

        // A second, separate intent is the activity result; the host reads EXTRA_APPWIDGET_ID from
        // it to accept the new widget.
        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{activity.widgetId});
        activity.setResult(RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so viewModel is ready before any later lifecycle
        // step.
        AndroidInjection.inject(this);
        ActivityUtils.setWindowBackground(this, android.R.color.transparent);
        super.onCreate(savedInstanceState);

        // Set first so that every early exit, including the missing-id finish below, reports a
        // cancel.
        setResult(RESULT_CANCELED);

        TasksWidgetConfigureBinding binding = DataBindingUtil.setContentView(this, R.layout.tasks_widget_configure_activity);
        ActivityUtils.setFitsSystemWindows(binding.getRoot(), true);

        // Initial state matches selectSummaryView, without the toast.
        viewType = ViewType.SUMMARY;
        binding.summaryOption.setAlpha(1.0f);
        binding.summaryOption.setOnClickListener(v -> selectSummaryView(this, binding, v));

        binding.timelineOption.setAlpha(0.3f);
        // Timeline is handled inline with the same alpha pattern as the other handlers.
        binding.timelineOption.setOnClickListener(v -> {
            viewType = ViewType.TIMELINE;
            binding.summaryOption.setAlpha(0.3f);
            binding.timelineOption.setAlpha(1.0f);
            binding.priorityOption.setAlpha(0.3f);
            binding.listOption.setAlpha(0.3f);
            Toast.makeText(this, R.string.timeline_view, Toast.LENGTH_SHORT).show();
        });

        binding.priorityOption.setAlpha(0.3f);
        binding.priorityOption.setOnClickListener(v -> selectPriorityView(this, binding, v));

        binding.listOption.setAlpha(0.3f);
        binding.listOption.setOnClickListener(v -> selectListView(this, binding, v));

        binding.rvTaskLists.setHasFixedSize(true);
        binding.rvTaskLists.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field because save reads its selection and onStart feeds it data.
        binding.rvTaskLists.setAdapter(taskListAdapter = new TaskListAdapter(this));

        binding.cancel.setOnClickListener(v -> cancel(this, v));
        binding.save.setOnClickListener(v -> save(this, v));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras can be null when the activity is started without any, leaving widgetId invalid.
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound to this activity's lifecycle; every new emission goes through replaceTasks, which
        // also clears the current selection.
        viewModel.getTaskLists().observe(this, taskListAdapter::replaceTasks);
    }

    /**
     * Shows every task list. tasks mirrors the latest repository data, and selectedTasks holds the
     * user's picks, toggled by row clicks and compared with contains and remove.
     */
    private final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.BindingViewHolder> {

        private final LayoutInflater inflater;

        private final List<XTaskList> tasks;
        private final List<XTaskList> selectedTasks;

        TaskListAdapter(Context context) {
            // Stable ids come from getItemId, which uses the list's id.
            setHasStableIds(true);
            inflater = LayoutInflater.from(context);
            tasks = new ArrayList<>();
            selectedTasks = new ArrayList<>();
        }

        private void replaceTasks(List<XTaskList> taskLists) {
            // Selections are dropped whenever new data arrives, so picks never refer to lists that
            // are no longer shown.
            selectedTasks.clear();
            tasks.clear();
            tasks.addAll(taskLists);
            notifyDataSetChanged();
        }

        @Override
        public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BindingViewHolder(inflater.inflate(R.layout.task_list_picker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BindingViewHolder holder, int position) {
            XTaskList taskList = tasks.get(position);
            // The list colour tints the icon background at 0.2 alpha and the icon glyph at 0.85.
            holder.background.setColor(ColorUtils.adjustAlpha(taskList.getColor(), 0.2f));
            holder.binding.icon.setIcon(IconHelper.getIcon(taskList.getIconId()));
            holder.binding.icon.setTextColor(ColorUtils.adjustAlpha(taskList.getColor(), 0.85f));
            holder.binding.title.setText(taskList.getTitle());
            // Selection is restored on every bind because recycled rows keep the state of their
            // previous item.
            holder.binding.container.setSelected(selectedTasks.contains(taskList));
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        @Override
        public long getItemId(int position) {
            // Derived from the hashCode of the list's id, so the same list keeps the same item id
            // across replaceTasks calls.
            return tasks.get(position).getId().hashCode();
        }

        final class BindingViewHolder extends RecyclerView.ViewHolder {

            final TaskListPickerItemBinding binding;
            final GradientDrawable background;

            BindingViewHolder(View view) {
                super(view);
                this.binding = DataBindingUtil.bind(view);
                // Mutated so that tinting this row's background does not change the drawable state
                // shared with other rows.
                this.background = (GradientDrawable) binding.icon.getBackground().mutate();
                binding.container.setOnClickListener(v -> {
                    // NO_POSITION is returned while the item is being removed or laid out; such
                    // clicks are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    XTaskList taskList = tasks.get(position);
                    // A click toggles membership in selectedTasks and updates the row's selected
                    // state to match.
                    if (!selectedTasks.contains(taskList)) {
                        selectedTasks.add(taskList);
                        binding.container.setSelected(true);
                    } else {
                        selectedTasks.remove(taskList);
                        binding.container.setSelected(false);
                    }
                });
            }
        }
    }
}
