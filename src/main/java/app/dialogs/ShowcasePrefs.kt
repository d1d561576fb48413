/*
 * Stores, under each showcase id in the app preferences, whether that showcase was shown. An
 * unknown id reads as not shown, and marking writes true with apply.
 */
package app.dialogs

import android.content.Context
import app.settings.PreferencesHelper

object ShowcasePrefs {
    @JvmStatic
    fun isShowcaseShown(context: Context, showcaseId: String): Boolean {
        return PreferencesHelper.getPreferences(context).getBoolean(showcaseId, false)
    }

    @JvmStatic
    fun markShowcaseShown(context: Context, showcaseId: String?) {
        PreferencesHelper.getPreferences(context).edit().putBoolean(showcaseId, true).apply()
    }
}
