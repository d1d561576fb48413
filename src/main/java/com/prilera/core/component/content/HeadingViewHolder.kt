/*
 * Binds a heading row by building a HeadingViewState from the item and the adapter's view flags.
 * While the heading is collapsed it keeps one small progress view per child in the tags container.
 * The click listeners are set once in init and pass this holder to the adapter, not the item, so
 * the same listeners serve every later bind.
 */
package com.prilera.core.component.content

import androidx.databinding.DataBindingUtil
import app.ui.binding.CircularProgressBinding
import app.ui.binding.ContentItemBinding
import app.agenda.items.HeadingItem
import app.selection.ClickableItemHolder
import app.settings.SettingsHelper

class HeadingViewHolder(
    val adapter: ContentAdapter,
    val binding: ContentItemBinding,
) : ClickableItemHolder(adapter, binding.root) {
    init {
        binding.action.setOnClickListener {
            adapter.onHeadingActionClick(this)
        }
        binding.icon.setOnClickListener {
            adapter.onHeadingIconClick(this)
        }
    }

    fun bindHeading(item: HeadingItem) {
        val isSelected = adapter.view.isSelected(item)

        val hasSelected = adapter.view.hasSelected

        val viewState = HeadingViewState(
            adapter.context, item, isSelected, hasSelected,
            adapter.view.canAddToToday(item), adapter.view.canAdd(item),
        )
        binding.state = viewState

        // An expanded heading shows no child indicators, so every inflated one is dropped and is
        // inflated again on the next collapsed bind.
        if (!item.isCollapsed) {
            binding.tags.removeAllViews()
        } else {
            // Existing child views are reused and only the difference is inflated or removed. For
            // example, 2 views for 5 children inflates 3, and 5 views for 2 children removes 3
            // starting from the front.
            if (binding.tags.childCount < item.children.size) {
                IntRange(
                    binding.tags.childCount,
                    item.children.size - 1
                )
                    .forEach { _ ->
                        CircularProgressBinding.inflate(
                            adapter.inflater,
                            binding.tags, true
                        )
                    }
            } else if (item.children.size < binding.tags.childCount) {
                IntRange(
                    item.children.size,
                    binding.tags.childCount - 1
                )
                    .forEach { _ -> binding.tags.removeViewAt(0) }
            }

            // After the resize the view count equals the child count, so getChildAt(i) exists for
            // each child. The heading's own selection flags are passed on, so the children dim
            // together with their heading.
            item.children.forEachIndexed { i, it ->
                val childBinding = DataBindingUtil.getBinding<CircularProgressBinding>(binding.tags.getChildAt(i))!!

                val childViewState = ItemViewState(
                    it, isSelected, hasSelected,
                    SettingsHelper.afternoonTime,
                    SettingsHelper.eveningTime,
                    SettingsHelper.nightTime,
                )
                childBinding.progressState = childViewState

                childBinding.executePendingBindings()
            }
        }

        binding.executePendingBindings()
    }
}
