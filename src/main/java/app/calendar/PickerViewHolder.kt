/*
 * Wraps an event item binding as a SpringViewHolder, using the binding's root as the item view.
 */
package app.calendar

import app.spring.SpringViewHolder
import app.ui.binding.DateTimePickerViewEventItemBinding

class PickerViewHolder(val binding: DateTimePickerViewEventItemBinding) : SpringViewHolder(binding.root)
