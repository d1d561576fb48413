/*
 * Holds one tag row and attaches click listeners: kind 0 to the row and kind 1 to its action
 * button.
 */
package app.tagpicker

import app.ui.binding.ActionRowBinding

import app.picker.adapter.PickerAdapter

import app.spring.SpringViewHolder

class TagViewHolder(adapter: PickerAdapter, val binding: ActionRowBinding) : SpringViewHolder(binding.root) {
    init {
        // The adapter's host must be a TagSearchView, or this cast throws.
        val holder = adapter.host as TagSearchView
        binding.root.setOnClickListener(TagClickListener(this, adapter, holder, 0))
        binding.actionButton.setOnClickListener(TagClickListener(this, adapter, holder, 1))
    }
}
