package calendar

import android.content.Context
import app.datetime.durationText
import com.prilera.R
import java.time.Duration

/**
 * One row of the reminder picker: the offset as text, drawn in the selected text colour when it is
 * the chosen offset.
 */
class LabelModel(context: Context, duration: Duration, selected: Boolean) {
    @JvmField
    val visible = true

    @JvmField
    val text: String = durationText(context, duration)

    @JvmField
    val color: Int = context.obtainStyledAttributes(
        intArrayOf(if (selected) R.attr.app_colorSelectedText else R.attr.app_colorPrimaryText)
    ).let { array -> array.getColor(0, 0).also { array.recycle() } }
}
