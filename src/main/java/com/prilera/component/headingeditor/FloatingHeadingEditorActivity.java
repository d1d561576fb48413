/*
 * Launches and fills a floating editor for a heading within a list. Companion.start puts the
 * heading and list into the "heading" and "list" extras of an intent for this activity and starts
 * it. createFragment later reads the same two keys back and copies them into the arguments of a
 * new FloatingHeadingEditorFragment, so the key strings in both methods must stay in step. Either
 * value may be null and is passed along unchanged.
 */
package com.prilera.component.headingeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prilera.model.XHeading;
import com.prilera.model.XList;

import floating.FloatingActivity;

import internal.DefaultConstructorMarker;

import java.util.Objects;

public final class FloatingHeadingEditorActivity extends FloatingActivity {
    public static final FloatingHeadingEditorActivity.Companion Companion =
            new FloatingHeadingEditorActivity.Companion(null);

    @Override
    public Fragment createFragment(Intent intent) {
        FloatingHeadingEditorFragment.Companion companion = FloatingHeadingEditorFragment.Companion;
        XHeading heading = (XHeading) intent.getParcelableExtra("heading");
        XList list = (XList) intent.getParcelableExtra("list");
        Objects.requireNonNull(companion);
        Fragment fragment = new FloatingHeadingEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("heading", heading);
        bundle.putParcelable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Bits 2 and 4 of mask replace heading and list with their defaults (null).
        public static void start(FloatingHeadingEditorActivity.Companion companion, Context context, XHeading heading,
                XList list, int mask) {
            // Example: mask 6 (2 | 4) sends null for both extras, mask 2 drops only the heading,
            // and mask 0 keeps the caller's values as given.
            XHeading startHeading = (mask & 2) != 0 ? null : heading;
            XList startList = (mask & 4) != 0 ? null : list;
            Objects.requireNonNull(companion);
            Intent intent = new Intent(context, FloatingHeadingEditorActivity.class);
            intent.putExtra("heading", startHeading);
            intent.putExtra("list", startList);
            context.startActivity(intent);
        }
    }
}
