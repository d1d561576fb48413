package app.di3;

import dagger.android.AndroidInjector;

import app.welcome.WelcomeActivityInjector;

import com.prilera.welcome.presentation.ui.WelcomeActivity;

/**
 * Uses the instance only for the type check and always returns a new WelcomeActivityInjector.
 */
public final class WelcomeActivityInjectorFactory implements AndroidInjector.Factory<Object> {

    @Override
    public AndroidInjector<Object> create(Object instance) {
        // getClass() acts as a null check on the instance
        ((WelcomeActivity) instance).getClass();
        return new WelcomeActivityInjector();
    }

}
