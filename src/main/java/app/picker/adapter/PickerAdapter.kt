/*
 * Drives one RecyclerView adapter for ten different host screens. Each constructor stores the host
 * and a mode code from 0 to 9 in the viewType field, and every override switches on that code to
 * decide how rows are cast, identified, inflated and bound. Rows live in the shared untyped items
 * list. The hosts fill it, except in two places in this class: the reminder constructor and
 * updateForDate. Modes 7 and 8 mix three row classes, so getItemViewType maps each class to 2, 3
 * or 4 and onCreateViewHolder inflates the matching layout from that code. Binding reads selection
 * and query state from the host at bind time, so the host must update that state before it
 * notifies the adapter.
 */
package app.picker.adapter

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.binding.ActionRowBinding
import app.ui.binding.DetailTitleBinding
import app.ui.binding.LabelBinding
import app.ui.binding.ListHeaderBinding
import app.ui.binding.DateTimePickerViewEventItemBinding
import app.ui.binding.GroupPickerFragmentItemBinding
import bindings.ListHeaderItemModel
import bindings.ViewBindingHolder
import com.prilera.R
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import app.ui.binding.ToolbarIconBinding
import databinding.ListPickerGroupBinding
import databinding.ListPickerGroupBindingImpl
import databinding.ListPickerHeadingBinding
import databinding.ListPickerListBinding
import databinding.ListPickerViewGroupBinding
import databinding.ListPickerViewGroupBindingImpl
import databinding.ListPickerViewHeadingBinding
import databinding.ListPickerViewListBinding
import app.datetimepicker.DateTimeViewHolder
import app.calendar.DateTimeCalendarView
import app.calendar.EventColorName
import app.calendar.PickerViewHolder
import calendar.LabelModel as ReminderItemState
import app.calendar.ReminderViewHolder
import app.event.CalendarEvent as DateTimeEvent
import grouppicker.GroupCreateViewHolder
import grouppicker.GroupItemStyle
import grouppicker.GroupPickerView
import grouppicker.GroupViewHolder
import app.listpicker.ListItemState
import listpicker.ListPickerGroupViewHolder
import listpicker.ListPickerHeadingViewHolder
import listpicker.ListPickerListViewHolder
import listpicker.PickerItemModel
import app.search.SearchView
import listpickerview.ListPickerViewGroupViewHolder
import listpickerview.ListPickerViewHeadingViewHolder
import listpickerview.ListPickerViewListViewHolder
import listutil.ListUtils
import app.agenda.items.BaseItem
import app.agenda.items.GroupItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.TagItem
import rows.GroupRowModel
import states.GroupRowState
import app.tagpicker.TagSearchView
import app.tagpicker.TagText
import app.tagpicker.TagViewHolder
import app.util.capitalize
import actions.ActionItem
import java.time.Duration
import java.time.LocalDate

/**
 * Every element of items must have the type the current mode expects. Otherwise the casts in
 * getItemId, getItemViewType and onBindViewHolder throw ClassCastException on the first bind.
 */
class PickerAdapter : Adapter<ViewHolder> {
  // Selects which host, and so which kind of rows, this adapter serves.
  @JvmField
  val viewType: Int
  /**
   * The element type depends on the mode: ActionItem for 0 and 1, DateTimeEvent for 2 and 3,
   * Duration for 4, nullable GroupItem for 5 and 6, BaseItem subclasses for 7 and 8, and TagItem
   * for 9.
   */
  @JvmField
  val items = ArrayList<Any?>()
  /**
   * Held as Any and cast back to a concrete host type in each branch. These casts only succeed
   * because each constructor pairs exactly one host type with one mode code.
   */
  @JvmField
  val host: Any

  /**
   * Every constructor turns on stable ids, so getItemId must give each row a distinct, lasting
   * value for RecyclerView to match rows across updates. The codes do not follow declaration
   * order: SearchView gets 8 and GroupPickerView gets 6.
   */
  constructor(host: DateTimePickerFragment) {
    this.viewType = 2
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: DateTimeCalendarView) {
    this.viewType = 3
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: ReminderPickerView) {
    this.viewType = 4
    this.host = host
    setHasStableIds(true)
    // The reminder list is filled once here from the host's static options. Mode 4 therefore
    // starts with rows before the host does anything.
    items.addAll(ReminderPickerView.reminderOptions)
  }

  constructor(host: GroupPickerFragment) {
    this.viewType = 5
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: ListHeadingPickerFragment) {
    this.viewType = 7
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: TagSearchView) {
    this.viewType = 9
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: SearchView) {
    this.viewType = 8
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: GroupPickerView) {
    this.viewType = 6
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: ActionToolbar) {
    this.viewType = 0
    this.host = host
    setHasStableIds(true)
  }

  constructor(host: ListHeaderHost) {
    this.viewType = 1
    this.host = host
    setHasStableIds(true)
  }

  /**
   * Binds mode 7 rows for the list/heading picker fragment. The holder cast in each branch matches
   * because getItemViewType sorted rows by the same class test, so onCreateViewHolder built the
   * right holder. Each branch sets a new model, marks it dirty, notifies, invalidates, then
   * executes pending bindings so the view reflects the model before this call returns.
   */
  private fun bindPickerListItem(holder: ViewHolder, position: Int) {
    when (val item = items[position] as BaseItem) {
      is GroupItem -> {
        val binding = (holder as ListPickerGroupViewHolder).binding as ListPickerGroupBindingImpl
        binding.model = GroupRowModel(item.group)
        // Setting the lowest dirty bit under the binding's own lock flags the model as changed, so
        // the binding pass re-reads it.
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      is XListItem -> {
        val binding = (holder as ListPickerListViewHolder).binding
        // A list counts as selected when its id equals selection.first, or when it is a default
        // list and selection.first is null. For example, with no selection only default lists are
        // checked; with selection.first "a1" only the list whose id is "a1" is.
        binding.model = ListItemState(
          (holder.adapter.host as ListHeadingPickerFragment).requireContext(),
          item.list,
          (holder.adapter.host as ListHeadingPickerFragment).searchText(),
          (ListUtils.isDefault(item.list) &&
            (holder.adapter.host as ListHeadingPickerFragment).selection?.first as String? == null) ||
            item.list.id == (holder.adapter.host as ListHeadingPickerFragment).selection?.first as String?,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      is HeadingItem -> {
        val binding = (holder as ListPickerHeadingViewHolder).binding
        // A heading's parent list is looked up by its listId and falls back to the entry keyed
        // "inbox". If neither key is present, the !! throws NullPointerException.
        val list =
          (holder.adapter.host as ListHeadingPickerFragment).listsById[item.heading.listId]
            ?: (holder.adapter.host as ListHeadingPickerFragment).listsById["inbox"]!!
        // A heading is selected when its id matches selection.second. The last argument is 0 here,
        // where the SearchView path passes 1.
        binding.model = PickerItemModel(
          list,
          item.heading,
          item.heading.id == (holder.adapter.host as ListHeadingPickerFragment).selection?.second as String?,
          0,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      else -> {
        // Only the three classes that getItemViewType accepts reach this method, so this branch
        // fires only if items changed between the two calls.
        throw IllegalArgumentException("Invalid item type -> $item")
      }
    }
  }

  /**
   * Same logic as bindPickerListItem, but for a SearchView host. The query is read through
   * SearchView.queryOf.
   */
  private fun bindPickerHeadingItem(holder: ViewHolder, position: Int) {
    when (val item = items[position] as BaseItem) {
      is GroupItem -> {
        val binding = (holder as ListPickerViewGroupViewHolder).binding as ListPickerViewGroupBindingImpl
        binding.model = GroupRowState(3, item.group)
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      is XListItem -> {
        val binding = (holder as ListPickerViewListViewHolder).binding
        // Uses the same selection rule as the fragment path, reading from selectedIds instead of
        // selection. For example, a default list is checked when selectedIds is null.
        binding.model = ListItemState(
          (holder.adapter.host as SearchView).context,
          item.list,
          SearchView.queryOf(holder.adapter.host as SearchView),
          (ListUtils.isDefault(item.list) &&
            (holder.adapter.host as SearchView).selectedIds?.first as String? == null) ||
            item.list.id == (holder.adapter.host as SearchView).selectedIds?.first as String?,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      is HeadingItem -> {
        val binding = (holder as ListPickerViewHeadingViewHolder).binding
        val list =
          (holder.adapter.host as SearchView).listsById[item.heading.listId]
            ?: (holder.adapter.host as SearchView).listsById["inbox"]!!
        binding.model = PickerItemModel(
          list,
          item.heading,
          item.heading.id == (holder.adapter.host as SearchView).selectedIds?.second as String?,
          1,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      else -> {
        throw IllegalArgumentException("Invalid item type -> $item")
      }
    }
  }

  /**
   * Every branch returns items.size, so the row count is the same whatever the mode.
   */
  override fun getItemCount(): Int {
    return when (viewType) {
      0 -> items.size
      1 -> items.size
      2 -> items.size
      3 -> items.size
      4 -> items.size
      5 -> items.size
      6 -> items.size
      7 -> items.size
      8 -> items.size
      else -> items.size
    }
  }

  /**
   * Stable ids come from the item itself. Actions use their integer id, events the hash of their
   * id, and reminders the Duration's own hash, so equal durations share an id. Modes 7 to 9 use
   * the item's id directly.
   */
  override fun getItemId(position: Int): Long {
    return when (viewType) {
      0 -> (items[position] as ActionItem).id.toLong()
      1 -> (items[position] as ActionItem).id.toLong()
      2 -> (items[position] as DateTimeEvent).id.hashCode().toLong()
      3 -> (items[position] as DateTimeEvent).id.hashCode().toLong()
      4 -> (items[position] as Duration).hashCode().toLong()
      // A null group row gets id 0.
      5 -> (items[position] as GroupItem?)?.id ?: 0L
      6 -> (items[position] as GroupItem?)?.id ?: 0L
      7 -> (items[position] as BaseItem).id
      8 -> (items[position] as BaseItem).id
      else -> (items[position] as TagItem).id
    }
  }

  /**
   * Only modes 7 and 8 return distinct codes. All other modes fall back to the RecyclerView
   * default of 0, and onCreateViewHolder ignores the code for them.
   */
  override fun getItemViewType(position: Int): Int {
    return when (viewType) {
      7 -> {
        when (val item = items[position] as BaseItem) {
          is GroupItem -> 2

          is XListItem -> 3

          is HeadingItem -> 4

          else -> {
            throw IllegalArgumentException("Invalid item type -> $item")
          }
        }
      }

      8 -> {
        when (val item = items[position] as BaseItem) {
          is GroupItem -> 2

          is XListItem -> 3

          is HeadingItem -> 4

          else -> {
            throw IllegalArgumentException("Invalid item type -> $item")
          }
        }
      }

      else -> {
        super.getItemViewType(position)
      }
    }
  }

  /**
   * Dispatches on the adapter's mode, not on the per-row view type. Modes 7 and 8 pass on to their
   * helpers, which choose by item class.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    when (viewType) {
      0 -> {
        val item = items[position] as ActionItem
        // Mode 0 binds without data binding: the image view takes the action's id as its view id
        // and shows the action's icon.
        val binding = (holder as ToolbarItemViewHolder).binding
        (binding.primary as AppCompatImageView).id = item.id
        (binding.primary as AppCompatImageView).setImageDrawable(item.icon)
      }

      1 -> {
        val item = items[position] as ActionItem
        val binding = (holder as ListItemViewHolder).binding
        binding.header.id = item.id
        val bindingImpl = binding as ToolbarIconBinding
        bindingImpl.pickerState = ListHeaderItemModel(item)
        synchronized(bindingImpl) { bindingImpl.mDirtyFlags = bindingImpl.mDirtyFlags or 1L }
        bindingImpl.notifyChange()
        bindingImpl.invalidateAll()
        // Every row except R.id.cta tints its text's compound drawables with the theme's
        // app_colorHeaderText. If the theme lacks that attribute, getInt returns the default 0,
        // and the tint becomes a fully transparent color.
        if (item.id != R.id.cta) {
          val title = holder.binding.text
          val context = (host as ListHeaderHost).context
          val array = context.obtainStyledAttributes(intArrayOf(R.attr.app_colorHeaderText))
          val color = array.getInt(0, 0)
          // The styled-attribute array is recycled right after reading its one value, because it
          // must not be used after recycle.
          array.recycle()
          title.compoundDrawableTintList = ColorStateList.valueOf(color)
        }
      }

      2 -> {
        val item = items[position] as DateTimeEvent
        val binding = (holder as DateTimeViewHolder).binding
        binding.setItem(EventColorName(item))
        binding.executePendingBindings()
      }

      3 -> {
        val item = items[position] as DateTimeEvent
        val binding = (holder as PickerViewHolder).binding
        binding.setItem(EventColorName(item))
        binding.executePendingBindings()
      }

      4 -> {
        val item = items[position] as Duration
        val binding = (holder as ReminderViewHolder).binding
        // A reminder row is checked when the host's selectedDuration equals it. Duration equality
        // compares length, so any two equal durations both count as selected.
        binding.model = ReminderItemState(
          (host as ReminderPickerView).context,
          item,
          (host as ReminderPickerView).selectedDuration == item,
        )
        synchronized(binding) { binding.mDirtyFlags = binding.mDirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      5 -> {
        val item = items[position] as GroupItem?
        val binding = (holder as GroupViewHolder).binding
        // A null row passes a null group and compares null with selectedGroupId. So when no group
        // is selected, the null row is the one shown as selected.
        binding.item = GroupItemStyle(
          (host as GroupPickerFragment).requireContext(),
          item?.group,
          (host as GroupPickerFragment).getSearchText(),
          (item?.group?.id == (host as GroupPickerFragment).selectedGroupId),
          0,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      6 -> {
        val item = items[position] as GroupItem?
        val binding = (holder as GroupCreateViewHolder).binding
        // Mirrors mode 5 for the group picker view. It takes the query from
        // GroupPickerView.queryOf and passes 1 as the last argument instead of 0.
        binding.item = GroupItemStyle(
          (host as GroupPickerView).context,
          item?.group,
          GroupPickerView.queryOf(host as GroupPickerView),
          (item?.group?.id == (host as GroupPickerView).selectedId),
          1,
        )
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }

      7 -> {
        bindPickerListItem(holder, position)
      }

      8 -> {
        bindPickerHeadingItem(holder, position)
      }

      else -> {
        val item = items[position] as TagItem
        val binding = (holder as TagViewHolder).binding
        val context = (host as TagSearchView).context
        val tag = item.tag
        val query = (host as TagSearchView).getCurrentQuery()
        // Tag selection is by name, so a tag is checked when its name is in the host's selectedIds
        // set.
        val contains = (host as TagSearchView).selectedIds.contains(item.tag.name)
        val model = PickerItemModel(0, 0)
        model.selected = contains
        // The icon comes from one of two resource ids. The first is for unselected ordinary tags,
        // and the second is for selected tags and the row whose parentId is "create-new".
        model.iconRes = if (!contains && tag.parentId != "create-new") 2131296260 else 2131296262
        // The create-new row shows the create_new_named string filled with the normalized query,
        // or with an empty string when the query is null. Other rows show the tag name
        // capitalized.
        model.text = if (tag.parentId == "create-new") {
          context.getString(R.string.create_new_named, if (query != null) TagText.normalizeTagName(query) else "")
        } else {
          tag.name.capitalize()
        }
        // The create-new row hides this view.
        model.visibility = if (tag.parentId != "create-new") View.VISIBLE else View.GONE
        binding.item = model
        synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 1L }
        binding.notifyChange()
        binding.invalidateAll()
        holder.binding.executePendingBindings()
      }
    }
  }

  /**
   * Switches on the adapter's mode (this.viewType). The viewType parameter is read only in modes 7
   * and 8, where it is the 2/3/4 code from getItemViewType.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return when (this.viewType) {
      0 -> {
        val view = (host as ActionToolbar).inflater.inflate(R.layout.action_toolbar_icon, parent, false)
        // Fails with "rootView" before the cast if inflation returned null.
        if (view == null) {
          throw NullPointerException("rootView")
        }
        val imageView = view as AppCompatImageView
        val binding = ViewBindingHolder(4, imageView, imageView)
        ToolbarItemViewHolder(this, binding)
      }

      1 -> {
        val inflater = (host as ListHeaderHost).inflater
        val binding = ListHeaderBinding.inflate(inflater, parent, false)
        ListItemViewHolder(this, binding)
      }

      2 -> {
        val inflater = (host as DateTimePickerFragment).layoutInflater
        // The inflated binding is cast to the class the holder expects, so this layout must
        // generate that binding class. Modes 2 and 3 share this layout and differ only in holder
        // type.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.date_time_picker_view_event_item, parent, false) as DateTimePickerViewEventItemBinding
        DateTimeViewHolder(binding)
      }

      3 -> {
        val inflater = (host as DateTimeCalendarView).inflater
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.date_time_picker_view_event_item, parent, false) as DateTimePickerViewEventItemBinding
        PickerViewHolder(binding)
      }

      4 -> {
        val inflater = (host as ReminderPickerView).inflater
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.reminder_picker_view_item, parent, false) as LabelBinding
        ReminderViewHolder(this, binding)
      }

      5 -> {
        val inflater = (host as GroupPickerFragment).layoutInflater
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.group_picker_fragment_item, parent, false) as GroupPickerFragmentItemBinding
        GroupViewHolder(this, binding)
      }

      6 -> {
        val inflater = (host as GroupPickerView).inflater
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.group_picker_view_item, parent, false) as DetailTitleBinding
        GroupCreateViewHolder(this, binding)
      }

      7 -> {
        // Inside with, viewType means the method parameter, and layoutInflater comes from the
        // fragment. this@PickerAdapter is needed because plain this is the fragment here. The list
        // and heading holders take the adapter because their bind path reads holder.adapter.host;
        // the group holder does not.
        with(host as ListHeadingPickerFragment) {
          when (viewType) {
            2 -> {
              val binding = ListPickerGroupBinding.inflate(layoutInflater, parent, false)
              ListPickerGroupViewHolder(binding)
            }

            3 -> {
              val binding = ListPickerListBinding.inflate(layoutInflater, parent, false)
              ListPickerListViewHolder(this@PickerAdapter, binding)
            }

            4 -> {
              val binding = ListPickerHeadingBinding.inflate(layoutInflater, parent, false)
              ListPickerHeadingViewHolder(this@PickerAdapter, binding)
            }

            else -> {
              throw IllegalArgumentException("Invalid view type -> $viewType")
            }
          }
        }
      }

      8 -> {
        // Same as mode 7 with the search view's inflater and the ListPickerView layouts.
        with(host as SearchView) {
          when (viewType) {
            2 -> {
              val binding = ListPickerViewGroupBinding.inflate(inflater, parent, false)
              ListPickerViewGroupViewHolder(binding)
            }

            3 -> {
              val binding = ListPickerViewListBinding.inflate(inflater, parent, false)
              ListPickerViewListViewHolder(this@PickerAdapter, binding)
            }

            4 -> {
              val binding = ListPickerViewHeadingBinding.inflate(inflater, parent, false)
              ListPickerViewHeadingViewHolder(this@PickerAdapter, binding)
            }

            else -> {
              throw IllegalArgumentException("Invalid view type -> $viewType")
            }
          }
        }
      }

      else -> {
        val inflater = (host as TagSearchView).inflater
        // The remaining mode, 9, creates tag rows.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.tag_picker_view_item, parent, false) as ActionRowBinding
        TagViewHolder(this, binding)
      }
    }
  }

  /**
   * Only valid in mode 3, since the host is cast to DateTimeCalendarView and any other host
   * throws. It replaces all rows with that date's events. For example, a date with no key or an
   * empty list hides the list view and shows the secondary text view, while a date with two events
   * shows the list.
   */
  fun updateForDate(date: LocalDate) {
    items.clear()
    with(host as DateTimeCalendarView) {
      items.addAll(eventsByDate[date] ?: listOf())
      if (items.isNotEmpty()) {
        (binding.durationHolder.primaryView as RecyclerView).visibility = View.VISIBLE
        (binding.durationHolder.secondaryView as AppCompatTextView).visibility = View.GONE
      } else {
        (binding.durationHolder.primaryView as RecyclerView).visibility = View.GONE
        (binding.durationHolder.secondaryView as AppCompatTextView).visibility = View.VISIBLE
      }
    }
    // A full-data change notice is used because the whole list was replaced, not edited in place.
    notifyDataSetChanged()
  }
}
