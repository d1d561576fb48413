/*
 * Exposes task-list operations backed by TaskListRepository, mostly as direct pass-throughs, plus
 * a shared list feed in listsState. Each refreshLists call asks the repository for a fresh
 * getLists source, detaches the previous one and routes the new one's values into listsState, so
 * only the newest query feeds observers. Tag names are loaded once through TaskFactory and cached.
 */
package io.dralatia.prilera.core.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import io.dralatia.prilera.data.AppExecutors;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.util.TaskFactory;

import java.util.List;

public abstract class TaskListViewModel extends AndroidViewModel {

  private final AppExecutors appExecutors;
  private final TaskListRepository listRepository;

  private MutableLiveData<List<String>> tagNames;
  private LiveData<Resource<List<XTaskList>>> listsSource;
  private MediatorLiveData<Resource<List<XTaskList>>> listsState;

  TaskListViewModel(AppExecutors appExecutors, Application application,
      TaskListRepository listRepository) {
    super(application);

    // listsState exists from construction so getListsLiveData always hands out the same object,
    // while listsSource stays null until the first refresh.
    this.listsState = new MediatorLiveData<>();

    this.appExecutors = appExecutors;
    this.listRepository = listRepository;
  }

  /**
   * Static helper called from the mediator lambda to pass a resource to listsState.b.
   */
  public static void setListsValue(TaskListViewModel viewModel,
      Resource<List<XTaskList>> resource) {
    viewModel.listsState.b(resource);
  }

  public final LiveData<List<String>> getListTagNames(Context context) {
    // The context is used only on the first call; later calls return the cached LiveData.
    if (tagNames == null) {
      tagNames = TaskFactory.loadListTagNames(context, appExecutors);
    }
    return tagNames;
  }

  public LiveData<Resource<XTaskList>> getListById(XTaskList taskList) {
    return listRepository.getListById(taskList);
  }

  public LiveData<Resource<XTaskList>> saveList(XTaskList taskList) {
    return listRepository.save(taskList);
  }

  public LiveData<Resource<List<XTaskList>>> getListsByIds(List<XTaskList> taskLists) {
    return listRepository.getListsByIds(taskLists);
  }

  public LiveData<Resource<XTaskList>> updateList(XTaskList taskList) {
    return listRepository.updateList(taskList);
  }

  public LiveData<Resource<List<XTaskList>>> updateLists(List<XTaskList> tasks) {
    return listRepository.updateLists(tasks);
  }

  /**
   * Counts lists only from a successful, non-empty result; for example a loading resource holding
   * 5 lists, or an error, yields 0.
   */
  public int getListsCount() {
    //noinspection ConstantConditions
    return listsState != null
        && listsState.getValue() != null
        && listsState.getValue().isSuccess()
        && listsState.getValue().hasData()
        && listsState.getValue().getData().isPresent()
        && !listsState.getValue().getData().get().isEmpty()
        ? listsState.getValue().getData().get().size() : 0;
  }

  public LiveData<Resource<XTaskList>> deleteList(XTaskList taskList) {
    return listRepository.deleteList(taskList);
  }

  public void refreshLists() {
    if (listsSource != null) {
      // Without removing the old source, a second call would leave both queries feeding
      // listsState.
      listsState.removeSource(listsSource);
    }
    listsSource = listRepository.getLists();
    listsState.addSource(listsSource, resource -> setListsValue(this, resource));
  }

  public LiveData<Resource<List<XTaskList>>> getListsLiveData() {
    // Each call starts a new repository query.
    refreshLists();
    return listsState;
  }
}
