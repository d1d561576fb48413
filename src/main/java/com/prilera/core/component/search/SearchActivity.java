/*
 * Hosts a SearchFragment, ignoring the intent's extras. It plays the same enter and exit animation
 * pair both when it opens and when it finishes. Once the content is ready, insets are applied to
 * the fragment holder's container.
 */
package com.prilera.core.component.search;

import base.SingleFragmentActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.provider.SearchFragment;
import searchkit.SearchLauncher;
import extensions.ViewExtensionsKt;
import com.prilera.R;

public final class SearchActivity extends SingleFragmentActivity {

    public static final SearchLauncher Companion = new SearchLauncher();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default opening transition with the search animations.
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit);
    }

    @Override
    public final void finish() {
        super.finish();
        // Must come after super.finish(), because overridePendingTransition applies to the
        // transition that finish has just started.
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit);
    }

    @Override
    public final Fragment createFragment(Intent intent) {
        return new SearchFragment();
    }

    @Override
    public final void onContentReady() {
        super.onContentReady();
        // Runs after the base class's onContentReady; the integer 1 is passed unchanged to
        // applyInsets.
        ViewExtensionsKt.applyInsets(fragmentHolder.getValue().container, 1);
    }
}
