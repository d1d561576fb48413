package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.preference.PreferenceManager

/**
 * Settings of the app. [getDefault] is the app's default shared preferences. A data-store edit
 * writes its text under [valueKey] and then hands the edited preferences to [update].
 */
class PreferenceStore {

    /** The text last stored under [valueKey], null until the first edit. */
    var value: String? = null
        private set

    /** Called inside a data-store edit, after [valueKey] has been set to [text]. */
    fun update(preferences: MutablePreferences, text: String) {
        value = preferences[valueKey] ?: text
    }

    companion object {
        @JvmField
        val valueKey: Preferences.Key<String> = stringPreferencesKey("value")

        @JvmStatic
        fun getDefault(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
    }
}
