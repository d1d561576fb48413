/*
 * Watches the signed-in user's task lists and tasks in Firebase and turns bursts of changes into
 * at most one refresh per second. Every child event from either listener only sets the pending
 * flag. A Timer running every 1000 ms clears the flag and, when it was set, stores the sync time,
 * posts a SyncEvent with status 1 and reschedules all alarms. The same timer retries attaching the
 * listeners while any reference is still null. onStartCommand starts this once, and onDestroy
 * stops the timer and detaches the listeners.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import io.dralatia.prilera.helper.AlarmScheduler;
import io.dralatia.prilera.helper.FirebaseHelper;
import io.dralatia.prilera.util.BaseEvent;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.a.a.g;
import org.greenrobot.eventbus.EventBus;

public final class CloudSyncService extends Service {
    private static final String TAG = Logger.tagFor(CloudSyncService.class);

    private DatabaseReference database;
    private DatabaseReference taskListsRef;
    private DatabaseReference tasksRef;

    /**
     * Every change callback, whatever its kind, only marks the data dirty; a cancellation is just
     * logged.
     */
    private final ChildEventListener taskListsListener = new ChildEventListener() {
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            markDirty();
        }

        @Override
        public void a(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Logger.error(TAG, "Error syncing task lists", databaseError.b());
        }

        @Override
        public void b(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }

        @Override
        public void c(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }
    };

    private final ChildEventListener tasksListener = new ChildEventListener() {
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            markDirty();
        }

        @Override
        public void a(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Logger.error(TAG, "Error syncing tasks", databaseError.b());
        }

        @Override
        public void b(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }

        @Override
        public void c(DataSnapshot dataSnapshot, String s) {
            markDirty();
        }
    };

    private final IBinder binder = new LocalBinder();
    private final Timer timer = new Timer();
    /**
     * Set by any child event and cleared by the timer; getAndSet lets all events between two ticks
     * collapse into one refresh, so 40 changes within a second cause a single rescheduleAll.
     */
    private final AtomicBoolean pending = new AtomicBoolean();
    /**
     * Keeps repeated start commands from scheduling a second timer task.
     */
    private boolean started;

    private void startSync() {
        // First run at delay 0, then every 1000 ms on the Timer's own thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Retries until all three references are set, so listeners get attached on a later
                // tick if they could not be at start.
                if (database == null || taskListsRef == null || tasksRef == null) {
                    attachListeners();
                }

                if (pending.getAndSet(false)) {
                    Preferences.setLastSync(g.a());
                    EventBus.a().c(CloudSyncService.SyncEvent.of(CloudSyncService.this, 1));

                    AlarmScheduler.getInstance(CloudSyncService.this).rescheduleAll(CloudSyncService.this);

                    Logger.debug(TAG, "Data synced");
                }
            }
        }, 0L, 1000L);

        attachListeners();
    }

    private void attachListeners() {
        // Nothing is attached while FirebaseAuth's b() returns null; the timer calls again on its
        // next tick.
        if (FirebaseAuth.getInstance().b() == null) {
            Logger.debug(TAG, "Auth required for Cloud Sync Service");
            return;
        }

        try {
            String userId = FirebaseHelper.getUser().g();
            database = FirebaseHelper.getDatabase().b();
            // Both references are keyed by the user's id, one under "task_lists" and one under
            // "tasks".
            taskListsRef = database.a("task_lists").a(userId);
            tasksRef = database.a("tasks").a(userId);
            taskListsRef.a(true);
            taskListsRef.addChildEventListener(taskListsListener);
            tasksRef.a(true);
            tasksRef.addChildEventListener(tasksListener);
        } catch (Exception e) {
            // Only the message is logged, not the exception; any references already set before the
            // failure stay set.
            Logger.error(TAG, "Error initializing Cloud Sync Service");
        }
    }

    private void markDirty() {
        pending.set(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // A cancelled Timer cannot schedule further tasks, and started stays true for this
        // instance.
        timer.cancel();

        // Detaches both listeners and clears all three references when attachListeners has set
        // database.
        if (database != null) {
            taskListsRef.removeEventListener(taskListsListener);
            tasksRef.removeEventListener(tasksListener);
            taskListsRef = null;
            tasksRef = null;
            database = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            startSync();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returned by onBind; it adds no methods of its own.
     */
    public final class LocalBinder extends Binder {

    }

    /**
     * Event carrying the sending service and an integer status; the timer posts it with status 1
     * after each refresh.
     */
    public static final class SyncEvent extends BaseEvent<CloudSyncService> {
        private final int status;

        private SyncEvent(CloudSyncService source, int status) {
            super(source);
            this.status = status;
        }

        public static SyncEvent of(CloudSyncService source, int status) {
            return new SyncEvent(source, status);
        }

        public int getStatus() {
            return status;
        }
    }
}
