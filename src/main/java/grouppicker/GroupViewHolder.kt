package grouppicker

import app.picker.adapter.PickerAdapter
import app.dialogs.ActionClickListener
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import app.ui.binding.GroupPickerFragmentItemBinding
import app.spring.SpringViewHolder

/**
 * ViewHolder for a group row of the picker fragment; clicks go to an [ActionClickListener].
 */
class GroupViewHolder(
    adapter: PickerAdapter,
    val binding: GroupPickerFragmentItemBinding,
) : SpringViewHolder(binding.root) {

    init {
        // The adapter's host must be a GroupPickerFragment, or construction throws
        // ClassCastException. The listener is set once per holder and is reused when the holder is
        // rebound.
        val fragHolder = adapter.host as GroupPickerFragment
        binding.root.setOnClickListener(
            ActionClickListener(this, adapter, fragHolder, 7)
        )
    }
}
