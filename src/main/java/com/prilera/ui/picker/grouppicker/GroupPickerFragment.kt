/*
 * Shows a searchable list of groups, plus a "no group" row, and lets the user pick one. The
 * "selected" argument holds the current group id, with null standing for the "no group" row.
 * Debounced search text is written to the view model's query. The view model's groups flow then
 * refills the adapter and switches the empty-state views. The groups collector in init reads
 * binding and adapter, which are assigned only in onCreateView.
 */
package com.prilera.ui.picker.grouppicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.DispatchingClickListener
import com.prilera.model.XGroup
import databinding.GroupPickerBinding
import app.databinding.GroupPickerItemBinding
import app.di.PremiumPage
import app.ui.dialogs.MultiClickListener
import effects.SpringViewHolder
import event.GroupSelectedEvent
import io.dralatia.prilera.R
import items.GroupListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.debounce
import ui.textChanges
import utils.TypefaceUtils
import app.viewmodel.GroupViewModel

class GroupPickerFragment : Fragment(), PremiumPage {

    // region VIEW MODEL

    lateinit var factory: ViewModelProvider.Factory
    /**
     * Built through factory, so factory must be assigned before viewModel is first read.
     */
    private val viewModel: GroupViewModel by viewModels { factory }

    // endregion

    lateinit var events: EventBus
    private lateinit var binding: GroupPickerBinding
    private lateinit var adapter: GroupAdapter
    /**
     * Null marks the "no group" row as selected. Otherwise it is compared with each row's group
     * id.
     */
    private var selectedGroupId: String? = null

    init {
        lifecycleScope.i {
            viewModel.groups.collectLatest { groups ->
                adapter.items.clear()
                adapter.items.addAll(groups)
                adapter.notifyDataSetChanged()

                binding.groups.layoutManager!!.N0(POSITION_DEFAULT)

                // Three outcomes. With groups present, the empty view is hidden. With no groups
                // but search text, the not-found icon and the description are shown. With no
                // groups and a blank search, the group icon is shown without the description.
                when {
                    groups.isNotEmpty() -> {
                        binding.empty.root.visibility = View.GONE
                    }
                    !binding.search.searchText.text.isNullOrBlank() -> {
                        binding.empty.icon.setImageResource(R.drawable.ic_not_found_24px)
                        binding.empty.description.visibility = View.VISIBLE
                        binding.empty.root.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.empty.icon.setImageResource(R.drawable.ic_group_24px)
                        binding.empty.description.visibility = View.GONE
                        binding.empty.root.visibility = View.VISIBLE
                    }
                }

                binding.search.loadingBar.c()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args = requireArguments()
        // A missing "selected" key gives null, so the "no group" row starts selected.
        selectedGroupId = args.getString("selected")

        binding = GroupPickerBinding.inflate(inflater, container, false)

        binding.noGroup.setOnClickListener(DispatchingClickListener(this))
        // Uses the 700 font when nothing is selected and the 500 font otherwise, matching the font
        // GroupItem picks for list rows.
        binding.noGroup.typeface = TypefaceUtils.getTypeface(
            requireContext(),
            if (selectedGroupId != null) R.font.msc_500_regular else R.font.msc_700_regular
        )
        binding.noGroup.isSelected = selectedGroupId == null

        binding.search.searchText.hint = getString(R.string.groups)

        binding.empty.title.text = getString(R.string.no_groups_found)
        binding.empty.description.text = getString(R.string.no_groups_found_description)

        adapter = GroupAdapter()
        binding.groups.adapter = adapter

        // Runs in the view lifecycle scope, so collection of text changes ends with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.search.searchText.textChanges()
                .debounce(this)
                .consumeEach {
                    binding.search.loadingBar.visibility = View.VISIBLE
                    binding.search.loadingBar.b()
                    // Skips the assignment when the query already holds this text.
                    if (viewModel.query.value != it) {
                        viewModel.query.value = it
                    }
                }
        }

        return binding.root
    }

    fun postGroupEvent(value: XGroup?) {
        // The event carries the int "event-id" argument, which is 0 if the key is absent. It also
        // carries the chosen group, or null for "no group".
        events.e(GroupSelectedEvent(requireArguments().getInt("event-id"), value))
    }

    inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {
        val items = mutableListOf<GroupListItem>()
        val inflater: LayoutInflater = LayoutInflater.from(requireContext())

        init {
            // With stable ids, each item's key must be unique within items.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int = items.size

        override fun getItemId(position: Int): Long = items[position].key

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): GroupViewHolder {
            val binding = GroupPickerItemBinding.inflate(inflater, parent, false)
            return GroupViewHolder(binding)
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val group = items[position].group
            // The selected flag is recomputed on every bind by comparing the group's id with
            // selectedGroupId.
            holder.binding.group = GroupItem(group, group.id == selectedGroupId)
        }

        inner class GroupViewHolder(val binding: GroupPickerItemBinding) :
            SpringViewHolder(binding.root) {
            init {
                // The listener receives the fragment, the adapter and this holder, in that order.
                binding.root.setOnClickListener(MultiClickListener(this@GroupPickerFragment, this@GroupAdapter, this))
            }
        }
    }

    class GroupItem(
        group: XGroup,
        val selected: Boolean
    ) {
        /**
         * The selected row uses the 700 font and every other row uses the 500 font.
         */
        val fontResId: Int = when {
            selected -> R.font.msc_700_regular
            else -> R.font.msc_500_regular
        }

        val name = group.name
    }

    companion object {
        private const val POSITION_DEFAULT = 0
    }
}
