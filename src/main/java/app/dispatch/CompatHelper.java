/*
 * Static helpers that wrap Android platform calls, most of them gated on the running SDK version.
 * Several methods just pass a View, ViewGroup or service call straight to the framework with no
 * version check. The notification-delegate pair works together. setupNotificationDelegate reads a
 * manifest meta-data switch and records a one-time flag in the FCM preferences. It then sets or
 * clears "com.google.android.gms" as the app's notification delegate. isNotificationDelegateSet
 * later reports whether that delegate is in place.
 */
package app.dispatch;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.settings.SettingsHelper;
import androidx.work.Logger;

public abstract class CompatHelper {

    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }

    /**
     * Returns true only on Android Q or later, when the caller's binder uid equals the app's own
     * uid and the current delegate is the GMS package; a uid mismatch logs an error and returns
     * false.
     */
    public static boolean isNotificationDelegateSet(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Outside an incoming binder transaction getCallingUid returns this process's uid, so
            // the check passes for calls made from within the app itself.
            if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                if ("com.google.android.gms".equals(context.getSystemService(NotificationManager.class).getNotificationDelegate())) {
                    // These lines appear only when debug logging is enabled for the tag.
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "GMS core is set for proxying");
                    }
                    return true;
                }
            } else {
                Log.e("FirebaseMessaging", "error retrieving notification delegate for package " + context.getPackageName());
                return false;
            }
        } else if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Platform doesn't support proxying.");
        }
        return false;
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    /**
     * From R, setPath accepts any path; on Q an IllegalArgumentException from setConvexPath is
     * swallowed; below Q the path is set only if isConvex reports true, otherwise the outline is
     * left untouched.
     */
    public static void setOutlineConvexPath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException ignored) {
            }
        } else if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }

    /**
     * Does its work only while "proxy_notification_initialized" is false; the flag is written only
     * on Q or later with a matching uid, so other calls leave it false and the lookup reruns next
     * time.
     */
    public static void setupNotificationDelegate(Context context) {
        if (!SettingsHelper.getFcmPreferences(context).getBoolean("proxy_notification_initialized", false)) {
            // Delegation is enabled unless the manifest meta-data turns it off.
            boolean defaultProxyRetention = true;
            try {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                if (packageManager != null) {
                    // Without GET_META_DATA metaData would not be filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        BaseBundle bundle = applicationInfo.metaData;
                        if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            defaultProxyRetention = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
                try {
                    if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        SharedPreferences.Editor editor = SettingsHelper.getFcmPreferences(context).edit();
                        editor.putBoolean("proxy_notification_initialized", true);
                        editor.apply();
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        // When delegation is off, the delegate is cleared only if it is currently
                        // GMS, so a delegate set to another package is left as is.
                        if (defaultProxyRetention) {
                            notificationManager.setNotificationDelegate("com.google.android.gms");
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            notificationManager.setNotificationDelegate(null);
                        }
                    } else {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    }
                } finally {
                    taskCompletionSource.trySetResult(null);
                }
                taskCompletionSource.getTask();
            } else {
                Tasks.forResult(null);
            }
        }
    }

    /**
     * Calls the framework method directly; no SDK version check is made here, as with the other
     * thin View wrappers below.
     */
    public static void setViewLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    public static void setViewTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public static void setViewTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    /**
     * The third argument goes through unchanged as the foreground service type of the
     * three-argument startForeground.
     */
    public static void startForegroundService(SystemForegroundService systemForegroundService, int id, Notification notification, int startResId) {
        systemForegroundService.startForeground(id, notification, startResId);
    }

    /**
     * Same call as startForegroundService, but a refused start or SecurityException is logged and
     * the method returns normally, so the caller cannot tell the service failed to go foreground.
     */
    public static void startForegroundSafely(SystemForegroundService systemForegroundService, int id, Notification notification, int startResId) {
        try {
            systemForegroundService.startForeground(id, notification, startResId);
        } catch (ForegroundServiceStartNotAllowedException e) {
            // Written through WorkManager's logger, which drops it below its WARN threshold.
            Logger.get().warning(FOREGROUND_TAG, "Unable to start foreground service", e);
        } catch (SecurityException e2) {
            Logger.get().warning(FOREGROUND_TAG, "Unable to start foreground service", e2);
        }
    }

    public static void suppressViewLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }

    public static void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    public static void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    /**
     * A ColorDrawable becomes a list with one color for every state; on Q or later a
     * ColorStateListDrawable yields its own list; any other drawable, or null, gives null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !(drawable instanceof ColorStateListDrawable)) {
            return null;
        }
        return ((ColorStateListDrawable) drawable).getColorStateList();
    }

    /** The log tag of WorkManager's foreground service. */
    private static final String FOREGROUND_TAG = Logger.tagWithPrefix("SystemFgService");

    public static float getViewTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

}
