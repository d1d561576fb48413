package listpickerview

import app.dialogs.ActionClickListener
import app.picker.adapter.PickerAdapter
import app.spring.SpringViewHolder
import databinding.ListPickerViewHeadingBinding

/**
 * One row of the list and heading picker. Keeps the row binding and the adapter it belongs to, whose host the row reads when it is bound.
 */
class ListPickerViewHeadingViewHolder(val adapter: PickerAdapter, val binding: ListPickerViewHeadingBinding) : SpringViewHolder(binding.root) {
    // A tap picks the row, as the search picker's own rows do.
    init {
        binding.root.setOnClickListener(ActionClickListener(this, adapter, adapter.host, 12))
    }
}
