/*
 * Turns one line of typed text into a task for either a list passed in the intent or the default
 * list. onCreate binds the views, installs listeners and reads the optional "task-list" and "date"
 * extras. saveTask parses the text, chooses an icon and reminder, builds an XTask and passes it to
 * TaskRepository with a callback. The saving flag makes saveTask proceed once and blocks back
 * while it is set. expand and collapse animate the overlay and panel together over 250 ms.
 */
package io.dralatia.prilera.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.anims.AnimQueue;
import io.dralatia.prilera.lifecycle.AddedStateProvider;
import io.dralatia.prilera.parser.TaskParser;
import io.dralatia.prilera.databinding.QuickAddTaskBinding;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.data.repository.TaskRepository;
import io.dralatia.prilera.icon.IconResolver;
import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.model.XNoRepeat;
import io.dralatia.prilera.model.XReminder;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.util.UiUtils;
import io.dralatia.prilera.widget.fonttextview.FontLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public final class QuickAddTaskActivity extends android.support.v7.a.m implements AddedStateProvider {
  private XTaskList taskList;
  private org.a.a.h date;
  private boolean attached;
  private FirebaseAnalytics analytics;
  QuickAddTaskBinding binding;
  /**
   * Set by the first saveTask call. While it is true, further saveTask calls do nothing and back
   * presses are ignored.
   */
  AtomicBoolean saving = new AtomicBoolean();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    attached = true;
    UiUtils.setStatusBarColor(this, R.color.app_statusbar_background);
    super.onCreate(savedInstanceState);

    binding = (QuickAddTaskBinding) android.a.e.a(this, R.layout.quick_add_task_activity);
    UiUtils.prepareRoot(binding.root);
    analytics = FirebaseAnalytics.getInstance(this);

    binding.taskText.setTypeface(FontLoader.getFont(this, 303));
    binding.root.getViewTreeObserver().addOnGlobalLayoutListener(new FeatureLayoutListener(this));
    binding.saveButton.setOnClickListener(new SaveClickListener(this));
    // The close button starts disabled and dimmed to 40% opacity.
    binding.closeButton.setEnabled(false);
    binding.closeButton.setAlpha(0.4f);
    binding.closeButton.setOnClickListener(new CloseClickListener(this));
    binding.taskText.addTextChangedListener(new TitleTextWatcher(this));

    android.support.v4.view.ak.d(binding.panel, getResources().getDimension(R.dimen.new_task_activity_elevation));

    Intent intent = getIntent();
    // Uses the parcelable list from the intent if present, otherwise the repository's default
    // list. The rest of the activity needs taskList to be non-null.
    if (intent.hasExtra("task-list")) {
      taskList = intent.getParcelableExtra("task-list");
    } else {
      taskList = TaskListRepository.getInstance(this).getDefaultTaskList();
    }
    // The date extra is parsed with DateTextFormatter.DATE. Without it, date stays null and only a
    // parsed reminder can set one.
    if (intent.hasExtra("date")) {
      date = org.a.a.h.a(intent.getStringExtra("date"), DateTextFormatter.DATE);
    }

    binding.panel.setBackgroundColor(taskList.getColor());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    attached = false;
  }

  @Override
  public void onBackPressed() {
    // While a save is in progress, back does nothing; otherwise it starts the collapse animation
    // rather than finishing at once.
    if (!saving.get()) {
      collapse();
    }
  }

  @Override
  public boolean isAdded() {
    return attached;
  }

  private void logEvent(String id, String name, String type, String event) {
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
    analytics.logEvent(event, bundle);
  }

  final void saveTask() {
    // getAndSet lets only the first call through, even if taps arrive in quick succession.
    if (!saving.getAndSet(true)) {
      TaskParser.ParsedTask parsedTask = TaskParser.getInstance().parse(this, binding.taskText.getText().toString().trim());
      XIcon icon = IconResolver.findIcon(parsedTask.getText());
      String iconId = taskList.getIconId();
      // An icon matched from the parsed text replaces the list's icon; NO_ICON keeps the list
      // icon.
      if (!IconResolver.NO_ICON.equals(icon)) {
        iconId = icon.getId();
      }

      XTask task = new XTask();
      task.setTaskListId(taskList.getId());
      task.setTaskListTitle(taskList.getTitle());
      task.setTaskListIconId(taskList.getIconId());
      task.setTaskListColor(taskList.getColor());
      task.setText(parsedTask.getText());
      task.setColor(taskList.getColor());
      task.setIconId(iconId);

      XReminder reminder = parsedTask.getReminder();
      // A reminder parsed from the text wins. Otherwise the date extra becomes a non-repeating
      // reminder, and with neither the task gets null.
      if (reminder == null && date != null) {
        reminder = new XReminder(date, null, XNoRepeat.NO_REPEATS);
      }
      task.setReminder(reminder);

      TaskRepository.getInstance(this).save(task, new TaskSaveCallback(this, this, task));
    }
  }

  final void expand() {
    // Fades the overlay to alpha 1 and slides the panel from its own height down to 0, so the
    // panel rises into place.
    AnimQueue
        .create()
        .setDuration(250)
        .setInterpolator(Interpolators.DEFAULT)
        .setListener(new ExpandAnimationListener(this))
        .add(Anim.to(binding.overlay).animateAlpha(new float[]{1.0F}))
        .add(Anim.to(binding.panel).animateTranslationY(binding.panel.getHeight(), 0.0F))
        .start();
  }

  private void collapse() {
    // The reverse of expand: the overlay fades to 0 and the panel slides from 0 down by its own
    // height.
    AnimQueue
        .create()
        .setDuration(250)
        .setInterpolator(Interpolators.DEFAULT)
        .setListener(new CollapseAnimationListener(this))
        .add(Anim.to(binding.overlay).animateAlpha(new float[]{0.0F}))
        .add(Anim.to(binding.panel).animateTranslationY(0.0F, binding.panel.getHeight()))
        .start();
  }
}
