package app.coroutine

import androidx.fragment.app.Fragment
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.data.c503.CurrentUser
import kotlin.coroutines.Continuation

/**
 * Hands each user the screen's view model emits to the screen: mode 2 to the dashboard, any other
 * mode to a content screen. A screen whose view model has no user yet gets nothing.
 */
class ReloadUserAction(
    private val fragment: Fragment,
    continuation: Continuation<*>?,
    private val mode: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        val user = value as? CurrentUser ?: return
        when (mode) {
            2 -> (fragment as DashboardFragment).updateUser(user)
            else -> (fragment as ContentListFragment).updateUser(user)
        }
    }
}
