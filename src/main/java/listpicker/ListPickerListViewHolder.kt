package listpicker

import app.dialogs.ActionClickListener
import app.picker.adapter.PickerAdapter
import app.spring.SpringViewHolder
import databinding.ListPickerListBinding

/**
 * One row of the list and heading picker. Keeps the row binding and the adapter it belongs to, whose host the row reads when it is bound.
 */
class ListPickerListViewHolder(val adapter: PickerAdapter, val binding: ListPickerListBinding) : SpringViewHolder(binding.root) {
    // A tap picks the list (the Inbox row picks no list).
    init {
        binding.root.setOnClickListener(ActionClickListener(this, adapter, adapter.host, 11))
    }
}
