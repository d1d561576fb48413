/*
 * Starts the task editor activity with its starting values put into the Intent as extras, after a
 * bit mask has reset chosen arguments to their defaults.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

import com.prilera.core.component.taskeditor.TaskEditorActivity;
import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.ThemeType;

import java.time.LocalDate;

public final class TaskEditorLauncher {

    // Each set bit in defaults replaces the matching argument with its default value.
    public static void launch(
            TaskEditorLauncher shared, Context context, XTask task, XList list,
            XHeading heading, LocalDate date, FlexibleTimeType flexibleTime, ThemeType theme,
            int defaults) {
        // Bit 2 clears task, 4 list, 8 heading, 0x10 date, 0x20 flexibleTime and 0x80 theme; bit 1
        // is not checked.
        if ((defaults & 2) != 0) {
            task = null;
        }
        if ((defaults & 4) != 0) {
            list = null;
        }
        if ((defaults & 8) != 0) {
            heading = null;
        }
        if ((defaults & 0x10) != 0) {
            date = null;
        }
        if ((defaults & 0x20) != 0) {
            flexibleTime = null;
        }
        // Unlike the others, bits 0x40 and 0x100 set flags to true; for example defaults 0x46
        // clears task and list, sets showKeyboard true and leaves isNew false.
        boolean showKeyboard = (defaults & 0x40) != 0;
        if ((defaults & 0x80) != 0) {
            theme = null;
        }
        boolean isNew = (defaults & 0x100) != 0;
        Intent intent = new Intent(context, TaskEditorActivity.class);
        // This flag lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("task", task);
        intent.putExtra("list", list);
        intent.putExtra("heading", heading);
        // The date goes in as a LocalDate object, not as formatted text.
        intent.putExtra("date", date);
        // Enums are sent by name, so a null value sends a null string extra.
        intent.putExtra("flexible-time", flexibleTime != null ? flexibleTime.name() : null);
        intent.putExtra("show-keyboard", showKeyboard);
        intent.putExtra("theme", theme != null ? theme.name() : null);
        intent.putExtra("is-new", isNew);
        context.startActivity(intent);
    }

}
