/*
 * Picker event carrying the chosen list item, tagged with an id.
 */
package app.widget2

import app.agenda.items.ListItem
import app.picker.PickerEvent

class ViewItemEntry(id: Int, val item: ListItem) : PickerEvent(id)
