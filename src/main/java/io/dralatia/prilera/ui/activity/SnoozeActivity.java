/*
 * Shows a snooze picker for the task passed in the launching intent and moves the task's date to
 * the chosen time. onCreate opens the dialog, onSnoozeTimeChosen checks the pick, and
 * onSnoozeResult reports the outcome and finishes the activity.
 */
package io.dralatia.prilera.ui.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import dagger.android.AndroidInjection;

import io.dralatia.prilera.R;
import io.dralatia.prilera.arch.data.Resource;
import io.dralatia.prilera.core.vm.TaskViewModel;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.widget.snoozepicker.SnoozePickerDialog;
import io.dralatia.prilera.util.Logger;

import javax.inject.Inject;

import org.threeten.bp.LocalDateTime;

public final class SnoozeActivity extends AppCompatActivity {

  private static final String LOG_TAG = Logger.getTag(SnoozeActivity.class);

  @Inject ViewModelProvider.Factory viewModelFactory;
  private TaskViewModel viewModel;
  private SnoozePickerDialog snoozePicker;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so that viewModelFactory is set before it is used.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    XTask task = intent.getParcelableExtra("task");
    // Without a task extra there is nothing to snooze, so the activity logs a warning and closes;
    // the view model is created only when a task is present.
    if (task != null) {
      viewModel = ViewModelProviders.of(this, viewModelFactory).get(TaskViewModel.class);
      showSnoozePicker(task);
    } else {
      Logger.warn(LOG_TAG, "No task on Snooze Activity");
      finish();
    }
  }

  private void showSnoozePicker(XTask task) {
    LocalDateTime now = LocalDateTime.now();
    LocalDateTime taskDate = task.getDateTimeAsObject();
    // The picker opens at the later of now and the task's date; for example, a task due at 09:00
    // opened at 10:30 starts the picker at 10:30.
    LocalDateTime initialTime = now.isAfter(taskDate) ? now : taskDate;
    snoozePicker = new SnoozePickerDialog(this, initialTime,
        (snoozeTime) -> onSnoozeTimeChosen(this, taskDate, task, snoozeTime)
    );
    snoozePicker.show();
  }

  public static void onSnoozeTimeChosen(SnoozeActivity activity, LocalDateTime taskDate, XTask task,
                                        LocalDateTime snoozeTime) {
    // A null time finishes the activity without changing the task.
    if (snoozeTime == null) {
      activity.finish();
    } else {
      // Both checks are strict, so a time equal to the task's date or to now is rejected with a
      // message and the activity stays open.
      if (!snoozeTime.isAfter(taskDate)) {
        Toast.makeText(
            activity,
            R.string.snooze_time_must_be_after_task_s_date,
            Toast.LENGTH_LONG
        ).show();
        return;
      }
      if (!snoozeTime.isAfter(LocalDateTime.now())) {
        Toast.makeText(
            activity,
            R.string.cannot_snooze_to_time_that_has_already_passed,
            Toast.LENGTH_LONG
        ).show();
        return;
      }
      activity.viewModel.setTaskDate(task, snoozeTime)
          .observe(activity, resource -> onSnoozeResult(activity, resource));
    }
  }

  /**
   * Success and error both finish the activity; an error is also logged and its message shown.
   */
  public static void onSnoozeResult(SnoozeActivity activity, Resource resource) {
    switch (resource.getStatus()) {
      case SUCCESS:
        Toast.makeText(activity, R.string.task_snoozed, Toast.LENGTH_LONG).show();
        activity.finish();
        break;
      case ERROR:
        Exception err = resource.getError();
        Logger.error(LOG_TAG, "Error snoozing task", err);
        Toast.makeText(activity, err.getMessage(), Toast.LENGTH_LONG).show();
        activity.finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The picker is dismissed here so the dialog does not outlive the activity.
    if (snoozePicker != null) {
      snoozePicker.dismiss();
    }
  }

}
