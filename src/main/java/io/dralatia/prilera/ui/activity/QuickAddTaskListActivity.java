/*
 * Lets the user name a new task list, pick its color and icon, save it, and reset the screen for
 * the next one. One XTaskList draft is shared by every step. onCreate restores it or starts one
 * with a random color and the default icon, the pickers and static callbacks edit it, onMenuUpdate
 * repaints the icon item from it, and onSave passes it to TaskListViewModel.saveList.
 */
package io.dralatia.prilera.ui.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import io.dralatia.prilera.R;
import io.dralatia.prilera.arch.AppExecutors;
import io.dralatia.prilera.arch.data.Resource;
import io.dralatia.prilera.core.vm.TaskListViewModel;
import io.dralatia.prilera.icons.IconHelper;
import io.dralatia.prilera.model.XColor;
import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPicker;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPickerDialog;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;
import io.dralatia.prilera.ui.widget.iconpicker.IconDrawable;
import io.dralatia.prilera.ui.widget.iconpicker.IconPickerDialog;
import io.dralatia.prilera.util.StringUtils;
import io.dralatia.prilera.util.TaskFactory;
import io.dralatia.prilera.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public final class QuickAddTaskListActivity extends BaseQuickAddActivity {

  @Inject ViewModelProvider.Factory viewModelFactory;
  @Inject AppExecutors appExecutors;
  private TaskListViewModel viewModel;
  private List<String> taskSuggestions;
  private ArrayAdapter<String> suggestionAdapter;
  private IconPickerDialog iconPicker;
  private ColorPickerDialog colorPicker;
  /**
   * The draft list, which onCreateResult replaces with a new instance after each successful save.
   */
  XTaskList taskList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(TaskListViewModel.class);
    ToolbarUtils.setupToolbar(binding.toolbar);

    if (savedInstanceState != null) {
      taskList = savedInstanceState.getParcelable("task-list");
    }
    // A fresh draft gets a random color and the default icon; a restored one puts its title back
    // into the text box and clears the hint.
    if (taskList == null) {
      taskList = new XTaskList();
      taskList.setColor(ColorPicker.pickRandomColor(this));
      taskList.setIconId(IconHelper.DEFAULT_ICON.getId());
      binding.text.setHint(TaskFactory.getHint(this));
    } else {
      binding.text.setText(taskList.getTitle());
      binding.text.setHint(null);
    }

    binding.colorView.setBackgroundColor(taskList.getColor());
    Executor diskIO = appExecutors.getDiskIO();
    binding.text.setTypeface(FontHelper.getTypeface(this, 0x012f));
    binding.text.addTextChangedListener(new QuickAddTaskListTextWatcher(this, diskIO));
    taskSuggestions = new ArrayList<>();
    suggestionAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, taskSuggestions);
    binding.text.setAdapter(suggestionAdapter);

    // Each emission clears and refills the list the adapter holds, so the adapter shows exactly
    // the latest names.
    viewModel.getListTagNames(this).observe(this, taskListTagNames -> {
      taskSuggestions.clear();
      taskSuggestions.addAll(taskListTagNames);
      suggestionAdapter.notifyDataSetChanged();
    });

    onMenuUpdate(binding.menuView.getMenu());
  }

  @Override
  void onMenuUpdate(Menu menu) {
    if (taskList == null) {
      return;
    }

    // findItem returns null for an item the menu lacks, so the calendar-sync and preferred-view
    // items are hidden only when present.
    MenuItem calendar = menu.findItem(R.id.action_sync_calendar);
    if (calendar != null) {
      calendar.setVisible(false);
    }

    MenuItem preferredView = menu.findItem(R.id.action_preferred_view);
    if (preferredView != null) {
      preferredView.setVisible(false);
    }

    menu.findItem(R.id.action_save).setVisible(false);
    int iconColor = ContextCompat.getColor(
        this,
        R.color.theme_navigation_toolbar_inactive_icon_color
    );

    menu.findItem(R.id.action_color).setIcon(R.drawable.ic_dialpad2_24px);

    MenuItem iconMenuItem = menu.findItem(R.id.action_icon);
    IconDrawable icon = new IconDrawable(this, taskList.getIconId());
    icon.setActionBarSize();
    icon.setColor(iconColor);
    iconMenuItem.setIcon(icon);
  }

  @Override
  void onCreateMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.task_list_assisted_fragment_menu, menu);
  }

  @Override
  boolean onMenuItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_color:
        showColorPicker();
        return true;
      case R.id.action_icon:
        showIconPicker();
        return true;
    }
    return false;
  }

  @Override void onSave() {
    // The flag blocks a second save while one is pending and is cleared on blank input, or by
    // onCreateResult on SUCCESS or ERROR; unlike a task, a list needs only a title.
    if (saving.getAndSet(true)) {
      return;
    }
    String newTitle = binding.text.getText().toString().trim();
    if (StringUtils.isBlank(newTitle)) {
      saving.set(false);
      return;
    }
    taskList.setTitle(newTitle);
    viewModel.saveList(taskList).observe(this, resource -> onCreateResult(this, resource));
  }

  private void showIconPicker() {
    if (iconPicker == null) {
      iconPicker = new IconPickerDialog(this, icon -> onIconChanged(this, icon));
    }
    iconPicker.show();
  }

  private void showColorPicker() {
    if (colorPicker == null) {
      colorPicker = new ColorPickerDialog(this, color -> onColorChanged(this, color));
    }
    // The reused dialog is re-seeded with the draft's color each time it opens.
    colorPicker.setSelectedColor(XColor.of(taskList.getColor()));
    colorPicker.show();
  }

  public static void onIconChanged(QuickAddTaskListActivity activity, XIcon icon) {
    activity.taskList.setIconId(icon.getId());
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onColorChanged(QuickAddTaskListActivity activity, XColor color) {
    activity.taskList.setColor(color.getColor());
    activity.binding.colorView.setBackgroundColor(activity.taskList.getColor());
  }

  /**
   * On SUCCESS the new draft keeps the icon and color but not the title, so several lists can be
   * added in a row with the same look. Statuses other than SUCCESS and ERROR leave saving set.
   */
  public static void onCreateResult(QuickAddTaskListActivity activity, Resource resource) {
    switch (resource.getStatus()) {
      case SUCCESS:
        activity.saving.set(false);
        activity.binding.text.setText(null);

        String iconId = activity.taskList.getIconId();
        int color = activity.taskList.getColor();
        activity.taskList = new XTaskList();
        activity.taskList.setIconId(iconId);
        activity.taskList.setColor(color);
        activity.binding.text.setHint(TaskFactory.getHint(activity));
        Toast.makeText(activity, R.string.task_list_created, Toast.LENGTH_SHORT).show();
        break;
      case ERROR:
        activity.saving.set(false);
        Exception err = resource.getError();
        Toast.makeText(activity, err.getMessage(), Toast.LENGTH_LONG).show();
        break;
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the key onCreate reads; the typed title is copied into the draft only at save
    // time.
    outState.putParcelable("task-list", taskList);
  }

}
