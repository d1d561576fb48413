package subtasks

import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilera.core.ui.picker.subtaskeditor.SubtaskEditor
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

/**
 * Shows the subtasks of a [SubtaskEditor] as rows of a check box and a name field. Checking a row
 * or editing its name updates the item and reports the whole list to the editor's listener.
 */
class SubtaskAdapter(val editor: SubtaskEditor) : RecyclerView.Adapter<SubtaskAdapter.SubtaskViewHolder>() {

    val items = ArrayList<SubtaskItem>()

    /** Set while a drag moves subtasks, until the editor is told of the new order. */
    var hasPendingReorder = false

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids come from the hash of the subtask id, so rows follow their subtasks.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtaskViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val checkbox = CheckBox(parent.context)
        val name = EditText(parent.context)
        row.addView(checkbox, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The keyboard's action is "next": it opens the row below (see splitItem).
        name.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        name.imeOptions = EditorInfo.IME_ACTION_NEXT
        name.setHorizontallyScrolling(false)
        name.maxLines = 5
        return SubtaskViewHolder(row, checkbox, name).also { name.setOnEditorActionListener(it.editorActionListener) }
    }

    override fun onBindViewHolder(holder: SubtaskViewHolder, position: Int) {
        val subtask = items[position]
        val completed = subtask.status == StatusType.COMPLETED

        // The listeners are detached while the stored state is applied, so a rebind reports
        // nothing.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isEnabled = editor.isEnabled
        holder.checkbox.isChecked = completed
        holder.checkbox.buttonTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(editor.color))
        holder.checkbox.setOnCheckedChangeListener(holder.checkListener)

        holder.name.removeTextChangedListener(holder.textWatcher)
        holder.name.isEnabled = editor.isEnabled
        holder.name.setText(subtask.name)
        holder.name.paintFlags =
            if (completed) holder.name.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else holder.name.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.name.alpha = if (completed) .3f else 1f
        holder.name.addTextChangedListener(holder.textWatcher)
    }

    private fun notifyChanged() {
        editor.onSubtaskChangedListener?.invoke(
            items.map { XSubtask(it.id, it.status, it.position, it.name, it.loggedOn) }
        )
    }

    inner class SubtaskViewHolder(
        row: LinearLayout,
        val checkbox: CheckBox,
        val name: EditText,
    ) : RecyclerView.ViewHolder(row) {

        val checkListener = android.widget.CompoundButton.OnCheckedChangeListener { _, isChecked ->
            val index = bindingAdapterPosition
            // NO_POSITION means the holder is not bound to an item, so there is nothing to update.
            if (index != RecyclerView.NO_POSITION) {
                val subtask = items[index]
                subtask.status = if (isChecked) StatusType.COMPLETED else StatusType.PENDING
                subtask.loggedOn = if (isChecked) LocalDateTime.now() else null
                notifyChanged()
                notifyItemChanged(index)
            }
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val index = bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION) {
                    items[index].name = s?.toString() ?: ""
                    notifyChanged()
                }
            }
        }

        /** Next (or Enter) on a named row splits it at the caret; on a blank row it does nothing. */
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_NEXT ||
                event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
            val index = bindingAdapterPosition
            if (enter && index != RecyclerView.NO_POSITION && name.text.isNotBlank()) splitItem(index)
            enter
        }

        /**
         * The text after the caret becomes a new subtask right below this one, which takes the
         * focus: "buy milk" with the caret at 4 keeps "buy " and opens a row "milk".
         */
        private fun splitItem(index: Int) {
            val text = name.text.toString()
            val caret = name.selectionStart.coerceIn(0, text.length)
            val subtask = XSubtask(name = text.substring(caret))
            name.setText(text.substring(0, caret))
            items.add(index + 1, SubtaskItem(subtask.id, subtask.status, subtask.position, subtask.name, null))
            notifyItemInserted(index + 1)
            notifyChanged()
            val list = itemView.parent as RecyclerView
            list.post { (list.findViewHolderForAdapterPosition(index + 1) as SubtaskViewHolder?)?.name?.requestFocus() }
        }
    }
}
