package grouppicker

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.picker.adapter.PickerAdapter
import app.calendar.PickerCallback
import app.ui.binding.RecyclerHolderWithHeader
import app.ui.binding.SearchBarBinding
import app.ui.listeners.ClickDispatcher
import handlers.DataObserver
import app.ui.anchor.AnchoredPopup
import app.ui.listeners2.EditorActionDispatcher
import app.ui.listeners2.FieldTextWatcher
import app.binding.BindingAdapters

import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.model.XGroup

import app.agenda.items.GroupItem

import java.util.Locale

/**
 * Popup with a search field and a list of groups.
 *
 * Submitting the query selects the first group whose name starts with it (case-insensitive);
 * when only the "create" row is listed, [onCreateNew] receives a new group named after the query.
 */
class GroupPickerView(context: Context) : AnchoredPopup(context, null, 0) {
    var callback: PickerCallback? = null
    var selectedId: String? = null
    var onGroupSelected: ((XGroup) -> Unit)? = null
    var onCreateNew: ((XGroup) -> Unit)? = null
    var onSearchChangedListener: ((String?) -> Unit)? = null
    private val adapterObserver = DataObserver(this, 3)
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val binding: RecyclerHolderWithHeader
    private val adapter: PickerAdapter = PickerAdapter(this)

    /**
     * One shared instance, so submitQuery can recognise the create row by comparing it with the
     * last item.
     */
    val createNewItem: GroupItem =
        GroupItem(
            XGroup(id = "create-new", name = ""),
        )

    init {
        val containerView: View = this.inflater.inflate(R.layout.group_picker_view, null, false)

        val recyclerView: RecyclerView? = ViewBindings.findChildViewById(containerView, R.id.list)
        val headerView: View? = ViewBindings.findChildViewById(containerView, R.id.search)
        // Both views must exist in the layout; if both are missing, the recycler's id is reported.
        if (recyclerView == null || headerView == null) {
            val missingId: Int = if (recyclerView == null) R.id.list else R.id.search
            throw NullPointerException(
                "Missing required view with ID: " + containerView.getResources()
                    .getResourceName(missingId),
            )
        }

        val rootBinding = containerView as ConstraintLayout
        val headerBinding: SearchBarBinding = SearchBarBinding.bind(headerView)
        val inputField: TextView = headerBinding.input
        val actionButton: View = headerBinding.button
        this.binding = RecyclerHolderWithHeader(rootBinding, recyclerView, headerBinding)

        rootBinding.setClipToOutline(true)
        recyclerView.setAdapter(this.adapter)
        inputField.addTextChangedListener(FieldTextWatcher(this, 3))
        inputField.setOnEditorActionListener(EditorActionDispatcher(this, 3))

        // Stays disabled until setData sees a non-blank query.
        actionButton.setEnabled(false)
        actionButton.setOnClickListener(ClickDispatcher(this, 19))

        // Width is 240dp converted to pixels; the height wraps the content.
        this.setContentView(rootBinding, BindingAdapters.dp(240.0f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Clears the search field. */
    override fun onShown() {
        // Setting text also notifies the FieldTextWatcher added in init.
        this.binding.header.input.setText(null)
        BindingAdapters.hideKeyboard(this.binding.header.input)
    }

    /** Returns the first adapter item whose name starts with the current query, or null. */
    fun findMatchingGroup(): GroupItem? {
        val query: String? = this.getCurrentQuery()
        // A null or blank query matches nothing, so there is neither autocompletion nor direct
        // selection.
        if (query == null || query.isBlank()) return null
        if (this.adapter.items.isEmpty()) return null

        val currentList = this.adapter.items
        val queryLower: String = this.getCurrentQuery()!!.lowercase(Locale.getDefault())
        for (item in currentList) {
            // Null rows, such as the placeholder setData puts at position 0, are skipped, as are
            // null groups and names.
            val entry: GroupItem = (item as GroupItem?) ?: continue
            val group: XGroup = entry.group ?: continue
            val name: String = group.name ?: continue
            // Both sides are lowercased with the default locale, so "wo" matches "Work"; the first
            // match in list order wins.
            if (name.lowercase(Locale.getDefault()).startsWith(queryLower, false)) {
                return entry
            }
        }
        return null
    }

    /**
     * If the query matches a known group, selects that group directly;
     * otherwise creates a group from the query when the last row is the "create" row,
     * or selects the last row's group.
     */
    fun submitQuery() {
        val matched: GroupItem? = this.findMatchingGroup()
        if (matched != null) {
            this.onGroupSelected?.invoke(matched.group)
        } else {
            // Without a match, an empty list or a trailing null row selects nothing.
            val lastItem: GroupItem = (this.adapter.items.lastOrNull() as GroupItem?) ?: return
            if (lastItem == this.createNewItem) {
                // The new group takes the raw input text, not the autocompleted title.
                this.onCreateNew?.invoke(XGroup(name = this.getCurrentQuery()!!))
            } else {
                this.onGroupSelected?.invoke(lastItem.group)
            }
        }
    }

    /** Scrolls to the selected group, or to the top when it isn't listed. */
    fun scrollToSelected() {
        var itemIndex: Int = 0

        val targetId: String? = this.selectedId
        if (targetId != null) {
            // Rows are matched by the String hash widened to Long, e.g. "a" gives 97L; on a hash
            // collision, the first row wins.
            val targetHash: Long = targetId.hashCode().toLong()
            val currentAdapterList = this.adapter.items
            var found: Int = -1
            for (i in currentAdapterList.indices) {
                val entry: GroupItem? = currentAdapterList[i] as GroupItem?
                if (entry != null && entry.id == targetHash) {
                    found = i
                    break
                }
            }
            itemIndex = found
        }

        val lm = this.binding.recyclerView.layoutManager!!
        // A selected id that is not found (-1) falls back to the top, like no selection.
        lm.scrollToPosition(if (itemIndex != -1) itemIndex else 0)
    }

    /**
     * Replaces the listed items, then adds the empty row or the "create" row and
     * autocompletes the query with the matching group's name.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun setData(items: List<GroupItem>) {
        // Items are changed in place; the adapter is only told at the final notifyDataSetChanged.
        this.adapter.items.clear()
        this.adapter.items.addAll(items)

        val headerBinding: SearchBarBinding = this.binding.header
        headerBinding.button.setEnabled(false)

        val querySnapshot: String? = this.getCurrentQuery()
        if (querySnapshot == null || querySnapshot.isBlank()) {
            // A blank query adds a null placeholder row first; findMatchingGroup skips it.
            this.adapter.items.add(0, null)
        } else {
            headerBinding.button.setEnabled(true)
            if (items.isNotEmpty()) {
                // This reads adapter.items, which already holds the new list.
                val matched: GroupItem? = this.findMatchingGroup()
                if (matched != null) {
                    val matchedName: String = matched.group.name
                    // Example: query "wo" and match "Work" give suffix "rk", so the title reads
                    // "work", keeping the typed casing.
                    val suffix: String =
                        if (matchedName.length > querySnapshot.length) {
                            matchedName.substring(querySnapshot.length)
                        } else {
                            ""
                        }
                    headerBinding.title.setText(querySnapshot + suffix)
                }
            } else {
                // The create row is listed only for a non-blank query with no items.
                this.adapter.items.add(this.createNewItem)
            }
        }
        this.adapter.notifyDataSetChanged()
    }

    /** Stores the selected group id and scrolls to it once items are present. */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(selectedItemId: String?) {
        this.selectedId = selectedItemId
        // With items present, it scrolls right away. Otherwise adapterObserver is handed to
        // the adapter as a data observer instead.
        if (!this.adapter.items.isEmpty()) {
            this.scrollToSelected()
            this.adapter.notifyDataSetChanged()
            return
        }
        this.adapter.registerAdapterDataObserver(this.adapterObserver)
    }

    private fun getCurrentQuery(): String? = binding.header.input.text?.toString()

    companion object {
        /** Returns the current text typed into the search bar. */
        fun queryOf(s: GroupPickerView): String? = s.getCurrentQuery()
    }
}
