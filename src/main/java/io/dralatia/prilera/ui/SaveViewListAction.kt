/*
 * A callable action that saves the ListState's list again as the LIST view type, with the state's
 * current name and modifiedAt set to now. It does this only when that list equals the one stored
 * as JSON under pref_view_list.
 */
package io.dralatia.prilera.ui

import androidx.preference.PreferenceManager
import app.shared.core.model.DateTimeUtils
import app.shared.core.repository.ViewTypeRepository
import app.shared.core.screens.ListState
import app.shared.core.util.AppContextHolder
import io.dralatia.prilera.model.ViewType
import io.dralatia.prilera.model.XList
import j0.a.a.d
import java.time.LocalDateTime

class SaveViewListAction(private val state: ListState) : () -> Unit {
  override fun invoke() {
    val list = state.list
    val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    val json = prefs.getString("pref_view_list", null)
    var viewList: XList? = null
    try {
      if (json != null) {
        viewList = DateTimeUtils.fromJson(json, XList::class.java)
      }
    } catch (e: java.lang.Exception) {
      // A parse failure is logged and leaves viewList null, as does a missing preference.
      // state.list is used as non-null below, so the comparison then fails and nothing is saved.
      d.d(e, "Error converting view list")
    }
    // This is an equals() check, so the stored copy must match by XList's equality, not by
    // identity.
    if (list == viewList) {
      ViewTypeRepository.save(
        ViewType.LIST,
        state.list.copy(
          name = state.name,
          modifiedAt = LocalDateTime.now()
        ),
        true
      )
    }
  }
}
