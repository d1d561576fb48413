package injection

import app.injection.InjectorHost
import app.wrapper.TaggedWrapper
import dagger.android.AndroidInjector

/**
 * An activity that is handed the dispatching injector when it is injected, and injects the
 * fragments it hosts with it.
 */
interface HasDispatchingInjector : InjectorHost {
    var dispatchingInjector: TaggedWrapper

    override fun injector(): AndroidInjector<Any> = dispatchingInjector
}
