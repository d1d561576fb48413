package listpicker

import app.spring.SpringViewHolder
import databinding.ListPickerGroupBinding

/**
 * One row of the list and heading picker. Keeps the row binding so the adapter can fill it.
 */
class ListPickerGroupViewHolder(val binding: ListPickerGroupBinding) : SpringViewHolder(binding.root)
