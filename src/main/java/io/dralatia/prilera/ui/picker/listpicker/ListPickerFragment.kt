/*
 * Shows a searchable three-column grid of lists to pick from, marking the list whose id came in
 * the "selected" argument. Debounced text input is written to the view model's query, and the view
 * model's results LiveData drives the spinner, the empty view and the adapter's contents. The text
 * collector reads vm, which is only assigned in onViewCreated, so it relies on that running before
 * the first debounced value arrives. Tapping a row posts an ItemSelectedEvent with the "event-id"
 * argument, and the create button opens a create screen with a new list.
 */
package io.dralatia.prilera.ui.picker.listpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import h.a.a.a.d.j.ItemSelectedEvent
import h.a.a.a.d.j.ListItemState
import h.a.a.a.d.j.ListSubmitCallback
import h.a.a.a.s4.BaseViewHolder
import h.a.a.a.s4.SubtaskEdgeEffectFactory
import h.a.a.i.PagedData
import h.a.a.m.ListPickerFragmentBinding
import h.a.a.m.ListPickerFragmentListItemBinding
import h.a.a.o.EventsAware
import h.a.a.t.ItemDiff
import h.a.a.t.User
import h.a.a.u.Resource
import h.a.a.u.ResultStatus
import h.a.a.w.ErrorDialogs
import h.a.a.w.ListFactory
import h.a.a.x.ListPickerViewModel
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XItem
import io.dralatia.prilera.model.XItemList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class ListPickerFragment : Fragment(), EventsAware {
    @Inject
    lateinit var user: User

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var events: c

    private var selectedListId: String? = null

    private lateinit var binding: ListPickerFragmentBinding
    private lateinit var vm: ListPickerViewModel
    private lateinit var adapter: ListPickerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // requireArguments throws if the fragment has no arguments bundle; a missing "selected"
        // key leaves this null.
        selectedListId = requireArguments().getString("selected")
        binding = DataBindingUtil.inflate(inflater, R.layout.list_picker_fragment, container, false)
        binding.createButton.setOnClickListener {
            // The new list is built for the injected user and handed to the create screen under
            // the "list" key.
            val list = ListFactory.newList(user, resources)
            val b = Bundle()
            b.putParcelable("list", list)
            NavHostFragment.findNavController(this).navigate(R.id.action_listPickerFragment_to_listPickerCreateNewFragment, b)
        }
        adapter = ListPickerAdapter()
        with(binding.lists) {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            setAdapter(this@ListPickerFragment.adapter)
            edgeEffectFactory = SubtaskEdgeEffectFactory()
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.text.textChanges().debounce(this).consumeEach {
                val query = it.toString()
                // Length is checked on the trimmed text but the untrimmed text is stored, so " a "
                // is dropped, "" gets through to clear the search, and "ab " is stored with its
                // trailing space.
                val trimmed = query.trim()
                // a single non-blank character is not searched for
                if (trimmed.isNotEmpty() && trimmed.length <= 1) return@consumeEach
                if (vm.query.value != query) {
                    vm.query.value = query
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the grandparent fragment, so fragments under the same
        // grandparent share one query and result set; either requireParentFragment call throws if
        // that level is missing.
        val requestFragment = requireParentFragment().requireParentFragment()
        vm = ViewModelProvider(requestFragment, factory).get(ListPickerViewModel::class.java)
        vm.results.observe(viewLifecycleOwner, Observer<Resource<PagedData<List<XItemList>>>> { result ->
            if (result.status == ResultStatus.ERROR) {
                val context = requireContext()
                // The !! assumes an ERROR result always carries an error.
                ErrorDialogs.showError(context, result.error!!)
                binding.progress.spinner.hide()
            } else {
                if (result.status == ResultStatus.LOADING) {
                    binding.progress.spinner.show()
                } else {
                    binding.progress.spinner.hide()
                }
                val items: List<XItemList>? = result.data?.items
                // An empty list counts as no items, so it is submitted as null and clears the
                // grid.
                val hasItems = items != null && items.isNotEmpty()
                adapter.submitList(if (hasItems) items else null, ListSubmitCallback(this, result))
                // The empty view shows only when loading is over with no items: SUCCESS with an
                // empty list gives VISIBLE, while LOADING with no items gives GONE.
                binding.empty.visibility = if (hasItems || result.status == ResultStatus.LOADING) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ListPickerAdapter : ListAdapter<XItem, ItemViewHolder>(ItemDiff.callback) {
        /**
         * Built while the fragment is attached, since the adapter is created in onCreateView.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun getItemId(position: Int): Long {
            // Ids come from the item id's hash, which the stable ids turned on in init rely on.
            return getItem(position).id.hashCode().toLong()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The cast assumes every submitted item is an XItemList; any other XItem would throw
            // ClassCastException.
            val item = getItem(position) as XItemList
            holder.binding.item = ListItemState(item.list, item.list.id == selectedListId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v = inflater.inflate(R.layout.list_picker_fragment_list_item, parent, false)
            return ItemViewHolder(v)
        }

        inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
            val binding: ListPickerFragmentListItemBinding = DataBindingUtil.bind(v)!!

            init {
                binding.row.setOnClickListener {
                    val position = adapterPosition
                    // The position is NO_POSITION while the holder is detached or its item is
                    // being removed, and getItem would fail on it.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = getItem(position) as XItemList
                    val list = item.list
                    // The event id is read at click time; getInt returns 0 when the key is
                    // missing.
                    events.e(ItemSelectedEvent(requireArguments().getInt("event-id"), list))
                }
            }
        }

        init {
            // setHasStableIds throws once observers are registered, so it runs here, before the
            // adapter is attached in onCreateView.
            setHasStableIds(true)
            // preload fonts
            ErrorDialogs.loadFont(requireContext(), R.font.msc_300_regular)!!
            // Each !! throws a NullPointerException if a font load returns null, which stops the
            // adapter, and with it the view, from being created.
            ErrorDialogs.loadFont(requireContext(), R.font.msc_700_regular)!!
            ErrorDialogs.loadFont(requireContext(), R.font.fa_brands)!!
            ErrorDialogs.loadFont(requireContext(), R.font.fa_light)!!
            ErrorDialogs.loadFont(requireContext(), R.font.fa_solid)!!
        }
    }
}
