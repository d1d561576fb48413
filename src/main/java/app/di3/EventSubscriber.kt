package app.di3

/**
 * The dialogs' name for the injection marker: a dialog that implements it gets its @Inject
 * fields filled when it attaches.
 */
typealias EventSubscriber = ContentFragment
