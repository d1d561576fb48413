/*
 * Holds a badge row in the search popup and sends taps on its container to an ActionClickListener
 * with action code 12, along with the holder, adapter and popup.
 */
package app.search

import app.picker.adapter.PickerAdapter
import app.ui.binding.BadgeItemBindingImpl
import app.dialogs.ActionClickListener
import app.spring.SpringViewHolder

class HeadingViewHolder(
    private val adapter: PickerAdapter,
    val binding: BadgeItemBindingImpl,
) : SpringViewHolder(binding.container) {
    init {
        val searchView = adapter.host as SearchView
        binding.container.setOnClickListener(
            ActionClickListener(
                this,
                adapter,
                searchView,
                12,
            ),
        )
    }
}
