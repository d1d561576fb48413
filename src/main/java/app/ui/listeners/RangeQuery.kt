package app.ui.listeners

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A dialog whose content is built from a provider of ranges and can be built again: [refresh]
 * runs the query again, [buildView] makes a new content view and [attachProvider] hands the
 * provider to it.
 */
abstract class RangeQuery : DialogFragment() {
    abstract val provider: Any?

    abstract fun buildView(initial: Boolean): View

    abstract fun attachProvider(provider: Any)

    abstract fun refresh()
}
