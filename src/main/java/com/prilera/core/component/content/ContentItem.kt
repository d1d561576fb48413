package com.prilera.core.component.content

import app.selection.BaseItemHolder
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeadingBinding

/**
 * A heading row of a [HeadingAdapter]: the heading and its children are shown in the row's own
 * list, through [childAdapter].
 */
class ContentItem(
    val headingAdapter: HeadingAdapter,
    val binding: HeadingBinding
) : BaseItemHolder(binding.root) {

    val childAdapter = ContentAdapter(binding.root.context, headingAdapter.listener2)

    /** Brings this heading's column into view, when a drag rests over it. */
    val taskDispatcher = Runnable {
        (binding.root.parent as? RecyclerView)?.smoothScrollToPosition(bindingAdapterPosition)
    }

    init {
        binding.recyclerView.adapter = childAdapter
        childAdapter.dragHelper = headingAdapter.dragState
    }
}
