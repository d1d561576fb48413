package com.prilera.core.component.content

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import databinding.BoardBinding

class BoardPageChangeListener(private val binding: BoardBinding, private val owner: ContentFragment) : ViewPager2.OnPageChangeCallback() {
    
    override fun onPageSelected(position: Int) {
        // ViewPager2 hosts its pages in an internal RecyclerView
        val recyclerView = binding.pager.getChildAt(0) as RecyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as ContentItem?
        if (holder != null) {
            owner.setScrollableView(holder.binding.recyclerView)
            // Selection is dropped on a page change unless the board is in selection mode.
            if (owner.vm.hasSelected() && !owner.asBoardAdapter.isSelectionMode) {
                owner.vm.clearSelection()
            }
        }
        owner.selectedBoardPosition = position
    }
}
