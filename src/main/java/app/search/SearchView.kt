/*
 * Shows an anchored popup with a search bar above a list of lists and headings, so the user can
 * pick one by typing. Callers push rows through setData, which rebuilds the id-to-list map and
 * fills the adapter. It enables the button only for a non-blank query, then shows an autocompleted
 * title or appends a create-new row. openSelected turns the current query into a callback: a
 * matching list or heading goes to onItemSelected, and the create-new row goes to onCreateNew.
 * Failing both, the first list goes to onItemSelected. setSelected stores the selection and
 * scrolls to it, or registers a data observer while the adapter is still empty.
 */
package app.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.agenda.items.BaseItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import handlers.DataObserver
import app.ui.listeners.ClickDispatcher
import app.ui.listeners2.EditorActionDispatcher
import app.ui.listeners2.FieldTextWatcher
import app.picker.adapter.PickerAdapter
import app.task.TaskEditorCallback
import app.task.TaskEditorListCallback
import app.ui.anchor.AnchoredPopup
import app.ui.binding.SearchBarBinding
import app.binding.BindingAdapters
import app.ui.binding.RecyclerHolderWithHeader
import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.model.XList
import java.util.Locale
import java.util.NoSuchElementException

class SearchView(context: Context) : AnchoredPopup(context, null, 0) {
    /**
     * Observer that setSelected registers when the adapter has no rows yet.
     */
    private val clearAction = DataObserver(this, 5)

    val inflater = LayoutInflater.from(context)

    private val adapter = PickerAdapter(this)
    /**
     * Placeholder row that setData appends when a non-blank query comes with no items;
     * openSelected compares the first adapter row to it by equality.
     */
    var createNewItem =
        XListItem(
            XList(
                id = "create-new",
                name = "",
                color = "",
            ),
        )
    /**
     * Maps each list id to its list and is rebuilt on every setData; openSelected uses it to find
     * the list that owns a chosen heading.
     */
    val listsById = mutableMapOf<String, XList>()
    val binding: RecyclerHolderWithHeader

    /**
     * scrollToSelected reads the first element as the selected list id; a null pair or a null
     * first element falls back to inbox.
     */
    var selectedIds: Pair<*, *>? = null
    var onCreateNew: TaskEditorListCallback? = null
    var onItemSelected: TaskEditorListCallback? = null
    var pendingSelection: TaskEditorCallback? = null
    var onSearchChangedListener: ((String?) -> Unit)? = null

    init {
        val view = inflater.inflate(R.layout.search_view, null, false)
        // A missing required view throws NullPointerException with the resource name of the
        // missing id.
        val recyclerView =
            view.findViewById<RecyclerView?>(R.id.recyclerView)
                ?: run {
                    val missingId = R.id.recyclerView
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
        val searchBar = view.findViewById<View?>(R.id.searchBar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.searchBar)))
        val searchBarBinding = SearchBarBinding.bind(searchBar)
        val inputEditText: TextView = searchBarBinding.input
        val button: View = searchBarBinding.button
        val binding =
            RecyclerHolderWithHeader(
                view as ConstraintLayout,
                recyclerView,
                searchBarBinding,
            )
        this.binding = binding
        view.clipToOutline = true
        recyclerView.adapter = adapter
        inputEditText.addTextChangedListener(FieldTextWatcher(this, 5))
        inputEditText.setOnEditorActionListener(EditorActionDispatcher(this, 6))
        // The button starts disabled; setData enables it only while the query is non-blank.
        button.isEnabled = false
        button.setOnClickListener(ClickDispatcher(this, 23))
        // Width is 270dp converted to pixels; the height wraps the content.
        setContentView(
            view,
            BindingAdapters.dpToPx(270f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    private fun getCurrentQuery(): String? = binding.header.input.text?.toString()

    override fun onShown() {
        with(binding.header) {
            // Each showing clears the previous query before bringing up the keyboard.
            input.setText(null)
            BindingAdapters.showKeyboard(input)
        }
    }

    /**
     * Returns the first list or heading row whose name starts with the query, ignoring case under
     * the default locale. It returns null when the query is blank or the adapter is empty.
     * Example: the query wo matches Work but not Homework.
     */
    fun findMatchingItem(): BaseItem? {
        val currentQuery = getCurrentQuery()
        if (currentQuery == null || currentQuery.isBlank()) {
            return null
        }

        if (adapter.items.isEmpty()) {
            return null
        }

        val query = currentQuery.lowercase(Locale.getDefault())
        // Only list and heading rows can match; all other row kinds are skipped.
        val elements = adapter.items.filterIsInstance<BaseItem>().filter { it is XListItem || it is HeadingItem }

        return elements.firstOrNull { element ->
            val elementName = element.name.lowercase(Locale.getDefault())
            elementName.startsWith(query, false)
        }
    }

    fun openSelected() {
        val selectedAgendaItem = findMatchingItem()
        if (selectedAgendaItem != null) {
            // A list is sent with a null heading. A heading is sent with its owning list from
            // listsById, which is null if that list was not among the last setData rows.
            if (selectedAgendaItem is XListItem) {
                val onItemSelected = onItemSelected ?: return
                val list = selectedAgendaItem.list
                onItemSelected.invoke(Pair(list, null))
            } else if (selectedAgendaItem is HeadingItem) {
                val onItemSelected = onItemSelected ?: return
                val listId = selectedAgendaItem.heading.listId
                onItemSelected.invoke(Pair(listsById[listId], selectedAgendaItem.heading))
            } else {
                // findMatchingItem only returns list or heading rows, so this branch is not
                // reached in practice.
                throw IllegalArgumentException("Invalid item type -> ".plus(selectedAgendaItem))
            }
        } else if (adapter.items.firstOrNull() == this.createNewItem) {
            val onCreateNew = onCreateNew ?: return
            val currentQuery = getCurrentQuery()
            val createdList = XList(name = currentQuery!!, color = this.createNewItem.color)
            onCreateNew.invoke(createdList)
        } else {
            val onItemSelected = onItemSelected ?: return
            val firstItem = adapter.items.firstOrNull { it is XListItem }
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
            val list = (firstItem as XListItem).list
            onItemSelected.invoke(Pair(list, null))
        }
    }

    /**
     * Scrolls to the row whose id equals the hash of the selected list id, widened to Long.
     * Example: with no selection, the hash of inbox is compared with each ListItem id.
     */
    fun scrollToSelected() {
        val selectedId =
            if (selectedIds != null) {
                selectedIds!!.first as String? ?: "inbox"
            } else {
                "inbox"
            }
        val longHash = selectedId.hashCode().toLong()
        // indexOfFirst returns -1 when nothing matches, and that is mapped to position 0, the top.
        val matchingIndex = adapter.items.indexOfFirst { it is ListItem && it.id == longHash }.takeIf { it != -1 } ?: 0
        val layoutManager = binding.recyclerView.layoutManager
        // Throws if the recycler view has no layout manager.
        layoutManager!!.scrollToPosition(matchingIndex)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun setData(items: List<BaseItem>) {
        listsById.clear()

        for (listItem in items.filterIsInstance<XListItem>()) {
            listsById[listItem.list.id] = listItem.list
        }

        adapter.items.clear()
        adapter.items.addAll(items)
        with(binding.header) {
            with(button) {
                isEnabled = false
                val currentQuery = getCurrentQuery()
                if (currentQuery != null && !currentQuery.isBlank()) {
                    isEnabled = true

                    // Autocomplete shows the typed query followed by the rest of the matched name.
                    // Example: the query wo and the match Work give wo plus rk, so the title reads
                    // work.
                    if (items.isNotEmpty()) {
                        val matchingItem = findMatchingItem()
                        if (matchingItem != null) {
                            val suffix =
                                if (matchingItem.name.length > currentQuery.length) {
                                    matchingItem.name.substring(currentQuery.length)
                                } else {
                                    ""
                                }
                            title.text = currentQuery.plus(suffix)
                        }
                    } else {
                        // With a non-blank query and no items, the create-new row becomes the only
                        // row.
                        adapter.items.add(createNewItem)
                    }
                }
            }
        }

        // The whole list is redrawn because every row was replaced.
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(selectedIds: Pair<*, *>) {
        this.selectedIds = selectedIds
        if (adapter.items.isNotEmpty()) {
            this.scrollToSelected()
            adapter.notifyDataSetChanged()
            return
        }

        adapter.registerAdapterDataObserver(clearAction)
    }

    companion object {
        /** Returns the current text typed into the search bar. */
        fun queryOf(s: SearchView): String? = s.getCurrentQuery()
    }
}
