/*
 * Hosts the welcome screen, whose layout is a single fragment container. onCreate applies the
 * app-wide theme before the superclass creates the window, inflates the container and sets it as
 * content, then starts a coroutine launch tied to this activity. Results for request code 140 are
 * passed to the fragment tagged "WelcomeFragment", and closing the activity plays a fade-out.
 */
package com.prilera.component.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import common.AppSettings;

import coroutines.CoroutineLauncher;

import databinding.WelcomeBinding;

import io.dralatia.prilera.R;

import shared.WelcomeActivityCompanion;

public final class WelcomeActivity extends AppCompatActivity {

    public static final WelcomeActivityCompanion Companion = new WelcomeActivityCompanion();

    @Override
    public final void finish() {
        super.finish();
        // This must run right after super.finish() so the zero enter animation and the fade-out
        // exit animation apply to this closing transition.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes stop at the superclass.
        if (requestCode == 140) {
            Fragment welcome = getSupportFragmentManager().findFragmentByTag("WelcomeFragment");
            if (welcome != null) {
                // If no fragment has that tag yet, the result is dropped.
                welcome.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so every view inflated afterwards picks it
        // up.
        setTheme(AppSettings.getThemeResId());
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(0);

        // The layout is inflated without a parent because its root container becomes the whole
        // content view.
        View view = getLayoutInflater().inflate(R.layout.welcome_activity, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        FragmentContainerView container = (FragmentContainerView) view;
        WelcomeBinding binding = new WelcomeBinding(28, container, container);
        setContentView((FragmentContainerView) binding.root);

        CoroutineLauncher.launch(this);
    }
}
