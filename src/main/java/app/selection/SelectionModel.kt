package app.selection

import androidx.lifecycle.ViewModel
import app.agenda.items.ListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the items the user has selected, keyed by item id.
 */
open class SelectionModel : ViewModel() {
    private val selectionState = MutableStateFlow<Map<Long, ListItem>>(emptyMap())

    val selection: StateFlow<Map<Long, ListItem>> = selectionState

    /**
     * The same selection, for callers that read the selected items.
     */
    val selected: StateFlow<Map<Long, ListItem>> = selectionState

    fun hasSelected(): Boolean = selectionState.value.isNotEmpty()

    fun select(item: ListItem) {
        selectionState.value = selectionState.value + (item.id to item)
    }

    fun unselect(item: ListItem) {
        selectionState.value = selectionState.value - item.id
    }

    /**
     * Adds the item when it is not selected, removes it when it is.
     */
    fun toggle(item: ListItem) {
        if (selectionState.value.containsKey(item.id)) unselect(item) else select(item)
    }

    fun clearSelection() {
        selectionState.value = emptyMap()
    }
}
