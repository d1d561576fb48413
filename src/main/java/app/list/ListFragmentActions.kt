/*
 * Suspend extensions on ListFragment that pass its single list to the view model for different
 * kinds of refresh, and reset the view to the default type kept in preferences.
 */
package app.list

import com.prilera.core.component.list.ListFragment
import com.prilera.model.type.ViewType
import global.AppContextHolder
import prefs.PreferencesHelper

suspend fun ListFragment.refreshAllLists() {
  vm.updateAll(listOf(list))
}

suspend fun ListFragment.refreshLists() {
  vm.updateLists(listOf(list), animate = false)
}

suspend fun ListFragment.refreshListsInOrder() {
  popService.pop()
  vm.updateListsInOrder(listOf(list), animate = false)
}

suspend fun ListFragment.restoreDefaultView() {
  vm.listService.update(list)
  val currentState = currentState
  val types = ViewType.values()
  // Falls back to the today view when the preference can't be read
  val index =
      try {
        // The preference holds a ViewType ordinal, which indexes values() below. When the key is
        // absent, the read returns TODAY's ordinal.
        PreferencesHelper.getDefault(AppContextHolder.context)
            .getInt("pref_default_view", ViewType.TODAY.ordinal)
      } catch (e: Exception) {
        ViewType.TODAY.ordinal
      }
  currentState.changeView(types[index], null)
}
