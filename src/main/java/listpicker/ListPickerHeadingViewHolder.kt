package listpicker

import app.dialogs.ActionClickListener
import app.picker.adapter.PickerAdapter
import app.spring.SpringViewHolder
import databinding.ListPickerHeadingBinding

/**
 * One row of the list and heading picker. Keeps the row binding and the adapter it belongs to, whose host the row reads when it is bound.
 */
class ListPickerHeadingViewHolder(val adapter: PickerAdapter, val binding: ListPickerHeadingBinding) : SpringViewHolder(binding.root) {
    // A tap picks the heading and its list.
    init {
        binding.root.setOnClickListener(ActionClickListener(this, adapter, adapter.host, 10))
    }
}
