/*
 * Binds one repeat row and attaches two RepeatClickListeners; their argument order gives the root
 * view the row-click handler and the button the action handler.
 */
package app.ui.repeat

import app.ui.binding.ItemActionBinding
import app.picker2.PickerAdapter
import app.spring.SpringViewHolder

internal class RepeatItemHolder(
  adapter: PickerAdapter,
  val binding: ItemActionBinding
) : SpringViewHolder(binding.root) {

  init {
    with(adapter.source as RepeatPickerPopup) {
      binding.root.setOnClickListener(RepeatClickListener(this@RepeatItemHolder, this))
      binding.actionButton.setOnClickListener(RepeatClickListener(this, this@RepeatItemHolder))
    }
  }
}
