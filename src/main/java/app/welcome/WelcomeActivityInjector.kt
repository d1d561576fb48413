package app.welcome

import dagger.android.AndroidInjector

/**
 * The injector of WelcomeActivity, which has no injected members: injecting it does nothing.
 */
class WelcomeActivityInjector : AndroidInjector<Any> {
    override fun inject(instance: Any) = Unit
}
