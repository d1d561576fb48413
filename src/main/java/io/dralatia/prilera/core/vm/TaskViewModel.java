/*
 * Wraps TaskRepository calls for view models, turns task lists into TaskGroups and publishes them
 * through stateHolder. Single-result operations go through forwardLiveData, which copies the
 * repository's resources until the first success or error. For the main feed a subclass supplies
 * getTasksSource; refreshTasks or reloadTasks feed that source into loadTasks, which groups
 * non-empty lists with the current TaskGrouper on the disk executor and hands the groups to the
 * main thread, and the result is relayed into stateHolder. setSettings must be given a grouper
 * before a non-empty list arrives.
 */
package io.dralatia.prilera.core.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;

import g.a.a.l;
import g.a.a.o;

import io.dralatia.prilera.core.mvvm.IContextViewModel;
import io.dralatia.prilera.data.AppExecutors;
import io.dralatia.prilera.data.Result;
import io.dralatia.prilera.data.SelectedTags;
import io.dralatia.prilera.data.SelectedTaskLists;
import io.dralatia.prilera.data.TaskGroups;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.Status;
import io.dralatia.prilera.data.repository.TaskRepository;
import io.dralatia.prilera.model.DeleteType;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.grouping.TaskGrouper;
import io.dralatia.prilera.util.TaskFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class TaskViewModel extends IContextViewModel {

  protected final AppExecutors appExecutors;
  protected final TaskRepository taskRepository;
  protected final SelectedTaskLists taskHelper;
  protected final SelectedTags taskOptions;
  /**
   * settingsState holds the TaskGrouper read by fetchTasks; tasksState and tasksSource track the
   * current feed so the next refresh can detach it.
   */
  private final MutableLiveData<TaskGrouper> settingsState;
  private MutableLiveData<List<String>> tagNames;
  private MediatorLiveData<Resource<TaskGroups>> stateHolder;
  private MediatorLiveData<Resource<TaskGroups>> tasksState;
  private LiveData<Resource<List<XTask>>> tasksSource;

  TaskViewModel(AppExecutors appExecutors, Application application,
      TaskRepository taskRepository, SelectedTaskLists taskHelper, SelectedTags taskOptions) {
    super(application);

    this.settingsState = new MutableLiveData<>();
    this.stateHolder = new MediatorLiveData<>();

    this.appExecutors = appExecutors;
    this.taskRepository = taskRepository;
    this.taskHelper = taskHelper;
    this.taskOptions = taskOptions;
  }

  // Groups the tasks, then publishes the groups through the main thread executor.
  public static void fetchTasks(TaskViewModel viewModel,
      Result<List<XTask>> result,
      Bundle bundle,
      MediatorLiveData<Resource<TaskGroups>> tasksState,
      Resource<List<XTask>> state) {
    // This runs on the disk executor; the grouper is read without a null check, so setSettings
    // must come first.
    TaskGroups tasks = viewModel.settingsState.getValue()
        .group(viewModel.getApplication(), result.get(), bundle);
    // A SUCCESS source gives a success resource and any other status a loading one, both holding
    // the groups.
    viewModel.appExecutors.mainThread().execute(
        () -> tasksState.b(state.getStatus() == Status.SUCCESS
            ? Resource.success(Result.of(tasks))
            : Resource.loading(Result.of(tasks))));
  }

  /**
   * setTasksState and setTasksValue both pass the resource to stateHolder.b; refreshTasks uses the
   * first, reloadTasks the second.
   */
  public static void setTasksState(TaskViewModel viewModel, Resource<TaskGroups> state) {
    viewModel.stateHolder.b(state);
  }

  public static void setTasksValue(TaskViewModel viewModel,
      Resource<TaskGroups> state) {
    viewModel.stateHolder.b(state);
  }

  // Mirrors the source's value and detaches from it once it succeeds or fails.
  private <T> LiveData<Resource<T>> forwardLiveData(LiveData<Resource<T>> source) {
    MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
    result.addSource(source, resource -> {
      // LOADING values pass through while the source stays attached; SUCCESS and ERROR detach it
      // first, so later emissions from that source are ignored.
      switch (resource.getStatus()) {
        case LOADING:
          result.b(source.getValue());
          break;
        case SUCCESS:
          result.removeSource(source);
          result.b(source.getValue());
          break;
        case ERROR:
          result.removeSource(source);
          result.b(source.getValue());
          break;
        default:
          break;
      }
    });
    return result;
  }

  /**
   * Counts tasks only from a successful, non-empty TaskGroups result via getCount; a loading state
   * yields 0 even when groups are present.
   */
  private int getLoadedTaskCount() {
    //noinspection ConstantConditions
    return stateHolder.getValue() != null
        && stateHolder.getValue().isSuccess()
        && stateHolder.getValue().hasData()
        && stateHolder.getValue().getData().isPresent()
        && !stateHolder.getValue().getData().get().isEmpty()
        ? stateHolder.getValue().getData().get().getCount() : 0;
  }

  public final LiveData<List<String>> getTaskTagNames(Context context) {
    if (tagNames == null) {
      tagNames = TaskFactory.loadTaskTagNames(context, appExecutors);
    }
    return tagNames;
  }

  public LiveData<Resource<XTask>> insertTask(XTask task) {
    return forwardLiveData(taskRepository.insertTask(task));
  }

  public LiveData<Resource<XTask>> setTaskDate(XTask task, o date) {
    return forwardLiveData(taskRepository.setTaskDate(task, date));
  }

  public LiveData<Resource<XTask>> deleteTask(XTask task, DeleteType deleteType) {
    return forwardLiveData(taskRepository.deleteTask(task, deleteType));
  }

  public LiveData<Resource<XTask>> setTaskDone(XTask task, boolean done) {
    return forwardLiveData(taskRepository.setTaskDone(task, done));
  }

  public LiveData<Resource<List<XTask>>> getTasksByLists(Set<XTaskList> lists) {
    return forwardLiveData(taskRepository.getTasksByLists(lists));
  }

  public LiveData<Resource<List<XTask>>> getTasksByListsOn(Set<XTaskList> lists, l on) {
    return forwardLiveData(taskRepository.getTasksByListsOn(lists, on));
  }

  public LiveData<Resource<List<XTask>>> deleteTasks(Set<XTask> tasks, DeleteType deleteType) {
    return forwardLiveData(taskRepository.deleteTasks(tasks, deleteType));
  }

  public LiveData<Resource<List<XTask>>> setTasksDone(Set<XTask> tasks, boolean done) {
    return forwardLiveData(taskRepository.setTasksDone(tasks, done));
  }

  protected final MediatorLiveData<Resource<TaskGroups>> loadTasks(
      LiveData<Resource<List<XTask>>> source, Bundle bundle) {
    Executor diskExecutor = appExecutors.diskIO();
    MediatorLiveData<Resource<TaskGroups>> stateProvider = new MediatorLiveData<>();
    TaskViewModel viewModel = this;
    stateProvider.addSource(source, (Resource<List<XTask>> resource) -> {
      // A resource may carry no data in any status, so result is checked for null and presence
      // before grouping.
      Result<List<XTask>> result = resource.getData();
      switch (resource.getStatus()) {
        case LOADING:
        case SUCCESS:
          // Non-empty lists are grouped on the disk executor; fetchTasks then publishes the groups
          // on the main thread, keeping the LOADING or SUCCESS distinction.
          if (result != null && result.isPresent() && !result.get().isEmpty()) {
            Runnable task = () -> fetchTasks(viewModel, result, bundle, stateProvider, resource);
            diskExecutor.execute(task);
          } else {
            // Empty or absent data skips grouping: SUCCESS becomes a TaskGroups built from zeros
            // and an empty list, while LOADING becomes a loading resource with no data.
            stateProvider.b(resource.getStatus() == Status.SUCCESS
                ? Resource.success(Result.of(TaskGroups.create(0, 0, Collections.emptyList())))
                : Resource.loading());
          }
          break;
        case ERROR:
          // Builds a new error resource from the source's error alone, so any data it carried is
          // not passed on.
          stateProvider.b(Resource.error(resource.getError()));
          break;
      }
    });
    return stateProvider;
  }

  public final void setSettings(TaskGrouper settings) {
    settingsState.b(settings);
  }

  public LiveData<Resource<XTask>> getTaskByIdOrUpdate(XTask task) {
    return forwardLiveData(taskRepository.getTaskByIdOrUpdate(task));
  }

  public LiveData<Resource<XTask>> restoreTask(XTask task) {
    return forwardLiveData(taskRepository.restoreTask(task));
  }

  /**
   * Checks the loaded task count from stateHolder, so it does not look at any selection.
   */
  public boolean hasSelectedTasks() {
    return getLoadedTaskCount() > 0;
  }

  public void refreshTasks() {
    // tasksState is null only before the first refresh; otherwise the old source and its grouped
    // state are detached so they stop feeding stateHolder.
    if (tasksState != null) {
      tasksState.removeSource(tasksSource);
      stateHolder.removeSource(tasksState);
    }
    // The subclass provides a new source on every refresh, and the bundle passed to loadTasks is
    // null.
    tasksSource = getTasksSource();
    tasksState = loadTasks(tasksSource, null);
    stateHolder.addSource(tasksState, resource -> setTasksState(this, resource));
  }

  protected abstract LiveData<Resource<List<XTask>>> getTasksSource();

  public final LiveData<Resource<TaskGroups>> getTasksState() {
    return stateHolder;
  }

  public void reloadTasks() {
    // Reuses the current tasksSource instead of asking the subclass for a new one and rebuilds
    // only the grouping, so a grouper set since then applies; with no feed yet it falls back to
    // refreshTasks.
    if (tasksState != null) {
      tasksState.removeSource(tasksSource);
      stateHolder.removeSource(tasksState);
      tasksState = loadTasks(tasksSource, null);
      stateHolder.addSource(tasksState, resource -> setTasksValue(this, resource));
    } else {
      refreshTasks();
    }
  }
}
