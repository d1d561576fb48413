package listpicker

import android.view.View
import com.prilera.model.XHeading
import com.prilera.model.XList

/**
 * What a picker row shows. Heading rows are built from their list and heading; other rows (tags)
 * start empty and get [text], [iconRes], [visibility] and [selected] set by the adapter.
 */
class PickerItemModel(val iconSize: Int, val type: Int) {
    var selected: Boolean = false
    var iconRes: Int = 0
    var text: String? = null
    var visibility: Int = View.VISIBLE
    var color: String? = null

    constructor(list: XList, heading: XHeading, selected: Boolean, type: Int) : this(0, type) {
        this.selected = selected
        this.text = heading.name
        this.color = list.color
    }
}
