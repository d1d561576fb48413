/*
 * Builds the fragment this activity shows: it reads the "alarm" parcelable from the launching
 * intent, requires it to be non-null, casts it to XAlarm and hands it to a new
 * SnoozePickerFragment under the same "alarm" key. On API 33 and above it first tries l_2.t. It
 * falls back to the older getParcelableExtra lookup if that call throws NullPointerException.
 */
package com.prilera.ui.picker.snoozepicker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import com.prilera.model.XAlarm;

import logging.AppLogger;

import base.BaseActivity;

import snooze.SnoozePickerActivityCompanion;
import snooze.SnoozePickerFragmentCompanion;

import runtime.KotlinIntrinsics;

import util.Logger;

public final class SnoozePickerActivity extends BaseActivity {
    public static final SnoozePickerActivityCompanion Companion = new SnoozePickerActivityCompanion();

    @Override
    public final Fragment createFragment(Intent intent) {
        SnoozePickerFragmentCompanion companion = SnoozePickerFragment.Companion;
        Parcelable parcelableExtra = null;
        // Both branches end in the same key lookup, so a failing newer call still yields the extra
        // where it exists.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                parcelableExtra = (Parcelable) l_2.t(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.instance;
                logger.prepare();
                logger.error(e, "Error extracting parcelable");
                parcelableExtra = intent.getParcelableExtra("alarm");
            }
        } else {
            parcelableExtra = intent.getParcelableExtra("alarm");
        }
        // An intent without "alarm" fails here, before any fragment is created.
        KotlinIntrinsics.checkNotNull(parcelableExtra);
        XAlarm xAlarm = (XAlarm) parcelableExtra;
        companion.getClass();
        SnoozePickerFragment fragment = new SnoozePickerFragment();
        Bundle args = new Bundle();
        // The fragment reads the alarm back from these arguments under the same key.
        args.putParcelable("alarm", xAlarm);
        fragment.setArguments(args);
        return fragment;
    }
}
