/*
 * Launches and fills a floating editor for a list, optionally tied to a group. Companion.start
 * writes the "list" and "group" extras into an intent for this activity and starts it. When the
 * activity builds its content, createFragment reads the same keys and forwards them as arguments
 * of a new FloatingListEditorFragment. Either value may be null, and both keys must match between
 * the two methods.
 */
package com.prilera.component.listeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;
import com.prilera.model.XList;

import floating.FloatingActivity;

import internal.DefaultConstructorMarker;

import java.util.Objects;

public final class FloatingListEditorActivity extends FloatingActivity {
    public static final FloatingListEditorActivity.Companion Companion =
            new FloatingListEditorActivity.Companion(null);

    @Override
    public Fragment createFragment(Intent intent) {
        FloatingListEditorFragment.Companion companion = FloatingListEditorFragment.Companion;
        XList list = (XList) intent.getParcelableExtra("list");
        XGroup group = (XGroup) intent.getParcelableExtra("group");
        Objects.requireNonNull(companion);
        Fragment fragment = new FloatingListEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("list", list);
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Bits 2 and 4 of mask replace list and group with their defaults (null).
        public static void start(FloatingListEditorActivity.Companion companion, Context context, XList list,
                XGroup group, int mask) {
            // Example: mask 4 keeps the list but sends "group" as null, while mask 6 clears both.
            XList startList = (mask & 2) != 0 ? null : list;
            XGroup startGroup = (mask & 4) != 0 ? null : group;
            Objects.requireNonNull(companion);
            Intent intent = new Intent(context, FloatingListEditorActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("list", startList);
            intent.putExtra("group", startGroup);
            context.startActivity(intent);
        }
    }
}
