package app.widget

/** The source of a cancellable action: [cancel] runs when the action is cancelled, when set. */
interface ActionSource {
    val cancel: (() -> Unit)?
}
