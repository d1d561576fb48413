package app.dashboard

import app.agenda.items.XListItem

/**
 * One list badge in a collapsed group row: the list's color and icon, marked like its group row.
 * Dims while another item is selected and this group is not.
 */
class BadgeModel(item: XListItem, selected: Boolean, activated: Boolean) {
    val isActivated = selected
    val color: String? = item.color
    val icon: String? = item.icon
    val alpha = if (activated && !selected) 0.55f else 1f
}
