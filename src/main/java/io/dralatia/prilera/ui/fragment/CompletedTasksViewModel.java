/*
 * Supplies the view model for completed tasks. It reuses SelectableTaskViewModel, installs a
 * CompletedTasksConfig at construction and points the inherited task source at the repository's
 * completed-task query. A second package-visible loader asks the repository for filtered tasks
 * with an empty set, separately from that inherited source.
 */
package io.dralatia.prilera.ui.fragment;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.common.SelectedTags;
import io.dralatia.prilera.common.SelectedTaskLists;
import io.dralatia.prilera.common.repository.Resource;
import io.dralatia.prilera.common.repository.TaskRepository;
import io.dralatia.prilera.core.vm.SelectableTaskViewModel;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.tasks.config.CompletedTasksConfig;

import java.util.Collections;
import java.util.List;

public final class CompletedTasksViewModel extends SelectableTaskViewModel {

    CompletedTasksViewModel(AppExecutors executors,
                            Application application,
                            TaskRepository taskRepository,
                            SelectedTaskLists selectedTaskLists,
                            SelectedTags selectedTags) {

        super(executors, application, taskRepository, selectedTaskLists, selectedTags);
        // This runs after the superclass constructor, so anything that constructor does happens
        // before the config is installed.
        this.setConfig(new CompletedTasksConfig());
    }

    @Override
    protected LiveData<Resource<List<XTask>>> getTasksSource() {
        return taskRepository.loadCompletedTasks();
    }

    LiveData<Resource<List<XTask>>> loadCompletedTasks() {
        return taskRepository.loadFilteredTasks(Collections.emptySet());
    }
}
