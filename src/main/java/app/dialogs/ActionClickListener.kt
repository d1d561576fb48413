/*
 * Handles clicks for many screens through one listener, choosing the behaviour from `kind` and
 * casting the three untyped constructor arguments to the types that branch expects. Branches
 * include submitting editor dialogs, toolbar item taps and the overflow popup, start-date picks in
 * two calendar views, reminder, group, icon, list and heading picks, search results, and
 * attachment taps. Most list branches first check that the holder still has an adapter position,
 * then read the tapped item from the adapter's items. Some branches hand off to coroutine jobs
 * launched in a lifecycle or view scope; others call the host's callbacks or post an event
 * directly. The caller must pair `kind` with arguments of the matching types, because a mismatch
 * only shows up as a ClassCastException when the view is clicked.
 */
package app.dialogs

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.GroupItem
import app.calendar.DateTimeCalendarView
import app.calendar.DayViewHolder
import app.calendar.ReminderViewHolder
import app.coroutines.IconPickedJob
import app.datetimepicker.DateRangeHolder
import app.icon.IconAdapter
import app.icon.IconPickerView
import app.icon.IconViewHolder
import app.jobs.ActionJob
import app.listpicker.CreateListJob
import picker.ListHeadingPicked as ListSelected
import app.listpicker.ListViewHolder
import app.listpicker.NewListViewHolder
import app.picker.adapter.MenuBindListener
import app.picker.adapter.MenuClickListener
import app.picker.adapter.MenuPopup
import app.picker.adapter.PickerAdapter
import actions.ActionItem as PickerItem
import app.picker.adapter.PopupDismissListener
import app.picker.adapter.ToolbarItemViewHolder
import app.search.HeadingViewHolder
import app.search.ListViewHolder as ListItemViewHolder
import app.search.SearchView
import app.ui.binding.AttachmentItemBinding
import app.ui.binding.EditorDialogBinding
import app.ui.binding.TextListener
import listutil.ListUtils
import com.kizitonwose.calendar.core.DayPosition
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.model.XAttachment
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import app.agenda.items.HeadingItem as XHeadingItem
import com.prilera.model.XIcon
import com.prilera.model.XList
import app.agenda.items.XListItem
import com.prilera.model.type.FlexibleTimeType
import app.util.DateRange
import grouppicker.GroupCreateViewHolder
import grouppicker.GroupPickerView
import grouppicker.GroupViewHolder
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Kinds 0 to 13 select a branch; any other value is treated as an attachment click, so an
 * unexpected kind does not fail at once but casts the arguments as an attachment, fragment and
 * binding.
 */
class ActionClickListener(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {

            // Showing the progress bar and disabling the editor and close button happens before
            // the launch, so the user cannot edit or close while ListActionContinuation runs with
            // mode 0.
            0 -> {
                val h = firstArg as EditorDialogBinding
                val callback = secondArg as EditTextDialog
                val parent = thirdArg as AlertDialog
                h.includedBinding.progressBar.visibility = View.VISIBLE
                h.editor.isEnabled = false
                h.closeButton.isEnabled = false
                // Launching in the dialog's lifecycleScope ties the continuation to the dialog's
                // lifecycle and cancels it when that lifecycle is destroyed.
                callback.lifecycleScope.launch { ListActionContinuation(callback, h, parent, 0)() }
            }

            // Same steps as kind 0, but for an AboutDialog and with mode 1 passed to the
            // continuation.
            1 -> {
                val h = firstArg as EditorDialogBinding
                val callback = secondArg as AboutDialog
                val parent = thirdArg as AlertDialog
                h.includedBinding.progressBar.visibility = View.VISIBLE
                h.editor.isEnabled = false
                h.closeButton.isEnabled = false
                callback.lifecycleScope.launch { ListActionContinuation(callback, h, parent, 1)() }
            }

            // Kind 2 handles a tap on an action toolbar item, either forwarding its id or opening
            // the overflow popup.
            2 -> {
                val h = firstArg as ToolbarItemViewHolder
                val adapter = secondArg as PickerAdapter
                val bar = thirdArg as ActionToolbar
                val index = h.bindingAdapterPosition
                val binding = h.binding
                // An index of NO_POSITION ignores the click; any other value indexes adapter.items.
                if (index != RecyclerView.NO_POSITION) {
                    val id = (adapter.items[h.bindingAdapterPosition] as PickerItem).id
                    // Every toolbar item except the overflow item is forwarded to the toolbar's
                    // listener; the overflow item opens the overflow popup instead.
                    if (id != R.id.action_toolbar_menu) {
                        bar.actionClickListener?.invoke(id, binding.secondary)
                    } else {
                        // The popup list is rebuilt from the toolbar menu on every tap, so
                        // visibility or action changes made since the last tap are picked up.
                        val items = ArrayList<PickerItem>()
                        val owner = h.adapter.host as ActionToolbar
                        val toolbar = owner.toolbar
                        val size = toolbar.menu.size()
                        for (i in 0 until size) {
                            val item = toolbar.menu.getItem(i)
                            // A menu id missing from actionStates gives null, which is not false,
                            // so such an item is left out of the popup as well.
                            val isAction = owner.actionStates[item.itemId]
                            // only visible items that are not shown as actions go into the popup
                            if (item.isVisible && isAction == false) {
                                items.add(
                                    PickerItem(item.itemId, item.icon, item.title)
                                )
                            }
                        }
                        // A new popup is created on each tap; its adapter's items are replaced and
                        // the whole list is refreshed before measuring.
                        val popup = MenuPopup(owner.context)
                        val popupAdapter = popup.adapter
                        popupAdapter.items.clear()
                        popupAdapter.items.addAll(items)
                        popupAdapter.notifyDataSetChanged()
                        // Measuring with UNSPECIFIED specs gives the content its natural size,
                        // which the offsets below need before the popup is shown.
                        popup.contentView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        popup.onBindListener = MenuBindListener(0, owner, binding)
                        popup.onClickListener = MenuClickListener(owner, 0)
                        popup.setOnDismissListener(PopupDismissListener(binding, 1))
                        val anchor = binding.secondary
                        // Centres the popup on the anchor: a 300px wide popup over a 100px anchor
                        // gives xOff = -(300 - 100) / 2 = -100.
                        val xOff: Int = -(popup.contentView.measuredWidth - anchor.width) / 2
                        val measuredHeight = popup.contentView.measuredHeight
                        // The y offset moves the popup from below the anchor to directly above it:
                        // a 48px anchor and a 200px popup give -(48 + 200) = -248, so the popup's
                        // bottom meets the anchor's top.
                        popup.showAsDropDown(anchor, xOff, -(anchor.height + measuredHeight))
                        anchor.isActivated = true
                    }
                }
            }

            // Kind 3 does no work on the click itself; it launches an ActionJob with mode 19 in
            // the fragment's lifecycleScope, passing the callback and text.
            3 -> {
                val fragment = firstArg as ContentFragment
                val callback = secondArg as TextListener
                val text = thirdArg as String
                fragment.lifecycleScope.launch(block = ActionJob(callback, fragment, text, null, 19))
            }

            // Kind 4 sets the start date of the picker's range. A day is taken only when it is on
            // or after `date` and belongs to the shown month, so a day equal to `date` is accepted
            // while earlier days and days from neighbouring months are ignored.
            4 -> {
                val holder = firstArg as DateRangeHolder
                val date = secondArg as LocalDate
                val picker = thirdArg as DateTimePickerFragment
                if ((holder.day.date == date || holder.day.date.isAfter(date))
                    && holder.day.position == DayPosition.MonthDate
                ) {
                    // The old start is read before the range is replaced, so both the old and the
                    // newly tapped day can be redrawn to move the highlight.
                    val currentSelected = picker.range.first?.date
                    picker.binding.durationHolder.weekdayBinding.calendarView.notifyDateChanged(holder.day.date)
                    if (currentSelected != null) {
                        picker.binding.durationHolder.weekdayBinding.calendarView.notifyDateChanged(currentSelected)
                    }

                    val selectedDate = holder.day.date
                    val time = picker.range.first?.time
                    var flexibleTime: FlexibleTimeType? = null
                    // a flexible time is only kept when no exact time is set
                    if (picker.range.first?.time == null) {
                        val current = picker.range.first
                        if (current != null) {
                            flexibleTime = current.flexibleTime
                        }
                    }
                    // The existing start's reminder is kept; when there is no start yet,
                    // defaultReminder is used.
                    val duration = picker.range.first?.reminder ?: picker.defaultReminder
                    val result = XDateTime(selectedDate, time, flexibleTime, duration)
                    // Only the start is replaced; the end of the range stays as it was, and
                    // `changed` marks the picker as edited before the view is refreshed.
                    picker.range = Pair(result, picker.range.second)
                    picker.changed = true
                    picker.updateView()

                    // The list under the calendar is refilled with itemsByDate for the chosen day;
                    // a day with no entry, or an empty entry, hides the list and shows the empty
                    // view.
                    val h = picker.adapter
                    h.items.clear()
                    val owner = h.host as DateTimePickerFragment
                    val dayItems = owner.itemsByDate[selectedDate]
                    if (dayItems != null) {
                        h.items.addAll(dayItems)
                    }
                    if (h.items.isNotEmpty()) {
                        owner.binding!!.picker.list.visibility = View.VISIBLE
                        owner.binding!!.picker.empty.visibility = View.GONE
                    }
                    else {
                        owner.binding!!.picker.list.visibility = View.GONE
                        owner.binding!!.picker.empty.visibility = View.VISIBLE
                    }
                    h.notifyDataSetChanged()
                }
            }

            // Kind 5 repeats kind 4 for DateTimeCalendarView: the reminder falls back to
            // calendar.duration, the selection's value is kept, and afterwards the listener is
            // notified and the adapter updated for the day.
            5 -> {
                val holder = firstArg as DayViewHolder
                val date = secondArg as LocalDate
                val calendar = thirdArg as DateTimeCalendarView
                if ((holder.day.date == date || holder.day.date.isAfter(date))
                    && holder.day.position == DayPosition.MonthDate
                ) {
                    val binding = calendar.binding
                    val currentSelected = calendar.selected.time?.date
                    binding.durationHolder.calendarLayout.calendarView.notifyDateChanged(holder.day.date)
                    if (currentSelected != null) {
                        binding.durationHolder.calendarLayout.calendarView.notifyDateChanged(currentSelected)
                    }

                    val selectedDate = holder.day.date
                    val time = calendar.selected.time?.time
                    var flexibleTime: FlexibleTimeType? = null
                    // a flexible time is only kept when no exact time is set
                    if (calendar.selected.time?.time == null) {
                        val current = calendar.selected.time
                        if (current != null) {
                            flexibleTime = current.flexibleTime
                        }
                    }
                    val duration = calendar.selected.time?.reminder ?: calendar.duration
                    val result = XDateTime(selectedDate, time, flexibleTime, duration)
                    calendar.selected = DateRange(result, calendar.selected.value)
                    calendar.updateView()

                    // The listener runs after `selected` and the view are updated, so it receives
                    // the new selection.
                    calendar.onDateChangedListener?.invoke(calendar, calendar.selected)
                    calendar.adapter.updateForDate(selectedDate)
                }
            }

            // Kind 6 passes the Duration at the tapped position to the reminder view's
            // updateSelection with the flag set to true.
            6 -> {
                val holder = firstArg as ReminderViewHolder
                val view = secondArg as ReminderPickerView
                val adapter = thirdArg as PickerAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val value = adapter.items[holder.bindingAdapterPosition] as Duration
                    view.updateSelection(value, true)
                }
            }

            // Kind 7: tapping any item other than newGroupItem selects that item's group, which is
            // null for a null item. Tapping newGroupItem builds a group named from the search text
            // and launches ActionJob mode 21, so the search text must not be null then, or `!!`
            // throws.
            7 -> {
                val holder = firstArg as GroupViewHolder
                val adapater = secondArg as PickerAdapter
                val picker = thirdArg as GroupPickerFragment
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapater.items[holder.bindingAdapterPosition] as GroupItem?
                    if (item != picker.newGroupItem) {
                        val group = item?.group
                        picker.selectGroup(group)
                    }
                    else {
                        val group = XGroup(name = picker.getSearchText()!!)
                        picker.lifecycleScope.launch(block = ActionJob(21, null, picker, group))
                    }
                }
            }

            // Kind 8 mirrors kind 7 for GroupPickerView but reports through callbacks. If a
            // callback is unset, its argument, including the `!!` check, is not evaluated, so
            // nothing happens.
            8 -> {
                val holder = firstArg as GroupCreateViewHolder
                val adapater = secondArg as PickerAdapter
                val picker = thirdArg as GroupPickerView
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapater.items[holder.bindingAdapterPosition] as GroupItem?
                    if (item != picker.createNewItem) {
                        val group = item?.group
                        picker.onGroupSelected?.invoke(group!!)
                    }
                    else picker.onCreateNew?.invoke(XGroup(name = GroupPickerView.queryOf(picker)!!))
                }
            }

            // Kind 9: a null item from peek ignores the click. Otherwise IconPickedJob mode 2 is
            // launched in view.scope and onSelect is called at once, without waiting for the job.
            9 -> {
                val holder = firstArg as IconViewHolder
                val adapater = secondArg as IconAdapter
                val view = thirdArg as IconPickerView
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapater.peek(holder.bindingAdapterPosition)
                    if (item != null) {
                        view.scope.launch(block = IconPickedJob(2, null, view, item))
                        view.onSelect?.invoke(item)
                    }
                }
            }

            // Kind 10 posts ListSelected for a tapped heading, with its list looked up by listId
            // (null when absent from listsById). requireArguments throws if the fragment has no
            // arguments, and getInt yields 0 when "event-id" is missing.
            10 -> {
                val holder = firstArg as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val adapter = secondArg as PickerAdapter
                val picker = thirdArg as ListHeadingPickerFragment
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val heading = (adapter.items[holder.bindingAdapterPosition] as XHeadingItem).heading
                    val parent = picker.listsById[heading.listId]
                    val events = picker.events
                    val eventId = picker.requireArguments().getInt("event-id")
                    events.post(ListSelected(eventId, parent, heading))
                }
            }

            // Kind 11: tapping a list posts ListSelected with no heading. A list for which
            // ListUtils.isDefault is true is posted as null.
            11 -> {
                val holder = firstArg as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val adapater = secondArg as PickerAdapter
                val picker = thirdArg as ListHeadingPickerFragment
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapater.items[holder.bindingAdapterPosition] as XListItem
                    val list = item.list
                    if (item != picker.createNewItem) {
                        val selected = if (ListUtils.isDefault(list)) null else list
                        val events = picker.events
                        val eventId = picker.requireArguments().getInt("event-id")
                        events.post(ListSelected(eventId, selected, null))
                    }
                    else {
                        // For createNewItem, the new list takes the search text as its name and
                        // createNewItem's colour, and CreateListJob creates it instead of posting
                        // an event.
                        val parent = XList(name = picker.searchText()!!, color = picker.createNewItem.list.color)
                        picker.lifecycleScope.launch(block = CreateListJob(picker, parent, null))
                    }
                }
            }

            // Kind 12 is kind 10 for SearchView: the heading and its looked-up list go to
            // onItemSelected, and nothing happens if that callback is unset.
            12 -> {
                val holder = firstArg as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val adapter = secondArg as PickerAdapter
                val view = thirdArg as SearchView
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.items[holder.bindingAdapterPosition] as XHeadingItem
                    val heading = item.heading
                    view.onItemSelected?.invoke(
                        Pair(view.listsById[heading.listId], heading)
                    )
                }
            }

            // Kind 13 is kind 11 for SearchView, with results delivered through onItemSelected and
            // onCreateNew instead of posted events.
            13 -> {
                val holder = firstArg as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val adapter = secondArg as PickerAdapter
                val view = thirdArg as SearchView
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.items[holder.bindingAdapterPosition] as XListItem
                    val list = item.list
                    if (item != view.createNewItem) {
                        val selected = if (ListUtils.isDefault(list)) null else list
                        view.onItemSelected?.invoke(Pair(selected, null))
                    }
                    else view.onCreateNew?.let {
                        val created = XList(name = SearchView.queryOf(view)!!, color = view.createNewItem.list.color)
                        it.invoke(created)
                    }
                }
            }

            else -> {
                // The attachment branch is the only one that passes `view` on; it must be non-null
                // here, or `!!` throws.
                val item = firstArg as XAttachment
                val fragment = secondArg as TaskEditorFragment
                val holder = thirdArg as AttachmentItemBinding
                TaskEditorFragment.onAttachmentClick(item, fragment, holder, view!!)
            }
        }
    }
}
