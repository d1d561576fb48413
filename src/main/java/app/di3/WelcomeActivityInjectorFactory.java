package app.di3;

import B8.a_2;
import B8.b_2;

import app.welcome.WelcomeActivityInjector;

import com.prilera.welcome.presentation.ui.WelcomeActivity;

/**
 * Uses the instance only for the type check and always returns a new WelcomeActivityInjector.
 */
public final class WelcomeActivityInjectorFactory implements a_2 {

    @Override
    public b_2 a(Object instance) {
        // getClass() acts as a null check on the instance
        ((WelcomeActivity) instance).getClass();
        return new WelcomeActivityInjector();
    }

}
