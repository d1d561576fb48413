/*
 * Shows a searchable list of groups and reports the chosen one by posting a GroupSelectedEvent
 * tagged with the caller's event-id argument. The view model's groups flow refills the
 * PickerAdapter, and typed text goes to viewModel.search. The Enter key or the button picks the
 * first group whose name contains the text. Failing that, it acts on the last list item, creating
 * a new group when that item is the create-new entry. A created group arrives on the created flow
 * and is posted like any other pick. On start the list scrolls to the group named by the selected
 * argument, using an adapter observer to wait when the list is still empty.
 */
package com.prilera.core.ui.picker.grouppicker

import app.picker.adapter.PickerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XGroup
import app.ui.binding.RecyclerHolder
import app.di3.ContentFragment
import org.greenrobot.eventbus.EventBus
import grouppicker.GroupSelectedEvent
import app.agenda.items.GroupItem
import kotlinx.coroutines.launch
import app.analytics.AuthAnalytics
import app.home.VibratorService
import app.session.SessionState
import tracking.logEvent
import app.viewmodel.GroupViewModel
import java.util.Locale
import javax.inject.Inject

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class GroupPickerFragment : Fragment(), ContentFragment {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var events: EventBus
    @Inject lateinit var analytics: AuthAnalytics
    @Inject lateinit var navigator: VibratorService
    @Inject lateinit var callback: SessionState

    @Inject lateinit var currentUser: CurrentUser

    /**
     * This is read from the selected argument in onCreateView and used only for scrolling, never
     * for filtering.
     */
    var selectedGroupId: String? = null

    var binding: RecyclerHolder? = null

    /**
     * Keeps the observer from being registered or unregistered twice across start and stop cycles.
     */
    private var eventHandlerRegistered = false

    private val eventHandler = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        // Fires on each full data-set change while registered, which the groups collector triggers
        // through notifyDataSetChanged.
        override fun onChanged() = scrollToSelected()
    }

    val viewModel by viewModels<GroupViewModel> { viewModelFactory }

    private val groupAdapter = PickerAdapter(this)
    /**
     * Compared by equality with the last adapter item in selectOrCreateGroup to decide between
     * creating a group and selecting one.
     */
    val newGroupItem = GroupItem(XGroup(id = "create-new", name = ""))

    init {
        lifecycleScope.launchWhenCreated {
            viewModel.groups.collect { groups ->
                groupAdapter.items.clear()
                groups.mapTo(groupAdapter.items) { GroupItem(it) }
                groupAdapter.notifyDataSetChanged()
            }
        }
        lifecycleScope.launchWhenCreated {
            // Each newly created group is posted straight back as the selection.
            viewModel.created.collect { selectGroup(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        analytics.logEvent("group_picker_enter")

        // A missing selected key leaves null, and scrolling then goes to the top.
        selectedGroupId = requireArguments().getString("selected")

        val view = inflater.inflate(R.layout.picker_fragment_group, container, false)

        binding = RecyclerHolder.bind(view)
        binding!!.list.adapter = groupAdapter

        binding!!.header.input.addTextChangedListener(SearchTextWatcher())
        binding!!.header.input.setOnEditorActionListener { _, _, _ ->
            selectOrCreateGroup()
            true
        }

        // The button stays disabled until the search watcher sees non-blank text.
        binding!!.header.button.isEnabled = false
        binding!!.header.button.setOnClickListener {
            selectOrCreateGroup()
        }

        return binding!!.root
    }

    override fun onDestroy() {
        analytics.logEvent("group_picker_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the binding!! calls in scrollToSelected and getSearchText throw until a new
        // view is created.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // If items have already arrived, the list scrolls now; otherwise the observer scrolls on
        // the first data change.
        if (groupAdapter.items.isNotEmpty()) {
            scrollToSelected()
            groupAdapter.notifyDataSetChanged()
        } else if (!eventHandlerRegistered) {
            groupAdapter.registerAdapterDataObserver(eventHandler)
            eventHandlerRegistered = true
        }
    }

    override fun onStop() {
        if (eventHandlerRegistered) {
            groupAdapter.unregisterAdapterDataObserver(eventHandler)
            eventHandlerRegistered = false
        }
        super.onStop()
    }

    fun selectGroup(group: XGroup?) {
        events.post(GroupSelectedEvent(requireArguments().getInt("event-id"), group))
    }

    fun selectOrCreateGroup() {
        val matchingGroup = findMatchingGroup()
        if (matchingGroup != null) {
            selectGroup(matchingGroup.group)
            return
        }

        // The last item is the "create new" entry when nothing matches the search text
        when (val lastItem = groupAdapter.items.lastOrNull() as GroupItem? ?: return) {
            newGroupItem -> {
                // The search text becomes the new group's name. The stored group is reported later
                // through the created flow, not here.
                val group = XGroup(name = getSearchText()!!)
                lifecycleScope.launch {
                    viewModel.insertGroup(group)
                }
            }
            else ->
                selectGroup(lastItem.group)
        }
    }

    private fun scrollToSelected() {
        // Items are identified by the hash code of the group id
        val index = selectedGroupId?.hashCode()?.toLong()?.let {
            // Each item's id is compared with the hash of the selected id, and a selected group
            // that is not in the list gives -1.
            groupAdapter.items.indexOfFirst { item -> (item as GroupItem?)?.id == it }
        } ?: 0

        // Both -1 and a null selection fall back to the top of the list.
        binding!!.list.layoutManager!!.scrollToPosition(if (index != -1) index else 0)
    }

    fun getSearchText() =
        binding!!.header.input.text?.toString()

    private fun findMatchingGroup(): GroupItem? {
        return getSearchText()?.let { query ->
            if (query.isBlank() || groupAdapter.items.isEmpty())
                return null

            val lowerCaseQuery = query.lowercase(Locale.getDefault())
            groupAdapter.items.find {
                val group = (it as GroupItem?)?.group
                val lowerCaseName = group?.name?.lowercase(Locale.getDefault())
                // This is a case-insensitive substring match in the default locale, and the first
                // match in list order wins. For example, "ork" picks Work over Network when Work
                // comes first.
                lowerCaseName != null && lowerCaseName.contains(lowerCaseQuery)
            } as GroupItem?
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // binding may be null after onDestroyView, in which case the null-checked chain skips
            // the button but the search still runs.
            binding?.header?.button?.isEnabled = !editable.isNullOrBlank()
            viewModel.search(editable?.toString())
        }
    }
}
