/*
 * Shows the agenda's mixed rows in a RecyclerView: onCreateViewHolder builds a holder and binding
 * per view type, and onBindViewHolder routes each item by its class to that holder's bind method.
 * The public on... methods take a holder, look up the item at its current position and pass it to
 * the AdapterListener as a check, uncheck, add or click. onItemsChanged slides right-shifted rows
 * back and rebinds every attached row in place.
 */
package com.prilera.core.component.content

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import animation.Interpolators
import app.ui.binding.CardItemBinding
import app.ui.binding.ContentItemBinding
import app.ui.binding.FormBinding
import app.ui.binding.ItemRowBinding
import app.ui.binding.PageBinding
import app.agenda.items.EventItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import app.util.OnActionCallback
import timber.log.Timber
import app.selection.BaseItemHolder
import app.selection.BaseListAdapter
import app.selection.ContentCallback
import app.selection.AdapterListener

/**
 * view is the AdapterListener that receives every check, uncheck, add and click;
 * YearMonthViewHolder also reads its hasSelected.
 */
class ContentAdapter(
    val context: Context,
    val view: AdapterListener,
    callback: ContentCallback? = null,
    listener: OnActionCallback? = null,
) : BaseListAdapter(context, view, callback, listener) {

    /**
     * Runs the base class's setUp() as soon as the adapter is constructed.
     */
    init {
        setUp()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder =
        when (viewType) {
            // Each view type from 3 to 7 has its own holder and binding layout; any other value
            // throws IllegalArgumentException.
            3 -> ListViewHolder(this, CardItemBinding.inflate(inflater, parent, false))
            4 -> HeadingViewHolder(this, ContentItemBinding.inflate(inflater, parent, false))
            5 -> TaskViewHolder(this, ItemRowBinding.inflate(inflater, parent, false))
            6 -> EventViewHolder(this, PageBinding.inflate(inflater, parent, false))
            7 -> YearMonthViewHolder(this, FormBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type -> $viewType")
        }

    override fun onBindViewHolder(holder: BaseItemHolder, position: Int) {
        // The holder cast must agree with the item's class: a holder made for another view type
        // throws ClassCastException, and a ListItem of any other class throws
        // IllegalArgumentException.
        when (val item = items[position] as ListItem) {
            is HeadingItem -> (holder as HeadingViewHolder).bindHeading(item)
            is TaskItem -> (holder as TaskViewHolder).bindTask(item)
            is XListItem -> (holder as ListViewHolder).bindList(item)
            is EventItem -> (holder as EventViewHolder).bindEvent(item)
            is YearMonthItem -> (holder as YearMonthViewHolder).bind(item)
            else -> throw IllegalArgumentException("Invalid item type -> $item")
        }
    }

    /**
     * A task row's checkbox changed: the screen checks or unchecks the task.
     */
    fun onTaskChecked(holder: TaskViewHolder, isChecked: Boolean) = onItemChecked(holder, isChecked)

    /**
     * A list row's checkbox changed: the screen checks or unchecks the list.
     */
    fun onListChecked(holder: ListViewHolder, isChecked: Boolean) = onItemChecked(holder, isChecked)

    private fun onItemChecked(holder: BaseItemHolder, isChecked: Boolean) {
        // The position is read when the event fires, so moves since binding are honoured;
        // NO_POSITION means the row no longer maps to an item and the event is dropped.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        if (isChecked) view.check(items[position]) else view.uncheck(items[position])
    }

    /**
     * The heading's action button moves its items to today where that is offered, and otherwise
     * adds to the heading.
     */
    fun onHeadingActionClick(holder: HeadingViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // The cast holds only while onBindViewHolder gives HeadingItems to HeadingViewHolders.
        val item = items[position] as HeadingItem
        if (view.canAddToToday(item)) view.addToToday(item) else view.add(item)
    }

    /**
     * The heading's icon acts like a click on the heading.
     */
    fun onHeadingIconClick(holder: HeadingViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        view.click(items[position])
    }

    override fun onItemsChanged() {
        val rv = recyclerView!!
        // Only child views currently attached are visited; off-screen rows get a normal bind when
        // shown. Here view is the row, shadowing the adapter's listener property.
        for (view in rv) {
            Timber.d("TranslationX -> ${view.translationX} ${view.elevation}")
            // Only rows shifted right animate back, over 100 ms, to translationX 0 and full alpha;
            // rows at 0 or shifted left are left as they are.
            if (view.translationX > 0) {
                view.animate()
                    .setInterpolator(Interpolators.DEFAULT)
                    .setDuration(100L)
                    .translationX(0f)
                    .alpha(1f)
                    .start()
            }

            // Rebind visible holders in place with their current items
            val holder = rv.getChildViewHolder(view)
            // Each holder is rebound with the item at its current position, cast to that holder's
            // item class; a mismatch throws ClassCastException and any other holder class throws
            // IllegalArgumentException.
            if (holder is TaskViewHolder) {
                val adapterPosition = holder.adapterPosition
                // Rows with NO_POSITION, such as ones being removed, are skipped rather than read
                // from items.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.bindTask(items[adapterPosition] as TaskItem)
                }
            } else if (holder is HeadingViewHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.bindHeading(items[adapterPosition] as HeadingItem)
                }
            } else if (holder is ListViewHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.bindList(items[adapterPosition] as XListItem)
                }
            } else if (holder is EventViewHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.bindEvent(items[adapterPosition] as EventItem)
                }
            } else if (holder is YearMonthViewHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.bind(items[adapterPosition] as YearMonthItem)
                }
            } else {
                throw IllegalArgumentException("Invalid view holder type -> $holder")
            }
        }
    }
}
