package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import actions.ActionItem
import databinding.ToolbarItemPopupBinding

/**
 * The popup a long press on a toolbar action opens: the action's name and, when the action
 * offers it, a button that moves it up into the toolbar's menu, calling [listener] with the
 * action's id and false (no longer shown in the row).
 */
class ToolbarItemPopup(context: Context) : PopupWindow(context, null, 0) {
    val binding: ToolbarItemPopupBinding = ToolbarItemPopupBinding.inflate(LayoutInflater.from(context))
    var item: ActionItem? = null
    var listener: ((Int, Boolean) -> Any?)? = null

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A touch outside closes the popup.
        isOutsideTouchable = true
        isFocusable = true
        binding.up.setOnClickListener {
            val item = item
            if (item != null) listener?.invoke(item.id, false)
            dismiss()
        }
    }
}
