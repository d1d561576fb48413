package app.agenda.items

import com.prilera.model.type.ViewType

/**
 * The view items of the dated views, which have no list: the same for every screen instance.
 */
object DateUtils {
    @JvmField
    val TODAY = ViewItem(ViewType.TODAY, null)

    @JvmField
    val UPCOMING = ViewItem(ViewType.UPCOMING, null)
}
