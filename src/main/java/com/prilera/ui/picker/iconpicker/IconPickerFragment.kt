/*
 * Shows a searchable three-column grid of font glyph icons that the user can narrow by category
 * and switch between light and solid styles. The category, the style and the debounced search text
 * are read from shared preferences or the search field and passed to the view model's filter. The
 * fragment then observes the filter's category list to build a popup menu, and its paged icon list
 * to feed the adapter. Tapping an icon records the selection in the view model, posts an
 * IconSelectedEvent carrying the caller's "event-id" argument, and navigates back up.
 */
package com.prilera.ui.picker.iconpicker

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isGone
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagedListAdapter
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilera.App
import com.prilera.com.di.Injectable
import com.prilera.model.XCategory
import com.prilera.model.XIcon
import com.prilera.model.XIconStyle
import com.prilera.ui.common.BaseViewHolder
import com.prilera.util.Resource
import com.prilera.util.Utils
import com.prilera.util.debounce
import com.prilera.util.textChanges
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.IconPickerFragmentBinding
import io.dralatia.prilera.databinding.IconPickerFragmentIconItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import java.util.Random

class IconPickerFragment : Fragment(), Injectable {

    /**
     * Bus that receives IconSelectedEvent when an icon is tapped; it must be set before any click
     * happens.
     */
    lateinit var events: EventBus
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Assigned in onViewCreated, so the listeners set up in onCreateView may only touch it after
     * the view has been created.
     */
    lateinit var vm: IconPickerViewModel

    private lateinit var binding: IconPickerFragmentBinding
    private lateinit var adapter: PickerAdapter
    private lateinit var categories: PopupMenu

    /**
     * The three typefaces are loaded once per view and shared by every bound row; onBindViewHolder
     * picks one by the item's style.
     */
    private lateinit var fontAwesomeBrandsTypeface: Typeface
    private lateinit var fontAwesomeLightTypeface: Typeface
    private lateinit var fontAwesomeSolidTypeface: Typeface

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = requireContext()
        val selected = requireArguments().getParcelable<XIcon?>("selected")

        fontAwesomeBrandsTypeface = Utils.getFont(ctx, R.font.fa_brands)!!
        fontAwesomeLightTypeface = Utils.getFont(ctx, R.font.fa_light)!!
        fontAwesomeSolidTypeface = Utils.getFont(ctx, R.font.fa_solid)!!

        binding = DataBindingUtil.inflate(inflater, R.layout.icon_picker_fragment, container, false)

        categories = PopupMenu(ctx, binding.more)
        binding.more.setOnClickListener {
            categories.show()
        }

        adapter = PickerAdapter(LayoutInflater.from(ctx))
        binding.icons.setHasFixedSize(true)
        binding.icons.adapter = adapter
        binding.icons.layoutManager = GridLayoutManager(ctx, 3)

        // The saved category is stored as "id:value" and split at the first colon, so
        // "cat_tools:Tools" gives id "cat_tools" and value "Tools".
        val category = PreferenceManager
            .getDefaultSharedPreferences(App.context)
            .getString("pref_icon_category", null)
            ?.let {
                val id = it.substring(0, it.indexOf(':'))
                val value = it.substring(it.indexOf(':') + 1)
                XCategory(id, value)
            }

        if (category != null) {
            // the category id is the name of a string resource
            val resId = try {
                // The category id is looked up as a string resource in the app package, and its
                // lowercase text becomes the search hint.
                requireContext().resources.getIdentifier(category.id, "string", "io.dralatia.prilera")
            } catch (ex: Exception) {
                throw RuntimeException("No resource ID found for: ${category.id} / string", ex)
            }
            binding.text.hint = getString(resId)
                .lowercase(Locale.getDefault())
                .let { getString(R.string.search_on_x_3dot, it) }
        }

        // Runs on the view lifecycle scope, so collecting text changes stops when the view is
        // destroyed. Only debounced text reaches the filter's query.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.text
                .textChanges()
                .debounce(this)
                .consumeEach { vm.filter.setQuery(it) }
        }

        // If the stored style name cannot be parsed, the comparison is LIGHT against SOLID, which
        // is false, so the switch starts unchecked.
        binding.solid.isChecked = try {
            XIconStyle.fromName(PreferenceManager
                .getDefaultSharedPreferences(App.context)
                .getString("pref_icon_style", XIconStyle.LIGHT.name)!!) == XIconStyle.SOLID
        } catch (ex: Exception) {
            XIconStyle.LIGHT == XIconStyle.SOLID
        }

        // The chosen style is saved before it goes to the view model, so a recreated view reads
        // back the same style.
        binding.solid.setOnCheckedChangeListener { _, isChecked ->
            val style = when (isChecked) {
                true -> XIconStyle.SOLID
                false -> XIconStyle.LIGHT
            }
            PreferenceManager.getDefaultSharedPreferences(App.context)
                .edit()
                .putString("pref_icon_style", style.name)
                .apply()
            vm.setStyle(style)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the grandparent fragment, so this fragment must sit two
        // levels deep, and any other fragment asking the same owner shares its state.
        vm = ViewModelProvider(requireParentFragment().requireParentFragment(), factory)
            .get(IconPickerViewModel::class.java)

        vm.filter.categories.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> {
                    // Do nothing
                }
                is Resource.Success -> {
                    // The menu is rebuilt from scratch on each successful category load, so
                    // repeated emissions do not pile up duplicate entries.
                    categories.menu.clear()

                    val category = PreferenceManager
                        .getDefaultSharedPreferences(App.context)
                        .getString("pref_icon_category", null)
                        ?.let {
                            val id = it.substring(0, it.indexOf(':'))
                            val value = it.substring(it.indexOf(':') + 1)
                            XCategory(id, value)
                        }

                    // The "all categories" entry is checked only when no category is saved.
                    categories.menu.add(R.string.all_icon_categories).let {
                        it.isChecked = category == null
                        it.setOnMenuItemClickListener(
                            AllCategoriesClickListener(this)
                        )
                    }

                    // Each category's resourceId is turned into a localized label, and an entry is
                    // checked when it equals the saved category.
                    res.data.forEach { cat ->
                        val resId = try {
                            requireContext().resources.getIdentifier(cat.resourceId, "string", "io.dralatia.prilera")
                        } catch (ex: Exception) {
                            throw RuntimeException("No resource ID found for: ${cat.resourceId} / string", ex)
                        }
                        val localized = getString(resId)
                        categories.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, localized).let {
                            it.isChecked = cat == category
                            it.setOnMenuItemClickListener(
                                CategoryClickListener(this, localized, cat)
                            )
                        }
                    }
                    // Every entry was added with group 0 (Menu.NONE), so making group 0
                    // exclusive-checkable lets only one entry be checked at a time.
                    categories.menu.setGroupCheckable(0, true, true)
                }
                is Resource.Error -> Utils.showError(context, res.data)
            }
        }

        // The saved category, or null for all categories, is handed to the filter after the
        // observers are registered.
        PreferenceManager
            .getDefaultSharedPreferences(App.context)
            .getString("pref_icon_category", null)
            ?.let {
                val id = it.substring(0, it.indexOf(':'))
                val value = it.substring(it.indexOf(':') + 1)
                XCategory(id, value)
            }.let {
                vm.filter.setCategory(it)
            }

        vm.filter.icons.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> {
                    binding.loading.progress.show()
                    binding.empty.isGone = true
                    // While loading, any partial data already present is shown. ScrollToTop is
                    // passed as the commit callback, which runs once the list is applied.
                    if (!res.data.isNullOrEmpty()) {
                        adapter.submitList(res.data, ScrollToTop(this))
                    }
                }
                is Resource.Success -> {
                    binding.loading.progress.hide()
                    // The empty view shows only when a successful load returns no icons.
                    binding.empty.isGone = res.data.isNotEmpty()
                    adapter.submitList(res.data, ScrollToFirst(this))
                }
                is Resource.Error -> {
                    binding.loading.progress.hide()
                    binding.empty.isGone = false
                    Utils.showError(context, res.data)
                }
            }
        }

        // The stored style falls back to LIGHT when the name is missing or cannot be parsed,
        // matching the switch's initial state.
        val style = try {
            XIconStyle.fromName(PreferenceManager
                .getDefaultSharedPreferences(App.context)
                .getString("pref_icon_style", XIconStyle.LIGHT.name)!!)
        } catch (ex: Exception) {
            XIconStyle.LIGHT
        }
        vm.setStyle(style)

        // The query is reset to null, so every new view starts with no search text applied.
        vm.filter.setQuery(null)
    }

    private inner class PickerAdapter(
        private val inflater: LayoutInflater,
    ) : PagedListAdapter<XIcon, PickerAdapter.IconViewHolder>(iconDiffCallback) {

        private val random = Random()

        init {
            // Stable ids require getItemId to give each item the same id across list updates.
            setHasStableIds(true)
        }

        override fun getItemId(position: Int): Long {
            // Paging placeholders have no item, so they get a position-based id outside the Int
            // range used by item hash codes.
            return getItem(position)?.uid?.hashCode()?.toLong() ?: (Int.MAX_VALUE.toLong() + 1 + position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            val v = inflater.inflate(R.layout.icon_picker_fragment_icon_item, parent, false)
            return IconViewHolder(v)
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            // Placeholders (null items) are left unbound, so a recycled holder keeps its previous
            // glyph until real data arrives.
            val item = getItem(position) ?: return

            when (item.style) {
                XIconStyle.BRANDS -> holder.binding.icon.typeface = fontAwesomeBrandsTypeface
                XIconStyle.LIGHT -> holder.binding.icon.typeface = fontAwesomeLightTypeface
                XIconStyle.SOLID -> holder.binding.icon.typeface = fontAwesomeSolidTypeface
            }
            holder.binding.icon.text = item.icon

            // Tooltip text is only available from API 26 (O), so older devices get no tooltip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val resId = try {
                    requireContext().resources.getIdentifier(item.resourceId, "string", "io.dralatia.prilera")
                } catch (ex: Exception) {
                    throw RuntimeException("No resource ID found for: ${item.resourceId} / string", ex)
                }
                val tooltip = holder.binding.root.resources.getString(resId)
                holder.binding.icon.tooltipText = tooltip
            }
        }

        inner class IconViewHolder(view: View) : BaseViewHolder(view) {
            val binding = DataBindingUtil.bind<IconPickerFragmentIconItemBinding>(view)!!

            init {
                binding.icon.setOnClickListener {
                    // The position is read at click time, not bind time, so that inserts or
                    // removals since binding are accounted for. NO_POSITION means the holder is
                    // being removed.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = getItem(position) ?: return@setOnClickListener
                    // The order matters: selection is recorded and the event is posted before
                    // navigating up, while the fragment still has its arguments and nav
                    // controller.
                    vm.select(item.id)
                    // The "event-id" argument lets whoever listens on the bus match this result to
                    // its own request.
                    events.post(IconSelectedEvent(requireArguments().getInt("event-id"), item))
                    NavHostFragment.findNavController(this@IconPickerFragment).navigateUp()
                }
            }
        }
    }

    companion object {

        private val iconDiffCallback = object : DiffUtil.ItemCallback<XIcon>() {
            // Identity is the pair of style and unicode, so the same glyph in two styles counts as
            // two different items. Content changes are then detected by full equality.
            override fun areItemsTheSame(oldItem: XIcon, newItem: XIcon) =
                oldItem.style == newItem.style && oldItem.unicode == newItem.unicode
            override fun areContentsTheSame(oldItem: XIcon, newItem: XIcon) = oldItem == newItem
        }
    }
}
