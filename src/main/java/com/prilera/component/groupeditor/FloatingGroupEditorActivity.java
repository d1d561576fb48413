/*
 * Builds the content of a floating group editor. createFragment reads the parcelable "group" extra
 * from the launching intent and passes it, under the same key, as an argument of a new
 * FloatingGroupEditorFragment. A missing extra becomes a null argument rather than an error.
 */
package com.prilera.component.groupeditor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;

import floating.FloatingActivity;

import internal.DefaultConstructorMarker;

import java.util.Objects;

public final class FloatingGroupEditorActivity extends FloatingActivity {
    public static final FloatingGroupEditorActivity.Companion Companion =
            new FloatingGroupEditorActivity.Companion(null);

    @Override
    public Fragment createFragment(Intent intent) {
        FloatingGroupEditorFragment.Companion companion = FloatingGroupEditorFragment.Companion;
        XGroup group = (XGroup) intent.getParcelableExtra("group");
        // The companion is only null-checked here. The fragment is built with its no-argument
        // constructor and configured only through setArguments.
        Objects.requireNonNull(companion);
        Fragment fragment = new FloatingGroupEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
