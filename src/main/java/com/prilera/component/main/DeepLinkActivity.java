/*
 * Starts DeepLinkCoroutine on CoroutineLauncher when the activity is created and shows no layout
 * of its own. n() exposes dispatchingInjector and fails on null.
 */
package com.prilera.component.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.e_2;

import deeplink.DeepLinkHandler;

import kg.c_2;
import kg.d_2;

import main.DeepLinkCoroutine;

import rd.h_2;

import ui.CoroutineLauncher;

public final class DeepLinkActivity extends AppCompatActivity implements d_2 {
    @Override
    public final c_2 n() {
        c_2 dispatchingAndroidInjector = dispatchingInjector;
        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        }
        h_2.k0("dispatchingInjector");
        throw null;
    }

    public c_2 dispatchingInjector;
    public DeepLinkHandler deepLinkHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set before or after the launch, so anything this screen does happens
        // inside DeepLinkCoroutine.
        CoroutineLauncher.launch(e_2.s(this), null, 0, new DeepLinkCoroutine(this, null), 3);
    }
}
