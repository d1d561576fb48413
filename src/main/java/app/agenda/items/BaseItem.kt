package app.agenda.items

/**
 * A row that shows a name.
 */
interface BaseItem : ListItem {
    val name: String
}
