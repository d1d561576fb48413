/*
 * Settings screen for the date format, time format, first day of week and five times of day:
 * all-day, morning, afternoon, evening and night. onCreateView inflates the binding, fills each
 * value row from SettingsHelper and wires each row's click to a toggle or a time picker. A toggle
 * or an accepted pick saves the new value, redraws its row, then posts a SettingChangedEvent
 * and/or launches work through launchWithActivity. Accepted time picks also enqueue AlarmWorker.
 * The morning, afternoon, evening and night picks are range-checked against their stored
 * neighbours, and a toast is shown on rejection.
 */
package com.prilera.core.component.settings

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import app.analytics.AuthAnalytics
import app.datetime.DateFormats
import utils.ToastUtils
import app.settings.SettingsHelper
import app.sync.UserActionCoroutine
import app.ui.binding.SettingsDateAndTimeBinding
import app.settings.PreferencesHelper
import app.dashboard.SettingsSyncLambda
import app.agenda.items.DateTimeFormats
import app.agenda.items.DefaultTimes
import app.util.launchWithActivity

import com.prilera.R
import com.prilera.core.worker.AlarmWorker
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.TimeFormatType

import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

@Keep
class SettingsDateAndTimeFragment : BaseSettingsFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; holds the inflated views only while the
     * view exists.
     */
    private var _binding: SettingsDateAndTimeBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, so every
     * handler below must run only while the view is alive.
     */
    private val binding
        get() = _binding!!

    private fun toggleDateFormat() {
        // Cycles through the three formats in a fixed order: DD_MM_YYYY → MM_DD_YYYY → YYYY_MM_DD
        // → DD_MM_YYYY; the when is exhaustive, so a new enum value must be added here.
        val dateFormat = when (SettingsHelper.dateFormat) {
            DateFormatType.DD_MM_YYYY -> DateFormatType.MM_DD_YYYY
            DateFormatType.MM_DD_YYYY -> DateFormatType.YYYY_MM_DD
            DateFormatType.YYYY_MM_DD -> DateFormatType.DD_MM_YYYY
        }

        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit()
            .putString("pref_date_format", dateFormat.name)
            .apply()

        // The label is read back from SettingsHelper after the preference write rather than
        // derived from the local dateFormat.
        binding.dateFormatValue.setText(SettingsHelper.dateFormatResId)

        events.post(SettingChangedEvent(Setting.SETTING_DATE_FORMAT))
        launchWithActivity { UserActionCoroutine(2, userVm.repository, dateFormat).execute() }
    }

    private fun toggleFirstDayOfWeek() {
        // Cycles MONDAY → SUNDAY → SATURDAY → MONDAY; any other stored day, for example TUESDAY,
        // falls into else and becomes SUNDAY.
        val dow: DayOfWeek = when (SettingsHelper.firstDayOfWeek2) {
            DayOfWeek.MONDAY -> {
                DayOfWeek.SUNDAY
            }

            DayOfWeek.SUNDAY -> {
                DayOfWeek.SATURDAY
            }

            DayOfWeek.SATURDAY -> {
                DayOfWeek.MONDAY
            }

            else -> {
                DayOfWeek.SUNDAY
            }
        }
        // Saved through the SettingsHelper setter, unlike the date and time formats, which are
        // written straight to preferences.
        SettingsHelper.setFirstDayOfWeek(dow)

        binding.firstDayValue.text = SettingsHelper.firstDayOfWeek2.getDisplayName(TextStyle.FULL, Locale.getDefault())
        events.post(SettingChangedEvent(Setting.SETTING_FIRST_DAY_OF_WEEK))
        launchWithActivity { SettingsSyncLambda(3, this)() }
    }

    private fun setMorningTime() {
        val time: LocalTime = SettingsHelper.morningTime
        // The dialog opens at the current morning time and uses 24-hour mode only when the time
        // format is T24H; the chosen hour and minute go to onMorningTimeSet.
        val timePicker = TimePickerDialog(
            requireContext(), { _, hourOfDay, minute -> onMorningTimeSet(LocalTime.of(hourOfDay, minute)) },
            time.hour, time.minute,
            SettingsHelper.timeFormat == TimeFormatType.T24H
        )
        timePicker.show()
    }

    private fun onMorningTimeSet(dateTime: LocalTime) {
        val ctx = SettingsHelper.context
        // The upper bound is the stored afternoon string, defaulting to the formatted noon time
        // when the key is absent.
        val afternoonTime = PreferencesHelper.getPreferences(ctx)
            .getString("pref_afternoon_time", DateTimeFormats.formatTime(DefaultTimes.noonTime))!!
        val noonTime = DateTimeFormats.parseTimeOrDefault(afternoonTime, DefaultTimes.noonTime)
        // Strictly before: with afternoon at 13:00, a pick of 13:00 is rejected and 12:59 is
        // accepted; no lower bound is checked.
        if (dateTime.isBefore(noonTime)) {
            PreferencesHelper.getPreferences(ctx)
                .edit()
                .putString("pref_morning_time", DateTimeFormats.formatTime(dateTime))
                .apply()

            binding.morningValue.text = DateFormats.formatTime(dateTime)

            // The morning slot is passed to TimeUpdateCoroutine together with the new time;
            // AlarmWorker is then enqueued so alarms follow the change.
            launchWithActivity { TimeUpdateCoroutine(this, dateTime, 3)() }
            AlarmWorker.enqueue(requireContext())
        } else {
            ToastUtils.toastResource(context, R.string.please_select_a_time_before_afternoon)
        }
    }

    private fun setNightTime() {
        val time: LocalTime = SettingsHelper.nightTime
        val timePicker = TimePickerDialog(
            requireContext(), { _, hourOfDay, minute -> onNightTimeSet(LocalTime.of(hourOfDay, minute)) },
            time.hour, time.minute,
            SettingsHelper.timeFormat == TimeFormatType.T24H
        )
        timePicker.show()
    }

    private fun onNightTimeSet(dateTime: LocalTime) {
        val ctx = SettingsHelper.context
        // The lower bound is the stored evening string, defaulting to the formatted evening time
        // when the key is absent.
        val eveningTime = PreferencesHelper.getPreferences(ctx)
            .getString("pref_evening_time", DateTimeFormats.formatTime(DefaultTimes.eveningTime))!!
        val endTime = DateTimeFormats.parseTimeOrDefault(eveningTime, DefaultTimes.eveningTime)
        // Strictly after, on a single day: with evening at 18:00, both 18:00 and a past-midnight
        // pick such as 00:30 are rejected, while 22:00 is accepted.
        if (dateTime.isAfter(endTime)) {
            PreferencesHelper.getPreferences(ctx)
                .edit()
                .putString("pref_night_time", DateTimeFormats.formatTime(dateTime))
                .apply()

            binding.nightValue.text = DateFormats.formatTime(dateTime)

            launchWithActivity { TimeUpdateCoroutine(this, dateTime, 4)() }
            AlarmWorker.enqueue(requireContext())
        } else {
            ToastUtils.toastResource(context, R.string.please_select_a_time_after_evening)
        }
    }

    private fun setAllDayTime() {
        val time: LocalTime = SettingsHelper.allDayTime
        val timePicker = TimePickerDialog(
            requireContext(), { _, hourOfDay, minute -> onAllDayTimeSet(LocalTime.of(hourOfDay, minute)) },
            time.hour, time.minute,
            SettingsHelper.timeFormat == TimeFormatType.T24H
        )
        timePicker.show()
    }

    private fun onAllDayTimeSet(dateTime: LocalTime) {
        val ctx = SettingsHelper.context
        // The all-day time has no range check; any pick is saved, shown and followed by an
        // AlarmWorker enqueue.
        PreferencesHelper.getPreferences(ctx)
            .edit()
            .putString("pref_all_day_time", DateTimeFormats.formatTime(dateTime))
            .apply()

        binding.allDayValue.text = DateFormats.formatTime(dateTime)

        launchWithActivity { TimeUpdateCoroutine(this, dateTime, 1)() }
        AlarmWorker.enqueue(requireContext())
    }

    private fun setAfternoonTime() {
        val time: LocalTime = SettingsHelper.afternoonTime
        val timePicker = TimePickerDialog(
            requireContext(), { _, hourOfDay, minute -> onAfternoonTimeSet(LocalTime.of(hourOfDay, minute)) },
            time.hour, time.minute,
            SettingsHelper.timeFormat == TimeFormatType.T24H
        )
        timePicker.show()
    }

    private fun onAfternoonTimeSet(dateTime: LocalTime) {
        // The afternoon time must lie strictly between morning and evening. The evening bound is
        // checked first, so if both bounds fail, only the "before evening" toast appears. Example
        // with morning 09:00 and evening 18:00: 08:00 gives the "after morning" toast, 19:00 gives
        // "before evening", and 14:00 is saved.
        if (dateTime.isBefore(SettingsHelper.eveningTime)) {
            if (dateTime.isAfter(SettingsHelper.morningTime)) {
                SettingsHelper.setAfternoonTime(dateTime)

                binding.afternoonValue.text = DateFormats.formatTime(dateTime)

                launchWithActivity { TimeUpdateCoroutine(this, dateTime, 0)() }
                AlarmWorker.enqueue(requireContext())
            } else {
                ToastUtils.toastResource(context, R.string.please_select_a_time_after_morning)
            }
        } else {
            ToastUtils.toastResource(context, R.string.please_select_a_time_before_evening)
        }
    }

    private fun setEveningTime() {
        val time: LocalTime = SettingsHelper.eveningTime
        val timePicker = TimePickerDialog(
            requireContext(), { _, hourOfDay, minute -> onEveningTimeSet(LocalTime.of(hourOfDay, minute)) },
            time.hour, time.minute,
            SettingsHelper.timeFormat == TimeFormatType.T24H
        )
        timePicker.show()
    }

    private fun onEveningTimeSet(dateTime: LocalTime) {
        // The evening time must lie strictly between afternoon and night. The night bound is
        // tested first; for example, with afternoon 13:00 and night 22:00, 12:00 gives the "after
        // afternoon" toast and 23:00 gives "before night".
        if (dateTime.isBefore(SettingsHelper.nightTime)) {
            if (dateTime.isAfter(SettingsHelper.afternoonTime)) {
                SettingsHelper.setEveningTime(dateTime)

                binding.eveningValue.text = DateFormats.formatTime(dateTime)

                launchWithActivity { TimeUpdateCoroutine(this, dateTime, 2)() }
                AlarmWorker.enqueue(requireContext())
            } else {
                ToastUtils.toastResource(context, R.string.please_select_a_time_after_afternoon)
            }
        } else {
            ToastUtils.toastResource(context, R.string.please_select_a_time_before_night)
        }
    }

    private fun toggleTimeFormat() {
        // A two-way toggle between T12H and T24H.
        val timeFormat = when (SettingsHelper.timeFormat) {
            TimeFormatType.T12H -> TimeFormatType.T24H
            TimeFormatType.T24H -> {
                TimeFormatType.T12H
            }
        }

        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit()
            .putString("pref_time_format", timeFormat.name)
            .apply()

        // The label comes from SettingsHelper.timeFormat read after the write, so it shows the new
        // format only if SettingsHelper reads the same preference.
        binding.timeFormatValue.setText(
            when (SettingsHelper.timeFormat) {
                TimeFormatType.T12H -> R.string.time_am_pm
                TimeFormatType.T24H -> R.string.time_24hr
            }
        )

        // All five time rows are re-rendered, so they are redrawn after the format switch.
        binding.allDayValue.text = DateFormats.formatTime(SettingsHelper.allDayTime)
        binding.morningValue.text = DateFormats.formatTime(SettingsHelper.morningTime)
        binding.afternoonValue.text = DateFormats.formatTime(SettingsHelper.afternoonTime)
        binding.eveningValue.text = DateFormats.formatTime(SettingsHelper.eveningTime)
        binding.nightValue.text = DateFormats.formatTime(SettingsHelper.nightTime)

        events.post(SettingChangedEvent(Setting.SETTING_TIME_FORMAT))
        launchWithActivity { UserActionCoroutine(6, userVm.repository, timeFormat).execute() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Pairs with the exit event in onDestroy. Entry is logged for each view creation, but exit
        // is logged only when the fragment itself is destroyed.
        AuthAnalytics.logEvent(analytics, "settings_date_and_time_enter")
        _binding = SettingsDateAndTimeBinding.inflate(inflater, container, false)

        // Each row is filled with its current value before its click listener is attached.
        binding.dateFormatValue.setText(SettingsHelper.dateFormatResId)
        binding.dateFormatRow.setOnClickListener { toggleDateFormat() }

        binding.timeFormatValue.setText(
            when (SettingsHelper.timeFormat) {
                TimeFormatType.T12H -> R.string.time_am_pm
                TimeFormatType.T24H -> R.string.time_24hr
            }
        )
        binding.timeFormatRow.setOnClickListener { toggleTimeFormat() }

        binding.firstDayValue.text = SettingsHelper.firstDayOfWeek2.getDisplayName(TextStyle.FULL, Locale.getDefault())
        binding.firstDayRow.setOnClickListener { toggleFirstDayOfWeek() }

        binding.allDayValue.text = DateFormats.formatTime(SettingsHelper.allDayTime)
        binding.allDayRow.setOnClickListener { setAllDayTime() }

        binding.morningValue.text = DateFormats.formatTime(SettingsHelper.morningTime)
        binding.morningRow.setOnClickListener { setMorningTime() }

        binding.afternoonValue.text = DateFormats.formatTime(SettingsHelper.afternoonTime)
        binding.afternoonRow.setOnClickListener { setAfternoonTime() }

        binding.eveningValue.text = DateFormats.formatTime(SettingsHelper.eveningTime)
        binding.eveningRow.setOnClickListener { setEveningTime() }

        binding.nightValue.text = DateFormats.formatTime(SettingsHelper.nightTime)
        binding.nightRow.setOnClickListener { setNightTime() }

        return binding.root
    }

    override fun onDestroy() {
        AuthAnalytics.logEvent(analytics, "settings_date_and_time_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance may live
        // on; after this, any access to binding throws.
        _binding = null
    }
}
