package app.main

import com.prilera.core.component.main.MainActivity

/**
 * Both branches return activity.viewModelFactory, so every type gives the same result.
 */
class MainFactoryProvider(val activity: MainActivity, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> return activity.viewModelFactory
            else -> return activity.viewModelFactory
        }
    }
}
