/*
 * Supplies the editor fragment for an event and clears the shared editing state when the activity
 * goes away. createFragment takes the event parcelable from the intent under "event" and requires
 * it to be present. It then passes the event to a new EventEditorFragment in an argument bundle
 * under the same key, and the fragment reads it back in its onCreate. onDestroy resets the edited
 * item and the edited event held in the inherited currentState.
 */
package com.prilera.component.eventeditor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import appstate.CurrentState;

import com.prilera.model.XEvent;

import editor.BaseActivity;

import editorsupport.EventEditorActivityCompanion;

import intrinsics.KotlinIntrinsics;

import logging.AppLogger;

import state.MutableEvent;

import util.Logger;

public final class EventEditorActivity extends BaseActivity {
    public static final EventEditorActivityCompanion Companion = new EventEditorActivityCompanion();

    @Override
    public final Fragment createFragment(Intent intent) {
        Parcelable parcelable;
        if (Build.VERSION.SDK_INT >= 33) {
            {
                try {
                    // A NullPointerException from this lookup is logged, and the untyped
                    // getParcelableExtra("event") is tried instead.
                    parcelable = (Parcelable)l_2.i(intent);
                } catch (NullPointerException e) {
                    Logger logger = AppLogger.LOGGER;
                    logger.prepare();
                    logger.e(e,"Error extracting parcelable");
                    parcelable = intent.getParcelableExtra("event");
                }
            }
        } else {
            parcelable = intent.getParcelableExtra("event");
        }
        // There is no finish-on-null path here: an intent without the "event" extra fails at this
        // check instead of opening an empty editor.
        KotlinIntrinsics.checkNotNull(parcelable);
        XEvent event = (XEvent)parcelable;
        Fragment fragment = new EventEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event",event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CurrentState currentState = this.currentState;
        // currentState must have been assigned by now, otherwise this throws after super.onDestroy
        // has already run.
        if (currentState == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("currentState");
            throw null;
        }
        currentState.editedItem.setValue(null);
        MutableEvent mutableEvent = currentState.editedEvent;
        mutableEvent.setValue(null);
        mutableEvent.setValue(null);
    }
}
