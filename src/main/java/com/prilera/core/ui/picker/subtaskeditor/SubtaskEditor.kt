/*
 * A FrameLayout that inflates its own subtask list, fills a SubtaskAdapter and reports the current
 * subtasks to a listener as XSubtask values. setSubtasks turns incoming XSubtasks into
 * SubtaskItems, sorts them by position, replaces the adapter's contents and reports the result
 * through notifyChanged. The adapter is built with this view, so it can also call notifyChanged.
 * Changing the color or the enabled state rebinds every row.
 */
package com.prilera.core.ui.picker.subtaskeditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import colors.hex
import com.prilera.R
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import databinding.SubtaskEditorBinding
import subtasks.SubtaskAdapter
import subtasks.SubtaskItem

class SubtaskEditor constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

  private val inflater = LayoutInflater.from(context)
  private val binding = SubtaskEditorBinding.inflate(inflater, this, true)
  private val adapter = SubtaskAdapter(this)

  var onSubtaskChangedListener: ((List<XSubtask>) -> Unit)? = null

  /**
   * Starts as gray. The setter rebinds every row so that the rows are redrawn after the value
   * changes.
   */
  var color: String = Color.GRAY.hex
    @SuppressLint("NotifyDataSetChanged")
    set(value) {
      field = value
      adapter.notifyDataSetChanged()
    }

  init {
    // In the layout preview, no styled attributes are read and no adapter is attached.
    if (!isInEditMode) {
      val a = context.obtainStyledAttributes(attrs, R.styleable.SubtaskEditor, 0, 0)
      color = a.getString(R.styleable.SubtaskEditor_seColor) ?: Color.GRAY.hex
      a.recycle()

      binding.subtasks.setHasFixedSize(false)
      binding.subtasks.adapter = adapter
    }
  }

  /**
   * Rebuilds each item as an XSubtask with the same fields. Nothing happens when no listener is
   * set.
   */
  fun notifyChanged(subtasks: ArrayList<SubtaskItem>) {
    onSubtaskChangedListener?.invoke(subtasks.map { XSubtask(it.id, it.status, it.position, it.name, it.loggedOn) })
  }

  // _IMPLEMENTATION_

  @SuppressLint("NotifyDataSetChanged")
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    adapter.notifyDataSetChanged()
  }

  // _INTERFACE_

  fun setSeColor(color: Int) = setSeColor(color.hex)

  fun setSeColor(color: String) {
    this.color = color
  }

  fun setSubtasks(subtasks: List<XSubtask>) {
    val items =
        subtasks.map {
          // Any status other than COMPLETED is stored as PENDING.
          SubtaskItem(
              id = it.id,
              status = if (it.status == StatusType.COMPLETED) StatusType.COMPLETED else StatusType.PENDING,
              position = it.position,
              name = it.name,
              loggedOn = it.loggedOn)
        }

    // The copy is needed because sortWith sorts in place and notifyChanged takes an ArrayList. The
    // sort is stable, so items with equal positions keep their input order.
    val result = ArrayList(items)
    result.sortWith(subtaskComparator)

    adapter.items.clear()
    adapter.items.addAll(result)
    adapter.notifyDataSetChanged()
    notifyChanged(result)
  }

  companion object {
    /**
     * Ascending by position.
     */
    private val subtaskComparator = compareBy<SubtaskItem> { it.position }
  }
}
