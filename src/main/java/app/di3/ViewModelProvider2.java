/*
 * Supplies a new injector factory around component.self on each get call, chosen by a fixed index;
 * 0 to 7 are listed, and all other values take the default.
 */
package app.di3;

import dagger.internal.Provider;

public final class ViewModelProvider2 implements Provider<Object> {
    public final int index;
    public final AppComponent component;

    public ViewModelProvider2(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0:
                return new InjectorFactory(this.component.self, 26);
            case 1:
                return new InjectorFactory(this.component.self, 23);
            case 2:
                return new ClassInjectorFactory(this.component.self, 27);
            case 3:
                return new InjectorFactory(this.component.self, 15);
            case 4:
                // Index 4 leads to InjectorFactory case 0: an AlarmReadAloudService, injected by
                // FieldInjector(component, 0) with its scope field only.
                return new InjectorFactory(this.component.self, 0);
            case 5:
                return new WidgetInjectorFactory(this.component.self, 3);
            case 6:
                return new ClassInjectorFactory(this.component.self, 7);
            case 7:
                return new InjectorFactory(this.component.self, 6);
            default:
                return new WidgetInjectorFactory(this.component.self, 7);
        }
    }
}
