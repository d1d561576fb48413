/*
 * A custom view for editing a list of subtasks in a RecyclerView: the user can tick items done,
 * rename them, split one item in two and drag pending items to reorder them. setSubtasks turns the
 * incoming XSubtask values into MutableSubtask entries in the inner adapter's list, and every
 * handler edits that one list. After a check, a text change, a split or a finished drag, fresh
 * XSubtask copies go to the listener registered through setOnSubtaskChangedListener.
 * onBindViewHolder reads the color and the enabled state, so changing either one rebinds every
 * row.
 */
package com.prilera.ui.picker.subtaskeditor

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import colors.ColorFormatter

import completion.isCompleted

import effects.SpringViewHolder

import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import com.prilera.ui.widget.likebutton.CircularCheckBox

import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.SubtaskEditorBinding
import io.dralatia.prilera.databinding.SubtaskEditorItemBinding

import java.time.LocalDateTime

import progress.isCompleted

import subtask.MutableSubtask
import subtask.SubtaskComparator
import subtask.SubtaskEditorActionListener
import subtask.SubtaskFocusListener
import subtask.SubtaskFocusRunnable
import subtask.SubtaskKeyListener
import subtask.SubtaskTouchListener

import app.render.TextWatcherAdapter

class SubtaskEditor
constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

  companion object {
    /**
     * Delay in milliseconds before the SubtaskFocusRunnable posted by splitItem runs.
     */
    private const val FOCUS_DELAY = 100L
  }

  private val inflater: LayoutInflater
  private val binding: SubtaskEditorBinding
  private val adapter = SubtaskAdapter()

  private var onSubtaskChangedListener: ((List<XSubtask>) -> Unit)? = null
  // Kept as a hex string. It is parsed with Color.parseColor only when a row is bound, which is
  // why the setter rebinds all rows.
  var color = ColorFormatter.toHex(Color.GRAY)
    set(value) {
      field = value
      adapter.notifyDataSetChanged()
    }

  init {
    inflater = LayoutInflater.from(context)
    binding = SubtaskEditorBinding.inflate(inflater, this, true)

    // Skipped in the layout editor preview, so the styled color and the adapter are set up only at
    // runtime.
    if (!isInEditMode) {
      val array = context.obtainStyledAttributes(attrs, R.styleable.SubtaskEditor, 0, 0)
      // Reads the first attribute of the SubtaskEditor styleable and falls back to gray when it is
      // absent.
      color = array.getString(0) ?: ColorFormatter.toHex(Color.GRAY)
      array.recycle()

      // binding.root is the RecyclerView itself.
      binding.root.apply {
        setHasFixedSize(false)
        adapter = this@SubtaskEditor.adapter
      }
    }
  }

  fun setOnSubtaskChangedListener(listener: ((List<XSubtask>) -> Unit)?) {
    onSubtaskChangedListener = listener
  }

  // Converts the int color to hex and routes it through the String overload.
  fun setSeColor(color: Int) {
    setSeColor(ColorFormatter.toHex(color))
  }

  fun setSeColor(hexString: String) {
    color = hexString
  }

  // Rebinds so that every checkbox, name field and drag handle picks up the new enabled state.
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    adapter.notifyDataSetChanged()
  }

  // Completion is reduced to COMPLETED or PENDING through isCompleted. The sorted copies replace
  // the adapter's list, and the listener is notified right away even though the user has not
  // edited anything.
  fun setSubtasks(subtasks: List<XSubtask>) {
    val items =
        subtasks
            .map {
              MutableSubtask(
                  id = it.id,
                  status = if (it.isCompleted) StatusType.COMPLETED else StatusType.PENDING,
                  position = it.position,
                  name = it.name,
                  loggedOn = it.loggedOn)
            }
            .toMutableList()
    items.sortWith(SubtaskComparator)
    adapter.items.clear()
    adapter.items.addAll(items)
    adapter.notifyDataSetChanged()
    notifySubtasksChanged(items)
  }

  // Maps each mutable item to a new XSubtask, so the listener gets copies rather than the
  // adapter's own entries.
  private fun notifySubtasksChanged(subtasks: List<MutableSubtask>) {
    onSubtaskChangedListener?.invoke(
        subtasks.map {
          XSubtask(
              id = it.id,
              status = it.status,
              position = it.position,
              name = it.name,
              loggedOn = it.loggedOn)
        })
  }

  inner class SubtaskAdapter : RecyclerView.Adapter<SubtaskAdapter.SubtaskViewHolder>() {
    /**
     * Drags are allowed only up and down. The swipe directions passed to SimpleCallback are 0.
     */
    private val touchHelper =
        ItemTouchHelper(
            SubtaskDragCallback(this@SubtaskEditor, this, ItemTouchHelper.UP or ItemTouchHelper.DOWN))
    private val focusListener = SubtaskFocusListener(this@SubtaskEditor)

    val items = arrayListOf<MutableSubtask>()

    /**
     * Set by swapItems during a drag and cleared in clearView. This way the listener hears about a
     * drag once, however many steps it took.
     */
    var orderChanged: Boolean = false

    init {
      // Stable ids come from getItemId, so a row keeps its identity when the list is re-sorted.
      setHasStableIds(true)
    }

    /**
     * The touch helper is attached and detached together with the RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
      touchHelper.attachToRecyclerView(null)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
      touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtaskViewHolder =
        SubtaskViewHolder(
            SubtaskEditorItemBinding.inflate(inflater, parent, false)
        )

    override fun onBindViewHolder(holder: SubtaskViewHolder, position: Int) {
      val subtask = items[position]

      holder.binding.name.apply {
        isEnabled = this@SubtaskEditor.isEnabled
        onFocusChangeListener = focusListener
      }

      holder.binding.checkbox.apply {
        isEnabled = this@SubtaskEditor.isEnabled
        setColor(Color.parseColor(this@SubtaskEditor.color))
        // The listener is removed before isChecked is set. Otherwise a rebind would count as a
        // user toggle that re-sorts the list and notifies the listener.
        setOnCheckedChangeListener(null)
        isChecked = subtask.isCompleted
        setOnCheckedChangeListener(holder.checkListener)
      }

      holder.binding.name.apply {
        // The watcher is removed around setText in the same way, so binding a row does not write
        // its name back and fire a change.
        removeTextChangedListener(holder.textWatcher)
        setText(subtask.name)
        addTextChangedListener(holder.textWatcher)
      }

      holder.binding.name.paintFlags =
          if (subtask.status == StatusType.COMPLETED) {
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
          } else {
            Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
          }

      // Completed rows are shown at 30% opacity with a strike-through. Their drag handle is
      // hidden, and canDropOver also refuses them.
      holder.binding.name.alpha = if (subtask.status == StatusType.COMPLETED) .3f else 1f
      holder.binding.dragHandle.apply {
        isEnabled = this@SubtaskEditor.isEnabled
        visibility =
            if (subtask.status == StatusType.COMPLETED) {
              GONE
            } else {
              VISIBLE
            }
      }
    }

    /**
     * Derived from the hashCode of the subtask's id.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    /**
     * Swaps both the list slots and the position fields. For example, items in slots 1 and 2 with
     * positions 5 and 7 trade places: slot 1 then holds the former slot-2 item, now with position
     * 5.
     */
    fun swapItems(subtasks: MutableList<MutableSubtask>, positionI: Int, positionJ: Int) {
      val a = subtasks[positionI]
      val positionA = a.position
      val b = subtasks[positionJ]
      val positionB = b.position
      a.position = positionB
      b.position = positionA
      subtasks[positionJ] = a
      subtasks[positionI] = b
      orderChanged = true
    }

    inner class SubtaskViewHolder(val binding: SubtaskEditorItemBinding) :
        SpringViewHolder(binding.root) {
      val checkListener =
          object : CircularCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CircularCheckBox, isChecked: Boolean) {
              // -1 is RecyclerView.NO_POSITION, meaning the holder is not currently bound to an
              // adapter position.
              if (adapterPosition == -1) {
                return
              }

              clearFocus()

              val subtask = items[adapterPosition]
              subtask.status = if (isChecked) StatusType.COMPLETED else StatusType.PENDING
              // A checked item gets the current time as loggedOn. Unchecking it sets loggedOn back
              // to null.
              items[adapterPosition].loggedOn = if (isChecked) LocalDateTime.now() else null
              // Re-sorting can move the toggled item anywhere, so the whole list is rebound
              // instead of a single item.
              items.sortWith(SubtaskComparator)

              notifySubtasksChanged(items)
              notifyDataSetChanged()
            }
          }

      val textWatcher =
          object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
              if (adapterPosition == -1) {
                return
              }

              val subtask = items[adapterPosition]
              subtask.name = s.toString()
              // Fires on every edit and passes the whole list each time.
              notifySubtasksChanged(items)
            }
          }

      init {
        binding.checkbox.apply {
          setOnCheckedChangeListener(checkListener)
        }

        binding.name.apply {
          // Long names wrap onto up to five lines instead of scrolling sideways.
          setHorizontallyScrolling(false)
          maxLines = 5
          addTextChangedListener(textWatcher)
          setOnKeyListener(SubtaskKeyListener(this@SubtaskViewHolder, this@SubtaskAdapter, this@SubtaskEditor))
          setOnEditorActionListener(SubtaskEditorActionListener(this@SubtaskViewHolder, this@SubtaskAdapter))
        }

        binding.dragHandle.apply {
          setOnTouchListener(SubtaskTouchListener(this@SubtaskViewHolder, this@SubtaskAdapter))
        }
      }

      /**
       * The text after the cursor becomes a new subtask placed right after positionToSplit, and
       * the text before the cursor stays in place. For example, "buy milk" with the cursor at 4
       * keeps "buy " and creates "milk". setText fires textWatcher, so the shortened name is
       * reported before the insert.
       */
      fun splitItem(positionToSplit: Int) {
        val name = binding.name.text!!.subSequence(
                binding.name.selectionStart, binding.name.text!!.length).toString()
        binding.name.apply {
          setText(binding.name.text!!
                                .subSequence(0, selectionStart)
                                .toString())
        }

        val newSubtask = MutableSubtask(name = name)
        items.add(positionToSplit + 1, newSubtask)
        notifyDataSetChanged()
        notifySubtasksChanged(items)
        // Focus moves to the new subtask only after FOCUS_DELAY.
        postDelayed(SubtaskFocusRunnable(this@SubtaskEditor, newSubtask, 0), FOCUS_DELAY)
      }
    }

    inner class SubtaskDragCallback(
        private val editor: SubtaskEditor,
        private val adapter: SubtaskAdapter,
        dragDirs: Int
    ) : ItemTouchHelper.SimpleCallback(dragDirs, 0) {

      override fun onMove(
          recyclerView: RecyclerView,
          viewHolder: RecyclerView.ViewHolder,
          target: RecyclerView.ViewHolder
      ): Boolean {

        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        // A holder with no adapter position refuses the move.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
          return false
        }

        editor.clearFocus()

        // Move the item one step at a time, swapping positions along the way
        if (fromPosition < toPosition) {
          // The item moves one slot at a time. Moving from 1 to 3 swaps (1,2) and then (2,3), and
          // each item in between shifts up one slot and takes over its neighbour's position value.
          for (i in fromPosition until toPosition) {
            adapter.swapItems(adapter.items, i, i + 1)
          }
        } else {
          for (i in fromPosition downTo toPosition + 1) {
            adapter.swapItems(adapter.items, i, i - 1)
          }
        }

        // Only the visual move is reported here. The listener is told later, in clearView, once
        // orderChanged is set.
        adapter.notifyItemMoved(fromPosition, toPosition)
        return true
      }

      /**
       * Long-press dragging is off. The drag handle's SubtaskTouchListener, set up in the view
       * holder, receives the holder and adapter.
       */
      override fun isLongPressDragEnabled(): Boolean = false

      override fun canDropOver(
          recyclerView: RecyclerView,
          current: RecyclerView.ViewHolder,
          target: RecyclerView.ViewHolder
      ): Boolean {
        val fromPosition = current.adapterPosition
        val toPosition = target.adapterPosition

        // A drag involving a completed item is refused, whether it is the item being dragged or
        // the target.
        return fromPosition != RecyclerView.NO_POSITION &&
            toPosition != RecyclerView.NO_POSITION &&
            !adapter.items[fromPosition].isCompleted &&
            !adapter.items[toPosition].isCompleted
      }

      override fun getMovementFlags(
          recyclerView: RecyclerView,
          viewHolder: RecyclerView.ViewHolder
      ): Int {
        // A disabled editor returns no movement flags, so nothing can be dragged.
        return if (editor.isEnabled) {
          super.getMovementFlags(recyclerView, viewHolder)
        } else {
          0
        }
      }

      /**
       * Runs when a drag ends. It sends one notification if any swap happened during the drag.
       */
      override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (adapter.orderChanged) {
          adapter.orderChanged = false
          editor.notifySubtasksChanged(adapter.items)
        }
      }

      /* unused */
      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
  }
}
