/*
 * Builds the group editor fragment from the launching intent. It reads the "group" parcelable and
 * copies it into the fragment's arguments under the same key.
 */
package com.prilera.component.groupeditor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;

import groups.GroupEditorActivityCompanion;

import logging.AppLogger;

import base.BaseActivity;

import util.Logger;

public final class GroupEditorActivity extends BaseActivity {

    public static final GroupEditorActivityCompanion Companion = new GroupEditorActivityCompanion();

    @Override
    public final Fragment createFragment(Intent intent) {
        Parcelable parcelable;
        // Below API 33 only the untyped lookup is used.
        if (Build.VERSION.SDK_INT >= 33) {
            // Falls back to the untyped lookup if the typed one fails
            try {
                parcelable = (Parcelable) l_2.n(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                // prepare is called before error, the same order the other editor activities use.
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                parcelable = intent.getParcelableExtra("group");
            }
        } else {
            parcelable = intent.getParcelableExtra("group");
        }
        // If the extra is absent, null passes through the cast and is stored as is; an object of
        // another type throws ClassCastException.
        XGroup group = (XGroup) parcelable;
        Fragment fragment = new GroupEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }
}
