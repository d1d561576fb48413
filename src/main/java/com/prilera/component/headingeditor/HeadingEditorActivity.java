/*
 * Builds the heading editor fragment from the launching intent. It reads two parcelables,
 * "heading" and then "list", each in the same way: on API 33 and above a typed lookup that is
 * logged and retried untyped if it throws NullPointerException, and below that the untyped lookup
 * only. Both values are put into the fragment's argument bundle under the keys they were read
 * from.
 */
package com.prilera.component.headingeditor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import com.prilera.model.XHeading;
import com.prilera.model.XList;

import headings.HeadingEditorActivityCompanion;

import logging.AppLogger;

import base.BaseActivity;

import util.Logger;

public final class HeadingEditorActivity extends BaseActivity {

    public static final HeadingEditorActivityCompanion Companion = new HeadingEditorActivityCompanion();

    @Override
    public final Fragment createFragment(Intent intent) {
        Parcelable parcelable;
        if (Build.VERSION.SDK_INT >= 33) {
            // Falls back to the untyped lookup if the typed one fails
            try {
                // l_2.p reads the heading; the list below uses l_2.v.
                parcelable = (Parcelable) l_2.p(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                parcelable = intent.getParcelableExtra("heading");
            }
        } else {
            parcelable = intent.getParcelableExtra("heading");
        }
        // A missing extra stays null here and is stored as null in the arguments.
        XHeading heading = (XHeading) parcelable;
        Parcelable listParcelable;
        // This repeats the heading steps for the "list" extra; the two lookups are independent, so
        // one can fall back while the other does not.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                listParcelable = (Parcelable) l_2.v(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                listParcelable = intent.getParcelableExtra("list");
            }
        } else {
            listParcelable = intent.getParcelableExtra("list");
        }
        XList list = (XList) listParcelable;
        Fragment fragment = new HeadingEditorFragment();
        Bundle bundle = new Bundle();
        // The argument keys match the intent keys, so the fragment reads the same names the caller
        // wrote.
        bundle.putParcelable("heading", heading);
        bundle.putParcelable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }
}
