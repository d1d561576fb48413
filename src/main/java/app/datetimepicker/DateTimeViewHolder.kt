package app.datetimepicker

import app.spring.SpringViewHolder
import app.ui.binding.DateTimePickerViewEventItemBinding

/**
 * One calendar event row of the date-time picker; keeps the binding so the adapter can fill it.
 */
class DateTimeViewHolder(val binding: DateTimePickerViewEventItemBinding) : SpringViewHolder(binding.root)
