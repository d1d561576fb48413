/*
 * View holder for the new-list row that casts the adapter's host to the list-heading picker
 * fragment and sets a click listener on the row, passing 11.
 */
package app.listpicker

import app.dialogs.ActionClickListener
import app.picker.adapter.PickerAdapter
import app.spring.SpringViewHolder
import app.ui.binding.IconBadgeBinding
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment

class NewListViewHolder(val adapter: PickerAdapter, val binding: IconBadgeBinding) : SpringViewHolder(binding.root) {
    init {
        // The cast throws ClassCastException if the adapter's host is any other type.
        val host = adapter.host as ListHeadingPickerFragment
        binding.root.setOnClickListener(ActionClickListener(this, adapter, host, 11))
    }
}
