/*
 * Adapts a two-argument function call to one of the TaskEditorFragment's static handlers chosen by
 * index: two date range handlers and an action selection handler. Both arguments are cast to the
 * types the chosen handler expects.
 */
package app.task;

import android.view.View;

import kotlin.jvm.functions.Function2;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

import java.time.LocalDate;

public final class TaskEditorDateCallback implements Function2 {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorDateCallback(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (index) {
            case 0: {
                LocalDate startDate = (LocalDate) obj;
                LocalDate endDate = (LocalDate) obj2;
                return TaskEditorFragment.onDoDateRangeChanged(fragment, startDate, endDate);
            }
            case 1: {
                // Unboxing a null first argument here would throw NullPointerException.
                int itemId = (Integer) obj;
                View anchor = (View) obj2;
                return TaskEditorFragment.onActionSelected(fragment, itemId, anchor);
            }
            // Every index other than 0 and 1 treats the pair as a deadline range.
            default: {
                LocalDate startDate = (LocalDate) obj;
                LocalDate endDate = (LocalDate) obj2;
                return TaskEditorFragment.onDeadlineRangeChanged(fragment, startDate, endDate);
            }
        }
    }
}
