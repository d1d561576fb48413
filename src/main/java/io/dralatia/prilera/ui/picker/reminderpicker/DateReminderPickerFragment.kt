/*
 * Lets the user choose the date, time, alert and recurrence of a single date reminder, then posts
 * the result on the EventBus as a save or delete event. onCreate loads the working reminder from
 * the arguments or from saved state. onCreateView wires the calendar and the click handlers, and
 * onViewCreated loads the displayed month's events into the calendar through a view model taken
 * from the fragment two levels up. Sub-pickers report back through sticky EventBus events, and the
 * fragment is registered for those only between onStart and onStop. Edits replace
 * selectedReminder, set updated, turn the action button into a done button, and end with updateUI.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.Manifest
import android.app.TimePickerDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import base.app.core.Feature
import base.app.core.common.EventsAware
import base.app.core.data.DateTimeUtils
import base.app.core.data.User
import base.app.core.databinding.DateReminderPickerFragmentBinding
import base.app.core.paging.PagedData
import base.app.core.result.Resource
import base.app.core.result.ResultStatus
import base.app.core.ui.FeatureDialogFragment
import base.app.core.ui.picker.events.DeleteReminderEvent
import base.app.core.ui.picker.events.NotificationPickerEvent
import base.app.core.ui.picker.events.RecurrencePickerEvent
import base.app.core.ui.picker.events.SaveReminderEvent
import base.app.core.ui.text.DueInLabeler
import base.app.core.ui.widget.calendar.EventItem
import base.app.core.util.AppContextHolder
import base.app.core.util.DateFormatter
import base.app.core.util.ErrorDialogs
import base.app.core.util.PermissionUtils
import base.app.core.util.ReminderFactory
import base.app.core.viewmodel.DatePickerViewModel
import io.dralatia.prilera.R
import io.dralatia.prilera.model.TimeFormatType
import io.dralatia.prilera.model.XDateReminder
import io.dralatia.prilera.model.XEvent
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.FormatStyle
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lib.ext.toLocalDate
import org.dmfs.rfc5545.DateTime
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DateReminderPickerFragment : Fragment(), EventsAware {
  /**
   * Read from the "show-location-reminder-picker" argument, default true; when false the location
   * tab gets no visibility change or click listener here.
   */
  private var showLocationReminderPicker = true

  /**
   * Only forwarded to the recurrence picker in its bundle; this fragment never reads it otherwise.
   */
  private var showHourlyRecurrence = true

  /**
   * One of three conditions in onCreateView that choose the trash icon over the done icon.
   */
  private var showDelete = true

  /**
   * True when an existing reminder arrived in the "selected" argument; it survives recreation
   * through onSaveInstanceState.
   */
  private var editing = false

  /**
   * Set by every edit path; once true, a recreated view shows the done icon instead of the trash
   * icon.
   */
  private var updated = false

  @Inject
  protected lateinit var user: User

  @Inject
  protected lateinit var factory: ViewModelProvider.Factory

  @Inject
  protected lateinit var eventBus: EventBus

  /**
   * Taken from the grandparent fragment's ViewModelProvider in onViewCreated, so it must not be
   * used before that call.
   */
  private lateinit var viewModel: DatePickerViewModel

  private lateinit var binding: DateReminderPickerFragmentBinding

  private lateinit var taskId: String

  /**
   * The working copy. It is mostly replaced through copy(), but adjustRecurrenceRule and the done
   * handler change its recurrence rule in place.
   */
  private lateinit var selectedReminder: XDateReminder

  /**
   * Brings the recurrence in line with the current start and all-day flag, and must run after
   * either of them changes. An hourly rule on an all-day reminder is dropped. A monthly rule that
   * has BYDAY gets its weekday recomputed from startOn through DateFormatter.toRecurrenceDay,
   * after an empty BYMONTHDAY setByPart call. Any other monthly rule gets an empty BYDAY call and
   * BYMONTHDAY set to startOn's day of month, so moving the start to the 14th yields BYMONTHDAY
   * 14. Other frequencies are left as they are.
   */
  private fun adjustRecurrenceRule() {
    val recurrence = this.selectedReminder.recurrence ?: return

    // disable repeat if hourly repeat && all-day.
    if (recurrence.rule.freq == Freq.HOURLY && this.selectedReminder.isAllDay) {
      this.selectedReminder = this.selectedReminder.copy(recurrence = null)
      return
    }

    if (recurrence.rule.freq == Freq.MONTHLY) {
      val rule = recurrence.rule
      val startOn = this.selectedReminder.startOn
      if (rule.hasPart(RecurrenceRule.Part.BYDAY)) {
        rule.setByPart(RecurrenceRule.Part.BYMONTHDAY)
        rule.setByDayPart(listOf(DateFormatter.toRecurrenceDay(startOn.toLocalDate())))
        return
      }

      rule.setByPart(RecurrenceRule.Part.BYDAY)
      rule.setByPart(RecurrenceRule.Part.BYMONTHDAY, startOn.dayOfMonth)
    }
  }

  /**
   * Chooses the permission set by API level. On 30 and up, fine location and background location
   * are asked in separate rounds: without fine location it asks for fine, and once fine is granted
   * it asks for background. API 29 asks for both at once, and older versions ask for fine only.
   * When checkPermissions returns false the method stops, and onRequestPermissionsResult calls it
   * again after a grant.
   */
  private fun openLocationReminderPicker() {
    val permissions =
      if (Build.VERSION.SDK_INT >= 30) {
        if (requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED
        ) {
          arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
          arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
      } else if (Build.VERSION.SDK_INT >= 29) {
        arrayOf(
          Manifest.permission.ACCESS_BACKGROUND_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION
        )
      } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
      }

    if (!PermissionUtils.checkPermissions(this, REQUEST_LOCATION_PERMISSION, *permissions)) {
      return
    }

    // Passes event-id and task-id through unchanged, and puts a null "selected" so the location
    // picker opens with no reminder.
    val args = Bundle()
    args.putInt("event-id", requireArguments().getInt("event-id"))
    args.putString("task-id", this.requireArguments().getString("task-id"))
    args.putParcelable("selected", null)
    val picker = NavHostFragment.create(R.navigation.location_reminder_picker_fragment_navigation, args)

    // The location picker is added on top, inside R.id.root of the grandparent's child fragment
    // manager, instead of going through this fragment's nav controller.
    val pickerDialogFragment = requireParentFragment().requireParentFragment()
    val childFragmentManager = pickerDialogFragment.childFragmentManager
    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
    transaction.add(R.id.root, picker, "PickerDialogFragment")
    transaction.show(picker)
    transaction.commit()
  }

  /**
   * The action button's id is what ActionClickListener index 4 switches on, so resetting it to
   * R.id.done makes the next click save instead of delete.
   */
  private fun showDoneButton() {
    this.binding.done.id = R.id.done
    this.binding.done.setImageResource(R.drawable.ic_done_24px)
  }

  /**
   * A missing "task-id" argument makes the !! throw. Display flags come from the arguments every
   * time, but the reminder and its two state flags come from saved state when it exists.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.taskId = requireArguments().getString("task-id")!!
    this.showLocationReminderPicker =
      requireArguments().getBoolean("show-location-reminder-picker", true)
    this.showDelete = requireArguments().getBoolean("show-delete", true)
    this.showHourlyRecurrence = requireArguments().getBoolean("show-hourly-recurrence", true)

    if (savedInstanceState == null) {
      var selectedReminder: XDateReminder? = requireArguments().getParcelable("selected")
      this.editing = selectedReminder != null
      this.updated = false
      // A new reminder is built by ReminderFactory for the task, starting at ReminderFactory's
      // default start for today.
      if (selectedReminder == null) {
        selectedReminder = ReminderFactory.createDateReminder(
          taskId,
          ReminderFactory.defaultStartOn(LocalDate.now()),
          false
        )
      }
      this.selectedReminder = selectedReminder
    } else {
      this.editing = savedInstanceState.getBoolean("editing")
      this.updated = savedInstanceState.getBoolean("updated")
      // Always present after a recreation, because onSaveInstanceState always writes this key.
      this.selectedReminder = savedInstanceState.getParcelable("reminder")!!
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    this.binding = DataBindingUtil.inflate(
      inflater,
      R.layout.date_reminder_picker_fragment,
      container,
      false
    )
    this.binding.dateReminder.isSelected = true
    if (showLocationReminderPicker) {
      this.binding.locationReminder.visibility = View.VISIBLE
      this.binding.locationReminder.setOnClickListener(ActionClickListener(0, this))
    }

    this.binding.calendar.setUseThreeLetterAbbreviation(true)
    this.binding.calendar.setListener(object : CompactCalendarView.Listener {
      // Keeps the time of day and replaces only the date, so a 09:30 reminder moved to another day
      // stays at 09:30. The task count comes from events the calendar already holds for that day.
      override fun onDaySelected(selectedDate: LocalDate) {
        val count = this@DateReminderPickerFragment.binding.calendar
          .getEventsForDate(DateTimeUtils.toEpochMilli(selectedDate.atStartOfDay())).size
        DueInLabeler.setText(
          this@DateReminderPickerFragment.binding.taskCount,
          if (count > 0) {
            this@DateReminderPickerFragment.resources.getQuantityString(R.plurals.x_tasks, count, count)
          } else {
            this@DateReminderPickerFragment.getString(R.string.no_tasks)
          }
        )
        this@DateReminderPickerFragment.updated = true
        this@DateReminderPickerFragment.showDoneButton()
        this@DateReminderPickerFragment.selectedReminder =
          this@DateReminderPickerFragment.selectedReminder.copy(
            startOn = selectedDate.atTime(this@DateReminderPickerFragment.selectedReminder.startOn.toLocalTime()),
          )
        // The date must be set before this call, because a monthly rule takes its day from
        // startOn.
        this@DateReminderPickerFragment.adjustRecurrenceRule()
        this@DateReminderPickerFragment.updateUI()
      }

      // Reloads events for the shown month; end is one month after start minus a day, so a start
      // on the 1st of a 30-day month ends on the 30th.
      override fun onMonthChanged(start: LocalDate) {
        DueInLabeler.setText(
          this@DateReminderPickerFragment.binding.monthYear,
          DateFormatter.MONTH_YEAR_FORMATTER.format(start)
        )
        val end = start.plusMonths(1).minusDays(1)
        this@DateReminderPickerFragment.viewModel.loadRange(Pair(start, end))
      }
    })
    // The preference stores a DayOfWeek ordinal (MONDAY is 0, SUNDAY is 6); without it, the
    // locale's first day of week is used.
    this.binding.calendar.setFirstDayOfWeek(
      DateFormatter.toCalendarDay(
        DayOfWeek.values()[PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
          .getInt(
            "pref_first_day_of_week",
            WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal
          )]
      )
    )
    this.binding.calendar.setCurrentDate(this.selectedReminder.startOn.toLocalDate())
    DueInLabeler.setText(
      this.binding.monthYear,
      DateFormatter.MONTH_YEAR_FORMATTER.format(this.selectedReminder.startOn.toLocalDate())
    )
    this.binding.notificationReminder.setOnClickListener(ActionClickListener(1, this))
    this.binding.recurrenceReminder.setOnClickListener(ActionClickListener(2, this))
    // Clearing the time only makes sense when a time is set, so the button is hidden for all-day
    // reminders.
    this.binding.noTime.visibility = if (this.selectedReminder.isAllDay) View.GONE else View.VISIBLE
    this.binding.noTime.setOnClickListener(ActionClickListener(3, this))
    // Opens a TimePickerDialog at the current start time, in 24-hour mode only when the preference
    // is T24H.
    this.binding.timeReminder.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        val time = this@DateReminderPickerFragment.selectedReminder.startOn.toLocalTime()
        // falls back to the 12h format when the preference is missing or invalid
        val timeFormat = try {
          TimeFormatType.valueOf(
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
              .getString("pref_time_format", TimeFormatType.T12H.name)!!
          )
        } catch (e: Exception) {
          TimeFormatType.T12H
        }
        val timePickerDialog = TimePickerDialog(
          requireContext(), { _, hourOfDay, minute ->
            updated = true
            showDoneButton()
            binding.done.id = R.id.done
            val localTime: LocalTime = LocalTime.of(hourOfDay, minute)
            // Picking a time always turns off all-day while keeping the chosen date.
            selectedReminder =
              selectedReminder.copy(
                startOn = selectedReminder.startOn.toLocalDate().atTime(localTime),
                isAllDay = false
              )
            this@DateReminderPickerFragment.updateUI()
          }, time.hour, time.minute,
          timeFormat == TimeFormatType.T24H
        )
        timePickerDialog.show()
      }
    })
    // The trash icon appears only for an existing reminder that hasn't been changed yet and may be
    // deleted; in every other case the button saves.
    if (this.editing && !this.updated && this.showDelete) {
      this.binding.done.id = R.id.delete
      this.binding.done.setImageResource(R.drawable.ic_trash_24px)
    } else {
      this.binding.done.id = R.id.done
      this.binding.done.setImageResource(R.drawable.ic_done_24px)
    }

    this.binding.done.setOnClickListener(ActionClickListener(4, this))
    updateUI()
    return binding.root
  }

  /**
   * The event is sticky, so a result posted while this fragment is stopped reaches it when onStart
   * registers it again. Code 12004 matches the event-id sent by ActionClickListener index 1.
   * Removing the sticky event stops it from being delivered a second time.
   */
  @Subscribe(sticky = true)
  fun onPredefinedNotificationPickerEvent(event: NotificationPickerEvent) {
    if (event.code != 12004) {
      return
    }

    this.updated = true
    this.eventBus.removeStickyEvent(event)
    showDoneButton()
    this.selectedReminder = this.selectedReminder.copy(alert = event.value)
    this.updateUI()
  }

  /**
   * Same sticky hand-off for code 12001, which ActionClickListener index 2 sends. The new rule
   * then goes through adjustRecurrenceRule, so a monthly rule matches the current start day.
   */
  @Subscribe(sticky = true)
  fun onPredefinedRecurrencePickerEvent(event: RecurrencePickerEvent) {
    if (event.code != 12001) {
      return
    }

    this.updated = true
    this.eventBus.removeStickyEvent(event)
    showDoneButton()
    this.selectedReminder = this.selectedReminder.copy(recurrence = event.value)
    adjustRecurrenceRule()
    this.updateUI()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    when (requestCode) {
      REQUEST_LOCATION_PERMISSION -> {
        if (grantResults.isNotEmpty()) {
          // Only the first grant result is checked. On API 29 that is background location, which
          // is first in the requested array; on API 30+ each request holds a single permission.
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openLocationReminderPicker()
          } else {
            // The rationale names background location on API 29 and up, and fine location below
            // that.
            PermissionUtils.showRationale(
              requireContext(),
              if (Build.VERSION.SDK_INT >= 29) {
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
              } else {
                Manifest.permission.ACCESS_FINE_LOCATION
              }
            )
          }
        }
      }
    }
  }

  /**
   * Writes the three keys that onCreate reads back when savedInstanceState is not null.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean("editing", this.editing)
    outState.putBoolean("updated", this.updated)
    outState.putParcelable("reminder", this.selectedReminder)
    super.onSaveInstanceState(outState)
  }

  /**
   * Sticky picker results are delivered only while the fragment is registered, which is from here
   * until onStop.
   */
  override fun onStart() {
    super.onStart()
    this.eventBus.register(this)
  }

  override fun onStop() {
    super.onStop()
    this.eventBus.unregister(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val pickerDialogFragment = requireParentFragment().requireParentFragment()
    this.viewModel =
      ViewModelProvider(pickerDialogFragment, factory).get(DatePickerViewModel::class.java)
    this.viewModel.data.observe(
      viewLifecycleOwner,
      Observer { result: Resource<PagedData<XEvent>> ->
        when (result.status.ordinal) {
          0, 1 -> {
            if (result.status == ResultStatus.SUCCESS) {
              this@DateReminderPickerFragment.binding.calendar.selectDate(
                Date(DateTimeUtils.toEpochMilli(this@DateReminderPickerFragment.selectedReminder.startOn))
              )
            }
            this@DateReminderPickerFragment.binding.calendar.setEvents(
              result.data?.items?.map {
                EventItem(
                  it.id,
                  it.color,
                  DateTimeUtils.toEpochMilli(it.date),
                  it
                )
              } ?: emptyList()
            )

            // The task-count label changes here only when the selected day has events, so a day
            // without events keeps whatever text it had.
            val eventItems = this@DateReminderPickerFragment.binding.calendar
              .getEventsForDate(DateTimeUtils.toEpochMilli(this@DateReminderPickerFragment.selectedReminder.startOn))
            if (eventItems.isNotEmpty()) {
              val count = eventItems.size
              DueInLabeler.setText(
                this@DateReminderPickerFragment.binding.taskCount,
                if (count > 0) {
                  this@DateReminderPickerFragment.resources.getQuantityString(R.plurals.x_tasks, count, count)
                } else {
                  this@DateReminderPickerFragment.getString(R.string.no_tasks)
                }
              )
            }
          }

          // An ordinal-2 result must carry an error, otherwise the !! throws.
          2 -> ErrorDialogs.showError(requireContext(), result.error!!)
        }
      }
    )
    // The first load covers the start date's whole month; for a start in a 30-day month the range
    // runs from the 1st to the 30th.
    val firstDateOfMonth = this.selectedReminder.startOn.toLocalDate().withDayOfMonth(1)
    val firstDateOfNextMonth = firstDateOfMonth.plusMonths(1).minusDays(1)
    this.viewModel.loadRange(Pair(firstDateOfMonth, firstDateOfNextMonth))
  }

  /**
   * Does nothing until the fragment is added. It then redraws every reminder label from
   * selectedReminder, so each edit path calls it last.
   */
  fun updateUI() {
    if (!isAdded) {
      return
    }

    val date = this.selectedReminder.startOn.toLocalDate()
    DueInLabeler.setText(binding.datePrettyPrinted, DateFormatter.formatDate(resources, date))
    DateFormatter.formatAlert(resources, this.selectedReminder.alert).also {
      this.binding.notificationText.text = resources.getString(R.string.notify_x, it)
    }
    val recurrence = this.selectedReminder.recurrence
    this.binding.recurrenceText.text = if (recurrence == null) {
      this.binding.repeatIcon.setImageResource(R.drawable.ic_repeat_off_24px)
      getString(R.string.does_not_repeat)
    } else {
      this.binding.repeatIcon.setImageResource(R.drawable.ic_repeat_24px)
      DateFormatter.formatRecurrence(resources, recurrence)
        .lowercase(Locale.getDefault()).let {
          getString(R.string.repeat_n_x, it)
        }
    }
    val recurrenceRule = recurrence?.rule
    // The "on" line shows only for weekly and monthly rules, which are the ones carrying day
    // parts.
    if (recurrenceRule != null && (
        recurrenceRule.freq == Freq.WEEKLY || recurrenceRule.freq == Freq.MONTHLY
        )
    ) {
      DateFormatter.formatRecurrenceOn(resources, recurrence!!).also {
        this.binding.recurrenceOn.text = it
        this.binding.recurrenceOn.visibility = View.VISIBLE
      }
    } else {
      this.binding.recurrenceOn.visibility = View.GONE
    }
    // A rule that isn't infinite ends either after a count or on an until date. A positive count
    // wins over until, so a count of 5 shows the "stop after" text with the occurrences plural for
    // 5.
    if (recurrenceRule == null || recurrenceRule.isInfinite) {
      this.binding.recurrenceEnds.visibility = View.GONE
    } else {
      val ends =
        if (recurrence != null) {
          val count = recurrence.rule.count
          val until = recurrence.rule.until
          if (count != null && count > 0) {
            resources.getString(
              R.string.stop_after_x,
              resources.getQuantityString(
                R.plurals.occurrences,
                count,
                count
              )
            )
          } else if (until != null) {
            resources.getString(
              R.string.stop_on_x,
              DateFormatter.formatDateWithStyle(
                until.toLocalDate(),
                FormatStyle.MEDIUM
              )
            )
          } else {
            ""
          }
        } else {
          null
        }
      this.binding.recurrenceEnds.text = ends
      this.binding.recurrenceEnds.visibility = View.VISIBLE
    }
    // The relative "pretty" time shows only when the date is today; an all-day reminder shows the
    // all-day text and hides the clear-time button.
    if (!this.selectedReminder.isAllDay) {
      val time = this.selectedReminder.startOn.toLocalTime()

      DateFormatter.formatTime(time).also {
        this.binding.timeText.text = it
      }
      if (DateFormatter.isToday(date)) {
        DateFormatter.formatTimePretty(
          resources,
          time,
          true
        ).also {
          this.binding.timePrettyPrinted.text = it
          this.binding.timePrettyPrinted.visibility = View.VISIBLE
        }
      } else {
        this.binding.timePrettyPrinted.visibility = View.GONE
      }
      this.binding.noTime.visibility = View.VISIBLE
    } else {
      this.binding.timeText.text = getString(R.string.all_day)
      this.binding.timePrettyPrinted.visibility = View.GONE
      this.binding.noTime.visibility = View.GONE
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Dispatches on index: 0 opens the location picker, 1 the notification picker, 2 the recurrence
   * picker, 3 clears the time, and 4 saves or deletes. target is cast to
   * DateReminderPickerFragment, so any other type throws ClassCastException.
   */
  class ActionClickListener(val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
      val self = target as DateReminderPickerFragment

      when (index) {
        0 -> {
          // Without the LOCATION_REMINDERS feature for the user, a FeatureDialogFragment explains
          // the feature and its permission footnote instead.
          if (Feature.LOCATION_REMINDERS.isAvailableFor(self.user)) {
            self.openLocationReminderPicker()
          } else {
            val activity = self.activity as AppCompatActivity
            val featureDialogFragment = FeatureDialogFragment()
            featureDialogFragment.arguments = Bundle()
            featureDialogFragment.requireArguments().putInt("res-id", R.drawable.ic_location_on_24px)
            featureDialogFragment.requireArguments()
              .putString("title", activity.getString(R.string.location_aware_reminders))
            featureDialogFragment.requireArguments().putString(
              "description",
              activity.getString(R.string.premium_feature_location_reminders_description)
            )
            featureDialogFragment.requireArguments().putBoolean("footnote-visible", true)
            featureDialogFragment.requireArguments().putString(
              "footnote",
              activity.getString(R.string.you_need_to_provide_location_permission_to_enable_this_feature)
            )
            featureDialogFragment.show(activity.supportFragmentManager, "feature_dialog")
          }
        }

        1 -> {
          val bundle = Bundle()
          // 12004 comes back as the code of the NotificationPickerEvent handled in
          // onPredefinedNotificationPickerEvent.
          bundle.putInt("event-id", 12004)
          bundle.putString(
            "selected",
            DateTimeUtils.encodeAlert(self.selectedReminder.alert)
          )
          NavHostFragment.findNavController(self).navigate(
            R.id.action_dateReminderPickerFragment_to_predefinedNotificationPickerFragment,
            bundle
          )
        }

        2 -> {
          if (Feature.RECURRING_TASKS.isAvailableFor(self.user)) {
            val bundle = Bundle()
            // 12001 comes back as the code of the RecurrencePickerEvent. The start date and
            // all-day flag are passed along as well, so the recurrence picker can offer choices
            // that fit them.
            bundle.putInt("event-id", 12001)
            bundle.putBoolean("show-hourly-recurrence", self.showHourlyRecurrence)
            bundle.putString(
              "selected",
              DateTimeUtils.encodeRecurrence(self.selectedReminder.recurrence)
            )
            bundle.putString(
              "start-on",
              DateTimeUtils.encodeDate(self.selectedReminder.startOn.toLocalDate())!!
            )
            bundle.putBoolean("is-all-day", self.selectedReminder.isAllDay)
            NavHostFragment.findNavController(self).navigate(
              R.id.action_dateReminderPickerFragment_to_predefinedRecurrencePickerFragment,
              bundle
            )
          } else {
            val activity = self.activity as AppCompatActivity
            val featureDialogFragment = FeatureDialogFragment()
            featureDialogFragment.arguments = Bundle()
            featureDialogFragment.requireArguments().putInt("res-id", R.drawable.ic_repeat_24px)
            featureDialogFragment.requireArguments()
              .putString("title", activity.getString(R.string.recurring_tasks))
            featureDialogFragment.requireArguments()
              .putString("description", activity.getString(R.string.premium_feature_recurring_tasks_description))
            featureDialogFragment.show(activity.supportFragmentManager, "feature_dialog")
          }
        }

        // Turning on all-day goes through adjustRecurrenceRule, so an hourly recurrence is dropped
        // at this point.
        3 -> {
          self.updated = true
          self.showDoneButton()
          self.selectedReminder = self.selectedReminder.copy(isAllDay = true)
          self.adjustRecurrenceRule()
          self.updateUI()
        }

        // The action depends on the id last set on the button, either by onCreateView or by
        // showDoneButton; any other id throws.
        4 -> when (view.id) {
          R.id.done -> {
            // reminder and self.selectedReminder are the same object, so until is rewritten in
            // place to 23:59:59 of its own day with a null time zone before the save event is
            // posted.
            val reminder = self.selectedReminder
            // the recurrence ends at the last second of its end date
            reminder.recurrence?.rule?.until?.let { until ->
              self.selectedReminder.recurrence!!.rule.until =
                DateTime(null, until.year, until.month, until.dayOfMonth, 23, 59, 59)
            }
            self.eventBus.post(
              SaveReminderEvent(
                self.requireArguments().getInt("event-id"),
                self.selectedReminder
              )
            )
          }

          // Posts the reminder from the original "selected" argument, not the working copy. The
          // delete id is only set when editing is true, and that means the argument is present.
          R.id.delete -> self.eventBus.post(
            DeleteReminderEvent(
              self.requireArguments().getInt("event-id"),
              self.requireArguments().getParcelable("selected")!!
            )
          )

          else -> throw IllegalArgumentException("Invalid ID -> ${view.id}")
        }
      }
    }
  }

  companion object {
    /**
     * The request code that onRequestPermissionsResult matches to resume
     * openLocationReminderPicker.
     */
    private const val REQUEST_LOCATION_PERMISSION = 2002
  }
}
