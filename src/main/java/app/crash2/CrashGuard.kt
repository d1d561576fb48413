package app.crash2

import analytics.AnalyticsGate
import app.settings.SettingsHelper
import reports.analysis
import reporttypes.AnalysisType
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {
    var enabled = false
    /**
     * The WeakHashMap backing lets entries drop once nothing else holds the object. Lookups use
     * equals and hashCode.
     */
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun track(e: Throwable?, o: Any) {
        if (enabled) {
            // Objects are tracked whenever enabled. Only the reporting below depends on
            // AnalyticsGate.
            trackedObjects.add(o)

            if (AnalyticsGate.isEnabled()) {
                SettingsHelper.trackFeatureUsage(e)
                analysis(e, AnalysisType.CrashShield).submit()
            }
        }
    }

    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }
}
