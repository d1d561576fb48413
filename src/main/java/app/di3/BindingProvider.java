/*
 * Acts as a Dagger Provider that builds a new injector factory on each get call, picked by the
 * fixed index it was constructed with. The index selects both the factory class
 * (ClassInjectorFactory, InjectorFactory or WidgetInjectorFactory) and the integer that factory
 * receives. Every factory is given component.self rather than the component field itself.
 */
package app.di3;

import dagger.internal.Provider;

public final class BindingProvider implements Provider<Object> {
    /**
     * Fixed at construction and chooses the branch in get; 0 to 28 are listed, and every other
     * value, negative ones included, takes the default.
     */
    public final int index;
    public final AppComponent component;

    public BindingProvider(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // No result is cached, so each call allocates a fresh factory and two get calls never
        // return the same object. For example, index 3 builds InjectorFactory(self, 7), whose
        // create casts its argument to DashboardFragment and returns
        // ComponentMembersInjector(component, 2).
        switch (this.index) {
            case 0:
                return new ClassInjectorFactory(this.component.self, 22);
            case 1:
                return new ClassInjectorFactory(this.component.self, 23);
            case 2:
                return new ClassInjectorFactory(this.component.self, 3);
            case 3:
                return new InjectorFactory(this.component.self, 7);
            case 4:
                return new ClassInjectorFactory(this.component.self, 11);
            case 5:
                return new InjectorFactory(this.component.self, 25);
            case 6:
                return new ClassInjectorFactory(this.component.self, 29);
            case 7:
                return new WidgetInjectorFactory(this.component.self, 0);
            case 8:
                return new ClassInjectorFactory(this.component.self, 1);
            case 9:
                return new InjectorFactory(this.component.self, 28);
            case 10:
                return new WidgetInjectorFactory(this.component.self, 8);
            case 11:
                return new InjectorFactory(this.component.self, 20);
            case 12:
                return new InjectorFactory(this.component.self, 27);
            case 13:
                return new InjectorFactory(this.component.self, 24);
            case 14:
                return new ClassInjectorFactory(this.component.self, 28);
            case 15:
                return new InjectorFactory(this.component.self, 16);
            case 16:
                return new ClassInjectorFactory(this.component.self, 26);
            case 17:
                return new ClassInjectorFactory(this.component.self, 15);
            case 18:
                return new ClassInjectorFactory(this.component.self, 12);
            case 19:
                return new ClassInjectorFactory(this.component.self, 13);
            case 20:
                return new ClassInjectorFactory(this.component.self, 14);
            case 21:
                return new ClassInjectorFactory(this.component.self, 5);
            case 22:
                return new ClassInjectorFactory(this.component.self, 16);
            case 23:
                return new ClassInjectorFactory(this.component.self, 17);
            case 24:
                return new ClassInjectorFactory(this.component.self, 18);
            case 25:
                return new ClassInjectorFactory(this.component.self, 19);
            case 26:
                return new ClassInjectorFactory(this.component.self, 20);
            case 27:
                return new ClassInjectorFactory(this.component.self, 21);
            case 28:
                return new ClassInjectorFactory(this.component.self, 6);
            // Reached for 29 and for any unlisted index, so an out-of-range index still yields a
            // ClassInjectorFactory instead of an exception.
            default:
                return new ClassInjectorFactory(this.component.self, 25);
        }
    }
}
