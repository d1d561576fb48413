/*
 * Holds a label row in the search popup and sends taps on its title to an ActionClickListener with
 * action code 13.
 */
package app.search

import app.picker.adapter.PickerAdapter
import app.ui.binding.LabelBindingImpl
import app.dialogs.ActionClickListener
import app.spring.SpringViewHolder

class ListViewHolder(
    private val adapter: PickerAdapter,
    val binding: LabelBindingImpl,
) : SpringViewHolder(binding.titleView) {
    init {
        val searchView = adapter.host as SearchView
        binding.titleView.setOnClickListener(ActionClickListener(this, adapter, searchView, 13))
    }
}
