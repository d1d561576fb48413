package app.di3

/**
 * Marks a fragment whose fields are filled by the injector. [FragmentInjectionCallbacks] injects
 * only fragments that implement it.
 */
interface ContentFragment
