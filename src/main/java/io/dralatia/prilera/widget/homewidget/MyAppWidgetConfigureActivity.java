/*
 * Lets the user choose which task list a home-screen widget shows. onCreate reads the widget id
 * from the launching intent, sets a cancelled result in advance, and fills a RecyclerView through
 * TaskListAdapter. The adapter's constructor starts an asynchronous load of the task lists, adds
 * the all-lists entry from XTaskList.getAll, and sorts them. Tapping a row saves that list's id
 * for the widget in Preferences, redraws the widget through MyAppWidgetProvider.updateWidget, and
 * finishes with RESULT_OK carrying the widget id. The active flag is what isActive reports, and
 * the activity passes itself to LoadCallback as its ActiveCheckable.
 */
package io.dralatia.prilera.widget.homewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.dralatia.prilera.R;
import io.dralatia.prilera.data.DataLoaders.DataLoader;
import io.dralatia.prilera.data.DataLoaders.LoadCallback;
import io.dralatia.prilera.data.DataLoaders.LoadContext;
import io.dralatia.prilera.databinding.MyAppWidgetConfigureBinding;
import io.dralatia.prilera.icons.IconProvider;
import io.dralatia.prilera.lifecycle.ActiveCheckable;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.RecyclerViewUtils.RecyclerItemClickListener;
import io.dralatia.prilera.widget.iconpicker.IconView;
import io.dralatia.prilera.widget.tasklistpicker.TaskListPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MyAppWidgetConfigureActivity extends AppCompatActivity implements ActiveCheckable {
    /**
     * Starts as INVALID_APPWIDGET_ID, so a launch without the widget id extra ends the activity in
     * onCreate.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private MyAppWidgetConfigureBinding binding;
    private TaskListAdapter adapter;
    /**
     * Becomes true only when onCreate finds a valid widget id, and is cleared in onDestroy.
     */
    private boolean active;

    public MyAppWidgetConfigureActivity() {
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancelled result is set before anything else, so leaving without a pick, or the
        // early finish below, reports cancellation to the widget host. The host then drops the
        // unconfigured widget.
        this.setResult(RESULT_CANCELED);
        this.binding = (MyAppWidgetConfigureBinding) DataBindingUtil.setContentView(this, R.layout.my_app_widget_configure_activity);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's constructor starts the list load here, before widgetId is read below; the
        // load runs asynchronously and does not use widgetId.
        this.binding.recyclerView.setAdapter(this.adapter = new TaskListAdapter(this));
        this.binding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current, already sorted list, so it matches
                // the row the user tapped.
                XTaskList taskList = (XTaskList)MyAppWidgetConfigureActivity.this.adapter.taskLists.get(position);
                // The choice must be saved before updateWidget, because updateWidget reads the
                // list id back from Preferences by widget id.
                Preferences.setWidgetTaskListId(MyAppWidgetConfigureActivity.this.widgetId, taskList.getId());
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MyAppWidgetConfigureActivity.this);
                MyAppWidgetProvider.updateWidget(MyAppWidgetConfigureActivity.this, appWidgetManager, MyAppWidgetConfigureActivity.this.widgetId);
                Intent resultValue = new Intent();
                // "appWidgetId" is the AppWidgetManager.EXTRA_APPWIDGET_ID key, which the host
                // expects in an OK configuration result.
                resultValue.putExtra("appWidgetId", MyAppWidgetConfigureActivity.this.widgetId);
                MyAppWidgetConfigureActivity.this.setResult(RESULT_OK, resultValue);
                MyAppWidgetConfigureActivity.this.finish();
            }
        }));
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            this.widgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // With no widget id there is nothing to configure. The activity finishes with the
        // cancelled result set above, and active stays false.
        if(this.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            this.finish();
        } else {
            this.active = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that isActive reports false to load callbacks that finish after destruction.
        this.active = false;
    }

    /**
     * Rows use stable ids taken from each task list's id, so a row keeps its identity across
     * reloads and re-sorting.
     */
    private final class TaskListAdapter extends android.support.v7.widget.RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private List<XTaskList> taskLists;

        TaskListAdapter(Context context) {
            this.setHasStableIds(true);
            this.inflater = LayoutInflater.from(context);
            this.taskLists = new ArrayList<>();
            // Passing null means no row is scrolled to once loading completes.
            this.loadTaskLists(null);
        }

        /**
         * On success, the loaded data replaces the list, the all-lists entry is appended, and
         * everything is sorted by TaskListPicker.COMPARATOR before the view refreshes. If
         * taskListId is non-null, the view then smooth-scrolls to the first row whose id equals
         * it.
         */
        private void loadTaskLists(final String taskListId) {
            DataLoader.with(MyAppWidgetConfigureActivity.this)
                    .loadTaskLists(new LoadCallback<List<XTaskList>>(MyAppWidgetConfigureActivity.this) {
                        @Override
                        public void onLoaded(LoadContext loadContext, List<XTaskList> data) {
                            TaskListAdapter.this.taskLists = data;
                            // The all-lists entry is added before sorting, so it sits wherever the
                            // comparator places it rather than always at the end.
                            TaskListAdapter.this.taskLists.add(XTaskList.getAll(MyAppWidgetConfigureActivity.this));
                            Collections.sort(TaskListAdapter.this.taskLists, TaskListPicker.COMPARATOR);
                            TaskListAdapter.this.notifyDataSetChanged();
                            if(taskListId != null) {
                                for(int i = 0; i < TaskListAdapter.this.taskLists.size(); ++i) {
                                    if(((XTaskList)TaskListAdapter.this.taskLists.get(i)).getId().equals(taskListId)) {
                                        MyAppWidgetConfigureActivity.this.binding.recyclerView.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure, the only feedback is a toast, and the previous list
                            // stays unchanged (empty on the first load).
                            Toast.makeText(MyAppWidgetConfigureActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        }

        public TaskListViewHolder createItemViewHolder(ViewGroup parent, int i) {
            return new TaskListViewHolder(this.inflater.inflate(R.layout.task_list_picker_item, parent, false));
        }

        public void bindItemViewHolder(TaskListViewHolder viewHolder, int i) {
            XTaskList taskList = (XTaskList)this.taskLists.get(i);
            viewHolder.icon.setIcon(IconProvider.getIcon(taskList.getIconId()));
            // Alpha 51 of 255 is about 20% opacity for the icon's background, while 216 gives the
            // glyph about 85%, both in the list's color.
            viewHolder.background.setColor(ColorUtils.setAlphaComponent(taskList.getColor(), 51));
            viewHolder.icon.setTextColor(ColorUtils.setAlphaComponent(taskList.getColor(), 216));
            viewHolder.title.setText(taskList.getTitle());
            // The default badge takes no layout space on lists that are not the default.
            viewHolder.defaultBadge.setVisibility(taskList.isDefault()?View.VISIBLE:View.GONE);
        }

        @Override
        public int getItemCount() {
            return this.taskLists.size();
        }

        @Override
        public long getItemId(int position) {
            // The stable id is the hash of the list's id, so the same list maps to the same item
            // id on every load.
            return (long)((XTaskList)this.taskLists.get(position)).getId().hashCode();
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
            this.bindItemViewHolder((TaskListViewHolder)viewHolder, i);
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return this.createItemViewHolder(parent, i);
        }

        final class TaskListViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
            final IconView icon;
            final GradientDrawable background;
            final TextView title;
            final AppCompatImageView defaultBadge;

            TaskListViewHolder(View itemView) {
                super(itemView);
                this.icon = (IconView)itemView.findViewById(R.id.ivIcon);
                // mutate() gives this row its own drawable state, so setting the color in
                // bindItemViewHolder does not recolor other rows sharing the same background.
                this.background = (GradientDrawable)this.icon.getBackground().mutate();
                this.title = (TextView)itemView.findViewById(R.id.tvTitle);
                this.defaultBadge = (AppCompatImageView)itemView.findViewById(R.id.ivDefault);
            }
        }
    }
}
