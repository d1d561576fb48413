/*
 * Computes the display values for one event once, at construction: parsed colors, provider icon,
 * linked description, date and repeat text, and View visibilities.
 */
package app.event

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.prilera.model.XEvent
import com.prilera.model.XRepeat
import com.prilera.model.type.RepeatType
import com.prilera.model.type.SizeType
import app.datetime.dateIcon
import app.datetime.dateRangeText
import app.datetime.htmlWithLinks
import app.datetime.repeatText

internal class EventItem(
    context: Context,
    event: XEvent,
) {
    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized color string, so
     * construction fails for such an event.
     */
    val color = Color.parseColor(event.calendarColor)
    val title = event.title
    /**
     * Only the provider values google and microsoft get an icon; any other value gives null.
     */
    val providerIcon = when (event.provider) {
        "google" -> ContextCompat.getDrawable(context, com.prilera.R.drawable.ic_brand_google)
        "microsoft" -> ContextCompat.getDrawable(context, com.prilera.R.drawable.ic_brand_microsoft)
        else -> null
    }
    val description = event.description
        .let {
            // Blank descriptions become null, matching descriptionVisibility below.
            if(it != null && !it.isBlank())
                htmlWithLinks(context, it)
            else
                null
        }
    val calendarIcon = dateIcon(context, event.startDate.toLocalDate(), SizeType.S14)
    val calendarName = event.calendarName
    val calendarColor = Color.parseColor(event.calendarColor)
    val dateText = dateRangeText(
        context,
        event.startDate,
        event.endDate,
        event.isAllDay,
        false,
    )
    val descriptionVisibility = if (!event.description.isNullOrBlank()) View.VISIBLE else View.GONE
    val recurringVisibility = if (event.isRecurring) View.VISIBLE else View.GONE
    /**
     * Null when the event has no recurring rule.
     */
    val repeatText = event.recurringRule
        ?.let {
            repeatText(context, XRepeat(RepeatType.PERIODICALLY, it))
        }
    val location = event.location
    val locationVisibility = if (!event.location.isNullOrBlank()) View.VISIBLE else View.GONE
}
