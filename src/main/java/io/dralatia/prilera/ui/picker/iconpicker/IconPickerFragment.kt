/*
 * Shows a searchable, category-filtered grid of icon glyphs and reports the one the user taps.
 * onCreateView builds the grid, category popup, search box and solid/light switch, while
 * onViewCreated takes the IconViewModel from the grandparent fragment, feeds its categories and
 * pages LiveData into the popup and adapter, then pushes the stored category, typeface and a null
 * search to vm.repository. The "pref_icon_category" and "pref_icon_typeface" default preferences
 * are read in both methods and written by the switch. IconAdapter draws each XIcon in one of three
 * preloaded fonts and, on tap, selects it, emits an IconPickedEvent and navigates up.
 */
package io.dralatia.prilera.ui.picker.iconpicker

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.core.databinding.IconPickerFragmentBinding
import app.common.core.databinding.IconPickerFragmentIconItemBinding
import app.common.core.events.EventsAware
import app.common.core.result.ResultStatus.ERROR
import app.common.core.result.ResultStatus.LOADING
import app.common.core.result.ResultStatus.SUCCESS
import app.common.core.ui.picker.icon.AllCategoryClickListener
import app.common.core.ui.picker.icon.CategoryClickListener
import app.common.core.ui.picker.icon.IconPickedEvent
import app.common.core.ui.picker.icon.IconsCommittedCallback
import app.common.core.ui.widget.BaseViewHolder
import app.common.core.ui.widget.SubtaskEdgeEffectFactory
import app.common.core.util.AppContextHolder
import app.common.core.util.ErrorDialogs
import app.common.core.util.debounce
import app.common.core.util.textChanges
import app.common.core.viewmodel.IconViewModel
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XCategory
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XTypeface
import io.dralatia.prilera.model.XTypeface.BRANDS
import io.dralatia.prilera.model.XTypeface.LIGHT
import io.dralatia.prilera.model.XTypeface.SOLID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.Random

class IconPickerFragment : Fragment(), EventsAware {

  @Inject
  lateinit var events: c
  @Inject
  lateinit var factory: ViewModelProvider.Factory
  /**
   * Assigned only in onViewCreated, while the search and switch listeners set up in onCreateView
   * use it, so they depend on onViewCreated having run before they fire.
   */
  private lateinit var vm: IconViewModel
  private lateinit var binding: IconPickerFragmentBinding
  private lateinit var adapter: IconAdapter
  /**
   * Popup anchored to the category button; its items are rebuilt on each SUCCESS from the
   * categories LiveData.
   */
  private lateinit var categories: PopupMenu

  /**
   * Loaded once per view in onCreateView and read by IconAdapter.onBindViewHolder according to
   * each icon's XTypeface.
   */
  private lateinit var fontAwesomeBrandsTypeface: Typeface
  private lateinit var fontAwesomeLightTypeface: Typeface
  private lateinit var fontAwesomeSolidTypeface: Typeface

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val context = requireContext()
    val selectedIcon = requireArguments().getParcelable<XIcon>("selected")

    // The !! makes view creation fail if any of the three fonts comes back null.
    fontAwesomeBrandsTypeface = ErrorDialogs.typeface(context, R.font.fa_brands)!!
    fontAwesomeLightTypeface = ErrorDialogs.typeface(context, R.font.fa_light)!!
    fontAwesomeSolidTypeface = ErrorDialogs.typeface(context, R.font.fa_solid)!!
    binding = DataBindingUtil.inflate(inflater, R.layout.icon_picker_fragment, container, false)
    categories = PopupMenu(context, binding.categoryButton)
    binding.categoryButton.setOnClickListener { categories.show() }
    adapter = IconAdapter(LayoutInflater.from(context))
    binding.icons.setHasFixedSize(true)
    binding.icons.adapter = adapter
    // Three icons per row.
    binding.icons.layoutManager = GridLayoutManager(context, 3)
    binding.icons.edgeEffectFactory = SubtaskEdgeEffectFactory()
    // The stored category id is used here only to label the search hint; with no stored id the
    // layout's own hint stays.
    val selected = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
      .getString("pref_icon_category", null)
      ?.let(::XCategory)
    if (selected != null) {
      // The category name comes from a string resource named after its id and is lowercased with
      // the default locale before going into the hint.
      binding.text.hint = context.getString(
        R.string.search_on_x_3dot,
        context.getString(context.resId(selected.id, "string")).lowercase(Locale.getDefault())
      )
    }
    // Scoped to the view lifecycle, so collecting text changes stops when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      binding.text.textChanges().debounce(this).consumeEach { query ->
        // Search when the query is cleared or has more than one character
        if (query.trim().isEmpty() || query.trim().length > 1) {
          // For example "a" is skipped, while "" or "ab" reaches the repository; the untrimmed
          // query is what gets passed.
          vm.repository.search(query)
        }
      }
    }
    // A stored name that is not an XTypeface makes valueOf throw, so the switch falls back to
    // LIGHT; a missing key also gives LIGHT through the default.
    val typeface = try {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getString("pref_icon_typeface", LIGHT.name)!!
        .let(XTypeface::valueOf)
    } catch (e: Exception) {
      LIGHT
    }
    binding.solid.isChecked = typeface == SOLID
    // Persists the choice before telling the repository, so the next onViewCreated restores the
    // same typeface.
    binding.solid.setOnCheckedChangeListener { _, isChecked ->
      val value = if (isChecked) SOLID else LIGHT
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .edit()
        .putString("pref_icon_typeface", value.name)
        .apply()
      vm.repository.setTypeface(value)
    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Scoped to the grandparent fragment, so the same IconViewModel instance is shared with other
    // fragments that ask that grandparent with this factory.
    vm =
      ViewModelProvider(
        requireParentFragment().requireParentFragment(),
        factory
      ).get(IconViewModel::class.java)
    vm.repository.categories.observe(viewLifecycleOwner) { res ->
      when (res.status) {
        LOADING -> Unit
        SUCCESS -> {
          // Cleared first so repeated SUCCESS emissions replace the items instead of appending to
          // them.
          categories.menu.clear()
          val last = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
            .getString("pref_icon_category", null)
            ?.let(::XCategory)
          categories.menu.add(R.string.all).apply {
            // The All entry is checked exactly when no category is stored.
            isChecked = last == null
            setOnMenuItemClickListener(AllCategoryClickListener(this@IconPickerFragment))
          }
          for (category in res.data!!.list!!) {
            val name = getString(requireContext().resId(category.id, "string"))
            // Each item goes into group 0 with id 0 and order 0, so items differ only by title and
            // listener, not by id.
            categories.menu.add(0, 0, 0, name).apply {
              isChecked = category == last
              setOnMenuItemClickListener(
                CategoryClickListener(
                  this@IconPickerFragment,
                  name,
                  category
                )
              )
            }
          }
          // Makes group 0, which also holds All, exclusively checkable so only one item shows as
          // checked.
          categories.menu.setGroupCheckable(0, true, true)
        }
        ERROR -> {
          ErrorDialogs.showError(requireContext(), res.error!!)
        }
      }
    }
    // Reads the stored category again so the repository filter matches the checked menu item.
    val last = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
      .getString("pref_icon_category", null)
      ?.let(::XCategory)
    vm.repository.setCategory(last)
    // LOADING and SUCCESS share one branch: the progress bar follows the status and the list is
    // submitted either way, so pages that arrive while still loading show at once.
    vm.repository.pages.observe(viewLifecycleOwner) { res ->
      when (res.status) {
        ERROR -> {
          binding.loading.progress.hide()
          binding.empty.visibility = View.VISIBLE
          ErrorDialogs.showError(requireContext(), res.error!!)
        }
        else -> {
          if (res.status == LOADING) {
            binding.loading.progress.show()
          } else {
            binding.loading.progress.hide()
          }
          val data = res.data?.list
          val dataSet = data?.isNotEmpty() ?: false
          // An empty or missing list is submitted as null, clearing the grid; the commit callback
          // is given this fragment and res.
          adapter.submitList(
            if (dataSet) data as PagedList<XIcon> else null,
            IconsCommittedCallback(this@IconPickerFragment, res)
          )
          // Example: SUCCESS with zero icons shows the empty view, while LOADING with zero icons
          // keeps it hidden.
          binding.empty.visibility =
            if (dataSet || res.status == LOADING) View.GONE else View.VISIBLE
        }
      }
    }
    val typeface = try {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getString("pref_icon_typeface", LIGHT.name)!!
        .let(XTypeface::valueOf)
    } catch (e: Exception) {
      LIGHT
    }
    // search(null) comes after the category and typeface are set, so it is issued with both
    // already in place.
    vm.repository.setTypeface(typeface)
    vm.repository.search(null)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Looks up the name in the io.dralatia.prilera package. Any exception from the lookup is
   * rethrown with the name and type attached.
   */
  private fun Context.resId(name: String, type: String): Int {
    return try {
      resources.getIdentifier(name, type, "io.dralatia.prilera")
    } catch (e: Exception) {
      throw RuntimeException("No resource ID found for: $name / $type", e)
    }
  }

  private inner class IconAdapter(private val inflater: LayoutInflater) :
    PagedListAdapter<XIcon, IconAdapter.IconViewHolder>(iconDiffCallback) {
    private val random = Random()

    init {
      // Stable ids come from getItemId below.
      setHasStableIds(true)
    }

    /**
     * A loaded item's id is the hash of its uid widened to Long.
     */
    override fun getItemId(position: Int): Long {
      val item = getItem(position)
      return item?.uid?.hashCode()?.toLong() ?: random.nextLong()
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
      // A null item, as for a position whose page is not loaded yet, leaves the holder as it was.
      val item = getItem(position) ?: return
      // The when has no else, so it covers every XTypeface value and each glyph is drawn with its
      // own font.
      holder.binding.icon.typeface = when (item.typeface) {
        BRANDS ->
          fontAwesomeBrandsTypeface

        LIGHT ->
          fontAwesomeLightTypeface

        SOLID ->
          fontAwesomeSolidTypeface
      }
      holder.binding.icon.text = item.icon
      // tooltipText exists only from API 26 (O), so older devices get no tooltip.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        holder.binding.icon.tooltipText =
          holder.binding.root.resources.getString(requireContext().resId(item.id, "string"))
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
      return IconViewHolder(
        inflater.inflate(R.layout.icon_picker_fragment_icon_item, parent, false)
      )
    }

    inner class IconViewHolder(itemView: View) : BaseViewHolder(itemView) {

      /**
       * The !! requires the item layout to be a data-binding layout.
       */
      val binding = DataBindingUtil.bind<IconPickerFragmentIconItemBinding>(itemView)!!

      init {
        // Looks up the item at click time rather than at bind time, so a recycled holder reports
        // its current icon; a holder at NO_POSITION ignores the tap.
        binding.icon.setOnClickListener { _ ->
          val item = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            ?.let { getItem(it) } ?: return@setOnClickListener
          // The view model is told first, then the event carries the caller's "event-id" argument
          // and the icon, and only then does the picker leave through navigateUp.
          vm.selectIcon(item.id)
          events.h(IconPickedEvent(requireArguments().getInt("event-id"), item))
          NavHostFragment.findNavController(this@IconPickerFragment).navigateUp()
        }
      }
    }
  }

  companion object {
    /**
     * Shared by every IconAdapter: identity is the uid, content is XIcon equality.
     */
    val iconDiffCallback = object : DiffUtil.ItemCallback<XIcon>() {
      // Matches by uid, so a separate XIcon instance for the same icon counts as the same item.
      override fun areItemsTheSame(oldItem: XIcon, newItem: XIcon): Boolean {
        return oldItem.uid == newItem.uid
      }

      // Relies on XIcon's equals, so a changed field under the same uid rebinds that row.
      override fun areContentsTheSame(oldItem: XIcon, newItem: XIcon): Boolean {
        return oldItem == newItem
      }
    }
  }
}
