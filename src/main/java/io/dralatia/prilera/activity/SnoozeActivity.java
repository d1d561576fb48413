/*
 * Lets the user pick a new time for one task passed in the launching intent under "task", then
 * snoozes it through the task loader. onCreate reads the task and either opens the picker or
 * finishes at once. Every branch of the picker callback and of the load callback ends in finish(),
 * so the activity closes once the dialog is done. The active flag is true from onCreate until
 * onDestroy and is read through isActive.
 */
package io.dralatia.prilera.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import io.dralatia.prilera.R;
import io.dralatia.prilera.base.ActiveCheckable;
import io.dralatia.prilera.data.DataLoaders;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.receiver.AlarmActionReceiver;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.widget.snoozepicker.SnoozePickerDialog;

import java.util.HashSet;
import java.util.Set;

import org.a.a.g;
import org.greenrobot.eventbus.EventBus;

public final class SnoozeActivity extends AppCompatActivity implements ActiveCheckable {
    private static final String TAG = Logger.tagFor(SnoozeActivity.class);

    /**
     * True from the start of onCreate until onDestroy; reported by isActive.
     */
    private boolean active;

    private void showSnoozePicker(final XTask task) {
        SnoozePickerDialog picker = new SnoozePickerDialog(this, new SnoozePickerDialog.OnTimePickedListener() {
            @Override
            public void onTimePicked(g time) {
                // A null time means the picker closed without a choice, so the activity just
                // finishes.
                if (time == null) {
                    finish();
                } else if (!time.b(g.a())) {
                    Toast.makeText(SnoozeActivity.this, R.string.cannot_snooze_to_time_that_has_already_passed, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // The loader takes a set, so the single task is wrapped in a one-element set.
                    Set<XTask> tasks = new HashSet<>();
                    tasks.add(task);
                    DataLoaders.TaskLoader.getInstance(SnoozeActivity.this).load(tasks, time, new DataLoaders.LoadCallback<Long>(SnoozeActivity.this) {
                        @Override
                        public void onSuccess(DataLoaders.LoadContext loadContext, Long result) {
                            // Only when the overlay preference is on, an ActionEvent with code 1
                            // goes to EventBus.a().c before the success toast.
                            if (Preferences.isOverlayEnabled()) {
                                EventBus.a().c(new AlarmActionReceiver.ActionEvent(1));
                            }

                            Toast.makeText(SnoozeActivity.this, R.string.task_snoozed, Toast.LENGTH_LONG).show();
                            finish();
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger.error(TAG, "Error snoozing task", e);
                            // The exception message is shown to the user as-is before finishing.
                            Toast.makeText(SnoozeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        });

        picker.show();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so isActive already answers true while the activity is being
        // created.
        active = true;

        super.onCreate(savedInstanceState);

        XTask task = getIntent().getParcelableExtra("task");
        if (task != null) {
            showSnoozePicker(task);
        } else {
            // Without a parcelable task there is nothing to snooze, so the error is logged and the
            // activity closes.
            Logger.error(TAG, "No task on Snooze Activity");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        active = false;

        super.onDestroy();
    }
}
