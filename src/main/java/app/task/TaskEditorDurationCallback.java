/*
 * Adapts a two-argument function call carrying a date-time and a duration to either the do date or
 * the deadline handler of the TaskEditorFragment, passing along the calendar view given at
 * construction.
 */
package app.task;

import kotlin.jvm.functions.Function2;

import app.calendar.DateTimeCalendarView;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XDateTime;

import java.time.Duration;

public final class TaskEditorDurationCallback implements Function2 {

    public final DateTimeCalendarView viewModel;
    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorDurationCallback(TaskEditorFragment fragment, DateTimeCalendarView viewModel, int index) {
        this.index = index;
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so every index requires an XDateTime and a Duration.
        XDateTime time = (XDateTime) obj;
        Duration duration = (Duration) obj2;
        switch (index) {
            case 0:
                return TaskEditorFragment.onDoDateSelected(fragment, viewModel, time, duration);
            // Any index other than 0 selects the deadline handler.
            default:
                return TaskEditorFragment.onDeadlineSelected(fragment, viewModel, time, duration);
        }
    }
}
