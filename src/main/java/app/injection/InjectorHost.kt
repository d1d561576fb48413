package app.injection

import dagger.android.AndroidInjector

/**
 * An activity, fragment or application that can inject the objects below it.
 * [app.di3.FragmentInjectionCallbacks] asks the nearest one for the injector of a fragment.
 */
interface InjectorHost {
    fun injector(): AndroidInjector<Any>
}
