/*
 * Provides the top-level list of heading rows. Each row is a ContentItem whose nested RecyclerView
 * shows the heading followed, unless collapsed, by its children. enableSwipe and disableSwipe push
 * the swipe flag to the nested adapters of rows already on screen. Each row's nested adapter also
 * copies the flag when bound, so rows bound later agree. dragState is the single drag record
 * shared by every row's DragListener.
 */
package com.prilera.core.component.content

import app.agenda.items.HeadingItem as XHeadingItem
import app.agenda.items.AgendaItem
import app.agenda.items.ListItem
import app.selection.BaseItemHolder
import app.selection.AdapterListener
import app.selection.ContentCallback
import app.util.OnActionCallback
import app.selection.BaseListAdapter
import app.selection.SelectionModel
import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView
import app.ui.binding.HeadingBinding
import app.binding.BindingAdapters
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView as AndroidRecyclerView
import java.util.ArrayList

class HeadingAdapter(
    private val context: Context,
    val listener2: AdapterListener,
    callback: ContentCallback? = null,
    logger: OnActionCallback? = null
) : BaseListAdapter(
    context,
    listener2,
    callback,
    logger
) {
    /**
     * A single instance serves the whole adapter, so a drag moving between headings keeps its
     * parent and flags.
     */
    val dragState = DragState()

    override fun enableSwipe() {
        swipeEnabled = true

        /**
         * Enable swipe for children adapters.
         */
        val rv = recyclerView!!
        // Iterates the RecyclerView's attached child views and skips holders without a bound
        // position. Rows bound later pick up the flag in onBindViewHolder.
        for (child in rv) {
            val ch = rv.getChildViewHolder(child)
            if (ch.bindingAdapterPosition != AndroidRecyclerView.NO_POSITION) {
                ch as ContentItem
                ch.childAdapter.swipeEnabled = true
            }
        }
    }

    override fun disableSwipe() {
        swipeEnabled = false

        /**
         * Disable swipe for children adapters.
         */
        val rv = recyclerView!!
        for (child in rv) {
            val ch = rv.getChildViewHolder(child)
            if (ch.bindingAdapterPosition != AndroidRecyclerView.NO_POSITION) {
                ch as ContentItem
                ch.childAdapter.swipeEnabled = false
            }
        }
    }

    /**
     * Swipe is never offered for the heading rows themselves.
     */
    override fun canSwipe(): Boolean {
        return false
    }

    init {
        // FLING_SPEED is given in dp and converted to pixels before setUp runs.
        flingSpeed = BindingAdapters.dpToPx(FLING_SPEED)
        setUp()
    }

    /**
     * Each attached, bound row suppresses layout transitions in its nested adapter. Any holder
     * that is not a ContentItem throws.
     */
    override fun onItemsChanged() {
        val rv = recyclerView!!
        for (v in rv) {
            val h = rv.getChildViewHolder(v)
            when (h) {
                is ContentItem -> {
                    if (h.bindingAdapterPosition != AndroidRecyclerView.NO_POSITION) {
                        h.childAdapter.suppressLayoutTransitions()
                    }
                }
                else -> throw IllegalArgumentException("Invalid view holder type -> $h")
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemHolder {
        val view = inflater.inflate(
            R.layout.content_headings,
            parent,
            false
        ) ?: throw NullPointerException("rootView")
        // The inflated root must be a RecyclerView, otherwise the cast throws. The same view
        // serves as both arguments of HeadingBinding.
        val recyclerView = view as RecyclerView
        return ContentItem(this, HeadingBinding(recyclerView, recyclerView))
    }

    override fun onBindViewHolder(
        viewHolder: BaseItemHolder,
        position: Int
    ) {
        viewHolder as ContentItem

        /**
         * Set the heading and, unless collapsed, its children
         * on the holder's child adapter.
         */
        val items = items[position] as XHeadingItem
        val a = viewHolder.childAdapter

        // The heading always comes first, which is why DragListener subtracts one when mapping
        // nested positions to children indices.
        val newItems = ArrayList<ListItem>().apply {
            add(items)
            if (!items.isCollapsed) {
                addAll(items.children)
            }
        }
        BaseListAdapter.replaceItems(a, newItems)

        /**
         * Enable or disable swipe on the child adapter.
         */
        val enabled = viewHolder.headingAdapter.swipeEnabled
        // Copies the flag from the holder's own headingAdapter into the nested adapter on every
        // bind.
        if (enabled) {
            a.swipeEnabled = true
        } else {
            a.swipeEnabled = false
        }
    }

    companion object {
        private val FLING_SPEED = 10f
    }
}
