/*
 * Builds the task editor fragment from the intent that launched this activity, and resets the
 * shared current state to null when the activity is destroyed. A share from another app takes one
 * path: the shared text goes into a fresh task that carries the inbox colour. Every other intent
 * takes the in-app path: it reads the task, list, heading, date, flexible time and two flags from
 * extras and passes them to the fragment companion's create. A missing date can be filled in from
 * the today or tomorrow flags.
 */
package com.prilera.component.taskeditor;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.FlexibleTimeType;

import compat.ContextResources;

import editor.TaskEditorActivityCompanion;
import editor.TaskEditorFragmentFactory;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.io.Serializable;
import java.time.LocalDate;

import log.Logger;

import logging.AppLogger;

import state.CurrentState;

import utils.EditorUtils;

public final class TaskEditorActivity extends BaseActivity {
    public static final TaskEditorActivityCompanion Companion = new TaskEditorActivityCompanion();

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // If currentState was never assigned, the intrinsic throws an uninitialized-property
        // exception and nothing is reset; otherwise the value is cleared after super.onDestroy has
        // run.
        CurrentState currentState = this.currentState;
        if (currentState != null) {
            currentState.set(null);
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("currentState");
            throw null;
        }
    }

    @Override
    public final Fragment createFragment(Intent i) {
        Fragment f;
        String action = i.getAction();
        // The hashCode comparison is only a quick prefilter and equals makes the final decision,
        // so an action whose hash merely collides still takes the in-app path. A null action also
        // takes the in-app path.
        if (action != null && action.hashCode() == -1173264947 && action.equals(Intent.ACTION_SEND)) {

            //
            // The fragment is created from a share event from another app.
            //

            // extract the text from the intent
            String text = KotlinIntrinsics.areEqual("text/html", i.getType()) ?
                    i.getStringExtra(Intent.EXTRA_HTML_TEXT) :
                    i.getStringExtra(Intent.EXTRA_TEXT);

            // build a task from the shared text
            String inboxColor = EditorUtils.colorToHex(ContextResources.getColor(this, R.color.inbox));
            // For text/html shares the HTML extra is read, otherwise the plain text extra, so text
            // is null if the sender set neither. The fragment is then created with no origin,
            // list, heading, date or flexible time, and with both the show-keyboard and is-new
            // flags set to true.
            XTask task = new XTask(null, null, null, null,
                    0L, null, inboxColor, "", text, null, null,
                    null, false, null, null, null,
                    null, null, null, null, null, null, 4193855, null);

            // create the fragment
            f = TaskEditorFragment.Companion.create(
                    null, task, null, null,
                    null, null, true, true);
        } else {

            //
            // The fragment is created from the app itself.
            //

            TaskEditorFragmentFactory taskEditorFragmentCompanion = TaskEditorFragment.Companion;
            // origin is passed to create unchanged and is null when the caller did not set it.
            String origin = i.getStringExtra("origin");

            // extract the task from the intent
            Parcelable taskParcelableExtra;
            // On API 33 and up, extraction goes through l_2.r first. A NullPointerException from
            // it is logged and the older key-based getParcelableExtra is used instead, which is
            // also the only path below API 33.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    taskParcelableExtra = (Parcelable) l_2.r(i);
                } catch (NullPointerException ex) {
                    Logger logger = AppLogger.logger;
                    logger.ensureInitialized();
                    logger.error(ex, "Error extracting parcelable");
                    taskParcelableExtra = i.getParcelableExtra("task");
                }
            } else {
                taskParcelableExtra = i.getParcelableExtra("task");
            }
            // A null extra stays null, but an extra of any other Parcelable type makes this cast
            // throw ClassCastException.
            XTask task = (XTask) taskParcelableExtra;

            // extract the list from the intent
            Parcelable listParcelableExtra;
            // The same API-gated lookup with a logged fallback, here for the "list" key.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    listParcelableExtra = (Parcelable) l_2.v(i);
                } catch (NullPointerException ex) {
                    Logger logger = AppLogger.logger;
                    logger.ensureInitialized();
                    logger.error(ex, "Error extracting parcelable");
                    listParcelableExtra = i.getParcelableExtra("list");
                }
            } else {
                listParcelableExtra = i.getParcelableExtra("list");
            }
            XList list = (XList) listParcelableExtra;

            // extract the heading from the intent
            Parcelable headingParcelableExtra;
            // The same API-gated lookup with a logged fallback, here for the "heading" key.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    headingParcelableExtra = (Parcelable) l_2.p(i);
                } catch (NullPointerException ex) {
                    Logger logger = AppLogger.logger;
                    logger.ensureInitialized();
                    logger.error(ex, "Error extracting parcelable");
                    headingParcelableExtra = i.getParcelableExtra("heading");
                }
            } else {
                headingParcelableExtra = i.getParcelableExtra("heading");
            }
            XHeading heading = (XHeading) headingParcelableExtra;

            // extract the date from the intent
            Serializable dateSerializableExtra;
            // The date is a Serializable rather than a Parcelable, so the fallback reads it with
            // getSerializableExtra and casts it to LocalDate. The cast throws if the extra holds
            // some other type.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    dateSerializableExtra = l_2.g(i);
                } catch (NullPointerException ex) {
                    Logger logger = AppLogger.logger;
                    logger.ensureInitialized();
                    logger.error(ex, "Error extracting serializable");
                    dateSerializableExtra = (LocalDate) i.getSerializableExtra("date");
                }
            } else {
                dateSerializableExtra = (LocalDate) i.getSerializableExtra("date");
            }
            LocalDate date = (LocalDate) dateSerializableExtra;

            // extract the `for-today` and `for-tomorrow` flags from the intent
            if (date == null) {
                // The flags are read only when no explicit date was sent, and for-today is checked
                // first. If both flags are true, today wins; if neither is set, date stays null.
                // An intent with a "date" extra ignores both flags.
                boolean forToday = i.getBooleanExtra("for-today", false);
                if (forToday) {
                    date = LocalDate.now();
                } else {
                    boolean forTomorrow = i.getBooleanExtra("for-tomorrow", false);
                    if (forTomorrow) {
                        // plusDays rolls over month and year ends, so a request made on Dec 31
                        // gets Jan 1 of the next year.
                        date = LocalDate.now().plusDays(1);
                    }
                }
            }

            // extract the `flexible-time` value from the intent
            FlexibleTimeType flexibleTime = null;
            // A missing "flexible-time" extra leaves flexibleTime null. The show-keyboard and
            // is-new flags read below both default to true, so an intent that omits them opens the
            // editor as new with the keyboard shown.
            String flexibleTimeStr = i.getStringExtra("flexible-time");
            if (flexibleTimeStr != null) {
                // valueOf matches constant names exactly and is case-sensitive, so any other
                // string throws IllegalArgumentException while the fragment is being created.
                flexibleTime = FlexibleTimeType.valueOf(flexibleTimeStr);
            }

            // extract the `show-keyboard` flag from the intent
            boolean showKeyboard = i.getBooleanExtra("show-keyboard", true);

            // extract the `is-new` flag from the intent
            boolean isNew = i.getBooleanExtra("is-new", true);

            // create the fragment
            f = taskEditorFragmentCompanion.create(origin, task, list, heading,
                    date, flexibleTime, showKeyboard, isNew);
        }

        // return the fragment
        return f;
    }
}
