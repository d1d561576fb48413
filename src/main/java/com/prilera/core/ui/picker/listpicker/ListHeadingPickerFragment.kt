/*
 * Provides a search-driven picker for choosing a list or a heading and posts a ListHeadingPicked
 * event carrying the "event-id" argument. Two collectors started in init mirror the view model's
 * lists into listsById and its items into the adapter. Text typed in the search field goes to the
 * view model. The done key or the button runs selectItem, which resolves the query against the
 * adapter contents. Once items are present, the view scrolls to the list given by the "list-id"
 * argument, either straight away in onStart or through a one-shot adapter observer that fires on
 * the next data change.
 */
package com.prilera.core.ui.picker.listpicker

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.model.XList
import databinding.ListHeadingPickerFragmentBinding
import databinding.PickerSearchBinding
import app.di3.ContentFragment
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.picker.adapter.PickerAdapter
import app.agenda.items.BaseItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.session.SessionState
import picker.ListHeadingPicked
import app.core.AppConfig
import app.home.VibratorService
import app.analytics.AuthAnalytics
import tracking.logEvent
import androidx.viewbinding.ViewBindings
import viewmodel.ListHeadingPickerViewModel

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class ListHeadingPickerFragment : Fragment(), ContentFragment {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var analytics: AuthAnalytics

    @Inject
    lateinit var repository: VibratorService

    @Inject
    lateinit var database: SessionState

    @Inject
    lateinit var preferences: AppConfig

    /**
     * Filled in onCreateView from the "list-id" and "heading-id" arguments; only the first value
     * is read, by scrollToHeading.
     */
    var selection: Pair<String?, String?>? = null
    private var _binding: ListHeadingPickerFragmentBinding? = null
    val binding get() = _binding!!

    @Inject
    lateinit var currentUser: CurrentUser

    /**
     * One-shot observer: on the first full data change, which notifyDataSetChanged in the items
     * collector triggers, it unregisters itself and clears observing before scrolling, so later
     * refreshes do not scroll again and onStop does not unregister it a second time.
     */
    private val observer = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            adapter.unregisterAdapterDataObserver(this)
            observing = false
            scrollToHeading()
        }
    }
    private var observing = false
    val viewModel: ListHeadingPickerViewModel by viewModels { viewModelFactory }
    private val adapter = PickerAdapter(this)

    /**
     * selectItem compares this by equality with the first adapter item to decide whether to create
     * a list, and copies its groupName and color into the new list.
     */
    var createNewItem = XListItem(XList(id = "create-new", groupName = "", name = "", color = ""))

    /**
     * Rebuilt from scratch on each emission and used to turn a heading's listId into its XList; a
     * missing id gives null, which is posted unchanged.
     */
    val listsById = mutableMapOf<String, XList>()

    init {
        // Both collectors start in init, before any view exists, and only touch the map and the
        // adapter, not the binding.
        lifecycleScope.launchWhenCreated {
            viewModel.lists.collect { lists ->
                listsById.clear()
                lists.forEach { listsById[it.id] = it }
            }
        }
        lifecycleScope.launchWhenCreated {
            // Each emission replaces the adapter contents wholesale rather than diffing them.
            viewModel.items.collect { items ->
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Case-insensitive prefix match over list and heading items in adapter order, where the first
     * hit wins; for example, the query "wo" picks "Work" over a later "World". Returns null when
     * the query is blank or the adapter is empty.
     */
    private fun findMatchingItem(): BaseItem? {
        val text = searchText()
        if (text.isNullOrBlank() || adapter.items.isEmpty()) {
            return null
        }
        val query = searchText()!!.lowercase(Locale.getDefault())
        return adapter.items
            .filter { it is XListItem || it is HeadingItem }
            .map { it as BaseItem }
            .firstOrNull { item -> item.name.lowercase(Locale.getDefault()).startsWith(query) }
    }

    fun searchText(): String? = binding.search.input.text?.toString()

    /**
     * Tries three cases in order: a matching item; else, when the first item is createNewItem, a
     * new list named after the query; else the first XListItem, where first throws
     * NoSuchElementException if there is none.
     */
    fun selectItem() {
        val item = findMatchingItem()
        if (item != null) {
            when (item) {
                is XListItem -> {
                    events.post(ListHeadingPicked(requireArguments().getInt("event-id"), item.list, null))
                }
                is HeadingItem -> {
                    val listId = item.heading.listId
                    val list = listsById[listId]
                    events.post(ListHeadingPicked(requireArguments().getInt("event-id"), list, item.heading))
                }
                else -> throw IllegalArgumentException("Invalid item type -> $item")
            }
        } else if (adapter.items.firstOrNull() == createNewItem) {
            // Callers only reach this with the button enabled, which needs non-blank text, so the
            // query is non-null here.
            val text = searchText()!!
            val groupName = createNewItem.list.groupName
            val list = XList(
                groupName = groupName,
                name = text,
                color = createNewItem.list.color,
            )
            // The event is posted only after createList returns, so a receiver handles a list that
            // has already been created.
            lifecycleScope.launch {
                viewModel.createList(list)
                events.post(ListHeadingPicked(requireArguments().getInt("event-id"), list, null))
            }
        } else {
            val list = adapter.items.first { it is XListItem }
            events.post(ListHeadingPicked(requireArguments().getInt("event-id"), (list as XListItem).list, null))
        }
    }

    private fun scrollToHeading() {
        // Falls back to the inbox when no list was given
        val listId = selection?.first ?: "inbox"
        // Items are identified by the hash of their list id as a Long; when no item has that id,
        // position is -1 and the list shows the top.
        val id = listId.hashCode().toLong()
        val position = adapter.items.indexOfFirst { (it as BaseItem).id == id }
        binding.list.layoutManager!!.scrollToPosition(if (position != -1) position else 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.logEvent("list_heading_picker_enter")
        val listId = requireArguments().getString("list-id")
        val headingId = requireArguments().getString("heading-id")
        selection = Pair(listId, headingId)

        val view = inflater.inflate(R.layout.list_heading_picker_fragment, container, false)
        // The binding is assembled by hand, and construction fails with NullPointerException
        // naming the resource if either child view is missing from the layout.
        val list = ViewBindings.findChildViewById<View>(view, R.id.list) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.list))
        val root = view as ConstraintLayout
        val search = ViewBindings.findChildViewById<View>(view, R.id.search)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search))
        _binding = ListHeadingPickerFragmentBinding(root, list, PickerSearchBinding.bind(search))

        list.adapter = adapter
        // Each edit enables the button only for non-blank text and pushes the new query to the
        // view model.
        binding.search.input.addTextChangedListener { text ->
            binding.search.button.isEnabled = !text.isNullOrBlank()
            viewModel.search(text?.toString())
        }
        // Done consumes the action even when the button is disabled and nothing is selected.
        binding.search.input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (binding.search.button.isEnabled) {
                        selectItem()
                    }
                    true
                }
                else -> false
            }
        }
        binding.search.button.isEnabled = false
        binding.search.button.setOnClickListener { selectItem() }

        return binding.root
    }

    /**
     * When items already exist, such as on a restart, it scrolls immediately; otherwise it waits
     * for the observer, and the observing flag keeps it from being registered twice.
     */
    override fun onStart() {
        super.onStart()
        if (adapter.items.isNotEmpty()) {
            scrollToHeading()
            adapter.notifyDataSetChanged()
            return
        }
        if (!observing) {
            adapter.registerAdapterDataObserver(observer)
            observing = true
        }
    }

    /**
     * Unregistering here keeps the observer from scrolling while the fragment is stopped.
     */
    override fun onStop() {
        if (observing) {
            adapter.unregisterAdapterDataObserver(observer)
            observing = false
        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the binding getter throws until onCreateView runs again.
        _binding = null
    }

    override fun onDestroy() {
        analytics.logEvent("list_heading_picker_exit")
        super.onDestroy()
    }
}
