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
            // Selection is dropped on a page change unless a row of the board is being dragged.
            if (owner.vm.hasSelected() && !owner.asBoardAdapter.isDragging) {
                owner.vm.clearSelection()
            }
        }
        owner.selectedBoardPosition = position
    }
}
