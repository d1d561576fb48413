/*
 * Holds the view type in focus and the list it shows, or null.
 */
package app.session

import com.prilera.model.XList
import com.prilera.model.type.ViewType

data class CurrentView(
    val view: ViewType,
    val list: XList?
)
