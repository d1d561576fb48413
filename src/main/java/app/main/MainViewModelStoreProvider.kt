/*
 * Returns the activity's view-model store for types 0 and 2, and its default creation extras for
 * every other type.
 */
package app.main

import com.prilera.core.component.main.MainActivity

class MainViewModelStoreProvider(val activity: MainActivity, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> return activity.viewModelStore
            1 -> return activity.defaultViewModelCreationExtras
            2 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
