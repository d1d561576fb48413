/*
 * Wraps the Firebase Remote Config singleton. The init block applies a one-hour minimum fetch
 * interval and the bundled XML defaults. fetch pulls and activates remote values on the IO
 * dispatcher. The getters read list and task limits and plan availability flags by key, so they
 * return default values until a fetch has been activated.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.prilera.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class AppConfig {

    val remoteConfig =
        FirebaseRemoteConfig.getInstance()

    init {
        val settings = remoteConfigSettings {
            // Fetches made within 3600 seconds of the last successful one are served from the
            // cache.
            minimumFetchIntervalInSeconds = 3600
        }

        // The returned tasks are not awaited, so construction does not wait for these settings or
        // the defaults to be applied.
        remoteConfig.setConfigSettingsAsync(settings)

        // Default values come from the bundled XML resource
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Returns the Boolean from fetchAndActivate; a failed task makes await throw to the caller.
     */
    suspend fun fetch() = withContext(Dispatchers.IO) {
        remoteConfig.fetchAndActivate().await()
    }

    /**
     * Remote Config returns 0 when a key is in neither the defaults nor the fetched values.
     */
    val maxListsPerGroup: Long
        get() = remoteConfig.getLong(MAXIMUM_LISTS_PER_GROUP)

    val maxTasksPerList: Long
        get() = remoteConfig.getLong(MAXIMUM_TASKS_PER_LIST)

    val isBasicMonthlyAvailable: Boolean
        get() = remoteConfig.getBoolean(BASIC_MONTHLY_AVAILABLE)

    val isBasicYearlyAvailable: Boolean
        get() = remoteConfig.getBoolean(BASIC_YEARLY_AVAILABLE)

    val isProMonthlyAvailable: Boolean
        get() = remoteConfig.getBoolean(PRO_MONTHLY_AVAILABLE)

    val isProYearlyAvailable: Boolean
        get() = remoteConfig.getBoolean(PRO_YEARLY_AVAILABLE)

    companion object {
        private const val MAXIMUM_LISTS_PER_GROUP = "maximum_lists_per_group"
        private const val MAXIMUM_TASKS_PER_LIST = "maximum_tasks_per_list"
        private const val BASIC_MONTHLY_AVAILABLE = "basic_monthly_available"
        private const val BASIC_YEARLY_AVAILABLE = "basic_yearly_available"
        private const val PRO_MONTHLY_AVAILABLE = "pro_monthly_available"
        private const val PRO_YEARLY_AVAILABLE = "pro_yearly_available"
    }
}
