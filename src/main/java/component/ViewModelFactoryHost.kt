package component

import androidx.lifecycle.ViewModelProvider

/** A screen that builds its view models with the factory the app injects into it. */
interface ViewModelFactoryHost {
    val factory: ViewModelProvider.Factory
}

/** The same as [ViewModelFactoryHost], for screens that hand the factory to their children. */
interface ViewModelFactoryOwner {
    val factory: ViewModelProvider.Factory
}

/** The same as [ViewModelFactoryHost], for holders of a factory that are not screens. */
interface ViewModelFactoryHolder {
    val factory: ViewModelProvider.Factory
}
