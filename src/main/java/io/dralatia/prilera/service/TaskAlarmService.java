/*
 * Keeps scheduled task reminders in line with the current task list. While the service runs it
 * observes a tasks LiveData from the injected factory. Each successful emission goes to the disk
 * executor, where createAlarms cancels stale stored alarms, schedules tasks and rewrites the
 * stored alarm rows in one transaction. A failed emission stops the service and posts a restart 30
 * seconds later, while a database reset event cancels every stored alarm and clears the
 * repositories before stopping.
 */
package io.dralatia.prilera.service;

import android.arch.lifecycle.LifecycleService;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import injection.android.Injector;

import io.dralatia.prilera.R;
import io.dralatia.prilera.alarm.AlarmScheduler;
import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.common.Result;
import io.dralatia.prilera.common.repository.AlarmRepository;
import io.dralatia.prilera.common.repository.ClusterRepository;
import io.dralatia.prilera.common.resource.Resource;
import io.dralatia.prilera.common.resource.TaskViewModelFactory;
import io.dralatia.prilera.core.database.MyDatabase;
import io.dralatia.prilera.event.DatabaseResetEvent;
import io.dralatia.prilera.model.AlarmType;
import io.dralatia.prilera.model.XAlarm;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.fragment.SettingsFragment;
import io.dralatia.prilera.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TaskAlarmService extends LifecycleService {
    private static final String TAG = Logger.make(TaskAlarmService.class);

    @Inject
    AppExecutors executors;
    @Inject
    TaskViewModelFactory viewModelFactory;
    @Inject
    MyDatabase database;
    @Inject
    AlarmScheduler alarmScheduler;
    @Inject
    AlarmRepository alarmRepository;
    @Inject
    ClusterRepository clusterRepository;

    /**
     * Assigned in onCreate; every other method uses it without a null check.
     */
    private LiveData<Resource<List<XTask>>> tasksLiveData;
    private final Handler handler = new Handler();

    private void observeTasks() {
        // Bound to this service as lifecycle owner. The list is handled on the disk executor
        // because createAlarms reads and writes the database.
        tasksLiveData.observe(this, resource -> {
            try {
                if (resource.isSuccess()) {
                    Logger.info(TAG, "Task alarm service success" + resource);
                    Result<List<XTask>> result = resource.getData();
                    executors.getDiskIo().execute(new CreateAlarmsRunnable(TaskAlarmService.this, result));
                } else {
                    Logger.error(TAG, "Task alarm service error", resource.getError());
                    // The service stops now and a restart through startFrom is posted 30000 ms (30
                    // s) later.
                    stopSelf();
                    // retry later by starting the service again
                    handler.postDelayed(new StartFromRunnable(this), 30000L);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error creating alarms", e);
                // An exception raised in this observer becomes a long toast. A message with the
                // too-many-alarms text gets its own string resource instead of the raw message.
                if (e.getMessage() != null && e.getMessage().contains("Too many alarms (500) registered")) {
                    Toast.makeText(this, R.string.samsung_too_many_alarms_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskAlarmService.class);
        context.startService(intent);
    }

    public static void startFrom(TaskAlarmService context) {
        start(context);
    }

    /**
     * The steps depend on each other: collect tasks and reminder rows, cancel stored alarms that
     * no longer match, then schedule and store. With a failed result nothing is collected, so
     * every stored alarm is cancelled and the table emptied.
     */
    public static void createAlarms(TaskAlarmService service, Result<List<XTask>> result) {
        List<XAlarm> notifications = new ArrayList<>();
        Map<String, XTask> tasks = new HashMap<>();
        if (result.isSuccess()) {
            for (final XTask task : result.getData()) {
                if (!task.isUncompleted()) {
                    continue;
                }
                // Keyed by cluster id, so of two uncompleted tasks in one cluster the later
                // replaces the earlier. Tasks without a reminder are kept too and get scheduled
                // below.
                tasks.put(task.getClusterId(), task);
                if (task.hasReminder()) {
                    XAlarm alarm = new XAlarm();
                    alarm.setClusterId(task.getClusterId());
                    alarm.setTaskId(task.getId());
                    alarm.setHash(task.getHash());
                    if (task.hasDateReminder()) {
                        alarm.setType(AlarmType.DATE);
                    } else if (task.hasLocationReminder()) {
                        alarm.setType(AlarmType.LOCATION);
                    } else {
                        // A reminder that is neither date nor location aborts the whole pass
                        // before anything is cancelled or stored.
                        throw new IllegalArgumentException("Invalid reminder type " + task.getReminder());
                    }
                    notifications.add(alarm);
                }
            }
        }
        // cancel stored alarms whose task is gone or has changed
        List<XAlarm> alarms = service.alarmRepository.getAlarms();
        for (final XAlarm alarm : alarms) {
            XTask task = tasks.get(alarm.getClusterId());
            // An alarm survives only if its cluster still has a task with the same id and hash; a
            // task edited to a new hash has its old alarm cancelled.
            if (task == null || !task.getId().equals(alarm.getTaskId()) || !task.getHash().equals(alarm.getHash())) {
                service.alarmScheduler.cancel(alarm);
            }
        }
        for (final XTask task : tasks.values()) {
            service.alarmScheduler.schedule(task);
        }
        try {
            // Delete and insert share one transaction; if either throws, setTransactionSuccessful
            // is skipped and the change is not committed.
            service.database.beginTransaction();
            service.alarmRepository.deleteAll();
            service.alarmRepository.insertAll(notifications);
            service.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "Error creating alarms", e);
        } finally {
            service.database.endTransaction();
        }
        alarms.clear();
        notifications.clear();
        tasks.clear();
    }

    @Override
    public void onCreate() {
        // Injection comes first because viewModelFactory is used a few lines below.
        Injector.inject(this);
        super.onCreate();
        EventBus.getDefault().register(this);
        Logger.info(TAG, "Task alarm service started");
        tasksLiveData = viewModelFactory.getTasks();
        observeTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tasksLiveData.removeObservers(this);
        EventBus.getDefault().unregister(this);
        Logger.info(TAG, "Task alarm service destroyed");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatabaseResetEvent event) {
        // Observation stops first so no new pass stores alarms while they are being cancelled and
        // cleared.
        tasksLiveData.removeObservers(this);
        for (final XAlarm alarm : alarmRepository.getAlarms()) {
            alarmScheduler.cancel(alarm);
        }
        alarmRepository.deleteAll();
        alarmRepository.clear();
        clusterRepository.clear();
        stopSelf();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsFragment.SettingChangedEvent event) {
        // Only the setting with id 11 matters. Removing first avoids a duplicate observer, and the
        // new observer receives the current value again, starting a fresh pass.
        if (event.getId() == 11) {
            tasksLiveData.removeObservers(this);
            observeTasks();
        }
    }
}
