/*
 * Launches and fills a floating task editor from two kinds of intents. A SEND share intent becomes
 * a new task whose text is the shared HTML or plain text, coloured with the inbox colour. Any
 * other intent is read by the keys that Companion.start writes: task, list, heading, date,
 * flexible time and keyboard flag. createFragment turns the date shortcuts and the flexible-time
 * name into typed values. Both paths end in FloatingTaskEditorFragment.Companion.newInstance,
 * whose last argument is the keyboard flag.
 */
package com.prilera.component.taskeditor;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import colors.ColorUtils;

import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.ThemeType;

import compat.ColorRes;

import floating.FloatingActivity;

import internal.DefaultConstructorMarker;

import intrinsics.Intrinsics;

import io.dralatia.prilera.R;

import j$.time.LocalDate;

import java.util.Objects;

import utils.Converters;

public final class FloatingTaskEditorActivity extends FloatingActivity {
    public static final FloatingTaskEditorActivity.Companion Companion =
            new FloatingTaskEditorActivity.Companion(null);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the holder returned by getDisposables() once the base class has finished its
        // teardown.
        this.getDisposables().set(null);
    }

    @Override
    public Fragment createFragment(Intent intent) {
        FloatingTaskEditorFragment fragment;
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND")) {
            FloatingTaskEditorFragment.Companion companion = FloatingTaskEditorFragment.Companion;
            String text;
            // Shares of type text/html carry their content in the HTML extra, and every other type
            // falls back to the plain-text extra. The text is null when the sender supplied none.
            if (Intrinsics.areEqual("text/html", intent.getType())) {
                text = intent.getStringExtra("android.intent.extra.HTML_TEXT");
            } else {
                text = intent.getStringExtra("android.intent.extra.TEXT");
            }

            // The inbox colour resource is resolved against this activity and stored on the new
            // task as a hex string.
            String color = ColorUtils.Companion.colorToHex(ColorRes.Resolver.resolve(this, R.color.inbox));
            // Only the shared text and colour make up the new task. No list, heading, date or
            // flexible time is passed, and the keyboard flag is fixed at true.
            fragment = companion.newInstance(new XTask(null, null, 0L, null, color, null, null, "", text, null, null,
                    null, false, null, null, null, null, null, null, null, null, null, 4193903, null), null, null, null,
                    null, true);
        } else {
            FloatingTaskEditorFragment.Companion companion = FloatingTaskEditorFragment.Companion;
            XTask task = (XTask) intent.getParcelableExtra("task");
            XList list = (XList) intent.getParcelableExtra("list");
            XHeading heading = (XHeading) intent.getParcelableExtra("heading");
            LocalDate date = (LocalDate) intent.getSerializableExtra("date");
            // An explicit date extra wins, and the for-today and for-tomorrow flags are checked
            // only without one, today first. Example: both flags set gives today, for-tomorrow
            // alone gives today plus one day, and neither leaves date null.
            if (date == null) {
                if (intent.getBooleanExtra("for-today", false)) {
                    date = LocalDate.now();
                } else if (intent.getBooleanExtra("for-tomorrow", false)) {
                    date = LocalDate.now().plusDays(1L);
                }
            }

            String flexibleTime = intent.getStringExtra("flexible-time");
            FlexibleTimeType flexibleTimeType;
            if (flexibleTime != null) {
                // valueOf needs the exact name of a FlexibleTimeType constant. Any other string
                // makes it throw IllegalArgumentException.
                flexibleTimeType = FlexibleTimeType.valueOf(flexibleTime);
            } else {
                flexibleTimeType = null;
            }

            // A missing "show-keyboard" extra defaults to true, the same default start applies
            // under mask bit 0x40.
            fragment = companion.newInstance(task, list, heading, date, flexibleTimeType,
                    intent.getBooleanExtra("show-keyboard", true));
        }

        return fragment;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Each set bit of mask replaces the matching argument with its default.
        public static void start(FloatingTaskEditorActivity.Companion companion, Context context, XTask task,
                XList list, XHeading heading, LocalDate date, FlexibleTimeType flexibleTime, boolean showKeyboard,
                ThemeType theme, int mask) {
            // Example: mask 0x18 (8 | 0x10) drops heading and date and keeps the rest. Bit 0x40
            // resets showKeyboard to true rather than null because it is a primitive.
            if ((mask & 2) != 0) {
                task = null;
            }
            if ((mask & 4) != 0) {
                list = null;
            }
            if ((mask & 8) != 0) {
                heading = null;
            }
            if ((mask & 0x10) != 0) {
                date = null;
            }
            if ((mask & 0x20) != 0) {
                flexibleTime = null;
            }
            if ((mask & 0x40) != 0) {
                showKeyboard = true;
            }
            if ((mask & 0x80) != 0) {
                theme = null;
            }
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, FloatingTaskEditorActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("task", task);
            intent.putExtra("list", list);
            intent.putExtra("heading", heading);
            intent.putExtra("date", date);
            // Only a non-null flexible time is converted. Null is stored as a null string extra,
            // which createFragment reads back as no flexible time.
            intent.putExtra("flexible-time", flexibleTime == null ? null : Converters.fromFlexibleTimeType(flexibleTime));
            intent.putExtra("show-keyboard", showKeyboard);
            // The theme travels as its enum constant name, or as null when unset.
            intent.putExtra("theme", theme != null ? theme.name() : null);
            context.startActivity(intent);
        }
    }
}
