package app.datetimepicker

import app.spring.SpringViewHolder
import app.ui.binding.TitleBinding2

/**
 * One calendar event row of the date-time picker; keeps the binding so the adapter can fill it.
 */
class DateTimeViewHolder(val binding: TitleBinding2) : SpringViewHolder(binding.root)
