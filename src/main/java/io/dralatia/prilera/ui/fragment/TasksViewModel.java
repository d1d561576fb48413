/*
 * Feeds the main task screen. The inherited machinery asks getTasksSource for data, and this picks
 * one of four repository queries from the view type stored in Preferences. The summary, priority
 * and list views are narrowed by the selected list ids and tag ids, while the timeline view takes
 * no filters. loadTasksForDate runs a per-day query through the inherited loadTasks and tags the
 * result with the formatted date.
 */
package io.dralatia.prilera.ui.fragment;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.Bundle;

import g.a.a.l;

import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.common.SelectedTags;
import io.dralatia.prilera.common.SelectedTaskLists;
import io.dralatia.prilera.common.TaskResult;
import io.dralatia.prilera.common.repository.Resource;
import io.dralatia.prilera.common.repository.TaskRepository;
import io.dralatia.prilera.core.vm.SelectableTaskViewModel;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Preferences;

import java.util.List;

public final class TasksViewModel extends SelectableTaskViewModel {

    TasksViewModel(AppExecutors executors,
                   Application application,
                   TaskRepository taskRepository,
                   SelectedTaskLists selectedTaskLists,
                   SelectedTags selectedTags) {

        super(executors, application, taskRepository, selectedTaskLists, selectedTags);
    }

    @Override
    protected LiveData<Resource<List<XTask>>> getTasksSource() {
        ViewType viewType = Preferences.getViewType();
        switch (viewType) {
            case SUMMARY:
                return taskRepository.loadSummaryTasks(taskHelper.getSelectedListIds(), taskOptions.getSelectedTagIds());
            case TIMELINE:
                return taskRepository.loadTimelineTasks();
            case PRIORITY:
                return taskRepository.loadPriorityTasks(taskHelper.getSelectedListIds(), taskOptions.getSelectedTagIds());
            case LIST:
                return taskRepository.loadListTasks(taskHelper.getSelectedListIds(), taskOptions.getSelectedTagIds());
        }
        // Reached only when the view type matches none of the cases above, so a ViewType value
        // without a case here fails at load time.
        throw new IllegalArgumentException("Invalid view type = " + viewType);
    }

    public LiveData<Resource<TaskResult>> loadTasksForDate(l date) {
        Bundle data = new Bundle();
        // The formatted date travels in the Bundle under the key "date" next to the query passed
        // to loadTasks.
        data.putString("date", DateFormatter.DATE.format(date));
        return loadTasks(taskRepository.loadTasksForDay(taskHelper.getSelectedListIds(), taskOptions.getSelectedTagIds(), date), data);
    }
}
