/*
 * Hosts one SearchFragment, using the same enter and exit animation pair both when the activity
 * opens and when it finishes. Once BaseActivity has built the fragment container, it passes the
 * binding's root container to CoroutineLauncher.configureView with the argument 1.
 */
package com.prilera.component.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import io.dralatia.prilera.R;

import searchui.SearchActivityCompanion;
import searchui.SearchFragment;

import baseui.BaseActivity;

import bindings.BackPressedCallback;

import intrinsics.KotlinIntrinsics;

import viewutil.CoroutineLauncher;

public final class SearchActivity extends BaseActivity {

    public static final SearchActivityCompanion Companion = new SearchActivityCompanion();

    @Override
    public final void finish() {
        super.finish();
        // overridePendingTransition has to come right after finish(), so the closing transition
        // uses this pair instead of the system default.
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, so the opening transition into the activity uses the same
        // pair as the closing one.
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit);
    }

    @Override
    public final Fragment createFragment(Intent intent) {
        // A new fragment is built on each call, and the intent is not read.
        return new SearchFragment();
    }

    @Override
    public final void setupFragmentContainer() {
        super.setupFragmentContainer();

        // binding is read only after super.setupFragmentContainer() returns, and its value is cast
        // to BackPressedCallback to reach the root container.
        FragmentContainerView root = ((BackPressedCallback) binding.getValue()).root;
        KotlinIntrinsics.checkNotNullValue(root, "binding.root");
        CoroutineLauncher.configureView(root, 1);
    }
}
