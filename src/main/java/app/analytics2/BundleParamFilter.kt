/*
 * Strips from an analytics Bundle every key that is not in an allow-list, then tags the bundle
 * with "pm" set to "1" so hasProcessedFlag can recognise it later. loadAllowedParams builds that
 * list from the settings fetched for the current session id and falls back to defaultParams when
 * the settings supply none. filterBundle does nothing until enabled is true and allowedParams is
 * non-null, so loading has to happen before filtering has any effect. Each entry point catches
 * Throwable and passes it to Reporter.track instead of letting it propagate.
 */
package app.analytics2

import android.os.Bundle

import app.crash2.Reporter
import app.sdk.AnalyticsRegistry
import app.settings.SettingsStore
import app.util.SwitchMaps

object BundleParamFilter {

    /**
     * Master switch: while false, filterBundle returns without touching the bundle.
     */
    @JvmField
    var enabled = false

    /**
     * Null means no filtering at all; loadAllowedParams replaces the whole set rather than merging
     * into it.
     */
    @JvmField
    var allowedParams: HashSet<String>? = null

    /**
     * Computed on first access only; Kotlin's lazy retries the initializer on a later access if it
     * threw.
     */
    val defaultParams by lazy {
        SwitchMaps.defaultSet()
    }

    @JvmStatic
    fun filterBundle(bundle: Bundle?) {
        if (Reporter.isTracked(this::class.java)) return

        try {
            if (!enabled) return

            if (bundle == null) return

            if (bundle.isEmpty) return

            if (allowedParams == null) return

            // Keys are collected first and removed in a second pass, because removing while
            // iterating the bundle's key set could throw ConcurrentModificationException.
            val tempToRemove: ArrayList<String> = ArrayList()

            for (key in bundle.keySet()) {
                if (allowedParams!!.contains(key).not()) tempToRemove.add(key)
            }

            for (k in tempToRemove) {
                bundle.remove(k)
            }

            // Marks the bundle as already filtered
            bundle.putString("pm", "1")

        } catch (t: Throwable) {
            Reporter.track(t, this::class.java)
        }
    }

    fun loadAllowedParams() {
        if (Reporter.isTracked(this)) return

        try {
            val sessionId = AnalyticsRegistry.getSessionId()

            val getSettings = SettingsStore.fetchSettings(sessionId, false)

            if (getSettings == null) return

            val getJsonArray = getSettings.allowedParams

            val tracked = Reporter.isTracked(this)

            var params: HashSet<String>? = null

            // An empty JSON array leaves params null, so the defaults apply: [] gives
            // defaultParams, while ["a","b"] gives exactly {"a","b"}.
            if (!tracked && getJsonArray != null) {
                try {
                    if (getJsonArray.length() != 0) {
                        params = HashSet()

                        val l = getJsonArray.length()

                        repeat(l) {
                            val i = getJsonArray.getString(it)
                            params.add(i)
                        }
                    }
                } catch (t: Throwable) {
                    Reporter.track(t, this)
                    // If any element fails to read, the partly built set is dropped and the
                    // defaults are used instead.
                    params = null
                }
            }

            // Falls back to the built-in defaults when the settings list none
            if (params == null) {
                if (!Reporter.isTracked(this)) {
                    try {
                        params = defaultParams
                    } catch (t: Throwable) {
                        Reporter.track(t, this)
                    }
                }
            }

            // If the check above skips the default assignment, params is still null here, and
            // storing null switches filtering off.
            allowedParams = params

        } catch (t: Throwable) {
            Reporter.track(t, this)
        }
    }

    fun hasProcessedFlag(bundle: Bundle?): Boolean {
        if (Reporter.isTracked(this)) return false

        try {
            if (bundle == null) return false
            // Only a String equal to "1" counts, since == calls equals; an Int 1 stored under "pm"
            // would not match.
            val pmValue = bundle.containsKey("pm") && bundle.get("pm") == "1"

            return pmValue

        } catch (t: Throwable) {
            Reporter.track(t, this)

            return false
        }
    }
}
