/*
 * Sets the saved theme, inflates the bootstrap layout through data binding, and then starts
 * BootstrapCoroutine on CoroutineLauncher, scoped to this activity. Both the window animation and
 * finish() use fade transitions.
 */
package com.prilera.component.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.b_2;
import androidx.databinding.e_2;

import bindings.ActivityBootstrapBinding;

import common.AppSettings;

import io.dralatia.prilera.R;

import kg.c_2;
import kg.d_2;

import main.BootstrapActivityCompanion;
import main.BootstrapCoroutine;

import rd.h_2;

import ui.CoroutineLauncher;

public final class BootstrapActivity extends AppCompatActivity implements d_2 {

    public static final BootstrapActivityCompanion Companion = new BootstrapActivityCompanion();

    @Override
    public final void finish() {
        super.finish();
        // The transition is overridden after super.finish() so that closing this screen fades out
        // instead of using the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final c_2 n() {
        // When dispatchingInjector was never set, h_2.k0 gets the field name and the throw null
        // after it raises a NullPointerException, so n() never returns null.
        c_2 dispatchingAndroidInjector = dispatchingInjector;
        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        }
        h_2.k0("dispatchingInjector");
        throw null;
    }

    public c_2 dispatchingInjector;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so that the views the framework builds
        // there already use it.
        setTheme(AppSettings.getThemeId());
        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut);

        LayoutInflater from = getLayoutInflater();
        // Static reads that initialize the data binding classes before inflating
        int bindingStatic = ActivityBootstrapBinding.p;
        DataBinderMapperImpl mapper = b_2.a;
        ActivityBootstrapBinding bind = (ActivityBootstrapBinding) e_2.I(from, R.layout.bootstrap_activity, null, false, null);
        h_2.m(bind, "inflate(layoutInflater)");
        View root = bind.o;
        super.setContentView(root);

        CoroutineLauncher.register(this);
        CoroutineLauncher.launch(com.bumptech.glide.e_2.s(this), null, 0, new BootstrapCoroutine(this, null), 3);
    }
}
