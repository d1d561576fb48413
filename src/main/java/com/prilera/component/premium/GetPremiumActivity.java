/*
 * Shows the get-premium screen, gated on the PremiumState held in currentState. onCreate applies
 * the app theme, runs the base setup and then checks the state. If isPremium() returns false, it
 * starts WelcomeActivity and finishes this screen. Otherwise the binding is inflated, given an
 * insets listener around its root, set as content, drawn edge to edge, and the upgrade button gets
 * its click listener. dispatchingInjector and currentState must be assigned before they are read,
 * or a property-access exception is thrown.
 */
package com.prilera.component.premium;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import base.BaseActivity;

import bindings.ActivityGetPremiumBinding;

import checks.UserPremiumCheck;

import com.prilera.component.welcome.WelcomeActivity;

import core.AppContext;
import core.InsetsListener;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import functions.Function0;

import injection.HasAndroidInjector;

import internal.DefaultConstructorMarker;
import internal.Lambda;

import intrinsics.Intrinsics;

import io.dralatia.prilera.R;

import lazy.Lazy;

import listeners.ClickListener;

import state.PremiumState;

import window.WindowHelper;

public final class GetPremiumActivity extends BaseActivity implements HasAndroidInjector {
    public static final GetPremiumActivity.Companion Companion =
            new GetPremiumActivity.Companion(null);
    public DispatchingAndroidInjector<Object> dispatchingInjector;
    public PremiumState currentState;
    public final Lazy bindingDelegate;

    public GetPremiumActivity() {
        // Inflates the binding on first access.
        final class BindingInitializer extends Lambda implements Function0 {
            BindingInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                LayoutInflater layoutInflater = GetPremiumActivity.this.getLayoutInflater();
                return (ActivityGetPremiumBinding) ViewDataBinding.inflateInternal(layoutInflater,
                        R.layout.get_premium_activity, null, false, null);
            }
        }
        // The inflation is wrapped so that it runs when getBinding() first reads the value, after
        // the activity can supply a layout inflater, not while the constructor runs.
        bindingDelegate = UserPremiumCheck.lazy(new BindingInitializer());
    }

    public final ActivityGetPremiumBinding getBinding() {
        return (ActivityGetPremiumBinding) this.bindingDelegate.getValue();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        DispatchingAndroidInjector<Object> injector = this.dispatchingInjector;
        if (injector == null) {
            // Reading the injector before it has been assigned fails here with an exception that
            // names the field.
            Intrinsics.throwUninitializedPropertyAccessException("dispatchingInjector");
            throw null;
        }
        return injector;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation with none for the screen underneath and the floating exit
        // animation for this one. It also applies when onCreate finishes early.
        this.overridePendingTransition(0, R.anim.floating_activity_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in force for the views created
        // afterward.
        this.setTheme(AppContext.themeResId());
        super.onCreate(savedInstanceState);
        PremiumState state = this.currentState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentState");
            throw null;
        }

        if (!state.isPremium()) {
            WelcomeActivity.Companion.start(this);
            this.finish();
        } else {
            ActivityGetPremiumBinding binding = this.getBinding();
            // The root view is read and null-checked on its own because InsetsListener is built
            // around it before it is set as the content view.
            CoordinatorLayout root = this.getBinding().root;
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            binding.setInsetsListener(new InsetsListener(root));
            this.setContentView(this.getBinding().root);
            WindowHelper.enableEdgeToEdge(this);
            this.getBinding().upgradeButton.setOnClickListener(new ClickListener(this, 6));
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
