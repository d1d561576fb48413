/*
 * Adds a selection of task lists to TaskListViewModel, held as a mutable List in selectedLists.
 * selectList and deselectList change that list in place, creating it on first use, and then pass
 * it back to selectedLists.b; the query helpers read it and pass it to the repository methods of
 * the base class.
 */
package io.dralatia.prilera.core.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.dralatia.prilera.data.AppExecutors;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.model.XTaskList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SelectableTaskListViewModel extends TaskListViewModel {

  private final MutableLiveData<List<XTaskList>> selectedLists;

  protected SelectableTaskListViewModel(AppExecutors appExecutors, Application application,
      TaskListRepository listRepository) {
    super(appExecutors, application, listRepository);
    selectedLists = new MutableLiveData<>();
  }

  public boolean deselectList(XTaskList taskList) {
    List<XTaskList> taskLists = selectedLists.getValue();
    if (taskLists == null) {
      taskLists = new ArrayList<>();
    }
    // remove drops only the first equal entry and returns false when the list is not selected; the
    // list is passed to b either way.
    boolean ok = taskLists.remove(taskList);
    selectedLists.b(taskLists);
    return ok;
  }

  public int getSelectedListCount() {
    return selectedLists.getValue() != null ? selectedLists.getValue().size() : 0;
  }

  public LiveData<List<XTaskList>> getSelectedListsData() {
    return selectedLists;
  }

  public List<XTaskList> getSelectedLists() {
    // Returns the held list itself rather than a copy, or an immutable empty list when nothing is
    // selected.
    return hasSelectedLists() ? selectedLists.getValue() : Collections.emptyList();
  }

  public LiveData<Resource<List<XTaskList>>> getSelectedListsDetails() {
    return getListsByIds(getSelectedLists());
  }

  public LiveData<Resource<List<XTaskList>>> getSelectedListsDetailsAll() {
    return updateLists(getSelectedLists());
  }

  public boolean hasSelectedLists() {
    return selectedLists.getValue() != null && !selectedLists.getValue().isEmpty();
  }

  public boolean isListSelected(XTaskList taskList) {
    return selectedLists.getValue() != null && selectedLists.getValue().contains(taskList);
  }

  public boolean selectList(XTaskList taskList) {
    List<XTaskList> taskLists = selectedLists.getValue();
    if (taskLists == null) {
      taskLists = new ArrayList<>();
    }
    // ArrayList.add always returns true, so selecting the same list twice stores it twice and
    // needs two deselects to clear.
    boolean ok = taskLists.add(taskList);
    selectedLists.b(taskLists);
    return ok;
  }
}
