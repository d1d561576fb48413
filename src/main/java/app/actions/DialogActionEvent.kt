package app.actions

/**
 * Posted on the event bus when the user picks an action in an options dialog.
 */
class DialogActionEvent
