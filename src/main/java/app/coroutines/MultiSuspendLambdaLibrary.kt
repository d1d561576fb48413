/*
 * Runs one of several branches inside invokeSuspend, chosen by caseId, after casting receiver,
 * captured or both to the types that branch needs. Some branches build and return a value: visible
 * calendars read from the calendar provider (0), a diff of two lists driven by a stack of ranges
 * and two shared index arrays (1), a state comparison (14), and dated items built from selections
 * (20). The other branches copy a loaded user, list or load state into a fragment or view model
 * and refresh its views, returning Unit. A failed Result throws before any branch runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.provider.CalendarContract
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import app.agenda.items.Client
import app.agenda.items.ListItem
import app.agenda.items.SelectionResult
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import app.calendar.Item
import app.ui.binding.ProgressBarBinding
import app.dispatch.ErrorEvent
import app.icon.IconPickerViewModel
import app.provider.SearchFragment
import app.selection.BaseListAdapter
import app.ui.listeners.ClickDispatcher
import app.util.ToastUtils
import app.util.toHex
import app.util2.AppUtils
import app.agenda.items.DateUtils
import com.prilera.R
import com.prilera.core.alarms.AlarmReadAloudService
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.component.upcoming.UpcomingFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.ui.component.compactcalendarview.CompactCalendarView
import com.prilera.core.ui.picker.datepicker.DatePickerFragment
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.model.XCalendar
import com.prilera.model.XGroup
import com.prilera.model.XIcon
import com.prilera.model.XWidget
import com.prilera.model.type.StatusType
import com.prilera.model.type.ThemeType
import java.time.LocalDate
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Cases that stood in MultiSuspendLambda and that nothing in the program starts: library code merged
 * into it (Paging's placeholder-list diff with DiffUtil's Myers algorithm, case 1; a coroutine state
 * comparison, case 14) and collectors whose screens now load and collect for themselves, so that
 * nothing builds them any more, several of them reading members that exist nowhere in the program
 * (the calendar list query, the read-aloud service's and settings screens' current user, the group and heading editors' user, the sign-in error reset, the new-task widget
 * preview, the date picker's and Upcoming's calendar
 * events, the group and list/heading pickers' lists, the icon picker's load states, the search
 * results). Kept here, out of the build, as the first commit wrote them. Case 8, the integrations
 * settings' calendar rows, now runs in SettingsIntegrationsFragment.
 */
class MultiSuspendLambdaLibrary(val caseId: Int, var receiver: Any?, val captured: Any?) {
    /**
     * Returns the branch's value, or Unit for branches that only update views and for any caseId
     * without a branch. A ClassCastException follows if receiver or captured is not of the type
     * the chosen branch expects.
     */
    fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows the exception held by a failed Result, so no branch runs on a failure.
        result.getOrThrow()
        when (caseId) {
            0 -> {
                val calendars = mutableListOf<XCalendar>()
                // Reads the Context from the CalendarQuery receiver, and captured supplies the
                // account name bound to the selection's single "?".
                val context = (receiver as CalendarQuery).context
                val calendarPermission = arrayOf(Manifest.permission.READ_CALENDAR)
                // Without READ_CALENDAR no query is made and the empty list is returned.
                if (context.checkSelfPermission(calendarPermission[0]) == PackageManager.PERMISSION_GRANTED) {
                    // The selection keeps only visible calendars of that account. The result is
                    // asserted non-null, so a null cursor throws NullPointerException.
                    val cursor = context.contentResolver.query(
                        CalendarContract.Calendars.CONTENT_URI,
                        CalendarQuery.CALENDAR_PROJECTION,
                        "account_name = ? AND visible = 1",
                        arrayOf(captured as String?),
                        null
                    )!!
                    // Columns are read by position, so their order must match
                    // CalendarQuery.CALENDAR_PROJECTION: id, display name, color, then a flag read
                    // as 1 for selected.
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        val displayName = cursor.getString(1)
                        // A null color column falls back to Color.BLACK before it is turned into a
                        // hex string.
                        val color = if (cursor.isNull(2)) Color.BLACK else cursor.getInt(2)
                        val isSelected = cursor.getInt(3) == 1
                        // Every row becomes an XCalendar with the GOOGLE icon uid, the "google"
                        // tag and a trailing false.
                        calendars.add(
                            XCalendar(
                                id.toString(),
                                displayName,
                                color.toHex(),
                                XIcon.GOOGLE.uid,
                                isSelected,
                                "google",
                                false
                            )
                        )
                    }
                    // Closed only after the loop, so an exception while reading rows leaves the
                    // cursor open.
                    cursor.close()
                }
                return calendars
            }

            // Returns G0.X0_2 holding the diff result and a flag, computed from the two lists
            // carried by the G0.K0_2 request.
            1 -> {
                // Diffs the old and new placeholder-padded lists with the Myers algorithm
                val diffRequest = receiver as G0.K0_2
                // Field c is used as the old list and b as the new one. The old list is also cast
                // to G0.A0_2 to read its size.
                val oldList = diffRequest.c
                val newList = diffRequest.b
                val oldPresenter = oldList as G0.A0_2
                val oldSize = oldPresenter.b
                val newSize = newList.b
                // Built from both lists and both sizes. Its method b(x, y) decides below whether
                // the walk may follow a diagonal step from (x, y).
                val callback = G0.Z0_2(oldList, newList, oldSize, newSize)
                val diagonals = ArrayList<O0.m_2>()
                val ranges = ArrayList<O0.p_2>()
                // The first range spans 0 to oldSize in fields a/b and 0 to newSize in fields c/d.
                // It is split repeatedly until the stack is empty.
                val initialRange = O0.p_2()
                initialRange.a = 0
                initialRange.b = oldSize
                initialRange.c = 0
                initialRange.d = newSize
                ranges.add(initialRange)
                // Rounds the combined size up to an even number and adds one, so the arrays are
                // odd-sized with center as the middle slot. For example, oldSize 3 and newSize 4
                // give (8 / 2) * 2 + 1 = 9 slots with center 4. Diagonal k is stored at index k +
                // center, and the same two arrays are reused for every range.
                val max = (oldSize + newSize + 1) / 2 * 2 + 1
                val forward = IntArray(max)
                val center = max / 2
                val backward = IntArray(max)
                // Holds ranges freed when no snake is found, so later splits can reuse them
                // instead of allocating.
                val rangePool = ArrayList<O0.p_2>()
                while (ranges.isNotEmpty()) {
                    // Pops from the end, so the most recently pushed range is handled first.
                    val range = ranges.removeAt(ranges.size - 1)
                    // Searches forward and backward at once for the middle snake of the range
                    val snake: O0.q_2? = run midPoint@{
                        // A range where a() or b() is below 1 gets no search and yields null.
                        if (range.b() >= 1 && range.a() >= 1) {
                            // Bounds the number of search rounds at half the sum of a() and b(),
                            // rounded up. For example, 3 and 4 give 4 rounds.
                            val maxStep = (range.a() + range.b() + 1) / 2
                            // Seeds diagonal 1 of the forward array with the range's a and of the
                            // backward array with its b, as the starting points of the two walks.
                            forward[1 + center] = range.a
                            backward[1 + center] = range.b
                            for (step in 0 until maxStep) {
                                val checkForward = Math.abs(range.b() - range.a()) % 2 == 1
                                val forwardDelta = range.b() - range.a()
                                var k = -step
                                while (k <= step) {
                                    val startX: Int
                                    var x: Int
                                    // Diagonal -step can only be reached from k + 1 and diagonal
                                    // step only from k - 1. Otherwise the walk extends whichever
                                    // neighbour reached further. Coming from k - 1 advances x by
                                    // one; coming from k + 1 keeps x.
                                    if (k != -step && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                        startX = forward[k - 1 + center]
                                        x = startX + 1
                                    } else {
                                        startX = forward[k + 1 + center]
                                        x = startX
                                    }
                                    // Derives y from x so that the point lies on diagonal k
                                    // relative to the range's a and c.
                                    var y = x - range.a + range.c - k
                                    // startY records where the move began, one row up when x did
                                    // not advance. Round 0 keeps y as the starting point.
                                    val startY = if (step != 0 && x == startX) y - 1 else y
                                    // Follows the diagonal while callback.b allows it and both
                                    // coordinates stay inside the range's b and d.
                                    while (x < range.b && y < range.d && callback.b(x, y)) {
                                        x++
                                        y++
                                    }
                                    forward[k + center] = x
                                    if (checkForward) {
                                        val backwardK = forwardDelta - k
                                        // The forward point on k meets the backward walk on
                                        // diagonal delta - k once backward's x is at or below this
                                        // x. Only diagonals the previous backward round reached,
                                        // from -step + 1 to step - 1, are checked. The snake found
                                        // runs from the move's start to x/y and has e = false.
                                        if (backwardK >= -step + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                            val found = O0.q_2()
                                            found.a = startX
                                            found.b = startY
                                            found.c = x
                                            found.d = y
                                            found.e = false
                                            return@midPoint found
                                        }
                                    }
                                    // Stepping by 2 visits only diagonals of the same parity as
                                    // step, matching the points reachable in that many moves.
                                    k += 2
                                }
                                val checkBackward = (range.b() - range.a()) % 2 == 0
                                val backwardDelta = range.b() - range.a()
                                k = -step
                                while (k <= step) {
                                    val startX: Int
                                    var x: Int
                                    // Mirrors the forward rule: from k - 1 the walk lowers x by
                                    // one, from k + 1 it keeps x. Among neighbours the smaller x
                                    // reached is preferred.
                                    if (k != -step && (k == step || backward[k + 1 + center] >= backward[k - 1 + center])) {
                                        startX = backward[k - 1 + center]
                                        x = startX - 1
                                    } else {
                                        startX = backward[k + 1 + center]
                                        x = startX
                                    }
                                    // Measures y back from the range's d, so that the backward
                                    // point lies on diagonal k counted from the range's end.
                                    var y = range.d - (range.b - x - k)
                                    val startY = if (step != 0 && x == startX) y + 1 else y
                                    // Follows diagonals backwards while callback.b holds for the
                                    // cell before (x, y) and the point stays above the range's a
                                    // and c.
                                    while (x > range.a && y > range.c && callback.b(x - 1, y - 1)) {
                                        x--
                                        y--
                                    }
                                    backward[k + center] = x
                                    if (checkBackward) {
                                        val forwardK = backwardDelta - k
                                        // Tests against all forward diagonals of this round, -step
                                        // to step, since the forward walk has already run in it.
                                        // The snake found starts at the backward point and ends at
                                        // the move's start, with e = true.
                                        if (forwardK >= -step && forwardK <= step && forward[forwardK + center] >= x) {
                                            val found = O0.q_2()
                                            found.a = x
                                            found.b = y
                                            found.c = startX
                                            found.d = startY
                                            found.e = true
                                            return@midPoint found
                                        }
                                    }
                                    k += 2
                                }
                            }
                        }
                        // Reached when no round finds an overlap, or when the range was too small
                        // to search.
                        null
                    }
                    if (snake != null) {
                        // A diagonal is recorded only when snake.a() is positive.
                        if (snake.a() > 0) {
                            val endY = snake.d
                            var startY = snake.b
                            val ySpan = endY - startY
                            val endX = snake.c
                            var startX = snake.a
                            val xSpan = endX - startX
                            val diagonal: O0.m_2
                            // When the two spans differ, one coordinate holds an extra move that
                            // is not part of the diagonal. For backward snakes (e true) that move
                            // lies at the end, so the start stays. For forward snakes the start is
                            // shifted past it: y when ySpan is larger, x otherwise. For example, a
                            // forward snake from (2, 3) to (5, 7) has spans 4 and 3, so the
                            // diagonal starts at (2, 4).
                            if (ySpan != xSpan) {
                                if (snake.e) {
                                    diagonal = O0.m_2(startX, startY, snake.a())
                                } else if (ySpan > xSpan) {
                                    startY++
                                    diagonal = O0.m_2(startX, startY, snake.a())
                                } else {
                                    startX++
                                    diagonal = O0.m_2(startX, startY, snake.a())
                                }
                            } else {
                                // Equal spans mean the whole snake is diagonal, so its length is
                                // xSpan.
                                diagonal = O0.m_2(startX, startY, xSpan)
                            }
                            diagonals.add(diagonal)
                        }
                        // The left part runs from the range's a/c to the snake's start and reuses
                        // a pooled range when one is free.
                        val left = if (rangePool.isEmpty()) O0.p_2() else rangePool.removeAt(rangePool.size - 1)
                        left.a = range.a
                        left.c = range.c
                        left.b = snake.a
                        left.d = snake.b
                        ranges.add(left)
                        range.b = range.b
                        range.d = range.d
                        // The current range object is reused for the right part, starting at the
                        // snake's end. It is pushed after the left part, so it is searched first.
                        range.a = snake.c
                        range.c = snake.d
                        ranges.add(range)
                    } else {
                        // A range without a snake is not split further and only feeds the pool.
                        rangePool.add(range)
                    }
                }
                // The diagonals are found out of order, so they are sorted with the comparator
                // O0.r.a before the result is built.
                Collections.sort(diagonals, O0.r.a)
                // The result receives the callback, the sorted diagonals and both work arrays as
                // left by the last search.
                val diffResult = O0.n_2(callback, diagonals, forward, backward)
                // The flag is true when any old position below oldPresenter.b gives something
                // other than -1 from diffResult.a.
                val hasOverlap = (0 until oldPresenter.b).any { diffResult.a(it) != -1 }
                return G0.X0_2(diffResult, hasOverlap)
            }

            2 -> {
                val holder = receiver as ClickDispatcher
                // Shows the ErrorEvent message first. The progress indicator is then hidden and
                // both buttons are re-enabled with their normal text colors, so the screen can be
                // used again.
                ToastUtils.showToast(holder.context, (captured as ErrorEvent).message)
                val binding = holder.binding
                binding.progress.progressIndicator.hide()
                binding.primaryButton.isEnabled = true
                binding.primaryButton.setTextColor(ContextCompat.getColor(holder.requireContext(), R.color.colorTextPrimary))
                binding.secondaryButton.isEnabled = true
                binding.secondaryButton.setTextColor(ContextCompat.getColor(holder.requireContext(), R.color.colorSystemEmptyState))
                return Unit
            }
            5 -> {
                (captured as AlarmReadAloudService).currentUser = receiver as CurrentUser
                return Unit
            }

            6 -> {
                val widget = receiver as XWidget
                val fragment = captured as NewTaskWidgetConfigFragment
                fragment.widget = widget
                // The dark theme shows the light add image and gives the primary image the accent
                // tint and the secondary image the text color. Every other theme uses the normal
                // image and swaps the two tints.
                when (widget.theme) {
                    ThemeType.DARK -> {
                        (fragment.binding.addImage as AppCompatImageView).setImageResource(R.drawable.im_add_light)
                        (fragment.binding.descriptionText as AppCompatTextView).text = fragment.getString(R.string.widget_preview_theme_dark_context_description)
                        (fragment.binding.primaryImage as AppCompatImageView).backgroundTintList = ColorStateList.valueOf(fragment.accentColor)
                        (fragment.binding.secondaryImage as AppCompatImageView).backgroundTintList = ColorStateList.valueOf(fragment.textColor)
                        return Unit
                    }
                    else -> {
                        (fragment.binding.addImage as AppCompatImageView).setImageResource(R.drawable.im_add)
                        (fragment.binding.descriptionText as AppCompatTextView).text = fragment.getString(R.string.widget_preview_theme_light_context_description)
                        (fragment.binding.secondaryImage as AppCompatImageView).backgroundTintList = ColorStateList.valueOf(fragment.accentColor)
                        (fragment.binding.primaryImage as AppCompatImageView).backgroundTintList = ColorStateList.valueOf(fragment.textColor)
                        return Unit
                    }
                }
            }

            9 -> {
                val user = receiver as CurrentUser
                val baseFragment = captured as BaseSettingsFragment
                // The user is stored before updateUI runs, so the refresh reads the new value.
                baseFragment.currentUser = user
                baseFragment.updateUI()
                return Unit
            }

            10 -> {
                ((captured as DatePickerFragment).binding.calendarView as CompactCalendarView).setEvents(receiver as List<Item>)
                return Unit
            }

            11 -> {
                (captured as GroupEditorFragment).currentUser = receiver as CurrentUser
                return Unit
            }

            12 -> {
                (captured as HeadingEditorFragment).currentUser = receiver as CurrentUser
                return Unit
            }

            13 -> {
                val groups = receiver as List<XGroup>
                val fragment = captured as GroupPickerFragment
                val adapter = fragment.groupAdapter
                // The adapter's items are replaced in place, and the action button starts disabled
                // before the origin is checked.
                adapter.items.clear()
                adapter.items.addAll(groups)
                fragment.binding.inputBar.actionButton.isEnabled = false

                val origin = fragment.origin
                // With a null or blank origin the button stays disabled and a null entry is put
                // first in the list.
                if (origin == null || origin.isBlank()) {
                    adapter.items.add(0, null)
                } else {
                    fragment.binding.inputBar.actionButton.isEnabled = true
                    if (groups.isNotEmpty()) {
                        // With typed text and some groups, the input is completed to the matching
                        // group's name. For example, origin "wo" and group "work" give suffix
                        // "rk", so the field reads "work". A name no longer than the origin adds
                        // nothing.
                        val matchingGroup = fragment.findMatchingGroup()
                        if (matchingGroup != null) {
                            val suffix = if (matchingGroup.group.name.length > origin.length) {
                                matchingGroup.group.name.substring(origin.length)
                            } else {
                                ""
                            }
                            fragment.binding.inputBar.inputText.setText(origin + suffix)
                        }
                    } else {
                        // When no group exists, newGroupItem is appended as the only entry after
                        // the cleared list.
                        adapter.items.add(fragment.newGroupItem)
                    }
                }

                // The whole list is redrawn after each update, whichever branch ran.
                adapter.notifyDataSetChanged()
                return Unit
            }

            14 -> {
                val state = receiver as h0.c0_2
                // True only when receiver is an h0.c_2 whose a is at most captured's a. Any other
                // receiver gives false.
                return state is h0.c_2 && state.a <= (captured as h0.c0_2).a
            }

            15 -> {
                val viewModel = captured as IconPickerViewModel
                val binding = viewModel.binding
                val loadStates = receiver as G0.u_2
                // Only the refresh state, field a, drives the views.
                val refresh = loadStates.a
                // G0.M_2 hides the progress indicator and shows the empty state only when the
                // adapter has no items. G0.L_2 shows the indicator.
                if (refresh is G0.M_2) {
                    (binding.progress as ProgressBarBinding).progressIndicator.hide()
                    (binding.emptyState as LinearLayout).visibility =
                        if (viewModel.adapter.itemCount == 0) View.VISIBLE else View.GONE
                } else if (refresh is G0.L_2) {
                    (binding.progress as ProgressBarBinding).progressIndicator.show()
                } else {
                    if (refresh !is LoadState.Error) {
                        // Any state that is neither of those nor LoadState.Error throws
                        // NoWhenBranchMatchedException.
                        throw NoWhenBranchMatchedException()
                    }
                    (binding.progress as ProgressBarBinding).progressIndicator.hide()
                    // An Error hides the indicator and toasts the error's localized message.
                    ToastUtils.showToast(viewModel.context, (loadStates.a as LoadState.Error).error.localizedMessage)
                }
                return Unit
            }

            16 -> {
                val items = receiver as List<*>
                val fragment = captured as ListHeadingPickerFragment
                val adapter = fragment.adapter
                // Rebuilt from the ListItem entries only; for a duplicate id the later list wins.
                fragment.listsById.clear()
                for (item in items.filterIsInstance<ListItem>()) {
                    fragment.listsById[item.list.id] = item.list
                }

                adapter.items.clear()
                adapter.items.addAll(items)
                fragment.binding.inputBar.actionButton.isEnabled = false

                val origin = fragment.origin
                // Unlike the group picker, a blank origin adds no leading entry. With text, the
                // input is completed to the matching item's name in the same way, or createNewItem
                // is appended when the list is empty.
                if (origin != null && !origin.isBlank()) {
                    fragment.binding.inputBar.actionButton.isEnabled = true
                    if (items.isNotEmpty()) {
                        val matchingItem = fragment.findMatchingItem()
                        if (matchingItem != null) {
                            val suffix = if (matchingItem.name.length > origin.length) {
                                matchingItem.name.substring(origin.length)
                            } else {
                                ""
                            }
                            fragment.binding.inputBar.inputText.setText(origin + suffix)
                        }
                    } else {
                        adapter.items.add(fragment.createNewItem)
                    }
                }

                adapter.notifyDataSetChanged()
                return Unit
            }

            18 -> {
                val results = receiver as List<Any>
                val fragment = captured as SearchFragment
                // Hands the results to BaseListAdapter.update. The header and list are shown only
                // while at least one result exists.
                BaseListAdapter.update(fragment.adapter.value, results)
                if (results.isNotEmpty()) {
                    fragment.binding.resultsHeader.visibility = View.VISIBLE
                    fragment.binding.resultsList.visibility = View.VISIBLE
                } else {
                    fragment.binding.resultsHeader.visibility = View.GONE
                    fragment.binding.resultsList.visibility = View.GONE
                }
                return Unit
            }

            19 -> {
                (captured as UpcomingFragment).datePicker.setEvents(receiver as List<Item>)
                return Unit
            }

            20 -> {
                val selections = receiver as List<SelectionResult>
                val items = mutableListOf<Any>()
                // captured is the cutoff date for expanding repeating tasks.
                val today = captured as LocalDate
                for (selection in selections) {
                    if (selection.list != null) {
                        // Each list, task and event becomes an Item dated at the start of the day
                        // chosen by Client.fromXDateOne. A null from that call throws
                        // NullPointerException, and Color.parseColor throws
                        // IllegalArgumentException on an unparseable color.
                        val list = selection.list
                        items.add(
                            Item(
                                list.id,
                                Color.parseColor(list.color),
                                DateUtils.toEpochMillis(
                                    Client.fromXDateOne(list.doDate, list.deadline)!!
                                        .date
                                        .atStartOfDay()
                                ),
                                list
                            )
                        )
                    }
                    val task = selection.task
                    if (task != null) {
                        items.add(
                            Item(
                                task.id,
                                Color.parseColor(task.color),
                                DateUtils.toEpochMillis(
                                    Client.fromXDateOne(task.doDate, task.deadline)!!
                                        .date
                                        .atStartOfDay()
                                ),
                                task
                            )
                        )
                        // For periodic tasks, further recurrences are added while their do-date is
                        // before today. Each is copied with status WAITING and the next one is
                        // derived from that copy. The loop ends at the first recurrence on or
                        // after today, or when nextRecurrence returns null.
                        if (AppUtils.isPeriodicDoDateTask(task)) {
                            var nextTask = AppUtils.nextRecurrence(task)
                            while (nextTask != null) {
                                val nextDoDate = nextTask.doDate!!.date
                                // Compares dates only, so a recurrence due today is not added.
                                if (nextDoDate < today) {
                                    val waitingTask = nextTask.copy(status = StatusType.WAITING)
                                    val item = Item(
                                        waitingTask.id,
                                        Color.parseColor(waitingTask.color),
                                        DateUtils.toEpochMillis(
                                            Client.fromXDateOne(waitingTask.doDate, waitingTask.deadline)!!
                                                .date
                                                .atStartOfDay()
                                        ),
                                        waitingTask
                                    )
                                    // Skips an Item equal to one already collected, so repeated
                                    // recurrences are not listed twice.
                                    if (!items.contains(item)) {
                                        items.add(item)
                                    }
                                    nextTask = AppUtils.nextRecurrence(waitingTask)
                                } else {
                                    nextTask = null
                                }
                            }
                        }
                    }
                    val event = selection.event
                    if (event != null) {
                        // Events keep their own startDate instead of a start-of-day date.
                        items.add(
                            Item(
                                event.id,
                                Color.parseColor(event.calendarColor),
                                DateUtils.toEpochMillis(event.startDate),
                                event
                            )
                        )
                    }
                }
                // Returned in selection order: each selection's list, then its task with any
                // recurrences, then its event.
                return items
            }

        }
        // Reached only by caseIds with no branch, such as 3, 4, 7, 8 or 17.
        return Unit
    }
}
