package util

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher

/**
 * Whether every one of [permissions] is granted. When one is missing, asks for the missing ones
 * through [launcher] and returns false.
 */
fun Context.ensurePermission(permissions: Array<String>, launcher: ActivityResultLauncher<Array<String>>): Boolean {
    val missing = permissions.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        return true
    }
    launcher.launch(missing.toTypedArray())
    return false
}
