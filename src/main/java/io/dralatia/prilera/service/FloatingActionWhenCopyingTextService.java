/*
 * While started, listens for clipboard changes and shows one reusable floating action whenever
 * plain text or HTML is copied. Nothing is shown if do-not-disturb is on or the feature is off.
 * Tapping the floating action reads the first clip item as text and opens TaskAssistedActivity at
 * the tap position. The activity receives a new task whose notes hold that text and whose icon is
 * chosen from it.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.activity.TaskAssistedActivity;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.TaskFactory;

public final class FloatingActionWhenCopyingTextService extends Service implements
        FloatingAction.OnActionListener, ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboardManager;
    private FloatingAction floatingAction;

    private void showFloatingAction() {
        // Created lazily on the first copy and reused afterwards. Later copies just show the same
        // instance again.
        if (floatingAction == null) {
            floatingAction = new FloatingAction(this, this);
        }
        floatingAction.show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Without a clipboard manager the listener cannot be registered, so the service stops
        // itself.
        if (clipboardManager == null) {
            stopSelf();
        } else {
            clipboardManager.addPrimaryClipChangedListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The listener and floating action are released only if they were set up.
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
        }
        if (floatingAction != null) {
            floatingAction.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPrimaryClipChanged() {
        // Preferences are read on every change, so toggling them takes effect without restarting
        // the service.
        if (Preferences.isDoNotDisturb()
                || !Preferences.isCopyTextFloatingEnabled()) {
            return;
        }

        if (clipboardManager.hasPrimaryClip()
                    && (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    || clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
            showFloatingAction();
        }
    }

    @Override
    public void onFloatingActionClick(FloatingAction floatingAction, float x, float y) {
        if (clipboardManager == null) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return;
        }
        // Only the first clip item is used. When its getText returns null, no activity is opened.
        CharSequence clipText = clipData.getItemAt(0).getText();
        if (clipText != null) {
            XTask task = TaskFactory.createTask(this);
            task.setIconId(IconHelper.iconFor(clipText.toString()).getId());
            task.setNotes(clipText.toString());

            Intent intent = new Intent(this, TaskAssistedActivity.class);
            // NEW_TASK is needed to start an activity from a service context. The other flags keep
            // the assisted screen out of history and recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("task", task);
            // read-only false and new-data true open the task as a new, editable entry. x and y
            // carry the tap position.
            intent.putExtra("read-only", false);
            intent.putExtra("new-data", true);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            startActivity(intent);
        }
    }

    @Override
    public void onDismiss(FloatingAction floatingAction) { }
}
