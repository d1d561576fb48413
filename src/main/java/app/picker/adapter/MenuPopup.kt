package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The overflow menu of an action toolbar: a popup listing, one row each, the actions that are not
 * shown in the toolbar's row. Its rows call [onClickListener] with a picked action and
 * [onBindListener] with an action to show in the row again.
 */
class MenuPopup(override val context: Context) : PopupWindow(context, null, 0), ListHeaderHost {
    override val inflater: LayoutInflater = LayoutInflater.from(context)
    val adapter = PickerAdapter(this)
    var onBindListener: MenuBindListener? = null
    var onClickListener: MenuClickListener? = null

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A touch outside closes the popup.
        isOutsideTouchable = true
        isFocusable = true
    }
}
