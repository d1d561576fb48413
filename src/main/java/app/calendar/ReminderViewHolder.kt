/*
 * Makes each reminder row clickable. A click selects the option at the row's current adapter
 * position on the adapter's host, cast to ReminderPickerView, so row order must match
 * reminderOptions.
 */
package app.calendar

import app.picker.adapter.PickerAdapter
import app.spring.SpringViewHolder
import app.ui.binding.LabelBinding
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView

class ReminderViewHolder(
    picker: PickerAdapter,
    val binding: LabelBinding
) : SpringViewHolder(binding.root) {

    init {
        val reminderPicker = picker.host as ReminderPickerView
        binding.root.setOnClickListener {
            reminderPicker.updateSelection(ReminderPickerView.reminderOptions[bindingAdapterPosition], true)
        }
    }
}
