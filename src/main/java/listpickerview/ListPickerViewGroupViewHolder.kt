package listpickerview

import app.spring.SpringViewHolder
import databinding.ListPickerViewGroupBinding

/**
 * One row of the list and heading picker. Keeps the row binding so the adapter can fill it.
 */
class ListPickerViewGroupViewHolder(val binding: ListPickerViewGroupBinding) : SpringViewHolder(binding.root)
