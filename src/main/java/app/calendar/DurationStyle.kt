/*
 * Resolves a duration's text colour from the theme: the selected colour when the duration is
 * non-zero, the primary colour when it is zero.
 */
package app.calendar

import android.content.Context
import com.prilera.R
import java.time.Duration

class DurationStyle(context: Context, selected: Duration) {
    val color: Int
    val isZero: Boolean

    init {
        color = if (!selected.equals(Duration.ZERO)) {
            // getColor falls back to 0 if the theme lacks the attribute.
            context.obtainStyledAttributes(intArrayOf(R.attr.selectedTextColor)).getColor(0, 0)
        } else {
            context.obtainStyledAttributes(intArrayOf(R.attr.primaryTextColor)).getColor(0, 0)
        }
        isZero = selected.equals(Duration.ZERO)
    }
}
