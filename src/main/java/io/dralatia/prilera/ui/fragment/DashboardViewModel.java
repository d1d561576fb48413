/*
 * Backs the dashboard with a task-list view model plus a dim flag. The flag's starting value comes
 * from Preferences, and each toggle is written back there.
 */
package io.dralatia.prilera.ui.fragment;

import android.app.Application;

import io.dralatia.prilera.common.AppExecutors;
import io.dralatia.prilera.common.repository.TaskListRepository;
import io.dralatia.prilera.core.vm.SelectableTaskListViewModel;
import io.dralatia.prilera.util.Preferences;

public final class DashboardViewModel extends SelectableTaskListViewModel {
    private final android.arch.lifecycle.x<Boolean> dimVisibility = new android.arch.lifecycle.x<>();

    DashboardViewModel(AppExecutors executors, Application application, TaskListRepository taskListRepository) {
        super(executors, application, taskListRepository);
        dimVisibility.b(Preferences.isDashboardDimVisible());
    }

    android.arch.lifecycle.x<Boolean> getDimVisibility() {
        return dimVisibility;
    }

    boolean isDimVisible() {
        // A null value counts as not visible.
        return dimVisibility.b() != null && dimVisibility.b();
    }

    void toggleDim() {
        // Null flips to true, so the first toggle on an unset flag shows the dim. The new value is
        // then stored in Preferences, so the next construction starts from it.
        dimVisibility.b(dimVisibility.b() == null || !dimVisibility.b());
        Preferences.setDashboardDimVisible(dimVisibility.b());
    }
}
