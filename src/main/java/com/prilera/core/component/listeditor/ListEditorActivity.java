/*
 * Hosts a ListEditorFragment and forwards three values from the launching intent into its
 * arguments: the "origin" string and the optional XList and XGroup parcelables. Five static entry
 * points all reach the launcher's start, with list and group defaulting to null. The two launch
 * methods behave exactly like the matching start overloads. Each parcelable is read separately,
 * typed above TIRAMISU with an untyped fallback, and null results pass through unchanged.
 */
package com.prilera.core.component.listeditor;

import base.SingleFragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;
import com.prilera.model.XList;

import app.listeditor.ListEditorLauncher;
import logging.LogTree;
import logging.Logger;

public final class ListEditorActivity extends SingleFragmentActivity {

    public static final ListEditorLauncher Companion = new ListEditorLauncher();

    /**
     * No list and no group, so both reach the launcher as null.
     */
    public static void start(Context context) {
        Companion.start(context, null, null);
    }

    public static void start(Context context, XList list) {
        Companion.start(context, list, null);
    }

    public static void start(Context context, XList list, XGroup group) {
        Companion.start(context, list, group);
    }

    /**
     * Identical in effect to start(context).
     */
    public static void launch(Context context) {
        Companion.start(context, null, null);
    }

    public static void launch(Context context, XList list) {
        Companion.start(context, list, null);
    }

    @Override
    public final Fragment createFragment(Intent intent) {
        // getStringExtra returns null when the extra is absent, and that null is forwarded as the
        // "origin" argument.
        String origin = intent.getStringExtra("origin");
        Parcelable listExtra;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Fall back to the untyped lookup if the typed one fails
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
        Parcelable groupExtra;
        // The group is read independently of the list, with its own fallback and its own log
        // entry.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                groupExtra = intent.getParcelableExtra("group", XGroup.class);
            } catch (NullPointerException e) {
                LogTree log = Logger.tree;
                log.prepare();
                log.e(e, "Error extracting parcelable");
                groupExtra = intent.getParcelableExtra("group");
            }
        } else {
            groupExtra = intent.getParcelableExtra("group");
        }
        XGroup group = (XGroup) groupExtra;
        Fragment fragment = new ListEditorFragment();
        Bundle bundle = new Bundle();
        // The three argument keys match the intent keys they were read from.
        bundle.putString("origin", origin);
        bundle.putParcelable("list", list);
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }
}
