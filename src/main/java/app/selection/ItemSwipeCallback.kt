/*
 * Drives drag-and-drop and swipe for two kinds of lists through one ItemTouchHelper callback,
 * branching on mode. In mode 0 the owner is a BaseListAdapter: moves reorder its items in place
 * and set hasPendingReorder, and clearView reports the final order to the adapter's listener once
 * the gesture ends. Swipes are drawn as a tinted background with an icon and handed to the
 * listener in onSwiped. In mode 1 the owner is a SubtaskEditor and the context slot holds a
 * SubtaskAdapter: subtasks swap their position fields while dragging, completed ones refuse drops,
 * and the editor is notified on release.
 */
package app.selection

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.binding.BindingAdapters
import app.datetime.DimensionConstants
import subtasks.SubtaskAdapter
import subtasks.SubtaskItem
import com.prilera.R
import com.prilera.core.ui.picker.subtaskeditor.SubtaskEditor
import com.prilera.model.type.StatusType
import androidx.recyclerview.widget.ItemTouchHelper
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

/**
 * The constructor is private: mode selects the branch in every override, and owner and context are
 * cast per mode, so the two public constructors fix which types sit in each slot.
 */
class ItemSwipeCallback private constructor(
    val mode: Int,
    val owner: Any,
    val context: Any,
    dragFlags: Int,
    swipeFlags: Int
) : ItemTouchHelper.SimpleCallback(dragFlags, swipeFlags) {

    /**
     * List mode: owner is the adapter and context an Android Context, used when drawing swipe
     * backgrounds. The two flag values go to SimpleCallback as the default drag and swipe
     * directions.
     */
    constructor(adapter: BaseListAdapter, context: Context) : this(
        0,
        adapter,
        context,
        51,
        48
    )

    /**
     * Subtask mode: owner is the editor and context is the subtask adapter. Swipe flags of 0 give
     * no swipe directions, so rows can only be dragged.
     */
    constructor(
        editor: SubtaskEditor,
        adapter: SubtaskAdapter
    ) : this(1, editor, adapter, 3, 0)

    override fun canDropOver(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        when (mode) {
            0 -> {
                // A drop is refused when either position is NO_POSITION; the target at 0 is always accepted,
                // otherwise the adapter decides.
                return viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION && target.bindingAdapterPosition != RecyclerView.NO_POSITION && (target.bindingAdapterPosition == 0 || (owner as BaseListAdapter).canDropOver(
                    viewHolder,
                    target
                ))
            }

            else -> {
                // A subtask drop is refused if either position is NO_POSITION or if the dragged or
                // target subtask is completed. The NO_POSITION tests come first in the chain, so
                // items is not indexed with them.
                val items = (context as SubtaskAdapter).items
                val fromPosition = viewHolder.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                return !(fromPosition == RecyclerView.NO_POSITION || targetPosition == RecyclerView.NO_POSITION
                        || (items[fromPosition] as SubtaskItem).status == StatusType.COMPLETED
                        || (items[targetPosition] as SubtaskItem).status == StatusType.COMPLETED)
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        when (mode) {
            0 -> {
                super.clearView(recyclerView, viewHolder)
                val adapter = owner as BaseListAdapter
                adapter.isDragging = false
                // The listener gets the reordered items once per gesture, after release, rather
                // than on each onMove step; isDragging is cleared first.
                if (adapter.hasPendingReorder) {
                    adapter.listener.reorder(adapter.items)
                    adapter.hasPendingReorder = false
                }
            }

            else -> {
                super.clearView(recyclerView, viewHolder)
                val subtaskAdapter = context as SubtaskAdapter
                // The editor receives the list, whose position fields onMove already swapped, only
                // when a move actually happened.
                if (subtaskAdapter.hasPendingReorder) {
                    subtaskAdapter.hasPendingReorder = false
                    subtaskAdapter.editor.notifyChanged(subtaskAdapter.items)
                }
            }
        }
    }

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (mode) {
            // NO_POSITION or a non-draggable item yields 0; the short-circuit also keeps items
            // from being read at NO_POSITION.
            0 -> if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION || !(owner as BaseListAdapter).items[viewHolder.bindingAdapterPosition].isDraggable) 0 else super.getDragDirs(recyclerView, viewHolder)
            else -> super.getDragDirs(recyclerView, viewHolder)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (mode) {
            // A disabled editor returns 0 flags, which blocks both drag and swipe on every subtask
            // row.
            1 -> if ((owner as SubtaskEditor).isEnabled) super.getMovementFlags(
                recyclerView,
                viewHolder
            ) else 0

            else -> super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (mode) {
            // As in getDragDirs, NO_POSITION or an item whose isSwipeable is false gives 0, and
            // the position test runs before items is indexed.
            0 -> if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION || !(owner as BaseListAdapter).items[viewHolder.bindingAdapterPosition].isSwipeable) 0 else super.getSwipeDirs(recyclerView, viewHolder)
            else -> super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        standardSpeed: Int,
        outOfBounds: Int,
        totalSize: Int,
        msSinceStartScroll: Long
    ): Int {
        when (mode) {
            0 -> {
                val flingSpeed = (owner as BaseListAdapter).flingSpeed
                // factor runs from -1, when the view barely passes the edge, to 0 once it is out
                // by standardSpeed or more. So 1 + factor^5 lies between 0 and 1, and thrust
                // reaches the full flingSpeed (20 dp as set by the adapter) at that point.
                val factor =
                    1f * min(1f, 1f * abs(outOfBounds) / standardSpeed) - 1
                val thrust = ((1 + factor * factor * factor * factor * factor) * flingSpeed
                        * outOfBounds.sign).toInt()
                val flingTime = 2000L
                // Thrust is scaled by the fifth power of the elapsed time, capped at 2000 ms. A
                // zero result becomes 1 when outOfBounds is positive and -1 otherwise. Example:
                // flingSpeed 60 px, outOfBounds equal to standardSpeed and 1000 ms elapsed give
                // 0.5^5 × 60 = 1.875, truncated to 1; from 2000 ms on the step is 60.
                return (((if (msSinceStartScroll > flingTime) 1f else 1f * msSinceStartScroll / flingTime).let { it * it * it * it * it }) * thrust).toInt()
                    .let { it.takeIf { it != 0 } ?: if (outOfBounds > 0) 1 else -1 }
            }

            else -> return super.interpolateOutOfBoundsScroll(recyclerView, standardSpeed, outOfBounds, totalSize, msSinceStartScroll)
        }
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return when (mode) {
            // Swiping needs both the adapter flag toggled by enableSwipe and disableSwipe and the
            // listener's canSwipe.
            0 -> (owner as BaseListAdapter).swipeEnabled && owner.canSwipe()
            else -> super.isItemViewSwipeEnabled()
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        when (mode) {
            0 -> {
                var dX1 = dX
                val maxDist = 0.25f
                // 1 = swipe
                if (actionState == 1) {
                    // A swipe moves the row only a quarter of the finger's distance, and this
                    // reduced value is also what super receives below.
                    dX1 /= 4
                    val c = context as Context

                    // Drawing is skipped for a row without a position or past the end of items,
                    // but the call to super below still runs.
                    if (viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION && viewHolder.bindingAdapterPosition < (owner as BaseListAdapter).items.size) {
                        val item = viewHolder.itemView

                        if (actionState == 1) {
                            item.translationX = dX1
                            // dist is the drawn offset as a fraction of row width, capped at 0.25,
                            // and alpha and elevation scale with it. For example, a 40 px offset
                            // on a 400 px row gives dist 0.1, alpha 102 and elevation 1.2 dp.
                            val dist = min(abs(dX1) / item.width.toFloat(), maxDist)
                            val alpha = (255 * dist / maxDist).toInt()
                            item.elevation = BindingAdapters.dpToPx(3 * dist / maxDist)
                            val swipingRight = dX1 > 0.0f
                            // rtl is true for a rightward swipe when isRtl is false, or a leftward
                            // one when it is true. That direction shows the green check; the other
                            // shows the blue event icon.
                            val rtl = swipingRight xor c.resources.getBoolean(R.bool.isRtl)
                            val iconId = if (rtl) R.drawable.ic_check else R.drawable.ic_event
                            val colorId = if (rtl) R.color.green500 else R.color.blue500
                            val background = ContextCompat.getDrawable(c, R.drawable.rec_4dp)!!
                            background.alpha = alpha
                            // From API 29 the tint is set as a PorterDuffColorFilter object, and
                            // earlier versions use the color-and-mode overload; both tint with
                            // SRC_IN.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                background.colorFilter = PorterDuffColorFilter(
                                    ContextCompat.getColor(c, colorId),
                                    PorterDuff.Mode.SRC_IN
                                )
                            } else {
                                background.setColorFilter(
                                    ContextCompat.getColor(c, colorId),
                                    PorterDuff.Mode.SRC_IN
                                )
                            }
                            // The background fills the row's laid-out bounds, which ignore
                            // translation, so it shows in the gap the row leaves as it slides.
                            background.setBounds(item.left, item.top, item.right, item.bottom)
                            background.draw(canvas)

                            val icon = VectorDrawableCompat.create(c.resources, iconId, c.theme)
                            // The icon is a square of side DimensionConstants.padding, centered
                            // vertically and inset by DimensionConstants.spacing from the edge the
                            // row slides away from.
                            val y = (item.top + (item.height - DimensionConstants.padding) / 2f).toInt()
                            if (swipingRight) {
                                icon?.setBounds(
                                    item.left + DimensionConstants.spacing,
                                    y,
                                    item.left + DimensionConstants.spacing + DimensionConstants.padding,
                                    y + DimensionConstants.padding
                                )
                            } else {
                                icon?.setBounds(
                                    item.right - DimensionConstants.spacing - DimensionConstants.padding,
                                    y,
                                    item.right - DimensionConstants.spacing,
                                    y + DimensionConstants.padding
                                )
                            }
                            icon?.draw(canvas)
                        }
                    }
                }
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX1,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

            else -> super.onChildDraw(
                canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return when (mode) {
            0 -> {
                val adapter = owner as BaseListAdapter
                val items = adapter.items
                val fromPosition = viewHolder.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                // Adjacent swaps carry the dragged item to targetPosition and keep the others in
                // order. For example, moving from 1 to 3 turns A B C D into A C D B.
                if (fromPosition < targetPosition) {
                    for (i in fromPosition until targetPosition) {
                        Collections.swap(items, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo targetPosition + 1) {
                        Collections.swap(items, i, i - 1)
                    }
                }
                adapter.notifyItemMoved(fromPosition, targetPosition)
                // The listener is not told yet; clearView sends the final order once the drag
                // ends.
                adapter.hasPendingReorder = true
                true
            }

            else -> {
                val subtaskAdapter = context as SubtaskAdapter
                val fromPosition = viewHolder.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                val items = subtaskAdapter.items
                if (fromPosition != RecyclerView.NO_POSITION && targetPosition != RecyclerView.NO_POSITION) {
                    subtaskAdapter.editor.clearFocus()
                    if (fromPosition < targetPosition) {
                        for (i in fromPosition until targetPosition) {
                            // Each step swaps the two slots and also exchanges the subtasks'
                            // position values. So the position values down the list stay in the
                            // same sequence while the subtasks move, e.g. X(0), Y(1) becomes Y(0),
                            // X(1).
                            val current = items[i] as SubtaskItem
                            val next = items[i + 1] as SubtaskItem
                            val position = current.position
                            current.position = next.position
                            next.position = position
                            items[i + 1] = current
                            items[i] = next
                            subtaskAdapter.hasPendingReorder = true
                        }
                    } else {
                        for (i in fromPosition downTo targetPosition + 1) {
                            val current = items[i] as SubtaskItem
                            val previous = items[i - 1] as SubtaskItem
                            val position = current.position
                            current.position = previous.position
                            previous.position = position
                            items[i - 1] = current
                            items[i] = previous
                            subtaskAdapter.hasPendingReorder = true
                        }
                    }
                    subtaskAdapter.notifyItemMoved(fromPosition, targetPosition)
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (mode == 0) {
            // Only mode 0 tracks this. A null holder, as when a gesture ends, leaves isDragging
            // unchanged, and clearView resets it instead.
            if (viewHolder != null && viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                // 1 = swipe, 2 = drag
                (owner as BaseListAdapter).isDragging = actionState == 1
                        || actionState == 2
            }
        }
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
        // Mode 1 ignores swipes. In mode 0 the listener gets the item, its position and the
        // direction; this method itself neither changes items nor notifies the adapter.
        if (mode == 0) {
            val adapter = owner as BaseListAdapter?
            if (viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                val item =
                    adapter!!.items[viewHolder.bindingAdapterPosition]
                adapter.listener.swipe(item, viewHolder.bindingAdapterPosition, direction)
            }
        }
    }
}
