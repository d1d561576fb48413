/*
 * Serves as a second index-keyed Dagger Provider with the same shape as BindingProvider but a
 * different table. Each get call builds a new ClassInjectorFactory, InjectorFactory or
 * WidgetInjectorFactory around component.self. The factory kind and the integer it receives are
 * both chosen by the index fixed in the constructor.
 */
package app.di3;

import dagger.internal.Provider;

public final class InjectorProvider implements Provider<Object> {
    /**
     * Fixed at construction; 0 to 28 are listed, and any other value takes the default branch.
     */
    public final int index;
    public final AppComponent component;

    public InjectorProvider(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Example: index 0 gives InjectorFactory(self, 3). Its create casts the instance to
        // ColorPickerFragment and returns FieldInjector(component, 1), which sets only the
        // fragment's analytics field from authAnalyticsProvider.
        switch (this.index) {
            case 0:
                return new InjectorFactory(this.component.self, 3);
            case 1:
                return new InjectorFactory(this.component.self, 8);
            case 2:
                return new WidgetInjectorFactory(this.component.self, 5);
            case 3:
                return new InjectorFactory(this.component.self, 9);
            case 4:
                return new InjectorFactory(this.component.self, 21);
            case 5:
                return new InjectorFactory(this.component.self, 22);
            case 6:
                return new InjectorFactory(this.component.self, 11);
            case 7:
                return new InjectorFactory(this.component.self, 12);
            case 8:
                return new InjectorFactory(this.component.self, 29);
            case 9:
                return new ClassInjectorFactory(this.component.self, 0);
            case 10:
                return new InjectorFactory(this.component.self, 2);
            case 11:
                return new InjectorFactory(this.component.self, 4);
            case 12:
                return new InjectorFactory(this.component.self, 14);
            case 13:
                return new WidgetInjectorFactory(this.component.self, 1);
            case 14:
                return new ClassInjectorFactory(this.component.self, 8);
            case 15:
                return new InjectorFactory(this.component.self, 17);
            case 16:
                return new ClassInjectorFactory(this.component.self, 9);
            case 17:
                return new ClassInjectorFactory(this.component.self, 4);
            case 18:
                return new WidgetInjectorFactory(this.component.self, 4);
            case 19:
                return new WidgetInjectorFactory(this.component.self, 6);
            case 20:
                return new InjectorFactory(this.component.self, 18);
            case 21:
                return new InjectorFactory(this.component.self, 13);
            case 22:
                return new InjectorFactory(this.component.self, 1);
            case 23:
                return new WidgetInjectorFactory(this.component.self, 2);
            case 24:
                return new InjectorFactory(this.component.self, 5);
            case 25:
                return new InjectorFactory(this.component.self, 10);
            case 26:
                return new ClassInjectorFactory(this.component.self, 24);
            case 27:
                return new ClassInjectorFactory(this.component.self, 2);
            case 28:
                return new ClassInjectorFactory(this.component.self, 10);
            // Covers 29 and every other unlisted value. InjectorFactory index 19 expects a
            // GroupEditorActivity and returns ComponentMembersInjector(component, 6).
            default:
                return new InjectorFactory(this.component.self, 19);
        }
    }
}
