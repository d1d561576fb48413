/*
 * Hosts a HeadingEditorFragment and hands it the XHeading and optional XList carried by the
 * launching intent. The two static start overloads forward to the shared launcher, and the shorter
 * one passes null for the list. createFragment reads each extra on its own: typed above TIRAMISU
 * with an untyped fallback on NullPointerException, untyped otherwise. It then copies both values
 * into the fragment's arguments under the keys they arrived with.
 */
package com.prilera.core.component.headingeditor;

import base.SingleFragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.prilera.model.XHeading;
import com.prilera.model.XList;

import headingeditorkit.HeadingEditorLauncher;
import logging.LogTree;
import logging.Logger;

public final class HeadingEditorActivity extends SingleFragmentActivity {

    public static final HeadingEditorLauncher Companion = new HeadingEditorLauncher();

    /**
     * Opens the editor for a heading with no list; same as calling the three-argument form with
     * null.
     */
    public static void start(Context context, XHeading heading) {
        Companion.start(context, heading, null);
    }

    public static void start(Context context, XHeading heading, XList list) {
        Companion.start(context, heading, list);
    }

    @Override
    public final Fragment createFragment(Intent intent) {
        Parcelable headingExtra;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Fall back to the untyped lookup if the typed one fails
            try {
                headingExtra = intent.getParcelableExtra("heading", XHeading.class);
            } catch (NullPointerException e) {
                LogTree log = Logger.tree;
                log.prepare();
                log.e(e, "Error extracting parcelable");
                headingExtra = intent.getParcelableExtra("heading");
            }
        } else {
            headingExtra = intent.getParcelableExtra("heading");
        }
        // Null when the intent carries no "heading" extra; the cast does not reject that.
        XHeading heading = (XHeading) headingExtra;
        Parcelable listExtra;
        // The list is looked up separately, so a fallback for one extra does not change how the
        // other is read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                listExtra = intent.getParcelableExtra("list", XList.class);
            } catch (NullPointerException e) {
                LogTree log = Logger.tree;
                log.prepare();
                log.e(e, "Error extracting parcelable");
                listExtra = intent.getParcelableExtra("list");
            }
        } else {
            listExtra = intent.getParcelableExtra("list");
        }
        XList list = (XList) listExtra;
        Fragment fragment = new HeadingEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("heading", heading);
        // A null list is stored as a null entry, so the "list" key is present in the arguments
        // either way.
        bundle.putParcelable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }
}
