/*
 * Lets the user pick one task list from a scrolling list, or start creating a new one, and exposes
 * the choice through the generic picker interface. Setup seeds the current choice with the default
 * task list from the shared data holder. It then wires the list's adapter, a row-touch handler and
 * the new-list button, and each of these receives a reference back to this picker. The adapter's
 * rows start empty and are filled by a load through the shared data holder, whose callback also
 * gets the picker. The selection, creation and picker-data listeners are only stored here, through
 * their setters.
 */
package io.dralatia.prilera.widget.tasklistpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.common.AddedStateProvider;
import io.dralatia.prilera.data.store.AppDataHolder;
import io.dralatia.prilera.databinding.TaskListPickerBinding;
import io.dralatia.prilera.icon.IconResolver;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.ItemClickSupport;
import io.dralatia.prilera.widget.picker.Picker;
import io.dralatia.prilera.widget.iconpicker.IconView;

import java.util.ArrayList;
import java.util.List;

public final class TaskListPicker extends FrameLayout implements AddedStateProvider, Picker<XTaskList> {

  TaskListPickerBinding binding;
  TaskListAdapter adapter;

  OnTaskListCreatedListener taskListCreatedListener;
  OnTaskListSelectedListener taskListSelectedListener;
  OnPickerDataListener<XTaskList> pickerDataListener;

  /**
   * Current choice, read by get, getTaskList and applyKeyword; setup gives it the default list
   * before any row is tapped.
   */
  XTaskList taskList;

  public TaskListPicker(Context context) {
    this(context, null, 0);
  }

  public TaskListPicker(Context context, AttributeSet attrs) {
    // Takes its default style from the theme attribute, while the one-argument constructor passes
    // 0 and so uses no theme default style.
    this(context, attrs, R.attr.taskListPickerStyle);
  }

  public TaskListPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(21)
  public TaskListPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  @Override
  public String applyKeyword(String text) {
    // String.replace swaps every occurrence of the localized keyword, not just the first, for the
    // chosen list's title.
    return text.replace(getKeyword(), taskList.getTitle());
  }

  @Override
  public String getKeyword() {
    return getContext().getString(R.string.picker_task_list_keyword);
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_a_task_list);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public XTaskList get() {
    return taskList;
  }

  @Override
  public void setOnPickerDataListener(OnPickerDataListener<XTaskList> pickerDataListener) {
    this.pickerDataListener = pickerDataListener;
  }

  @Override
  public boolean onBackPressed() {
    // Returning false leaves back handling to the host.
    return false;
  }

  @Override
  public boolean isAdded() {
    // Counts as added while attached to any parent view, whether or not it is visible.
    return getParent() != null;
  }

  public void setOnTaskListSelectedListener(OnTaskListSelectedListener taskListSelectedListener){
    this.taskListSelectedListener = taskListSelectedListener;
  }

  public void setOnTaskListCreatedListener(OnTaskListCreatedListener taskListCreatedListener) {
    this.taskListCreatedListener = taskListCreatedListener;
  }

  public XTaskList getTaskList() {
    return taskList;
  }

  public void setTaskList(XTaskList taskList) {
    this.taskList = taskList;
  }

  private void setup(Context context) {
    // The default is chosen before the list is built, so get has a value even if the user never
    // taps a row.
    taskList = AppDataHolder.getInstance(context).getDefaultTaskList();
    binding = (TaskListPickerBinding) android.a.e.a(LayoutInflater.from(context), R.layout.task_list_picker, this, true);

    // Lets the RecyclerView skip relaying out its own bounds when rows change, since its size
    // comes from the layout, not from the adapter.
    binding.rvTaskLists.setHasFixedSize(true);
    binding.rvTaskLists.setLayoutManager(new LinearLayoutManager(context));
    // Building the adapter starts the task-list load at once; the field is assigned inline so the
    // picker keeps a handle to it.
    binding.rvTaskLists.setAdapter(adapter = new TaskListAdapter(context));
    // Row taps are caught by one touch listener on the whole list, not by per-row click listeners,
    // and passed to a handler that holds this picker.
    binding.rvTaskLists.addOnItemTouchListener(new ItemClickSupport.ItemClickTouchListener(context, new TaskListClickListener(this)));

    binding.btnNewTaskList.setOnClickListener(new CreateTaskListClickListener(this, context));
  }

  public interface OnTaskListSelectedListener {
    void onTaskListSelected(XTaskList taskList);
  }

  public interface OnTaskListCreatedListener {
    void onTaskListCreated(XTaskList taskList);
  }

  final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskListViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Starts empty, so getItemCount is 0 until the load callback fills it.
     */
    List<XTaskList> taskLists;

    TaskListAdapter(Context context) {
      // Must be set before the adapter is attached; row ids then come from getItemId.
      setHasStableIds(true);
      inflater = LayoutInflater.from(context);
      taskLists = new ArrayList<>();
      // The first load passes 0 as the value to select once loading is done.
      loadTaskLists(0);
    }

    @Override
    public TaskListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new TaskListViewHolder(inflater.inflate(R.layout.task_list_picker_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TaskListViewHolder holder, int i) {
      XTaskList taskList = taskLists.get(i);
      holder.icon.setIcon(IconResolver.resolve(taskList.getIconId()));
      // light tinted background (alpha 51) behind a mostly opaque icon (alpha 216)
      holder.iconBackground.setColor(android.support.v4.c.a_2.b(taskList.getColor(), 51));
      holder.icon.setTextColor(android.support.v4.c.a_2.b(taskList.getColor(), 216));
      holder.titleView.setText(taskList.getTitle());
      // GONE rather than INVISIBLE, so non-default rows keep no space for the indicator.
      holder.defaultIndicator.setVisibility(taskList.isDefault() ? VISIBLE : GONE);
    }

    @Override
    public int getItemCount() {
      return taskLists.size();
    }

    @Override
    public long getItemId(int position) {
      // The row id is the hash of the list's id, widened to long, so a list keeps the same stable
      // id across reloads and reorderings.
      return taskLists.get(position).getId().hashCode();
    }

    private void loadTaskLists(final long afterLoadSelect) {
      AppDataHolder.getInstance(getContext()).loadTaskLists(new TaskListLoadCallback(this, TaskListPicker.this, afterLoadSelect));
    }

    /**
     * Matches ignore case and compare the argument as given against each stored title trimmed,
     * e.g. "work" is taken when " Work " exists, but " work" with its space would not match
     * "Work".
     */
    private boolean isTitleAvailable(String title) {
      for (XTaskList taskList : taskLists) {
        if (title.equalsIgnoreCase(taskList.getTitle().trim())) {
          return false;
        }
      }
      return true;
    }

    final class TaskListViewHolder extends RecyclerView.ViewHolder {

      final IconView icon;
      final GradientDrawable iconBackground;
      final TextView titleView;
      final AppCompatImageView defaultIndicator;

      TaskListViewHolder(View view) {
        super(view);
        icon = (IconView) view.findViewById(R.id.ivIcon);
        // Mutating gives this row its own drawable state, so the per-row color set in
        // onBindViewHolder does not leak into other rows sharing the same background.
        iconBackground = (GradientDrawable) icon.getBackground().mutate();
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        defaultIndicator = (AppCompatImageView) view.findViewById(R.id.ivDefault);
      }
    }
  }
}
