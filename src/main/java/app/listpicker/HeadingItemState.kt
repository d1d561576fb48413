/*
 * Holds display values for one heading row: its selection flag, a background chosen by that flag,
 * the heading title and the list's color parsed from its string.
 */
package app.listpicker

import com.prilera.R
import android.graphics.Color
import com.prilera.model.XHeading
import com.prilera.model.XList

class HeadingItemState(list: XList, heading: XHeading, isSelected: Boolean) {
    val selected = isSelected
    val backgroundRes = if (isSelected) R.drawable.quaternary_rounded_background else 2131296260
    val title = heading.name
    val color = Color.parseColor(list.color)
}
