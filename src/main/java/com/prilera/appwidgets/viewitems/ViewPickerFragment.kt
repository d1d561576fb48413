/*
 * Shows a picker list in a fragment whose layout root is the RecyclerView itself. An ItemAdapter
 * is attached in onCreateView and filled from the view model's viewsFlow, collected in a scope
 * launched from init. Each emission replaces the adapter's whole list. Each row is bound through a
 * PickerRowModel, which turns a ListItem into title, icon, colour, font and visibility values. The
 * collector writes to adapter, which exists only after onCreateView has run. A back press is sent
 * to the nav controller's navigateBack.
 */
package com.prilera.appwidgets.viewitems

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.click.ClickListener
import com.prilera.model.type.ViewType
import com.prilera.ui.widget.recyclerview.RecyclerView
import app.databinding.RecyclerPairHolder
import databinding.ViewPickerFragmentItemBinding
import app.di.PremiumPage
import helpers.ViewBindings
import io.dralatia.prilera.R
import app.converters.ListItem
import app.converters.XListItem
import app.converters.ViewItem
import java.util.ArrayList
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import recycler.BaseViewHolder
import app.viewmodel.ViewViewModel

class ViewPickerFragment : Fragment(), PremiumPage {
    /**
     * The viewModels delegate reads this factory, so it must be injected before viewModel is first
     * accessed.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var eventBus: EventBus

    private val viewModel: ViewViewModel
            by viewModels { viewModelFactory }

    private lateinit var binding: RecyclerPairHolder
    private lateinit var adapter: ItemAdapter

    /**
     * Created enabled, so every back press while it is registered goes to navigateBack instead of
     * the activity's default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewBindings.navController(this@ViewPickerFragment).navigateBack()
        }
    }

    init {
        ViewBindings.lifecycleScope(this).launchWhenReady {
            viewModel.viewsFlow.collectLatest { items ->
                adapter.items.clear()
                adapter.items.addAll(items)
                // No diff is computed, so the whole list is redrawn; stable ids let the
                // RecyclerView match rows whose keys are unchanged.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_picker_fragment, container, false)
        Objects.requireNonNull(view, "rootView")
        // Throws ClassCastException if the inflated root is not this RecyclerView type.
        val recyclerView = view as RecyclerView
        // the layout's root is the list itself
        binding = RecyclerPairHolder(recyclerView, recyclerView, 1)
        adapter = ItemAdapter()
        binding.secondaryList.adapter = adapter
        return binding.root
    }

    inner class ItemAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        /**
         * Calls requireContext, so the adapter may only be built while the fragment is attached,
         * as it is in onCreateView.
         */
        private val inflater = LayoutInflater.from(requireContext())

        val items: ArrayList<ListItem> = ArrayList()

        init {
            // Stable ids rely on each key being unique across every ListItem in the list,
            // including both ViewItem and XListItem rows.
            setHasStableIds(true)
        }

        override fun getItemCount() = items.size

        /**
         * Returns each item's key as its stable id.
         */
        override fun getItemId(position: Int) = items[position].key

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            // With regular set to false, every row gets bold false and the msc_500_regular font.
            holder.binding.viewPicker =
                PickerRowModel(requireContext(), item, regular = false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = ViewPickerFragmentItemBinding.inflate(inflater, parent, false)
            return ItemViewHolder(binding)
        }

        inner class ItemViewHolder(val binding: ViewPickerFragmentItemBinding)
            : BaseViewHolder(binding.root) {
            init {
                // One listener is set per holder when it is created, not on each bind, so recycled
                // holders keep it.
                binding.root.setOnClickListener(ClickListener(this, this@ItemAdapter))
            }
        }
    }

    class PickerRowModel(
        context: Context,
        item: ListItem,
        regular: Boolean,
    ) {
        /**
         * bold always equals regular.
         */
        val bold = regular
        val fontRes = if (regular)
            R.font.msc_700_regular
        else
            R.font.msc_500_regular
        /**
         * Only ViewItem (inbox, today, upcoming) and XListItem are supported. Any other item or
         * view type throws here, inside onBindViewHolder, and crashes the bind.
         */
        val title = when (item) {
            is ViewItem -> context.getString(
                when (item.viewType) {
                    ViewType.INBOX -> R.string.inbox
                    ViewType.TODAY -> R.string.today
                    ViewType.UPCOMING -> R.string.upcoming
                    else -> throw IllegalArgumentException("Invalid view type -> $item")
                }
            )
            is XListItem -> item.list.name
            else -> throw IllegalArgumentException("Invalid view type -> $item")
        }
        /**
         * Only ViewItem rows get a drawable; XListItem rows get null and supply iconName instead.
         */
        val icon = when (item) {
            is ViewItem -> ContextCompat.getDrawable(
                context,
                when (item.viewType) {
                    ViewType.INBOX -> R.drawable.ic_inbox_24px
                    ViewType.TODAY -> R.drawable.ic_today_24px
                    ViewType.UPCOMING -> R.drawable.ic_upcoming_24px
                    else -> throw IllegalArgumentException("Invalid view type -> $item")
                }
            )
            is XListItem -> null
            else -> throw IllegalArgumentException("Invalid view type -> $item")
        }
        val iconName = when (item) {
            is ViewItem -> null
            is XListItem -> item.list.icon
            else -> throw IllegalArgumentException("Invalid view type -> $item")
        }
        /**
         * An XListItem colour string goes through Color.parseColor, which throws
         * IllegalArgumentException on an unrecognised format, again during the bind.
         */
        val color = when (item) {
            is ViewItem -> ContextCompat.getColor(
                context,
                when (item.viewType) {
                    ViewType.INBOX -> R.color.inbox
                    ViewType.TODAY -> R.color.today
                    ViewType.UPCOMING -> R.color.upcoming
                    else -> throw IllegalArgumentException("Invalid view type -> $item")
                }
            )
            is XListItem -> Color.parseColor(item.list.color)
            else -> throw IllegalArgumentException("Invalid view type -> $item")
        }
        /**
         * For any supported item, exactly one of these two is VISIBLE and the other is GONE.
         */
        val viewVisibility = if (item is ViewItem) View.VISIBLE else View.GONE
        val listVisibility = if (item is XListItem) View.VISIBLE else View.GONE
    }

    companion object
}
