/*
 * Hosts a TaskFragment for a new task in the default list, prefilled from the launching intent.
 * App extras (task-text, optional task-icon-id, task-meta) take precedence; otherwise a SEND share
 * intent fills the task text from the shared text. The fragments are only created on a fresh
 * start, and after recreation the TaskFragment is found again by its "current" tag. While started,
 * the activity listens on EventBus: fragment events with code 5 or 6 finish it, and permission
 * request events become runtime permission requests.
 */
package io.dralatia.prilera.activity;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.dralatia.prilera.R;
import io.dralatia.prilera.base.AddedStateProvider;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.databinding.TaskAssistedBinding;
import io.dralatia.prilera.fragment.TaskFragment;
import io.dralatia.prilera.fragment.ToolbarFragment;
import io.dralatia.prilera.manager.IconResolver;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.provider.TaskProvider;
import io.dralatia.prilera.util.PermissionRequestEvent;
import io.dralatia.prilera.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class TaskAssistedActivity extends AppCompatActivity
        implements AddedStateProvider {

    private TaskFragment taskFragment;
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        super.onCreate(savedInstanceState);
        TaskAssistedBinding binding = DataBindingUtil.setContentView(this, R.layout.task_assisted_activity);

        // Only on a fresh start; after recreation the fragment manager restores the fragments, and
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            XTask task = TaskProvider
                    .newTask(TaskListRepository.getInstance(this).getDefault());
            Intent intent = getIntent();
            if (intent.hasExtra("task-text")) {
                // The icon comes from the id extra via IconResolver.findById when that extra is
                // present; otherwise the icon from newTask is kept.
                task.setIconId(intent.hasExtra("task-icon-id") ? IconResolver
                        .findById(intent.getStringExtra("task-icon-id"))
                        .getId() : task.getIconId());
                task.setText(intent.getStringExtra("task-text"));
                task.setMeta(intent.getStringExtra("task-meta"));
            } else if ("android.intent.action.SEND".equals(intent.getAction())) {
                String type = intent.getType();
                // HTML shares read the HTML text extra; plain text and every other type read the
                // plain text extra.
                switch (type) {
                    case "text/plain":
                        task.setText(intent.getStringExtra("android.intent.extra.TEXT"));
                        break;
                    case "text/html":
                        task.setText(intent.getStringExtra("android.intent.extra.HTML_TEXT"));
                        break;
                    default:
                        task.setText(intent.getStringExtra("android.intent.extra.TEXT"));
                        break;
                }
            }

            binding.mainLayout.setEnabled(false);

            taskFragment = new TaskFragment();
            taskFragment.setArguments(new Bundle());
            // The task reaches the fragment as a Parcelable argument under "task".
            taskFragment.getArguments().putParcelable("task", task);

            // The content fragment is tagged "current" so onBackPressed can find it when the field
            // is empty.
            getFragmentManager().beginTransaction()
                                .add(R.id.ma_flToolbar, new ToolbarFragment(), ToolbarFragment.TAG)
                                .add(R.id.ma_ilContent, taskFragment, "current")
                                .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // After recreation the field is null because onCreate skipped creating the fragment, so it
        // is looked up by tag.
        if (taskFragment == null) {
            taskFragment = (TaskFragment) getFragmentManager().findFragmentByTag("current");
        }
        // The fragment gets the first chance to handle back; default handling runs only if there
        // is no fragment or it declines.
        if (taskFragment == null || !taskFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events are handled only while the
        // activity is started.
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
    public void onEvent(TaskFragment.Event event) {
        // Codes 5 and 6 both finish the activity with no transition animation; other codes are
        // ignored.
        switch (event.getCode()) {
            case 5:
            case 6: {
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    @Subscribe
    public void onEvent(PermissionRequestEvent event) {
        // Each permission gets its own request code so the results can be told apart; any other
        // permission is ignored.
        switch (event.getPermission()) {
            case Manifest.permission.READ_CONTACTS: {
                PermissionUtils.requestPermissions(this,
                        1003,
                        new String[]{Manifest.permission.READ_CONTACTS});
                break;
            }
            case Manifest.permission.ACCESS_FINE_LOCATION: {
                PermissionUtils.requestPermissions(this,
                        1002,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                break;
            }
            case Manifest.permission.SYSTEM_ALERT_WINDOW: {
                PermissionUtils.requestPermissions(this,
                        1001,
                        new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
                break;
            }
        }
    }
}
