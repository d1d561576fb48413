/*
 * Lets the user type a task title, attach a list, reminder, priority, color and icon, save the
 * task and start the next one on the same screen. One XTask draft is the shared state. onCreate
 * builds it from saved state or from the launching intent, the picker dialogs and static callbacks
 * edit it, and onMenuUpdate repaints the toolbar icons from it after each change. onSave hands the
 * draft to TaskViewModel.insertTask. onCreateResult then swaps in a fresh draft that keeps the
 * chosen settings but not the title. Picker dialogs are built on first use and reused after that.
 */
package io.dralatia.prilera.ui.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import io.dralatia.prilera.R;
import io.dralatia.prilera.arch.AppExecutors;
import io.dralatia.prilera.arch.data.Resource;
import io.dralatia.prilera.core.vm.TaskViewModel;
import io.dralatia.prilera.icons.IconHelper;
import io.dralatia.prilera.model.PriorityType;
import io.dralatia.prilera.model.XColor;
import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.model.XReminder;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPickerDialog;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;
import io.dralatia.prilera.ui.widget.iconpicker.IconDrawable;
import io.dralatia.prilera.ui.widget.iconpicker.IconPickerDialog;
import io.dralatia.prilera.ui.widget.ikepicker.IkePickerDialog;
import io.dralatia.prilera.ui.widget.reminderpicker.ReminderPickerDialog;
import io.dralatia.prilera.ui.widget.tasklistpicker.TaskListPickerDialog;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.GeoUtils;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.StringUtils;
import io.dralatia.prilera.util.TaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.FormatStyle;

public final class QuickAddTaskActivity extends BaseQuickAddActivity {

  @Inject ViewModelProvider.Factory viewModelFactory;
  @Inject AppExecutors appExecutors;
  private TaskViewModel viewModel;
  /**
   * The draft being edited; it is package-visible and replaced by a new instance after each
   * successful save, so nothing should keep a reference to it across saves.
   */
  XTask task;
  /**
   * The autocomplete adapter holds this same list, so updateSuggestions edits it in place and then
   * notifies the adapter instead of building a new adapter.
   */
  private List<String> taskSuggestions;
  private ArrayAdapter<String> suggestionAdapter;
  /**
   * Each picker stays null until its menu item or chip is first tapped, and is then kept and
   * reused; for that reason the lifecycle overrides below null-check reminderPicker.
   */
  private IconPickerDialog iconPicker;
  private IkePickerDialog priorityPicker;
  private ColorPickerDialog colorPicker;
  private ReminderPickerDialog reminderPicker;
  private TaskListPickerDialog taskListPicker;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(TaskViewModel.class);
    // A restored draft wins over the intent extras, so recreating the activity keeps the chosen
    // list, reminder and other settings instead of rebuilding them from the intent.
    if (savedInstanceState != null) {
      task = savedInstanceState.getParcelable("task");
    }
    if (task != null) {
      binding.text.setText(task.getText());
      binding.text.setHint(R.string.i_want_to_3dot);
    } else {
      Intent intent = getIntent();
      LocalDate date = null;
      String dateString = intent.getStringExtra("date");
      if (dateString != null) {
        // The optional date extra must match DateFormatter.DATE_FORMAT; a string that does not
        // parse makes LocalDate.parse throw DateTimeParseException, and nothing here catches it.
        date = LocalDate.parse(dateString, DateFormatter.DATE_FORMAT);
      }
      task = TaskFactory.create(this, (XTaskList) intent.getParcelableExtra("task-list"));

      if (date != null) {
        // A date from the intent becomes the draft's reminder, which then decides the reminder
        // chip text and the menu's reminder icon below.
        task.setReminder(TaskFactory.createReminder(date));
      }

      // The hint follows the list that TaskFactory.create actually assigned, checked through
      // hasTaskList rather than through the raw extra.
      if (task.hasTaskList()) {
        binding.text.setHint(TaskFactory.getHint(this, task.getTaskList()));
      } else {
        binding.text.setHint(R.string.i_want_to_3dot);
      }
    }
    // The chip listeners call static handlers that take the activity and read activity.task at
    // click time, so they still act on the current draft after onCreateResult has replaced it.
    binding.taskList.setOnClickListener(v -> onTaskListButtonClicked(this, v));
    binding.removeTaskList.setOnClickListener(v -> onTaskListRemoved(this, v));
    binding.reminder.setOnClickListener(v -> onReminderClicked(this, v));
    binding.removeReminder.setOnClickListener(v -> onReminderRemoved(this, v));
    binding.colorView.setBackgroundColor(task.getColor());

    if (task.hasTaskList()) {
      binding.taskListText.setText(task.getTaskList().getTagTitle());
      binding.taskList.setVisibility(View.VISIBLE);
    } else {
      binding.taskList.setVisibility(View.GONE);
    }

    // A date reminder takes precedence, so a draft with both kinds shows only the date text, and a
    // draft with neither hides the chip; onReminderChanged repeats the same three-way choice.
    if (task.hasDateReminder()) {
      binding.reminderText.setText(DateFormatter.format(this, task.getDateReminder(), task.getSnoozedUntil(),
          FormatStyle.MEDIUM));
      binding.reminder.setVisibility(View.VISIBLE);
    } else if (task.hasLocationReminder()) {
      binding.reminderText.setText(GeoUtils.getLocationLabel(this, task.getLocationReminder().asLocation()));
      binding.reminder.setVisibility(View.VISIBLE);
    } else {
      binding.reminder.setVisibility(View.GONE);
    }

    Executor diskIO = appExecutors.getDiskIO();
    binding.text.setTypeface(FontHelper.getTypeface(this, 0x012f));
    binding.text.addTextChangedListener(new QuickAddTaskTextWatcher(this, diskIO));
    taskSuggestions = new ArrayList<>();
    suggestionAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, taskSuggestions);
    binding.text.setAdapter(suggestionAdapter);

    // The tag-name LiveData is observed with this activity as lifecycle owner, and each emission
    // replaces all current suggestions.
    viewModel.getTaskTagNames(this).observe(this, tagNames -> updateSuggestions(this, tagNames));

    // The menu icons are painted once here from the initial draft; each later edit calls
    // onMenuUpdate again.
    onMenuUpdate(binding.menuView.getMenu());
  }

  @Override
  void onMenuUpdate(Menu menu) {
    // With no draft yet there is nothing to show, so the menu is left as inflated.
    if (task == null) {
      return;
    }
    menu.findItem(R.id.action_save).setVisible(false);
    int iconColor = ContextCompat.getColor(
        this,
        R.color.theme_navigation_toolbar_inactive_icon_color
    );
    menu.findItem(R.id.action_color).setIcon(R.drawable.ic_dialpad2_24px);

    MenuItem iconMenuItem = menu.findItem(R.id.action_icon);
    IconDrawable icon = new IconDrawable(this, task.getIconId());
    icon.setActionBarSize();
    icon.setColor(iconColor);
    iconMenuItem.setIcon(icon);

    Drawable priority;
    // The three named priorities each get their own quadrant icon, and any other value falls to
    // the default important-and-urgent icon.
    switch (task.getPriority()) {
      case PRIORITY_PLAN:
        priority = AppCompatResources.getDrawable(this, R.drawable.ic_ike_important_not_urgent_24px);
        break;
      case PRIORITY_DELEGATE:
        priority = AppCompatResources.getDrawable(this, R.drawable.ic_ike_not_important_urgent_24px);
        break;
      case PRIORITY_LATER:
        priority = AppCompatResources.getDrawable(this, R.drawable.ic_ike_not_important_not_urgent_24px);
        break;
      default:
        priority = AppCompatResources.getDrawable(this, R.drawable.ic_ike_important_urgent_24px);
        break;
    }

    // SRC_IN recolors the drawable's opaque pixels with iconColor, so the priority and reminder
    // icons match the tint given to the icon drawable above.
    priority.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    menu.findItem(R.id.action_priority).setIcon(priority);

    int resId;
    // This uses the same precedence as the chip: a date reminder shows the clock, a location
    // reminder the pin, and no reminder the bell-off icon.
    if (task.hasDateReminder()) {
      resId = R.drawable.ic_access_time_24px;
    } else if (task.hasLocationReminder()) {
      resId = R.drawable.ic_location_on_24px;
    } else {
      resId = R.drawable.ic_notifications_off_24px;
    }

    Drawable reminderIcon = AppCompatResources.getDrawable(this, resId);
    reminderIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    menu.findItem(R.id.action_reminder).setIcon(reminderIcon);
  }

  @Override
  void onCreateMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.task_assisted_fragment_menu, menu);
  }

  @Override
  boolean onMenuItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_priority:
        showPriorityPicker();
        return true;
      case R.id.action_color:
        showColorPicker();
        return true;
      case R.id.action_icon:
        showIconPicker();
        return true;
      case R.id.action_task_list:
        showTaskListPicker();
        return true;
      case R.id.action_reminder:
        showReminderPicker();
        return true;
    }
    return false;
  }

  @Override
  void onSave() {
    // getAndSet checks and claims the flag in one step, so a second tap while an insert is pending
    // returns here. Every early exit below clears the flag, and onCreateResult clears it on
    // SUCCESS or ERROR.
    if (saving.getAndSet(true)) {
      return;
    }
    String newTitle = binding.text.getText().toString().trim();
    // A title of only whitespace, for example three spaces trimmed to an empty string, is dropped
    // without any message.
    if (StringUtils.isBlank(newTitle)) {
      saving.set(false);
      return;
    }

    // A task is inserted only when it has a list; otherwise the user is asked to pick one and the
    // flag is released so saving can be retried.
    if (!task.hasTaskList()) {
      saving.set(false);
      Toast.makeText(this, R.string.please_select_a_list_before_saving_your_task, Toast.LENGTH_LONG).show();
      return;
    }

    task.setText(newTitle);
    // Each save registers a new observer on the LiveData returned by insertTask, which routes its
    // statuses to onCreateResult.
    viewModel.insertTask(task).observe(this, resource -> onCreateResult(this, resource));
  }

  private void showIconPicker() {
    if (iconPicker == null) {
      iconPicker = new IconPickerDialog(this, icon -> onIconChanged(this, icon));
    }
    iconPicker.show();
  }

  private void showPriorityPicker() {
    if (priorityPicker == null) {
      priorityPicker = new IkePickerDialog(this, priority -> onPriorityChanged(this, priority));
    }
    // The reused dialog is re-seeded from the draft each time, so it opens on the current priority
    // rather than the one picked last time; the color and reminder pickers do the same.
    priorityPicker.setPriority(task.getPriority());
    priorityPicker.show();
  }

  private void showColorPicker() {
    if (colorPicker == null) {
      colorPicker = new ColorPickerDialog(this, color -> onColorPickerChanged(this, color));
    }
    colorPicker.setSelectedColor(XColor.of(task.getColor()));
    colorPicker.show();
  }

  private void showReminderPicker() {
    if (reminderPicker == null) {
      reminderPicker = new ReminderPickerDialog(this, reminder -> onReminderChanged(this, reminder));
    }
    reminderPicker.setReminder(task.getReminder());
    reminderPicker.show();
  }

  private void showTaskListPicker() {
    // The cancel listener and title are attached only when the dialog is first created; unlike the
    // other pickers, this one is not seeded with the draft's current list.
    if (taskListPicker == null) {
      taskListPicker = new TaskListPickerDialog(this, list -> onTaskListChanged(this, list));
      taskListPicker.setOnCancelListener(dialog -> onTaskListPickerCancel(this, dialog));
      taskListPicker.setTitle(R.string.pick_a_task_list);
    }

    taskListPicker.show();
  }

  /**
   * Only SUCCESS and ERROR are acted on, and any other status leaves saving set. On SUCCESS the
   * text box is cleared and a new draft from TaskFactory.create takes over the previous list,
   * icon, color, priority and reminder. The next quick-added task therefore starts with the same
   * settings and an empty title.
   */
  public static void onCreateResult(QuickAddTaskActivity activity,
                                    Resource resource) {
    switch (resource.getStatus()) {
      case SUCCESS:
        activity.saving.set(false);
        activity.binding.text.setText(null);
        XTaskList taskList = activity.task.getTaskList();
        String iconId = activity.task.getIconId();
        int color = activity.task.getColor();
        PriorityType priority = activity.task.getPriority();
        XReminder reminder = activity.task.getReminder();
        // The old draft's values are copied into locals first because this line replaces
        // activity.task.
        activity.task = TaskFactory.create(activity);
        activity.task.setTaskList(taskList);
        activity.task.setIconId(iconId);
        activity.task.setColor(color);
        activity.task.setPriority(priority);
        activity.task.setReminder(reminder);

        // The hint follows the carried-over list, in the same way onCreate chooses it.
        if (taskList != null) {
          activity.binding.text.setHint(TaskFactory.getHint(activity, taskList));
        } else {
          activity.binding.text.setHint(R.string.i_want_to_3dot);
        }

        Toast.makeText(activity, R.string.task_created, Toast.LENGTH_SHORT).show();
        Preferences.logEvent("sc-task-quick-add-fab");
        break;
      case ERROR:
        activity.saving.set(false);
        Exception err = resource.getError();
        // The error's message is shown to the user unchanged.
        Toast.makeText(activity, err.getMessage(), Toast.LENGTH_LONG).show();
        break;
    }
  }

  public static void onIconChanged(QuickAddTaskActivity activity, XIcon icon) {
    activity.task.setIconId(icon.getId());
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onPriorityChanged(QuickAddTaskActivity activity, PriorityType priority) {
    activity.task.setPriority(priority);
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onColorPickerChanged(QuickAddTaskActivity activity, XColor color) {
    // A color change only repaints the strip view; the menu's color item keeps its fixed icon, so
    // no menu update is needed here.
    activity.task.setColor(color.getColor());
    activity.binding.colorView.setBackgroundColor(activity.task.getColor());
  }

  public static void onReminderChanged(QuickAddTaskActivity activity, XReminder reminder) {
    activity.task.setReminder(reminder);
    if (activity.task.hasDateReminder()) {
      activity.binding.reminderText.setText(DateFormatter.format(
          activity, activity.task.getDateReminder(),
          activity.task.getSnoozedUntil(),
          FormatStyle.MEDIUM
      ));
      activity.binding.reminder.setVisibility(View.VISIBLE);
    } else if (activity.task.hasLocationReminder()) {
      activity.binding.reminderText.setText(GeoUtils.getLocationLabel(activity,
          activity.task.getLocationReminder().asLocation()));
      activity.binding.reminder.setVisibility(View.VISIBLE);
    } else {
      activity.binding.reminder.setVisibility(View.GONE);
    }
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onTaskListPickerCancel(QuickAddTaskActivity activity, DialogInterface dialog) {
    // Cancelling the list picker also releases the save guard.
    activity.saving.set(false);
  }

  public static void onTaskListChanged(QuickAddTaskActivity activity, XTaskList taskList) {
    // The new list's icon is taken over when the task still shows the default icon
    // or the same icon as its current list
    boolean changeIcon = IconHelper.DEFAULT_ICON.getId().equals(activity.task.getIconId())
        || (activity.task.hasTaskList()
        && !((activity.task.getTaskList().getIconId() != null
        || activity.task.getIconId() != null)
        && (activity.task.getTaskList().getIconId() == null
        || !activity.task.getTaskList().getIconId().equals(activity.task.getIconId()))));

    // changeIcon has to be computed before this line replaces the old list. Its null-safe
    // comparison gives true when the old list and task icons are both null or both "a", and false
    // for a null list icon and a task icon "b", unless the task icon is the default one.
    activity.task.setTaskList(taskList);
    // A null list only hides the chip; the icon, color and menu keep their current state.
    if (taskList != null) {
      if (changeIcon) {
        activity.task.setIconId(taskList.getIconId());
      }
      // Unlike the icon, the color always follows the new list, which overwrites any color picked
      // earlier.
      activity.task.setColor(taskList.getColor());
      activity.onMenuUpdate(activity.binding.menuView.getMenu());
      activity.binding.colorView.setBackgroundColor(activity.task.getColor());
      activity.binding.taskListText.setText(activity.task.getTaskList().getTagTitle());
      activity.binding.taskList.setVisibility(View.VISIBLE);
    } else {
      activity.binding.taskList.setVisibility(View.GONE);
    }
  }

  public static void onReminderRemoved(QuickAddTaskActivity activity, View v) {
    // Clearing the reminder also switches the menu's reminder icon to the bell-off icon through
    // onMenuUpdate.
    activity.task.setReminder(null);
    activity.binding.reminder.setVisibility(View.GONE);
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onTaskListRemoved(QuickAddTaskActivity activity, View v) {
    // The draft keeps its color and icon after the list is removed; onSave then refuses to save
    // until a list is chosen again.
    activity.task.setTaskList(null);
    activity.binding.taskList.setVisibility(View.GONE);
    activity.onMenuUpdate(activity.binding.menuView.getMenu());
  }

  public static void onTaskListButtonClicked(QuickAddTaskActivity activity, View v) {
    activity.showTaskListPicker();
  }

  public static void onReminderClicked(QuickAddTaskActivity activity, View v) {
    activity.showReminderPicker();
  }

  public static void updateSuggestions(QuickAddTaskActivity activity,
                                 List<String> names) {
    // The given names replace the previous suggestions completely, and their order and any
    // duplicates are kept as given.
    activity.taskSuggestions.clear();
    activity.taskSuggestions.addAll(names);
    activity.suggestionAdapter.notifyDataSetChanged();
  }

  /**
   * Of the pickers, only the reminder dialog is forwarded these lifecycle calls, and only once it
   * exists.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (reminderPicker != null) {
      reminderPicker.onDestroy();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (reminderPicker != null) {
      reminderPicker.onLowMemory();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (reminderPicker != null) {
      reminderPicker.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (reminderPicker != null) {
      reminderPicker.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The draft is stored under the key onCreate reads back; the typed text is copied into the
    // draft only in onSave, not here.
    outState.putParcelable("task", task);
    if (reminderPicker != null) {
      reminderPicker.onSaveInstanceState();
    }
  }

}
