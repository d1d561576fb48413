/*
 * Shows one task as a deck, taken from an intent that carries a Parcelable task and optional x and
 * y floats, which default to the screen center. The task is re-read from TaskRepository, and a
 * task that is missing or marked deleted closes the activity; otherwise the task's notification is
 * cancelled. On tablets the activity posts an OpenDeckEvent and finishes without a layout. On
 * phones each intent, the first in onCreate and later ones in onNewIntent, adds a TaskDeckFragment
 * as a back stack entry. Back presses and fragment events with action 4 step back one deck, or
 * finish when only the first entry is left.
 */
package io.dralatia.prilera.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.dralatia.prilera.R;
import io.dralatia.prilera.base.AddedStateProvider;
import io.dralatia.prilera.data.repository.TaskRepository;
import io.dralatia.prilera.databinding.TaskDeckBinding;
import io.dralatia.prilera.fragment.TaskDeckFragment;
import io.dralatia.prilera.fragment.ToolbarFragment;
import io.dralatia.prilera.fragment.TaskDeckCallbacks;
import io.dralatia.prilera.manager.TaskNotificationManager;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.util.DisplayUtils;
import io.dralatia.prilera.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class TaskDeckActivity extends AppCompatActivity
        implements AddedStateProvider, TaskDeckCallbacks {
    private static final String TAG = Log.tagFor(TaskDeckActivity.class);

    /**
     * True from onCreate until onDestroy; isAdded returns it.
     */
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        XTask task = intent.getParcelableExtra("task");
        // A missing task extra is logged as an error with an exception for the stack trace, then
        // the activity closes.
        if (task == null) {
            Log.logError(TAG, "task=null", new IllegalArgumentException(
                    "task=null"));
            finish();
        } else {
            // Swaps the passed copy for the repository's current version of the task.
            task = TaskRepository.getInstance(this).getTask(task);
            if (task == null || task.isDeleted()) {
                finish();
            } else {
                Point screenSize = DisplayUtils.getScreenSize(this);
                // Defaults to the screen center, e.g. a 1080x1920 screen gives (540, 960).
                float x = intent.getFloatExtra("x", screenSize.x / 2.0f);
                float y = intent.getFloatExtra("y", screenSize.y / 2.0f);
                TaskNotificationManager.getInstance(this).cancelNotification(this, task);

                if (DeviceUtil.isTablet(this)) {
                    // Posts this activity, the task and the point as an OpenDeckEvent, then
                    // finishes instead of setting a layout.
                    EventBus.getDefault()
                            .post(TaskDeckCallbacks.OpenDeckEvent.create(this, task, x, y, true));
                    finish();
                } else {
                    TaskDeckBinding binding = DataBindingUtil.setContentView(this, R.layout.task_deck_activity);

                    // Only on a fresh start; after recreation the fragment manager restores the
                    // fragments and back stack.
                    if (savedInstanceState == null) {
                        binding.mainLayout.setEnabled(false);

                        TaskDeckFragment taskDeckFragment = new TaskDeckFragment();
                        taskDeckFragment.setArguments(new Bundle());
                        taskDeckFragment.getArguments().putParcelable("task", task);
                        taskDeckFragment.getArguments().putFloat("x", x);
                        taskDeckFragment.getArguments().putFloat("y", y);
                        taskDeckFragment.getArguments().putBoolean("from-intent", true);

                        // The toolbar and the first deck share one back stack entry, so a count of
                        // 1 means only the first deck is showing.
                        getFragmentManager().beginTransaction()
                                            .add(R.id.ma_flToolbar, new ToolbarFragment(),
                                                    ToolbarFragment.TAG)
                                            .add(R.id.ma_ilContent, taskDeckFragment,
                                                    "current")
                                            .addToBackStack(TaskDeckFragment.TAG)
                                            .commit();
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.debug(TAG, "New intent = " + intent);
        super.onNewIntent(intent);

        XTask task = intent.getParcelableExtra("task");
        task = TaskRepository.getInstance(this).getTask(task);
        if (task == null || task.isDeleted()) {
            finish();
        } else {
            Point screenSize = DisplayUtils.getScreenSize(this);
            float x = intent.getFloatExtra("x", screenSize.x / 2.0f);
            float y = intent.getFloatExtra("y", screenSize.y / 2.0f);
            TaskNotificationManager.getInstance(this).cancelNotification(this, task);

            TaskDeckFragment taskDeckFragment = new TaskDeckFragment();
            taskDeckFragment.setArguments(new Bundle());
            taskDeckFragment.getArguments().putParcelable("task", task);
            taskDeckFragment.getArguments().putFloat("x", x);
            taskDeckFragment.getArguments().putFloat("y", y);
            taskDeckFragment.getArguments().putBoolean("from-intent", true);

            getFragmentManager().beginTransaction()
                                .add(R.id.ma_ilContent, taskDeckFragment,
                                        "current")
                                .addToBackStack(TaskDeckFragment.TAG)
                                .commit();
        }
    }

    @Override
    public void onBackPressed() {
        boolean across = false;

        // The current deck fragment may consume the back press itself.
        TaskDeckFragment fragment = (TaskDeckFragment) getFragmentManager()
                .findFragmentByTag("current");
        if (fragment != null)
            across = fragment.handleBackPressed();

        if (!across) {
            // With more than one entry, popping returns to the previous deck; popping the first
            // entry would remove the toolbar and deck and leave an empty activity, so the activity
            // finishes instead.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public boolean isAdded() {
        return active;
    }

    @Subscribe
    public void onEvent(TaskDeckFragment.Event e) {
        // Action 4 steps back like a back press, but without asking the fragment first: it pops
        // one entry at once, or finishes with no transition if only the first is left.
        switch (e.getAction()) {
            case 4: {
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStackImmediate();
                } else {
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        }
    }

    @Override
    public void onDeckOpened() {
        // nothing to do in this activity
    }

    @Override
    public void onDeckClosed() {
        // nothing to do in this activity
    }
}
