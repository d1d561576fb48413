package app.calendar

import app.spring.SpringViewHolder
import app.ui.binding.TitleBinding2

/**
 * Keeps the binding for later access to its views; its root is what SpringViewHolder receives.
 */
class PickerViewHolder(val binding: TitleBinding2) : SpringViewHolder(binding.root)
