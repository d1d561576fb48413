package calendar

import java.time.Duration

/**
 * The reminder picker's header: shown while an offset is chosen, so a tap on it clears the choice.
 */
class ListItemModel(duration: Duration?) {
    @JvmField
    val visible = duration != null
}
