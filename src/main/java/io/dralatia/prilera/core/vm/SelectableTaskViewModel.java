/*
 * Adds a selection of tasks to TaskViewModel, kept as a mutable List in selectedTasks and changed
 * in place by selectTask and deselectTask. The bulk methods copy the selection into a HashSet, so
 * duplicates collapse, and pass it to the base class's deleteTasks or setTasksDone, whose results
 * arrive through forwardLiveData.
 */
package io.dralatia.prilera.core.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.dralatia.prilera.data.AppExecutors;
import io.dralatia.prilera.data.SelectedTags;
import io.dralatia.prilera.data.SelectedTaskLists;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskRepository;
import io.dralatia.prilera.model.DeleteType;
import io.dralatia.prilera.model.XTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class SelectableTaskViewModel extends TaskViewModel {

  private final MutableLiveData<List<XTask>> selectedTasks;

  protected SelectableTaskViewModel(AppExecutors executors, Application application,
      TaskRepository taskRepository, SelectedTaskLists taskHelper, SelectedTags taskOptions) {
    super(executors, application, taskRepository, taskHelper, taskOptions);
    selectedTasks = new MutableLiveData<>();
  }

  public LiveData<Resource<List<XTask>>> getAllSelectedTasks() {
    // Calls setTasksDone on the selection with done set to false; it neither reads nor filters
    // tasks.
    return getTasksByDone(false);
  }

  public boolean hasSelectedTasks2() {
    // Reads only this selection, unlike hasSelectedTasks in the base class, which counts loaded
    // task groups.
    return selectedTasks.getValue() != null && !selectedTasks.getValue().isEmpty();
  }

  public LiveData<Resource<List<XTask>>> getInstancesOfSelected() {
    // Deletes the selected tasks with DeleteType.INSTANCES through deleteTasks.
    return deleteTasks(new HashSet<>(getSelectedTasks()), DeleteType.INSTANCES);
  }

  public List<XTask> getSelectedTasks() {
    return hasSelectedTasks2() ? selectedTasks.getValue() : Collections.emptyList();
  }

  public int getSelectedTaskCount() {
    return selectedTasks.getValue() != null ? selectedTasks.getValue().size() : 0;
  }

  public LiveData<List<XTask>> getSelectedTasksLiveData() {
    return selectedTasks;
  }

  public boolean deselectTask(XTask task) {
    List<XTask> tasks = selectedTasks.getValue();
    if (tasks == null) {
      tasks = new ArrayList<>();
    }
    // Removes the first equal entry only; false means the task was not selected.
    boolean ok = tasks.remove(task);
    selectedTasks.b(tasks);
    return ok;
  }

  public LiveData<Resource<List<XTask>>> getTasksByDeleteType(DeleteType deleteType) {
    return deleteTasks(new HashSet<>(getSelectedTasks()), deleteType);
  }

  public LiveData<Resource<List<XTask>>> getTasksByDone(boolean done) {
    return setTasksDone(new HashSet<>(getSelectedTasks()), done);
  }

  public boolean isTaskSelected(XTask task) {
    return selectedTasks.getValue() != null && selectedTasks.getValue().contains(task);
  }

  public boolean selectTask(XTask task) {
    List<XTask> tasks = selectedTasks.getValue();
    if (tasks == null) {
      tasks = new ArrayList<>();
    }
    // add always succeeds on ArrayList, so a task selected twice appears twice in the list but
    // once in the HashSet the bulk methods build.
    boolean ok = tasks.add(task);
    selectedTasks.b(tasks);
    return ok;
  }
}
