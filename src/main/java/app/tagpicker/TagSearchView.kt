/*
 * Shows a popup with a search field above a list of tags, so the user can filter, pick or create a
 * tag; each choice goes out through nullable callbacks. The caller fills the list with setData,
 * which also decides whether the create-new row appears and writes a completed name into the
 * title. setSelected records the chosen ids for scrolling. TagViewHolder and TagClickListener read
 * adapter, createNewItem and the callbacks directly, so those public fields link the three
 * classes. The search field's text is the only query state: getCurrentQuery reads it each time,
 * and onDismiss clears it.
 */
package app.tagpicker

import app.ui.binding.RecyclerHolderWithHeader
import app.ui.binding.SearchBarBinding

import app.picker.adapter.PickerAdapter

import app.ui.anchor.AnchoredPopup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import timber.log.Timber

import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.model.XTag

import app.binding.BindingAdapters

import app.ui.listeners.ClickDispatcher

import app.ui.listeners2.EditorActionDispatcher
import app.ui.listeners2.FieldTextWatcher

import handlers.DataObserver

import app.agenda.items.TagItem

import java.util.ArrayList
import java.util.Locale

class TagSearchView(context: Context) : AnchoredPopup(context, null, 0) {
    /**
     * Registered on the adapter by setSelected when the list is still empty.
     */
    private val updateRunnable =
        DataObserver(this, 6)

    /**
     * Ids given to setSelected; scrollToSelected matches rows against them by hash.
     */
    @JvmField
    val selectedIds = ArrayList<String>()

    /**
     * Sentinel row with the id "create-new" and an empty name; submitQuery and TagClickListener
     * compare rows to it by equality to detect a create request.
     */
    @JvmField
    val createNewItem: TagItem
    @JvmField
    val binding: RecyclerHolderWithHeader
    /**
     * Receives an existing tag picked by a row tap or by submitQuery.
     */
    @JvmField
    var onItemSelected: ((XTag) -> Unit)? = null
    /**
     * Receives a new tag whose id is empty and whose name is the normalized query.
     */
    @JvmField
    var onNewTagCreated: ((XTag) -> Unit)? = null
    /**
     * Receives the tag of a row whose action button was tapped.
     */
    @JvmField
    var onItemClicked: ((XTag) -> Unit)? = null
    @JvmField
    var onItemCallback: ((XTag) -> Unit)? = null
    @JvmField
    var onSearchChangedListener: ((String?) -> Unit)? = null
    @JvmField
    val inflater: LayoutInflater

    @JvmField
    val adapter: PickerAdapter

    internal fun getCurrentQuery(): String? {
        val current = binding.header.input.getText()
        return current?.toString()
    }

    /**
     * Returns the first listed item whose name starts with the query, ignoring case in the default
     * locale. For example, "Wo" matches "work". It returns null on a null or blank query, an empty
     * list or no match. The create-new row has an empty name, so it never matches a non-blank
     * query.
     */
    fun findMatchingItem(): TagItem? {
        val currentQuery = getCurrentQuery()
        if (currentQuery == null || currentQuery.isBlank() || this.adapter.items.isEmpty()) {
            return null
        }
        val lowerQuery = currentQuery.lowercase(Locale.getDefault())
        val iterator = this.adapter.items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next() as TagItem
            val tagName = item.tag.name.lowercase(Locale.getDefault())
            if (tagName.startsWith(lowerQuery, false)) {
                return item
            }
        }
        return null
    }

    /**
     * Replaces the list and redraws it. The button is disabled first and enabled again only for a
     * non-blank query. With a query and no results, the create-new row becomes the only item; with
     * results, the first prefix match completes the title.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n", "NestedBlockDepth")
    fun setData(items: List<TagItem>) {
        this.adapter.items.clear()
        this.adapter.items.addAll(items)
        val fieldHolder = binding.header
        val view = binding.header
        fieldHolder.button.setEnabled(false)
        val getCurrentQuery = getCurrentQuery()
        if (getCurrentQuery != null &&
            !getCurrentQuery.isBlank()
        ) {
            view.button.setEnabled(true)
            if (items.isEmpty()) {
                this.adapter.items.add(this.createNewItem)
            } else {
                // Completes the query with the rest of the first matching tag name
                val findMatchingItem = findMatchingItem()
                if (findMatchingItem != null) {
                    val tag = findMatchingItem.tag
                    // The typed part keeps its own case and the rest comes from the tag: query
                    // "Wo" with match "work" gives "Wo" + "rk" = "Work". A tag name no longer than
                    // the query adds nothing.
                    val str =
                        if (tag.name.length > getCurrentQuery.length) {
                            tag.name.substring(getCurrentQuery.length)
                        } else {
                            ""
                        }
                    view.title.setText(getCurrentQuery + str)
                }
            }
        }
        this.adapter.notifyDataSetChanged()
    }

    /**
     * If the list is still empty, it registers updateRunnable on the adapter instead of scrolling
     * now; otherwise it scrolls and redraws. Registering the same observer twice throws
     * IllegalStateException, which is logged, so repeated calls before data arrives do not crash.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(selectedIds: List<String>) {
        this.selectedIds.clear()
        this.selectedIds.addAll(selectedIds)
        if (this.adapter.items.isEmpty()) {
            try {
                this.adapter.registerAdapterDataObserver(this.updateRunnable)
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        } else {
            scrollToSelected()
            this.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Clearing the text empties the query that getCurrentQuery reads, then the keyboard is hidden
     * from the input.
     */
    override fun onDismiss() {
        binding.header.input.setText(null as CharSequence?)
        BindingAdapters.hideKeyboard(binding.header.input)
    }

    /**
     * A prefix match wins; without one, the first list row decides. The create-new row leads to
     * onNewTagCreated, and any other row is passed to onItemSelected. A missing callback makes the
     * call do nothing.
     */
    fun submitQuery() {
        val matchingItem = findMatchingItem()
        if (matchingItem != null) {
            val tag = matchingItem.tag
            val onItemSelected = this.onItemSelected
            if (onItemSelected != null) {
                onItemSelected.invoke(tag)
                return
            }
            return
        }
        // The list must not be empty here, since first() throws NoSuchElementException on an empty
        // list; the create branch below also needs a non-null query because of !!.
        val first = this.adapter.items.first()
        if (first == this.createNewItem) {
            val onNewTagCreated = this.onNewTagCreated
            if (onNewTagCreated != null) {
                val normalizeTagName = TagText.normalizeTagName(getCurrentQuery()!!)
                val tag2 = XTag("", normalizeTagName)
                onNewTagCreated.invoke(tag2)
                return
            }
            return
        }
        val onItemSelected2 = this.onItemSelected
        if (onItemSelected2 != null) {
            val tag3 = (first as TagItem).tag
            onItemSelected2.invoke(tag3)
        }
    }

    // Scrolls to the single selected tag, or to the top when there is none or it is not listed
    fun scrollToSelected() {
        val selected = this.selectedIds
        val fallback = 0
        var indexOf = 0
        // Only a single selection is looked up; no selection or several keep the position at 0.
        if (selected.size == 1) {
            indexOf = -1
            var index = 0
            for (item in this.adapter.items) {
                index++
                if ((item as TagItem).tagHash == selected.first().hashCode().toLong()) {
                    indexOf = index - 1
                    break
                }
            }
        }
        val layoutManager = this.binding.recyclerView.layoutManager
        layoutManager!!.scrollToPosition(
            if (indexOf !=
                -1
            ) {
                indexOf
            } else {
                fallback
            },
        )
    }

    init {
        // Inflates the layout and checks that both required children exist, then builds the
        // binding. Next it creates the sentinel row and the adapter, and wires the list and the
        // search field. Setting the popup content comes last.
        this.inflater = LayoutInflater.from(context)
        val inflate: View = this.inflater.inflate(R.layout.tag_search_view, null, false)
        val recyclerView = ViewBindings.findChildViewById<View>(inflate, R.id.list) as RecyclerView?
        val header = if (recyclerView != null) ViewBindings.findChildViewById<View>(inflate, R.id.search) else null
        // A missing list or search view fails at once with a NullPointerException naming the
        // missing resource; the list is checked first.
        if (recyclerView == null || header == null) {
            val missingId = if (recyclerView == null) R.id.list else R.id.search
            val resourceName = inflate.getResources().getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = inflate as ConstraintLayout
        this.binding = RecyclerHolderWithHeader(
            layout,
            recyclerView,
            SearchBarBinding.bind(header),
        )
        this.createNewItem = TagItem(XTag("create-new", ""))
        this.adapter = PickerAdapter(this)
        // Clips the content to the layout's outline, so children do not draw outside its shape.
        layout.setClipToOutline(true)
        binding.recyclerView.setAdapter(this.adapter)
        binding.header.input.addTextChangedListener(
            FieldTextWatcher(this, 6),
        )
        val fieldHolder = binding.header
        val dispatcher = EditorActionDispatcher(this, 8)
        fieldHolder.input.setOnEditorActionListener(dispatcher)
        // The button stays disabled until setData sees a non-blank query.
        binding.header.button.setEnabled(false)
        binding.header.button.setOnClickListener(ClickDispatcher(this, 26))
        // The popup is 230 dp wide, and its height follows the content.
        setContentView(layout, BindingAdapters.dp(230.0f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
