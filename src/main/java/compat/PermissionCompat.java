/*
 * Requests runtime permissions after rejecting null or empty names and, below API 33, dropping
 * every POST_NOTIFICATIONS entry.
 */
package compat;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import text.MessageTemplates;

import java.util.Arrays;
import java.util.HashSet;

public abstract class PermissionCompat extends I.c_2 {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        HashSet<Integer> hashSet = new HashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!TextUtils.isEmpty(permissions[i])) {
                // Before API 33, POST_NOTIFICATIONS is not a runtime permission, so its indexes
                // are collected for removal; each duplicate entry adds its own index.
                if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                    hashSet.add(Integer.valueOf(i));
                }
            } else {
                throw new IllegalArgumentException(MessageTemplates.append(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
            }
        }
        int size = hashSet.size();
        String[] strArr = permissions;
        if (size > 0) {
            // If every entry was dropped, nothing is requested and no permission result comes from
            // this call.
            if (size == permissions.length) {
                return;
            }
            // Example on API 30: CAMERA plus POST_NOTIFICATIONS gives the index set {1}, so a
            // one-slot array holding CAMERA is requested.
            String[] strArr2 = new String[permissions.length - size];
            int i2 = 0;
            for (int i3 = 0; i3 < permissions.length; i3++) {
                if (!hashSet.contains(Integer.valueOf(i3))) {
                    strArr2[i2] = permissions[i3];
                    i2++;
                }
            }
            strArr = strArr2;
        }
        if (activity instanceof ColorUtils) {
            ColorUtils colorUtils = (ColorUtils) activity;
        }
        activity.requestPermissions(strArr, requestCode);
    }
}
