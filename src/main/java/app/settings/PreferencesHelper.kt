package app.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's settings store: the default shared preferences, where the pref_* keys live.
 */
object PreferencesHelper {

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getDefaultSharedPreferences(context: Context): SharedPreferences = getPreferences(context)
}

/** The default shared preferences of this context. */
fun Context.getPreferences(): SharedPreferences = PreferencesHelper.getPreferences(this)

/** The default shared preferences of this context. */
fun Context.preferences(): SharedPreferences = PreferencesHelper.getPreferences(this)
