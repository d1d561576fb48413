package grouppicker

import app.picker.adapter.PickerAdapter
import app.dialogs.ActionClickListener
import app.ui.binding.DetailTitleBinding
import app.spring.SpringViewHolder

/**
 * ViewHolder for a group row of [GroupPickerView]; clicks go to an [ActionClickListener].
 */
class GroupCreateViewHolder(
    adapter: PickerAdapter,
    val binding: DetailTitleBinding,
) : SpringViewHolder(binding.root) {

    init {
        // The adapter's host must be a GroupPickerView, or construction throws ClassCastException.
        val host = adapter.host as GroupPickerView
        binding.root.setOnClickListener(
            ActionClickListener(this, adapter, host, 8)
        )
    }
}
