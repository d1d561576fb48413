package app.wrapper;

import java.util.Collections;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/**
 * The dispatching injector the component hands out: it injects an instance with the injector
 * factory bound to the instance's class (or the nearest superclass that has one). Built from the
 * class-keyed factory map of AppComponent.providerMap.
 */
public final class TaggedWrapper implements AndroidInjector<Object> {
    private final DispatchingAndroidInjector<Object> injector;

    @SuppressWarnings({"unchecked", "rawtypes"})
    /**
     * Each value of injectorFactories must provide an AndroidInjector.Factory for its key class.
     */
    public TaggedWrapper(Map<Class<?>, ? extends javax.inject.Provider<?>> injectorFactories) {
        this.injector = DispatchingAndroidInjector_Factory.newInstance((Map) injectorFactories, Collections.emptyMap());
    }

    /** Injects instance if a factory is bound to its class; returns whether one was. */
    public boolean maybeInject(Object instance) {
        return injector.maybeInject(instance);
    }

    @Override
    public void inject(Object instance) {
        injector.inject(instance);
    }
}
