package ui

import android.view.View
import com.prilera.core.component.content.ContentListFragment

/**
 * A tag chip of the content menu's filter: a click adds the tag to the screen's tag filter, or
 * removes it when it is in the filter already.
 */
class TagChipClickListener(
    private val fragment: ContentListFragment,
    private val chip: Any,
    private val tag: String,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val tags = fragment.vm.tags.value
        fragment.vm.tags.value = if (tags.contains(tag)) tags - tag else tags + tag
    }
}
