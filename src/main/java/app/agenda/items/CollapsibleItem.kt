package app.agenda.items

/**
 * A row that can fold its children away (a group, a heading, a month).
 */
interface CollapsibleItem : ListItem {
    val isCollapsed: Boolean
}
