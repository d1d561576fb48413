package common

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.content.ContentLaunchSuspendLambda
import kotlinx.coroutines.launch

/**
 * Long-pressing the add button creates a heading where the screen allows headings; elsewhere the
 * press is not consumed.
 */
class FabLongClickListener(private val fragment: ContentListFragment, private val mode: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (!fragment.canCreateHeadings) return false
        fragment.lifecycleScope.launch(block = ContentLaunchSuspendLambda(fragment, 10))
        return true
    }
}
