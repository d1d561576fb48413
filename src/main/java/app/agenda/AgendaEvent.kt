package app.agenda

/**
 * An entry shown in the calendar. [item] is the list, task or calendar event it stands for.
 */
class AgendaEvent(val item: Any)
