/*
 * Builds the list editor fragment from the launching intent. It copies the "origin" string and the
 * "list" and "group" parcelables into the fragment's arguments under the same keys. Each
 * parcelable is read with a typed lookup on API 33 and above, which is logged and retried untyped
 * if it throws NullPointerException; older versions use the untyped lookup only.
 */
package com.prilera.component.listeditor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import com.prilera.model.XGroup;
import com.prilera.model.XList;

import lists.ListEditorActivityCompanion;

import logging.AppLogger;

import base.BaseActivity;

import util.Logger;

public final class ListEditorActivity extends BaseActivity {

    public static final ListEditorActivityCompanion Companion = new ListEditorActivityCompanion();

    @Override
    public final Fragment createFragment(Intent intent) {
        // getStringExtra gives null when "origin" is absent, and that null is passed to the
        // fragment unchanged.
        String origin = intent.getStringExtra("origin");
        Parcelable parcelable;
        if (Build.VERSION.SDK_INT >= 33) {
            // Falls back to the untyped lookup if the typed one fails
            try {
                // l_2.v is the same helper HeadingEditorActivity uses for its "list" extra.
                parcelable = (Parcelable) l_2.v(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                parcelable = intent.getParcelableExtra("list");
            }
        } else {
            parcelable = intent.getParcelableExtra("list");
        }
        // A missing list stays null through the cast.
        XList list = (XList) parcelable;
        Parcelable groupParcelable;
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                // The group is looked up after the list with l_2.n, the same helper
                // GroupEditorActivity uses; a failure here does not affect the list already read.
                groupParcelable = (Parcelable) l_2.n(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                groupParcelable = intent.getParcelableExtra("group");
            }
        } else {
            groupParcelable = intent.getParcelableExtra("group");
        }
        XGroup group = (XGroup) groupParcelable;
        Fragment fragment = new ListEditorFragment();
        Bundle bundle = new Bundle();
        // All three values go into one bundle, and any of them may be null.
        bundle.putString("origin", origin);
        bundle.putParcelable("list", list);
        bundle.putParcelable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }
}
