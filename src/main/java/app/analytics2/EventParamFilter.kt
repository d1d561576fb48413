/*
 * Removes from an event's Bundle every key listed either in the global set allowedKeys or in the
 * set keysByEvent holds for that event name, then writes the removed names as a JSON array string
 * under "_filteredKey". loadEventFilterConfig rebuilds both collections from the settings'
 * eventParams, where each entry has a "key" and a "value" array. The entry whose key is
 * "_MTSDK_Default_" becomes the global set, and every other entry becomes a per-event set.
 * Filtering is skipped while enabled is false, so the config has to be loaded first.
 */
package app.analytics2

import android.os.Bundle

import app.crash2.Reporter
import app.sdk.AnalyticsRegistry
import app.settings.HeadingRepository
import app.settings.SettingsStore

import org.json.JSONArray

object EventParamFilter {

    @JvmField
    var enabled: Boolean = false

    /**
     * Keys removed from every event, whatever its name.
     */
    @JvmField
    var allowedKeys: HashSet<String> = HashSet()

    /**
     * Per-event key sets, looked up by the exact event name passed to filterEventBundle.
     */
    @JvmField
    var keysByEvent: HashMap<String, HashSet<String>> = HashMap()

    @JvmStatic
    fun filterEventBundle(bundle: Bundle?, eventName: String) {
        if (Reporter.isTracked(this::class.java)) return

        try {
            if (!enabled) return
            if (bundle == null) return
            // Quick exit when neither the global set nor an entry for this event could match any
            // key.
            if (allowedKeys.isEmpty() && keysByEvent.containsKey(eventName).not()) return

            val removedKeys = JSONArray()

            try {
                val widgetEventList = keysByEvent[eventName]

                // Iterates a copied list, so removing from the bundle inside the loop does not
                // disturb the iteration.
                val keysToRemove = bundle.keySet().toList()

                // Keys listed globally or for this event are stripped and recorded
                for (key in keysToRemove) {
                    if (Reporter.isTracked(this)) continue

                    try {
                        val allowedGlobal = allowedKeys.contains(key)
                        // widgetEventList is null when this event has no per-event entry; only the
                        // global set applies then.
                        val allowedEvent = !widgetEventList.isNullOrEmpty() && widgetEventList.contains(key)

                        if (!allowedGlobal && !allowedEvent) continue
                    } catch (t: Throwable) {
                        Reporter.track(t, this)
                        continue
                    }

                    bundle.remove(key)
                    removedKeys.put(key)
                }
            } catch (_: Exception) {
            }

            // Example: keys {a,b,c}, allowedKeys {a}, keysByEvent["x"] = {c}, event "x" leaves
            // only b and stores ["a","c"]; when nothing is removed, no marker key is written.
            if (removedKeys.length() > 0) {
                bundle.putString("_filteredKey", removedKeys.toString())
            }
        } catch (t: Throwable) {
            Reporter.track(t, this::class.java)
        }
    }

    fun loadEventFilterConfig() {
        if (Reporter.isTracked(this)) return

        try {
            val sessionId = AnalyticsRegistry.getSessionId()
            val getSettings = SettingsStore.fetchSettings(sessionId, false)

            if (getSettings == null) return

            try {
                // Both collections are reset before parsing, so entries from an earlier load do
                // not carry over; an exception partway keeps whatever was parsed before it.
                allowedKeys = HashSet()
                keysByEvent = HashMap()

                val eventParams = getSettings.eventParams

                if (eventParams != null && eventParams.length() != 0) {

                    val l = eventParams.length()

                    repeat(l) {
                        val obj = eventParams.getJSONObject(it)
                        val hasKey = obj.has("key")
                        val hasValue = obj.has("value")

                        if (hasKey && hasValue) {
                            val key = obj.getString("key")
                            val value = obj.getJSONArray("value")

                            if (value != null) {
                                val set = HeadingRepository.parseSet(value)

                                if (set != null) {
                                    // A later entry with the same key replaces an earlier one,
                                    // both for the default entry and for event names.
                                    if (key == "_MTSDK_Default_") {
                                        allowedKeys = set
                                    } else {
                                        keysByEvent[key] = set
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        } catch (t: Throwable) {
            Reporter.track(t, this)
        }
    }
}
