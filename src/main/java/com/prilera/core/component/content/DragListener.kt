/*
 * Reacts to drag events on one heading row. Each row hosts a nested list of that heading's child
 * items, and all rows share adapter.dragState. On ACTION_DRAG_STARTED, the heading that owns the
 * dragged child records the start point and sets itself as the current parent. Location events
 * then either pull the child in from the parent recorded in dragState or, if it already belongs
 * here, swap it with a nearby row it has passed. On ACTION_DRAG_ENDED, the heading now holding the
 * child commits the top-level order through listener2.reorder. Entering and exiting the row
 * schedule and cancel the holder's taskDispatcher.
 */
package com.prilera.core.component.content

import app.agenda.items.HeadingItem as XHeadingItem
import app.agenda.items.AgendaItem as XChildItem
import app.agenda.items.AgendaItem
import app.agenda.items.ListItem
import logging.Logger
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.max

/**
 * One instance per ContentItem. The adapter supplies the shared items, swipe flag and drag state;
 * the holder supplies the nested list, binding and dispatcher.
 */
class DragListener(
    private val adapter: HeadingAdapter,
    private val holder: ContentItem
) : View.OnDragListener {

    override fun onDrag(v: View, e: DragEvent): Boolean {
        // While swipe is disabled, every event is rejected, so a drag can neither start nor
        // reorder anything in this row.
        if (!adapter.swipeEnabled) {
            return false
        }

        val items = adapter.items
        val state = adapter.dragState

        // NO_POSITION means the holder is not bound to a current adapter row, so items cannot be
        // indexed for it.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return false
        }

        // The dragged item travels as the drag's local state. Without one there is nothing to
        // move, and the cast below needs it.
        if (e.localState == null) {
            return false
        }

        val binding = holder.binding
        val dispatcher = holder.taskDispatcher
        val childAdapter = holder.childAdapter

        // Every top-level entry is expected to be a HeadingItem; any other type makes this cast
        // throw.
        val heading = items[holder.bindingAdapterPosition] as XHeadingItem
        val children = heading.children

        val child = e.localState as XChildItem

        when (e.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                Logger.d("DRAG -> Started [$e]")

                // Only the heading that currently holds the child records the start point and
                // becomes the parent. Other headings fall through to the final return true, so
                // they keep receiving this drag's events.
                if (children.contains(child)) {
                    state.start.set(e.x, e.y)
                    state.parentHeading = heading
                    state.parentAdapter = childAdapter
                    return true
                }
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                Logger.d("DRAG -> Location [$e]")

                if (!children.contains(child)) {
                    /**
                     * child belongs to another heading,
                     * hence we must move it to this one.
                     */

                    /**
                     * 01. remove item from original parent.
                     */
                    state
                        .parentHeading
                        .children
                        .remove(child)

                    /**
                     * 02. remove item from the RecyclerView.
                     */
                    val oa = state.parentAdapter
                    // The index is taken before removal because notifyItemRemoved needs the old
                    // position. If the child is no longer in the old list, nothing is notified.
                    val oi = oa.items.indexOf(child)
                    if (oi != -1) {
                        oa.items.remove(child)
                        oa.notifyItemRemoved(oi)
                    }

                    /**
                     * 03. find a new index position based on ACTION_DRAG_LOCATION and insert at that position.
                     */
                    val nr = binding.recyclerView
                    // Resolves the row of this heading's nested list that lies under the pointer,
                    // if there is one.
                    var target: RecyclerView.ViewHolder? = null
                    val childView = nr.findChildViewUnder(e.x, e.y)
                    if (childView != null) {
                        val itemView = nr.findContainingItemView(childView)
                        if (itemView != null) {
                            target = nr.getChildViewHolder(itemView)
                        }
                    }

                    if (target != null && target.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        val targetPosition = target.bindingAdapterPosition
                        // Adapter position 0 is the heading row itself (see
                        // HeadingAdapter.onBindViewHolder), so the children index is one less. A
                        // target at adapter position 3 puts the child at children index 2, and max
                        // clamps a target at position 0 to index 0.
                        children.add(max(0, targetPosition - 1), child)
                        // The contains check keeps the child from appearing twice in the nested
                        // list.
                        if (!childAdapter.items.contains(child)) {
                            childAdapter.items.add(targetPosition, child)
                            childAdapter.notifyItemInserted(targetPosition)
                        }
                    } else {
                        // With no row under the pointer, the child is appended after the last
                        // child and the last row.
                        children.add(child)
                        val size = childAdapter.items.size
                        if (!childAdapter.items.contains(child)) {
                            childAdapter.items.add(size, child)
                            childAdapter.notifyItemInserted(size)
                        }
                    }

                    // Hides the moved child's row so only the drag shadow shows. If no holder is
                    // found for its id, nothing is hidden here.
                    val h2 = nr.findViewHolderForItemId(child.id)
                    if (h2 != null) {
                        h2.itemView.visibility = View.INVISIBLE
                    }

                    // Recording this heading as parent means the next cross-heading move removes
                    // the child from here. Setting moved makes ACTION_DRAG_ENDED commit the new
                    // order.
                    state.parentHeading = heading
                    state.parentAdapter = childAdapter
                    state.moved = true
                    return true
                } else {
                    /**
                     * Find the closest view holder the dragged item can be swapped with.
                     */
                    val itemHolder =
                        binding.recyclerView.findViewHolderForItemId(child.id)
                            ?: return false

                    val view = itemHolder.itemView

                    val start = state.start
                    val distances = state.distances
                    val targets = state.targets
                    val origin = state.origin
                    val translation = state.translation

                    // Once the pointer has moved more than half a pixel from the start on either
                    // axis, the original row is hidden.
                    if (abs(start.x - e.x) > 0.5f || abs(start.y - e.y) > 0.5f) {
                        view.visibility = View.INVISIBLE
                    }

                    // translation is the pointer's offset from the start point, and px, py are the
                    // projected top-left of the row. With origin (0, 200), start (50, 220) and
                    // pointer (52, 300), translation is (2, 80) and the row is projected at (2,
                    // 280).
                    translation.set(e.x - start.x, e.y - start.y)

                    val px = (origin.x + translation.x).toInt()
                    val py = (origin.y + translation.y).toInt()

                    // No swap happens while the projection stays within half the row's size of
                    // where the row sits. With top 200 and height 100, py 280 differs by 80, which
                    // is not below 50, so the search continues.
                    if (abs(py - view.top) < view.height * 0.5f && abs(px - view.left) < view.width * 0.5f) {
                        return false
                    }

                    // targets and distances are reused from dragState and refilled on every
                    // search.
                    targets.clear()
                    distances.clear()

                    val rv = childAdapter.recyclerView!!
                    // These are the bounds and centre of the projected row; candidates must
                    // overlap this rectangle.
                    val left = Math.round(origin.x + translation.x)
                    val top = Math.round(origin.y + translation.y)
                    val right = view.width + left
                    val bottom = view.height + top
                    val centralX = (left + right) / 2
                    val centralY = (top + bottom) / 2

                    rv
                        .layoutManager!!
                        .run {
                            for (i in 0 until childCount) {
                                val other = getChildAt(i)
                                if (other == view) {
                                    continue
                                }

                                // Rows lying entirely outside the projected rectangle are skipped;
                                // rows that only touch its edge still count.
                                if (other!!.bottom < top || other.top > bottom || other.right < left || other.left > right) {
                                    continue
                                }

                                val candidate = rv.getChildViewHolder(other)
                                // Candidates allowed by canDropOver are kept sorted by squared
                                // centre distance, nearest first. With distances [100, 400], a new
                                // distance of 250 gets entryIndex 1 and lands between them.
                                if (childAdapter.canDropOver(itemHolder, candidate)) {
                                    val newTdx = abs(centralX - (other.left + other.right) / 2)
                                    val newTdy = abs(centralY - (other.top + other.bottom) / 2)
                                    val newDist = newTdy * newTdy + newTdx * newTdx
                                    val size = targets.size
                                    var entryIndex = 0
                                    for (j in 0 until size) {
                                        if (newDist > distances[j]) {
                                            entryIndex++
                                        } else {
                                            break
                                        }
                                    }
                                    targets.add(entryIndex, candidate)
                                    distances.add(entryIndex, newDist)
                                }
                            }
                        }

                    if (targets.isEmpty()) {
                        return false
                    }

                    // Among the candidates, the one whose edge the projected row has passed by the
                    // largest margin, in a direction it moved, is chosen. distance starts at -1,
                    // so the first qualifying candidate is always taken, and ties keep the nearer
                    // one.
                    var target: RecyclerView.ViewHolder? = null
                    var distance = -1

                    val viewRight = view.width + px
                    val viewBottom = view.height + py

                    // Directions compare the projection with the row's laid-out position. A
                    // diagonal move tests both axes, and all tests share one best margin.
                    val movedRight = px - view.left > 0
                    val movedLeft = px - view.left < 0
                    val movedUp = py - view.top < 0
                    val movedDown = py - view.top > 0

                    for (candidate in targets) {
                        if (movedRight) {
                            val diff = candidate.itemView.right - viewRight
                            if (diff < 0 && candidate.itemView.right > view.right) {
                                val dis = abs(diff)
                                if (dis > distance) {
                                    distance = dis
                                    target = candidate
                                }
                            }
                        }

                        if (movedLeft) {
                            val diff = candidate.itemView.left - px
                            if (diff > 0 && candidate.itemView.left < view.left) {
                                val dis = abs(diff)
                                if (dis > distance) {
                                    distance = dis
                                    target = candidate
                                }
                            }
                        }

                        if (movedUp) {
                            val diff = candidate.itemView.top - py
                            if (diff > 0 && candidate.itemView.top < view.top) {
                                val dis = abs(diff)
                                if (dis > distance) {
                                    distance = dis
                                    target = candidate
                                }
                            }
                        }

                        // For a downward move, the candidate must lie below the row and the
                        // projected bottom must reach past the candidate's bottom. With view
                        // bottom 300, projected bottom 420 and candidate bottom 400, diff is -20
                        // and the margin is 20.
                        if (movedDown) {
                            val diff = candidate.itemView.bottom - viewBottom
                            if (diff < 0 && candidate.itemView.bottom > view.bottom) {
                                val dis = abs(diff)
                                if (dis > distance) {
                                    distance = dis
                                    target = candidate
                                }
                            }
                        }
                    }

                    // No candidate was passed, so this drag position is rejected and the lists are
                    // cleared.
                    if (target == null) {
                        targets.clear()
                        distances.clear()
                        return false
                    }

                    val p = target.bindingAdapterPosition

                    /**
                     * Keep track of moving [child] position.
                     */
                    children.remove(child)
                    // The children list is updated first, using the same minus-one mapping for the
                    // heading row, so it tracks the drag as it happens. The swap in the nested
                    // adapter is then left to swipeCallback.onMove.
                    children.add(max(0, p - 1), child)

                    /**
                     * Swap items in the adapter position.
                     */
                    childAdapter.swipeCallback.onMove(
                        childAdapter.recyclerView!!,
                        itemHolder,
                        target
                    )

                    // Marks the drag as needing a commit on ACTION_DRAG_ENDED.
                    state.moved = true
                    return true
                }
            }
            DragEvent.ACTION_DROP -> {
                // A drop changes nothing here; all updates happen during location events and in
                // the commit at the end.
                Logger.d("DRAG -> Drop [$e]")
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                Logger.d("DRAG -> Ended [$e]")
                // Cancels any dispatcher run still pending from ACTION_DRAG_ENTERED.
                adapter.recyclerView?.removeCallbacks(dispatcher)

                /**
                 * 01. Display original item.
                 */
                val h2 = binding.recyclerView.findViewHolderForItemId(child.id)
                // Each heading restores the child's row if its own nested list has a holder for
                // it.
                if (h2 != null) {
                    h2.itemView.visibility = View.VISIBLE
                }

                // Only one heading commits per drag. dropped means a commit already happened,
                // moved false means nothing changed, and a heading that does not hold the child
                // leaves the commit to the one that does.
                if (state.dropped) {
                    return true
                }

                if (!state.moved) {
                    return true
                }

                if (!children.contains(child)) {
                    return true
                }

                /**
                 * MOVE HIDDEN ITEM if any.
                 */

                /**
                 * 01. copy the original order
                 */
                val newItems = ArrayList<ListItem>()
                    .apply {
                        // newItems starts as a copy of the top-level order, since the children
                        // lists were already reordered in place.
                        addAll(items)
                    }

                /**
                 * 02. get the hidden item.
                 */
                val hiddenItem = childAdapter.items[0]

                /**
                 * 03. move it to the default heading, if there is one.
                 */
                if (hiddenItem is XChildItem) {
                    // Position 0 of the nested list normally holds the heading row. When an
                    // AgendaItem sits there instead, it is taken out of this heading and its
                    // nested list.
                    children.remove(hiddenItem)

                    /**
                     * 03.01. remove from child adapter.
                     */
                    val hi = childAdapter.items.indexOf(hiddenItem)
                    if (hi != -1) {
                        childAdapter.items.remove(hiddenItem)
                        childAdapter.notifyItemRemoved(hi)
                    }

                    // The first top-level entry is expected to be a HeadingItem. If its heading id
                    // is "no-heading", the item joins that heading's children (and its nested list
                    // when bound); otherwise it goes to the front of the top-level order.
                    val hh = items[0] as XHeadingItem
                    if (hh.heading.id == "no-heading") {
                        hh
                            .children
                            .add(hiddenItem)

                        /**
                         * 03.02. add to child adapter.
                         */
                        val nr = adapter.recyclerView!!
                        // findViewHolderForItemId returns null when that heading's row has no
                        // holder; in that case only the children list is updated.
                        val nh = nr.findViewHolderForItemId(hh.id) as ContentItem?
                        val oa = nh?.childAdapter

                        if (oa != null) {
                            val size = oa.items.size

                            if (!oa.items.contains(hiddenItem)) {
                                oa.items.add(size, hiddenItem)
                                oa.notifyItemInserted(size)
                            }
                        }
                    } else {
                        /**
                         * 03.03. otherwise add it to the top.
                         */
                        newItems.add(0, hiddenItem)
                    }
                }

                /**
                 * MOVE [child].
                 * order is already set correctly, as we have been updating it during drag actions.
                 */

                /**
                 * 04. reorder the items.
                 */
                adapter.listener2.reorder(newItems)

                // Setting dropped makes every other heading skip the commit for this drag; moved
                // is reset.
                state.dropped = true
                state.moved = false
                return true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                Logger.d("DRAG -> Entered [$e]")
                val rv = adapter.recyclerView!!
                // The dispatcher runs only if the drag stays over this row for 700 ms, because
                // ACTION_DRAG_EXITED removes it.
                rv.postDelayed(dispatcher, 700L)
                return true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                Logger.d("DRAG -> Exited [$e]")
                val rv = adapter.recyclerView!!
                rv.removeCallbacks(dispatcher)
                return true
            }
            else -> {}
        }

        // Any other action, and a STARTED event for a heading that does not hold the child,
        // answers true so this view stays part of the drag.
        return true
    }
}
