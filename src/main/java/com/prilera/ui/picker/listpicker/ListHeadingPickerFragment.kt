/*
 * Shows a searchable list of lists and headings so the user can pick a destination, then reports
 * the pick by posting a ListHeadingPickedEvent tagged with the caller's event-id argument. Two
 * coroutines started at construction copy the view model's lists into listsById and its items into
 * the adapter. Typing writes the filter into the view model's listFilter. onCreateView builds the
 * binding by hand and wires up the search field, and onStart scrolls to the list named in the
 * arguments. An editor action runs submitSelection, which takes the first matching row, the
 * create-new placeholder or the first list. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.prilera.ui.picker.listpicker

import adapters.ListItemAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.prilera.model.XList
import com.prilera.ui.component.recyclerview.RecyclerView
import com.prilera.c503.CurrentUser
import databinding.ListHeadingPickerFragmentBinding
import di.Injectable
import eventbus.EventDispatcher
import headings.HeadingRepository
import io.dralatia.prilera.R
import kotlinx.coroutines.launch
import listitems.ListItemRepository
import listpicker.ListHeadingPickedEvent
import lists.ListRepository
import model.HeadingEntry
import model.Item
import model.XListItem
import searchbar.SearchBinding
import tracking.Analytics
import viewmodel.ListViewModel
import java.util.Locale
import javax.inject.Inject

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class ListHeadingPickerFragment : Fragment(), Injectable {
    /**
     * Runs when adapter data changes; it checks _binding first because data can arrive while no
     * view exists, and scrollToSelection reads binding, which throws when it is null.
     */
    private val dataObserver = { if (_binding != null) scrollToSelection() }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var events: EventDispatcher

    @Inject
    lateinit var listRepository: ListRepository

    @Inject
    lateinit var headingRepository: HeadingRepository

    @Inject
    lateinit var listItemRepository: ListItemRepository

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var currentUser: CurrentUser

    /**
     * The view model comes from the injected factory, so it must not be touched before injection.
     */
    private val viewModel by viewModels<ListViewModel> { factory }

    private val adapter = ListItemAdapter(this)

    /**
     * Holds the list-id and heading-id arguments, either of which may be null; only the list id is
     * used for scrolling.
     */
    var selection: Pair<String?, String?>? = null

    // Placeholder entry that creates a new list from the search text
    private var newItem =
        XListItem(XList("create-new", area = "", title = ""))

    /**
     * Lets submitSelection turn a heading's listId into its XList; it stays empty until the first
     * lists emission.
     */
    private val listsById = mutableMapOf<String, XList>()

    private var _binding: ListHeadingPickerFragmentBinding? = null
    private val binding get() = _binding!!

    init {
        // Both collectors run in the fragment's lifecycleScope, not the view's, so they survive
        // view recreation; clearing before each refill drops lists missing from the newest
        // emission.
        lifecycleScope.launchWhenCreated {
            viewModel.lists.collect { lists ->
                listsById.clear()
                lists.forEach { listsById[it.id] = it }
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.items.collect { items ->
                adapter.items = items
                adapter.refresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        analytics.track("list_heading_picker_enter")

        // requireArguments throws when the fragment has no arguments; a missing key only yields
        // null.
        val listId = requireArguments().getString("list-id")
        val headingId = requireArguments().getString("heading-id")
        selection = Pair(listId, headingId)

        val view = inflater.inflate(R.layout.list_heading_picker_fragment, container, false)
        // Tracks which required child was not found, so the exception names it: items when the
        // RecyclerView is absent, search when only the search view is.
        var missingId = R.id.items
        val items = ViewBindings.findChildViewById<RecyclerView>(view, R.id.items)
        if (items != null) {
            val layout = view as ConstraintLayout
            val searchView = ViewBindings.findChildViewById<View>(view, R.id.search)
            if (searchView != null) {
                val search = SearchBinding.bind(searchView)
                _binding = ListHeadingPickerFragmentBinding(layout, items, layout, search)

                binding.items.adapter = adapter
                // Each edit pushes the text into the filter, enables the clear button only for
                // non-empty text and scrolls back to the selected list.
                binding.search.searchText.doAfterTextChanged {
                    viewModel.listFilter.value = it?.toString()
                    binding.search.clearButton.isEnabled = !it.isNullOrEmpty()
                    scrollToSelection()
                }
                binding.search.searchText.setOnEditorActionListener { _, _, event ->
                    val matched = findMatchingItem()
                    // Only key-down events submit: an Enter key-down always does, while any
                    // other key-down needs a match. IME actions with a null event fall through to
                    // false.
                    if (event?.action == KeyEvent.ACTION_DOWN &&
                        (event.keyCode == KeyEvent.KEYCODE_ENTER || matched != null)
                    ) {
                        submitSelection()
                        return@setOnEditorActionListener true
                    }
                    false
                }

                // Starts disabled because the field is empty when the view is created.
                binding.search.clearButton.isEnabled = false
                binding.search.clearButton.setOnClickListener {
                    viewModel.listFilter.value = ""
                    // setText("") also fires doAfterTextChanged, which writes the filter again and
                    // disables the clear button.
                    binding.search.searchText.setText("")
                }

                return binding.root
            }
            missingId = R.id.search
        }
        // Reached only when a required child view is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        analytics.track("list_heading_picker_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here; binding throws from
        // now on until the next onCreateView.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // With items already loaded, scroll at once; otherwise register dataObserver so the scroll
        // happens when data first arrives.
        if (adapter.currentItems().isNotEmpty()) {
            scrollToSelection()
            adapter.refresh()
        } else {
            adapter.observe(dataObserver)
        }
    }

    private fun scrollToSelection() {
        // Rows are found by an id equal to the list id's hashCode; with no list id the target is
        // "inbox", and when no row matches the scroll goes to NO_HEADING_INDEX.
        val listId = selection?.first ?: "inbox"
        val itemId = listId.hashCode().toLong()
        val itemsIndex = adapter.indexOfId(itemId)
        val layoutManager = binding.items.layoutManager!!
        layoutManager.scrollToPosition(if (itemsIndex == -1) NO_HEADING_INDEX else itemsIndex)
    }

    private fun submitSelection() {
        val matched = findMatchingItem()
        if (matched != null) {
            when (matched) {
                is XListItem -> {
                    val payload = ListHeadingPickedEvent(
                        requestId = requireArguments().getInt("event-id"),
                        list = matched.xList,
                        heading = null
                    )
                    events.post(payload)
                }
                is HeadingEntry -> {
                    val heading = matched.xHeading
                    // A heading whose list has not loaded into listsById yields an event with a
                    // null list.
                    val list = listsById[heading.listId]
                    val payload = ListHeadingPickedEvent(
                        requestId = requireArguments().getInt("event-id"),
                        list = list,
                        heading = heading
                    )
                    events.post(payload)
                }
                else ->
                    throw IllegalArgumentException("Invalid item type -> $matched")
            }
        } else {
            // With no match and the placeholder as the first row, a list titled with the search
            // text is created in the placeholder's area. The event is posted only after createList
            // returns. first() throws NoSuchElementException when the adapter is empty.
            if (adapter.items.first() == newItem) {
                val title = getSearchText()!!
                val newList = XList(title = title, area = newItem.area)
                lifecycleScope.launch {
                    viewModel.createList(newList)
                    events.post(
                        ListHeadingPickedEvent(
                            requestId = requireArguments().getInt("event-id"),
                            list = newList,
                            heading = null
                        )
                    )
                }
            } else {
                // Otherwise the first list row is picked; first throws when there is no XListItem.
                val selected = adapter.items.first { it is XListItem }
                val list = (selected as XListItem).xList
                val payload = ListHeadingPickedEvent(
                    requestId = requireArguments().getInt("event-id"),
                    list = list,
                    heading = null
                )
                events.post(payload)
            }
        }
    }

    /**
     * Returns the first XListItem or HeadingEntry, in adapter order, whose title contains the
     * search text ignoring case, so "gro" matches "Groceries". It returns null for a null or blank
     * search or an empty adapter.
     */
    private fun findMatchingItem(): Item? {
        val search = getSearchText()
        if (search.isNullOrBlank()) {
            return null
        }

        val items = adapter.currentItems()
        if (items.isEmpty()) {
            return null
        }

        val lower = search.lowercase(Locale.getDefault())
        return items
            .filter { it is XListItem || it is HeadingEntry }
            .firstOrNull { it.title().lowercase(Locale.getDefault()).contains(lower) }
    }

    private fun getSearchText(): String? {
        // Reads through binding, so this is valid only while the view exists.
        return binding.search.searchText.text?.toString()
    }

    companion object {
        /**
         * Row scrolled to when the selected list has no row.
         */
        const val NO_HEADING_INDEX = 0
    }
}
