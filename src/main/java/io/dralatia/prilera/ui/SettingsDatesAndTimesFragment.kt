/*
 * Shows and edits the date and time settings: date format, clock format, first day of week, and
 * the all-day, morning, afternoon and evening times. onCreateView fills each label from
 * AppContextHolder and gives each row a ToggleClickListener with an index from 0 to 6, which calls
 * back into the matching toggle method here. The three toggles and each accepted time-picker
 * choice store the new value in shared preferences or AppContextHolder, refresh the label, and
 * pass the value to the activity-scoped ProfileViewModel, observing the result against the view
 * lifecycle. The toggles use profileVM, so they rely on onViewCreated having run first.
 */
package io.dralatia.prilera.ui

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import android.widget.Toast
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import app.core.shared.common.EventsAware
import app.core.shared.databinding.SettingsDatesAndTimesBinding
import app.core.shared.ui.AfternoonTimeObserver
import app.core.shared.ui.EveningTimeObserver
import app.core.shared.ui.MorningTimeObserver
import app.core.shared.ui.SettingChangedEvent
import app.core.shared.util.AppContextHolder
import app.core.shared.util.DateFormats
import app.core.shared.viewmodel.ProfileViewModel
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.model.DateFormatType
import io.dralatia.prilera.model.TimeFormatType
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import javax.inject.Inject

@Keep
class SettingsDatesAndTimesFragment : Fragment(), EventsAware {
    /**
     * Set in onCreateView and read by every toggle and listener to refresh labels.
     */
    private lateinit var binding: SettingsDatesAndTimesBinding
    /**
     * Assigned in onViewCreated; a toggle called before then would hit an uninitialized lateinit
     * property.
     */
    private lateinit var profileVM: ProfileViewModel
    /**
     * Both must be injected before onViewCreated: factory builds profileVM, and events.e is given
     * a SettingChangedEvent by the date-format, time-format and first-day toggles.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var events: c

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_dates_and_times_fragment, container, false)

        // The label defaults to month-first; only an exact DD_MM_YYYY value in AppContextHolder
        // switches it to day-first.
        var dateFormatToggleText = R.string.settings_date_format_mm_dd_yyyy
        if (DateFormatType.DD_MM_YYYY == AppContextHolder.dateFormat) {
            dateFormatToggleText = R.string.settings_date_format_dd_mm_yyyy
        }
        binding.dateFormatToggle.setText(dateFormatToggleText)
        // The integer picks the toggle in ToggleClickListener: 0 date format, 1 time format, 2
        // first day, 3 all-day time, 4 morning, 5 afternoon, 6 evening.
        binding.dateFormatRow.setOnClickListener(ToggleClickListener(0, this))

        // Any value other than T12H shows the 24-hour label.
        var timeFormatToggleText = R.string.settings_time_format_24h
        if (TimeFormatType.T12H == AppContextHolder.timeFormat) {
            timeFormatToggleText = R.string.settings_time_format_12h
        }
        binding.timeFormatToggle.setText(timeFormatToggleText)
        binding.timeFormatRow.setOnClickListener(ToggleClickListener(1, this))

        // The day name is written out in full in the device's default locale, for example Monday
        // in an English locale.
        binding.firstDayOfWeekToggle.text = AppContextHolder.firstDayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        binding.firstDayOfWeekRow.setOnClickListener(ToggleClickListener(2, this))

        binding.allDayTimeToggle.text = DateFormats.format(AppContextHolder.allDayTime)
        binding.allDayTimeRow.setOnClickListener(ToggleClickListener(3, this))

        binding.morningTimeToggle.text = DateFormats.format(AppContextHolder.morningTime)
        binding.morningTimeRow.setOnClickListener(ToggleClickListener(4, this))

        binding.afternoonTimeToggle.text = DateFormats.format(AppContextHolder.afternoonTime)
        binding.afternoonTimeRow.setOnClickListener(ToggleClickListener(5, this))

        binding.eveningTimeToggle.text = DateFormats.format(AppContextHolder.eveningTime)
        binding.eveningTimeRow.setOnClickListener(ToggleClickListener(6, this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so this instance is shared with any other fragment of the same
        // activity that asks for ProfileViewModel.
        profileVM = ViewModelProvider(requireActivity(), factory).get(ProfileViewModel::class.java)
    }

    /**
     * Flips between day-first and month-first, deciding from the stored preference rather than
     * from the AppContextHolder value that onCreateView used.
     */
    fun toggleDateFormat() {
        var newDateFormat = DateFormatType.DD_MM_YYYY

        // A missing key falls back to DD_MM_YYYY, and a stored name that is not a DateFormatType
        // constant makes valueOf throw, which also yields DD_MM_YYYY; either way the next value is
        // MM_DD_YYYY.
        val curDateFormat = try {
            DateFormatType.valueOf(
                    PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                            .getString("pref_date_format", DateFormatType.DD_MM_YYYY.name)!!)
        } catch (e: Exception) {
            DateFormatType.DD_MM_YYYY
        }

        // Only DD_MM_YYYY moves to MM_DD_YYYY; MM_DD_YYYY or any other constant moves back to
        // DD_MM_YYYY.
        if (curDateFormat == DateFormatType.DD_MM_YYYY) {
            newDateFormat = DateFormatType.MM_DD_YYYY
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                .edit().putString("pref_date_format", newDateFormat.name).apply()

        var newDateFormatText = R.string.settings_date_format_dd_mm_yyyy
        if (newDateFormat == DateFormatType.MM_DD_YYYY) {
            newDateFormatText = R.string.settings_date_format_mm_dd_yyyy
        }
        binding.dateFormatToggle.setText(newDateFormatText)

        events.e(SettingChangedEvent(SettingChangedEvent.SettingKey.SETTING_DATE_FORMAT))

        // Observing is what makes asLiveData collect the returned flow; each click adds another
        // observation that ends when the view lifecycle is destroyed, and DateFormatObserver only
        // casts each emission.
        profileVM.setDateFormat(newDateFormat)
                .asLiveData()
                .observe(viewLifecycleOwner, DateFormatObserver.INSTANCE)
    }

    /**
     * Flips the clock format from AppContextHolder.timeFormat: T12H becomes T24H, anything else
     * becomes T12H, and the result is written to pref_time_format.
     */
    fun toggleTimeFormat() {
        var newTimeFormat = TimeFormatType.T12H

        val curTimeFormat = AppContextHolder.timeFormat
        if (curTimeFormat == TimeFormatType.T12H) {
            newTimeFormat = TimeFormatType.T24H
        }
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                .edit().putString("pref_time_format", newTimeFormat.name).apply()

        var newTimeFormatText = R.string.settings_time_format_12h
        if (newTimeFormat == TimeFormatType.T24H) {
            newTimeFormatText = R.string.settings_time_format_24h
        }
        binding.timeFormatToggle.setText(newTimeFormatText)

        // All four time labels are rendered again with DateFormats.format, after the new format
        // has been stored above.
        binding.allDayTimeToggle.text = DateFormats.format(AppContextHolder.allDayTime)
        binding.morningTimeToggle.text = DateFormats.format(AppContextHolder.morningTime)
        binding.afternoonTimeToggle.text = DateFormats.format(AppContextHolder.afternoonTime)
        binding.eveningTimeToggle.text = DateFormats.format(AppContextHolder.eveningTime)

        events.e(SettingChangedEvent(SettingChangedEvent.SettingKey.SETTING_TIME_FORMAT))

        // Handled like the date format: the observation keeps the flow collected until the view is
        // destroyed.
        profileVM.setTimeFormat(newTimeFormat)
                .asLiveData()
                .observe(viewLifecycleOwner, TimeFormatObserver.INSTANCE)
    }

    /**
     * Cycles Monday to Sunday to Saturday and back to Monday; any other day, for example
     * Wednesday, jumps to Sunday.
     */
    fun toggleFirstDayOfWeek() {
        val firstDayOfWeek = AppContextHolder.firstDayOfWeek
        val newFirstDayOfWeek = when (firstDayOfWeek) {
            DayOfWeek.SATURDAY -> DayOfWeek.MONDAY
            DayOfWeek.SUNDAY -> DayOfWeek.SATURDAY
            DayOfWeek.MONDAY -> DayOfWeek.SUNDAY
            else -> DayOfWeek.SUNDAY
        }
        // Written to AppContextHolder first, because the label and the view model call below read
        // it back from there.
        AppContextHolder.firstDayOfWeek = newFirstDayOfWeek

        binding.firstDayOfWeekToggle.text = AppContextHolder.firstDayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

        events.e(SettingChangedEvent(SettingChangedEvent.SettingKey.SETTING_FIRST_DAY_OF_WEEK))

        profileVM.setFirstDayOfWeek(AppContextHolder.firstDayOfWeek)
                .asLiveData()
                .observe(viewLifecycleOwner, FirstDayOfWeekObserver.INSTANCE)
    }

    /**
     * Opens a time picker that starts at pref_all_day_reminder_time, parsed with
     * DateFormats.TIME_PATTERN; the chosen time goes to TimeChangeListener.
     */
    fun toggleAllDayTasksTime() {
        val reminderTime = LocalTime.parse(PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_all_day_reminder_time", "08-00")!!,
                DateFormats.TIME_PATTERN)

        TimePickerDialog(
                requireContext(),
                TimeChangeListener(),
                reminderTime.hour,
                reminderTime.minute,
                try {
                    // The picker is 24-hour only when pref_time_format holds T24H; a missing key
                    // defaults to T12H, and an unknown name throws and falls back to false, so
                    // both give a 12-hour picker.
                    TimeFormatType.valueOf(
                            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                                    .getString("pref_time_format", TimeFormatType.T12H.name)!!) == TimeFormatType.T24H
                } catch (e: Exception) {
                    false
                }
        ).show()
    }

    /**
     * Same dialog setup as the all-day time, but it starts at pref_morning_time, and
     * MorningTimeListener checks the choice against the other two times.
     */
    fun toggleMorningTime() {
        val morningTime = LocalTime.parse(PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_morning_time", "08-00")!!,
                DateFormats.TIME_PATTERN)

        TimePickerDialog(
                requireContext(),
                MorningTimeListener(),
                morningTime.hour,
                morningTime.minute,
                try {
                    TimeFormatType.valueOf(
                            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                                    .getString("pref_time_format", TimeFormatType.T12H.name)!!) == TimeFormatType.T24H
                } catch (e: Exception) {
                    false
                }
        ).show()
    }

    /**
     * Starts at pref_afternoon_time; the choice goes to AfternoonTimeListener.
     */
    fun toggleAfternoonTime() {
        val afternoonTime = LocalTime.parse(PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_afternoon_time", "13-00")!!,
                DateFormats.TIME_PATTERN)

        TimePickerDialog(
                requireContext(),
                AfternoonTimeListener(),
                afternoonTime.hour,
                afternoonTime.minute,
                try {
                    TimeFormatType.valueOf(
                            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                                    .getString("pref_time_format", TimeFormatType.T12H.name)!!) == TimeFormatType.T24H
                } catch (e: Exception) {
                    false
                }
        ).show()
    }

    /**
     * Starts at pref_evening_time; the choice goes to EveningTimeListener.
     */
    fun toggleEveningTime() {
        val eveningTime = LocalTime.parse(PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_evening_time", "18-00")!!,
                DateFormats.TIME_PATTERN)

        TimePickerDialog(
                requireContext(),
                EveningTimeListener(),
                eveningTime.hour,
                eveningTime.minute,
                try {
                    TimeFormatType.valueOf(
                            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                                    .getString("pref_time_format", TimeFormatType.T12H.name)!!) == TimeFormatType.T24H
                } catch (e: Exception) {
                    false
                }
        ).show()
    }

    /**
     * Handles the all-day time; unlike the three period listeners it makes no ordering check and
     * stores to pref_all_day_reminder_time instead of AppContextHolder.
     */
    private inner class TimeChangeListener: TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            val time = LocalTime.of(hourOfDay, minute)

            // Stored with DateFormats.TIME_PATTERN, the pattern toggleAllDayTasksTime parses with,
            // so the next dialog opens at this time.
            PreferenceManager
                    .getDefaultSharedPreferences(AppContextHolder.context)
                    .edit()
                    .putString("pref_all_day_reminder_time", time.format(DateFormats.TIME_PATTERN))
                    .apply()

            binding.allDayTimeToggle.text = DateFormats.format(time)

            // TimeChangeObserver only casts each emission; the observation ends with the view
            // lifecycle.
            profileVM.setAllDayTime(time)
                    .asLiveData()
                    .observe(viewLifecycleOwner, TimeChangeObserver.INSTANCE)
        }
    }

    /**
     * Accepts a morning time only if it is strictly earlier than both the afternoon and evening
     * times held in AppContextHolder.
     */
    private inner class MorningTimeListener: TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            val time = LocalTime.of(hourOfDay, minute)

            val afternoonTime = AppContextHolder.afternoonTime
            val eveningTime = AppContextHolder.eveningTime

            // Example: afternoon 13:00, evening 18:00; picking 13:00 or 14:30 shows invalid_time
            // and returns before anything is stored, while 12:59 is accepted.
            if (time.isAfter(afternoonTime) || time == afternoonTime ||
                    time.isAfter(eveningTime) || time == eveningTime) {
                Toast.makeText(context, R.string.invalid_time, Toast.LENGTH_LONG).show()
                return
            }

            // The new time goes to AppContextHolder, which the ordering checks in the other two
            // listeners read.
            AppContextHolder.morningTime = time
            binding.morningTimeToggle.text = DateFormats.format(time)

            profileVM.setMorningTime(time)
                    .asLiveData()
                    .observe(viewLifecycleOwner, MorningTimeObserver.INSTANCE)
        }
    }

    /**
     * Accepts an afternoon time only if it is strictly after morning and strictly before evening.
     */
    private inner class AfternoonTimeListener: TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            val time = LocalTime.of(hourOfDay, minute)

            val morningTime = AppContextHolder.morningTime
            val eveningTime = AppContextHolder.eveningTime

            // Example: morning 08:00, evening 18:00; 08:00 and 18:00 are rejected, and 08:01
            // through 17:59 are accepted.
            if (time.isBefore(morningTime) || time == morningTime ||
                    time.isAfter(eveningTime) || time == eveningTime) {
                Toast.makeText(context, R.string.invalid_time, Toast.LENGTH_LONG).show()
                return
            }

            AppContextHolder.afternoonTime = time
            binding.afternoonTimeToggle.text = DateFormats.format(time)

            profileVM.setAfternoonTime(time)
                    .asLiveData()
                    .observe(viewLifecycleOwner, AfternoonTimeObserver.INSTANCE)
        }
    }

    /**
     * Accepts an evening time only if it is strictly later than both morning and afternoon.
     */
    private inner class EveningTimeListener: TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            val time = LocalTime.of(hourOfDay, minute)

            val morningTime = AppContextHolder.morningTime
            val afternoonTime = AppContextHolder.afternoonTime

            // Example: morning 08:00, afternoon 13:00; 09:00 or 13:00 is rejected with a toast,
            // and 13:01 is accepted.
            if (time.isBefore(morningTime) || time == morningTime ||
                    time.isBefore(afternoonTime) || time == afternoonTime) {
                Toast.makeText(context, R.string.invalid_time, Toast.LENGTH_LONG).show()
                return
            }

            AppContextHolder.eveningTime = time
            binding.eveningTimeToggle.text = DateFormats.format(time)

            profileVM.setEveningTime(time)
                    .asLiveData()
                    .observe(viewLifecycleOwner, EveningTimeObserver.INSTANCE)
        }
    }
}
