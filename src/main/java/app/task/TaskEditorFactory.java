/*
 * Builds a TaskEditorFragment with its starting values placed in an arguments Bundle under fixed
 * string keys. The keys written here must match the keys used to read those arguments.
 */
package app.task;

import android.os.Bundle;

import app.agenda.items.DateTimeFormats;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.FlexibleTimeType;

import java.time.LocalDate;

public final class TaskEditorFactory {

    public static TaskEditorFragment newInstance(String origin, XTask task, XList list, XHeading heading, LocalDate date, FlexibleTimeType flexibleTime, boolean showKeyboard, boolean isNew) {
        TaskEditorFragment fragment = new TaskEditorFragment();
        Bundle args = new Bundle();
        args.putString("origin", origin);
        args.putParcelable("task", task);
        args.putParcelable("list", list);
        args.putParcelable("heading", heading);
        // The date is stored as text formatted by DateTimeFormats, so reading it back needs the
        // matching parse; a null date stays null.
        args.putString("date", date != null ? DateTimeFormats.INSTANCE.formatDate(date) : null);
        // The enum is stored by name, so it must be turned back with valueOf on read; renaming a
        // constant breaks saved values.
        args.putString("flexible-time", flexibleTime != null ? flexibleTime.name() : null);
        args.putBoolean("show-keyboard", showKeyboard);
        args.putBoolean("is-new", isNew);
        fragment.setArguments(args);
        return fragment;
    }
}
