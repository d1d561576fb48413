/*
 * Shows an editable list of subtasks in a RecyclerView and reports each edit to the listener set
 * through setOnSubtaskChangedListener. The inner SubtaskAdapter keeps its rows in currentList.
 * Checking a box, renaming, removing, splitting with Enter, joining with backspace and dragging
 * each copy that list, change it, submit it and pass it to notifyChanged. Titles, statuses and
 * positions are written into the shared XSubtask objects themselves, so the list the listener
 * receives holds the same objects that are shown. The enabled state decides, at creation and on
 * every rebind, whether rows are editable and draggable or show only a dot.
 */
package io.dralatia.prilera.ui.picker.subtaskeditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.common.databinding.SubtaskEditorBinding
import app.core.common.databinding.SubtaskEditorItemBinding
import app.core.common.ui.list.BaseViewHolder
import app.core.common.ui.list.SubtaskEdgeEffectFactory
import app.core.common.ui.picker.subtask.SubtaskChangedListener
import app.core.common.util.SimpleTextWatcher
import io.dralatia.prilera.R
import io.dralatia.prilera.model.StatusType
import io.dralatia.prilera.model.XSubtask
import io.dralatia.prilera.ui.widget.likebutton.CircularCheckBox
import java.time.LocalDateTime
import java.util.Objects

@SuppressLint("ClickableViewAccessibility")
class SubtaskEditor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {
    /**
     * Kept so the adapter can inflate its rows with the same context as this view.
     */
    private val inflater = LayoutInflater.from(context)
    private lateinit var binding: SubtaskEditorBinding
    private lateinit var adapter: SubtaskAdapter
    /**
     * May be null, in which case notifyChanged drops every change without reporting it.
     */
    private var changeListener: SubtaskChangedListener? = null

    fun setOnSubtaskChangedListener(listener: SubtaskChangedListener?) {
        changeListener = listener
    }

    /**
     * Setting the color rebinds all rows so each checkbox takes the new tint in onBindViewHolder.
     * The isInitialized check skips the rebind while the adapter has not yet been assigned.
     */
    var color = Color.GRAY
        set(value) {
            field = value
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Rebinding swaps checkbox and drag handle for a plain dot when disabled. When enabled,
        // rebinding also restores each title's input type and focus listener.
        adapter.notifyDataSetChanged()
    }

    /**
     * Sorts a copy with SUBTASK_ORDER, so the caller's list keeps its order while its elements
     * become the rows being edited. The comparator groups by status, orders pending rows by
     * position and puts completed rows newest first.
     */
    fun setSubtasks(subtasks: List<XSubtask>) {
        val sorted = subtasks.toMutableList()
        sorted.sortWith(SUBTASK_ORDER)
        adapter.submitList(sorted)
    }

    private fun notifyChanged(list: List<XSubtask>) {
        changeListener?.invoke(list)
    }

    /**
     * Holds the rows and the ItemTouchHelper, and does every edit by building a new list and
     * calling submitList.
     */
    private inner class SubtaskAdapter :
        ListAdapter<XSubtask, SubtaskAdapter.SubtaskViewHolder>(DIFF_CALLBACK) {
        /**
         * Set by swap during a drag and cleared in clearView, so the listener hears once per drag
         * rather than once per step.
         */
        private var orderChanged = false

        private val itemTouchHelper = ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // Only pending subtasks can be dragged, and only over other pending ones
            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Positions are NO_POSITION while a row is being removed or laid out, and such
                // rows never accept a drop.
                val i = current.adapterPosition
                val j = target.adapterPosition
                if (i != RecyclerView.NO_POSITION && j != RecyclerView.NO_POSITION && !currentList[i].isCompleted) {
                    return currentList[j].isPending
                }
                return false
            }

            override fun onMove(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // A move from i to j is done as adjacent swaps, so each row passed over shifts by
                // one. For example, [A(p0), B(p1), C(p2)] moved from 0 to 2 becomes [B(p0), C(p1),
                // A(p2)]: the position values stay in index order while the objects rotate.
                val i = current.adapterPosition
                val j = target.adapterPosition
                if (i != RecyclerView.NO_POSITION && j != RecyclerView.NO_POSITION) {
                    // Clears focus from whichever title holds it before the rows change places.
                    clearFocus()
                    val list = currentList.toMutableList()
                    if (i < j) {
                        for (k in i until j) swap(list, k, k + 1)
                    } else {
                        for (k in i downTo j + 1) swap(list, k, k - 1)
                    }
                    submitList(list)
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            }

            // Returning no drag directions while disabled stops ItemTouchHelper from moving any
            // row, even after startDrag is called.
            override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                if (isEnabled) {
                    return super.getDragDirs(recyclerView, viewHolder)
                }
                return 0
            }

            // Swiping is off and no swipe directions are given, which is why onSwiped has nothing
            // to do.
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            // Report the new order once the drag is finished
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // ItemTouchHelper calls clearView when a dragged row is released, after all onMove
                // steps have run.
                super.clearView(recyclerView, viewHolder)
                if (orderChanged) {
                    orderChanged = false
                    notifyChanged(currentList)
                }
            }
        })

        init {
            // Stable ids make getItemId used. findViewHolderForItemId needs them to find the row
            // that takes focus after a split, join or removal.
            setHasStableIds(true)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The helper only handles touches while attached, and passing null on detach removes
            // its listeners from the old RecyclerView.
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            itemTouchHelper.attachToRecyclerView(null)
        }

        override fun getItemCount() = currentList.size

        /**
         * The id comes from the subtask's hashCode. The focus lookups below compute the same value
         * from the new object to find its row.
         */
        override fun getItemId(i: Int) = currentList[i].hashCode().toLong()

        /**
         * Binds the row views by hand, looking each one up in a fixed order. The first one that is
         * absent decides the resource name given in the NullPointerException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtaskViewHolder {
            val view = inflater.inflate(R.layout.subtask_editor_item, parent, false)
            // Id of the first view that could not be found, for the error message
            var missingId = R.id.barrier
            val barrier = view.findViewById<Barrier>(R.id.barrier)
            if (barrier != null) {
                missingId = R.id.checkbox
                val checkbox = view.findViewById<CircularCheckBox>(R.id.checkbox)
                if (checkbox != null) {
                    missingId = R.id.dot
                    val dot = view.findViewById<View>(R.id.dot)
                    if (dot != null) {
                        missingId = R.id.drag_handle
                        val dragHandle = view.findViewById<AppCompatImageView>(R.id.drag_handle)
                        if (dragHandle != null) {
                            missingId = R.id.remove
                            val remove = view.findViewById<AppCompatImageButton>(R.id.remove)
                            if (remove != null) {
                                // The root is cast to ConstraintLayout and passed for two of the
                                // binding's parameters.
                                val root = view as ConstraintLayout
                                missingId = R.id.title
                                val title = view.findViewById<AppCompatEditText>(R.id.title)
                                if (title != null) {
                                    return SubtaskViewHolder(
                                        SubtaskEditorItemBinding(
                                            root, barrier, checkbox, dot, dragHandle, remove, root, title
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        /**
         * Enabled rows show the checkbox and, only for pending rows, the drag handle. INVISIBLE
         * keeps its space so titles stay aligned. The input type captured at creation is restored
         * here, because holders created while disabled had it set to TYPE_NULL.
         */
        override fun onBindViewHolder(holder: SubtaskViewHolder, i: Int) {
            val subtask = currentList[i]
            if (isEnabled) {
                holder.binding.dot.visibility = GONE
                holder.binding.dragHandle.visibility = if (subtask.isPending) VISIBLE else INVISIBLE
                holder.binding.checkbox.visibility = VISIBLE
                holder.binding.title.onFocusChangeListener = focusListener
                if (holder.binding.title.inputType != holder.titleInputType) {
                    holder.binding.title.inputType = holder.titleInputType
                }
            } else {
                holder.binding.dot.visibility = VISIBLE
                holder.binding.dragHandle.visibility = GONE
                holder.binding.checkbox.visibility = GONE
            }
            val iconSize = 25
            holder.binding.checkbox.setColor(color)
            holder.binding.checkbox.setIconSizeDp(iconSize)
            // The listener is removed while isChecked is set, so binding does not count as a user
            // check, which would change the status and re-sort the list.
            holder.binding.checkbox.setOnCheckedChangeListener(null)
            holder.binding.checkbox.isChecked = subtask.isCompleted
            holder.binding.checkbox.setOnCheckedChangeListener(holder.checkedListener)
            // The watcher is detached during setText, or binding would write the same title back
            // and notify the listener.
            holder.binding.title.removeTextChangedListener(holder.titleWatcher)
            holder.binding.title.setText(subtask.title)
            holder.binding.title.addTextChangedListener(holder.titleWatcher)
            // Completed rows are struck through and drawn at 45% opacity.
            val flags = if (subtask.isCompleted)
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
            else
                Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
            holder.binding.title.paintFlags = flags
            holder.binding.title.alpha = if (subtask.isCompleted) 0.45f else 1f
        }

        /**
         * Exchanges both the list slots and the position values, so positions keep matching the
         * index order, and marks the drag as having changed the order.
         */
        private fun swap(list: MutableList<XSubtask>, i: Int, j: Int) {
            val a = list[i]
            val b = list[j]
            val pos = a.position
            a.position = b.position
            b.position = pos
            list[j] = a
            list[i] = b
            orderChanged = true
        }

        // Shows the remove button only on the row whose title has focus
        private val focusListener = View.OnFocusChangeListener { view: View, b: Boolean ->
            val itemView = binding.items.findContainingItemView(view)
            // The view may no longer sit in an item, and then no holder is found and nothing
            // changes.
            val holder =
                (if (itemView == null) null else binding.items.getChildViewHolder(itemView)) as SubtaskViewHolder?
            holder?.binding?.remove?.visibility = if (b) VISIBLE else INVISIBLE
        }

        inner class SubtaskViewHolder(val binding: SubtaskEditorItemBinding) :
            BaseViewHolder(binding.root) {
            /**
             * Flips status and completedOn, then re-sorts so the row moves to its status group. A
             * newly checked row gets the current time, which puts it first among completed rows.
             */
            val checkedListener: CircularCheckBox.OnCheckedChangeListener =
                object : CircularCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CircularCheckBox, checked: Boolean) {
                        clearFocus()
                        val subtask = currentList[adapterPosition]
                        if (!checked) {
                            subtask.status = StatusType.PENDING
                            subtask.completedOn = null
                        } else {
                            subtask.status = StatusType.COMPLETED
                            subtask.completedOn = LocalDateTime.now()
                        }
                        // The re-sorted list holds the same changed object, so the diff sees no
                        // content change. This call forces the row to rebind with its new
                        // strike-through.
                        notifyItemChanged(adapterPosition)
                        val list = currentList.toMutableList()
                        list.sortWith(SUBTASK_ORDER)
                        submitList(list)
                        notifyChanged(list)
                    }
                }

            /**
             * Writes each edit into the shown subtask object and reports the whole list, with no
             * new submitList.
             */
            val titleWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    val pos = adapterPosition
                    currentList[pos].title = s.toString()
                    notifyChanged(adapter.currentList)
                }
            }

            /**
             * Read before the init block below can set TYPE_NULL, so onBindViewHolder can restore
             * the editable type later.
             */
            val titleInputType = binding.title.inputType

            init {
                binding.checkbox.setOnCheckedChangeListener(checkedListener)
                // The focus target is the row that now fills the removed slot, or the new last row
                // if the last one was removed. For example, removing index 2 of 3 leaves 2 items,
                // so index 1 gets focus.
                binding.remove.setOnClickListener {
                    clearFocus()
                    val position = adapterPosition
                    val items = currentList.toMutableList()
                    items.removeAt(position)
                    submitList(items)
                    notifyChanged(items)
                    if (items.isNotEmpty()) {
                        // Move the focus to the row that took the removed one's place
                        val subtask =
                            items[if (position < items.size) position else position - 1]
                        // The 150 ms delay gives the background diff time to finish and lay out
                        // before the row is looked up. If the row is not yet there, the holder is
                        // null and nothing gets focus.
                        postDelayed({
                            val holder = this@SubtaskEditor.binding.items
                                .findViewHolderForItemId(subtask.hashCode().toLong()) as SubtaskViewHolder?
                            holder?.binding?.title?.requestFocus()
                        }, 150L)
                    }
                }
                // A row created while disabled gets TYPE_NULL, which blocks keyboard input, and
                // gets no focus listener.
                if (isEnabled) {
                    binding.title.onFocusChangeListener = focusListener
                } else {
                    binding.title.inputType = InputType.TYPE_NULL
                }
                // Together these let long titles wrap onto as many lines as needed instead of
                // scrolling sideways.
                binding.title.setHorizontallyScrolling(false)
                binding.title.maxLines = Int.MAX_VALUE
                binding.title.addTextChangedListener(titleWatcher)
                // Always returns false, so the key still reaches the EditText after the split or
                // join.
                binding.title.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val pos = adapterPosition
                        when (keyCode) {
                            KeyEvent.KEYCODE_ENTER -> {
                                // Completed rows ignore Enter, so they are never split.
                                if (currentList[pos].isPending) {
                                    splitItem(pos)
                                }
                            }
                            KeyEvent.KEYCODE_DEL -> {
                                // Backspace at the start of a title joins it to the previous subtask
                                if (binding.title.selectionStart == 0) {
                                    if (pos > 0) {
                                        clearFocus()
                                        val a = currentList[pos]
                                        val b = currentList[pos - 1]
                                        // Holds the text of the row being removed, not a position.
                                        val position = binding.title.text.toString()
                                        val index = b.title.length
                                        // For example, "Buy" joined with "milk" becomes "Buymilk",
                                        // and the cursor is then put at index 3, at the join. copy
                                        // yields a new object whose hashCode is used to find the
                                        // merged row.
                                        val covered = b.copy(title = b.title + position)
                                        val newList = currentList.toMutableList()
                                        newList[pos - 1] = covered
                                        // Removes by equality with the current row's subtask.
                                        newList.remove(a)
                                        submitList(newList)
                                        notifyChanged(newList)
                                        postDelayed({
                                            val holder = this@SubtaskEditor.binding.items
                                                .findViewHolderForItemId(covered.hashCode().toLong()) as SubtaskViewHolder?
                                            holder?.binding?.title?.requestFocus()
                                            holder?.binding?.title?.setSelection(index)
                                        }, 150L)
                                    }
                                }
                            }
                        }
                    }
                    false
                }
                // Done and Next on a pending row split it and return true, so the keyboard does
                // not also act on the key. Other actions and completed rows are passed on.
                binding.title.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                    val pos = adapterPosition
                    if (currentList[pos].isPending) {
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                            splitItem(pos)
                            return@setOnEditorActionListener true
                        }
                    }
                    false
                }
                // A press on the handle of a pending row starts the drag at once, without a long
                // press. Returning false lets the touch continue.
                binding.dragHandle.setOnTouchListener { _: View?, event: MotionEvent ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN && currentList[adapterPosition].isPending) {
                        itemTouchHelper.startDrag(this)
                    }
                    false
                }
            }

            // Moves the text after the cursor into a new subtask below this one
            private fun splitItem(pos: Int) {
                // For example, "Buy milk" with the cursor at 4 leaves "Buy " here and puts "milk"
                // into the new subtask below.
                val remaining = binding.title.text!!.let {
                    it.subSequence(binding.title.selectionStart, it.length)
                }.toString()
                // The title watcher is attached, so this setText already stores the shortened
                // title and notifies the listener once before the insert is reported.
                binding.title.setText(
                    binding.title.text!!.subSequence(0, binding.title.selectionStart).toString()
                )
                val subtask = XSubtask(title = remaining)
                val items = currentList.toMutableList()
                items.add(pos + 1, subtask)
                submitList(items)
                notifyChanged(items)
                postDelayed(
                    {
                        val holder = this@SubtaskEditor.binding.items
                            .findViewHolderForItemId(subtask.hashCode().toLong()) as SubtaskViewHolder?
                        holder?.binding?.title?.requestFocus()
                    },
                    150L
                )
            }
        }
    }

    companion object {
        /**
         * Rows match by id, and their contents match when the subtasks are equal.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<XSubtask> = object : DiffUtil.ItemCallback<XSubtask>() {
            override fun areItemsTheSame(oldItem: XSubtask, newItem: XSubtask) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: XSubtask, newItem: XSubtask) = oldItem == newItem
        }
        private val SUBTASK_ORDER = SubtaskOrder()
    }

    init {
        // The layout's root is the RecyclerView itself, so the binding is given it for both its
        // root and its items list.
        val view = inflater.inflate(R.layout.subtask_editor, this, false)
        addView(view)
        Objects.requireNonNull(view, "rootView")
        val items = view as RecyclerView
        binding = SubtaskEditorBinding(items, items)
        adapter = SubtaskAdapter()
        // The adapter is set before the layout manager, and rows lay out vertically. Items can
        // change the list's size, so it is not fixed.
        binding.items.adapter = adapter
        binding.items.setHasFixedSize(false)
        binding.items.layoutManager = LinearLayoutManager(context)
        binding.items.edgeEffectFactory = SubtaskEdgeEffectFactory()
    }
}
