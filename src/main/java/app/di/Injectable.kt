package app.di

/**
 * Marks a fragment whose @Inject fields are filled by the app's injector when it attaches; the
 * injector's fragment callbacks know it as [app.di3.ContentFragment].
 */
typealias Injectable = app.di3.ContentFragment
