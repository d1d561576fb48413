/*
 * Builds the single fragment this activity hosts. It reads an XGroup from the launching intent's
 * "group" extra and passes it, under the same key, in the arguments of a new GroupEditorFragment.
 * A missing extra leaves that argument null.
 */
package com.prilera.core.component.groupeditor;

import base.SingleFragmentActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;

import groupeditorkit.GroupEditorLauncher;
import logging.LogTree;
import logging.Logger;

public final class GroupEditorActivity extends SingleFragmentActivity {

    /**
     * Static launcher instance exposed as Companion; how it starts this activity is defined in
     * GroupEditorLauncher.
     */
    public static final GroupEditorLauncher Companion = new GroupEditorLauncher();

    @Override
    public final Fragment createFragment(Intent intent) {
        Parcelable groupExtra;
        // The comparison is strictly greater than TIRAMISU, so API level 33 itself takes the
        // untyped branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Fall back to the untyped lookup if the typed one fails
            try {
                groupExtra = intent.getParcelableExtra("group", XGroup.class);
            } catch (NullPointerException e) {
                // The logger tree is prepared before the error call, the same order used at every
                // fallback site in these activities.
                LogTree log = Logger.tree;
                log.prepare();
                log.e(e, "Error extracting parcelable");
                groupExtra = intent.getParcelableExtra("group");
            }
        } else {
            groupExtra = intent.getParcelableExtra("group");
        }
        // An absent extra gives null, which the cast passes through; an untyped extra of another
        // Parcelable class would throw ClassCastException here.
        XGroup group = (XGroup) groupExtra;
        Fragment fragment = new GroupEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }
}
