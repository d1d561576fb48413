/*
 * Adds objects to a weakly held set while enabled. When the Facebook SDK's automatic app event
 * logging is also on, it passes the throwable to SettingsHelper.trackFeatureUsage and saves a
 * CrashShield instrument record; isTracked reports set membership.
 */
package app.crash2

import app.settings.SettingsHelper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {
    var enabled = false
    /**
     * Backed by a WeakHashMap, so an entry disappears once its object is garbage collected and
     * isTracked then returns false.
     */
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun track(e: Throwable?, o: Any) {
        if (enabled) {
            // Objects are tracked whenever enabled. Only the reporting below depends on
            // automatic app event logging.
            trackedObjects.add(o)

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                SettingsHelper.trackFeatureUsage(e)
                InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
            }
        }
    }

    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }
}
