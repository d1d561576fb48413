/*
 * Drives task search. The inherited SelectableTaskViewModel loads through getTasksSource, which
 * passes the current query to the repository's search. setQuery stores new text and then calls
 * refreshTasks. hasQuery reports whether any text is set, and the query stays null until setQuery
 * is first called.
 */
package io.dralatia.prilera.ui.fragment.core;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.common.SelectedTags;
import io.dralatia.prilera.common.SelectedTaskLists;
import io.dralatia.prilera.common.repository.Resource;
import io.dralatia.prilera.common.repository.TaskRepository;
import io.dralatia.prilera.core.vm.SelectableTaskViewModel;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.tasks.config.SearchTasksConfig;
import io.dralatia.prilera.util.StringUtils;

import java.util.List;

public final class SearchViewModel extends SelectableTaskViewModel {
    private String query;

    SearchViewModel(AppExecutors executors,
                    Application application,
                    TaskRepository taskRepository,
                    SelectedTaskLists selectedTaskLists,
                    SelectedTags selectedTags) {

        super(executors, application, taskRepository, selectedTaskLists, selectedTags);
        setConfig(new SearchTasksConfig());
    }

    @Override
    protected LiveData<Resource<List<XTask>>> getTasksSource() {
        return taskRepository.searchTasks(query);
    }

    boolean hasQuery() {
        // The result is whatever StringUtils.isEmpty decides for the current query, negated.
        return !StringUtils.isEmpty(query);
    }

    void setQuery(String query) {
        // The query is stored before refreshTasks so that a reload through getTasksSource reads
        // the new text.
        this.query = query;
        refreshTasks();
    }
}
