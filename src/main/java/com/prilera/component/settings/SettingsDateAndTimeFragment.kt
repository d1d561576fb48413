/*
 * Shows and edits the date and time settings: date format, 12/24-hour time format, first day of
 * the week, and the all-day, morning, afternoon, evening and night times. onCreateView looks up
 * every row view, builds the binding, fills each label from the stored value and attaches one
 * click listener per row. Toggle rows cycle a value on each tap. Time rows open a TimePickerDialog
 * whose callback checks the pick against neighbouring times, then writes the preference, refreshes
 * the label, saves to the user repository in a coroutine and queues AlarmWorker. All handlers
 * share the binding field.
 */
package com.prilera.component.settings

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.converters.TimeConstants
import converters.formatTime
import converters.parseTimeOrDefault
import core.launchOnParentScope
import app.databinding.ItemRowsBinding
import render.DateTimeFormats
import app.render.ErrorNotifier
import render.context as appContext
import render.getAfternoonTime
import render.getAllDayTime
import render.getDateFormat
import render.getDateFormatStringRes
import render.getEveningTime
import render.getFirstDayOfWeek2
import render.getMorningTime
import render.getNightTime
import render.getTimeFormat
import render.getTimeFormatStringRes
import render.setAfternoonTime
import render.setEveningTime
import render.setFirstDayOfWeek
import prefs.PreferencesHelper
import app.settings.listeners.SettingItem
import app.settings.listeners.SettingsBaseFragment
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.TimeFormatType
import com.prilera.worker.AlarmWorker
import io.dralatia.prilera.R
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

@Keep
class SettingsDateAndTimeFragment : SettingsBaseFragment() {

    /**
     * Flips the stored time format. T12H becomes T24H and any other value becomes T12H. The
     * preference is written first, so the labels refreshed next and the posted event come after
     * the change; the repository copy is saved last, in a coroutine.
     */
    private fun toggleTimeFormat() {
        val newValue = getTimeFormat().let {
            if (it == TimeFormatType.T12H) TimeFormatType.T24H else TimeFormatType.T12H
        }

        // The enum name, e.g. "T24H", is what gets stored. This is the form that
        // TimeFormatType.valueOf reads back in the picker dialogs.
        PreferencesHelper.getPreferences(appContext)
            .edit().putString("pref_time_format", newValue.name).apply()

        // The time-format label and all five time labels are rendered again after the write, so
        // any formatting that reads the stored format uses the new value.
        binding.row8Label.setText(getTimeFormatStringRes())
        binding.row2Label.text = DateTimeFormats.format(getAllDayTime())
        binding.row6Label.text = DateTimeFormats.format(getMorningTime())
        binding.row1Label.text = DateTimeFormats.format(getAfternoonTime())
        binding.row4Label.text = DateTimeFormats.format(getEveningTime())
        binding.row7Label.text = DateTimeFormats.format(getNightTime())

        // Posted after the preference write, so a listener that reads the setting gets the new
        // value.
        events.post(SettingItem(SettingItem.SettingKey.SETTING_TIME_FORMAT))

        // The repository write runs later, on the parent scope. The labels above read the
        // preference, not this call.
        launchOnParentScope {
            userVm.repository.setTimeFormat(newValue)
        }
    }

    /**
     * Opens a picker seeded with the stored morning time, with TimeConstants.MORNING_TIME as the
     * default and fallback. Only an upper bound is checked: the pick must be strictly before the
     * stored afternoon time.
     */
    private fun setMorningTime() {
        val currentTime = PreferencesHelper.getPreferences(appContext)
            .getString("pref_morning_time", TimeConstants.MORNING_TIME.formatTime())!!
            .parseTimeOrDefault(TimeConstants.MORNING_TIME)
        // The last argument is is24HourView. It is true only when the stored format resolves to
        // T24H.
        val dialog = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val time = LocalTime.of(hourOfDay, minute)

                val preferences = PreferencesHelper.getPreferences(appContext)
                // The afternoon bound is read from preferences when the user confirms, not when
                // the dialog opens, so it reflects any change made in between.
                val afternoonTime =
                    preferences.getString("pref_afternoon_time", TimeConstants.AFTERNOON_TIME.formatTime())!!.parseTimeOrDefault(TimeConstants.AFTERNOON_TIME)
                // An equal time counts as invalid. With afternoon at 13:00, a pick of 13:00 shows
                // the error and nothing is saved, while 12:59 passes.
                if (!time.isBefore(afternoonTime)) {
                    ErrorNotifier.show(context, R.string.time_must_be_lower_than_afternoon)
                } else {
                    // Saving happens only in this branch. A rejected pick leaves the preference,
                    // the label and the repository untouched.
                    PreferencesHelper.getPreferences(appContext).edit().putString("pref_morning_time", time.formatTime()).apply()

                    binding.row6Label.text = DateTimeFormats.format(time)
                    launchOnParentScope {
                        userVm.repository.setMorningTime(time)
                    }

                    // AlarmWorker is queued only after an accepted change, once the new value has
                    // been written to preferences.
                    requireContext().also { AlarmWorker.enqueue(it) }
                }
            },
            currentTime.hour,
            currentTime.minute,
            // An unreadable stored time format falls back to 12h
            (try {
                TimeFormatType.valueOf(
                    PreferencesHelper.getPreferences(appContext)
                        .getString("pref_time_format", TimeFormatType.T12H.name)!!
                )
            } catch (e: Exception) {
                // valueOf throws IllegalArgumentException for a name that is not a constant. Any
                // exception here yields T12H, so the dialog opens in 12-hour view.
                TimeFormatType.T12H
            }) == TimeFormatType.T24H
        )
        // show() returns at once. The callback above runs only when the user confirms a time, so
        // cancelling the dialog changes nothing.
        dialog.show()
    }

    /**
     * Opens a picker for the afternoon time. The pick must lie strictly between the morning and
     * evening times read through the render getters. For example, with morning at 09:00 and
     * evening at 18:00, both 09:00 and 18:00 are rejected and 12:00 is saved.
     */
    private fun setAfternoonTime() {
        val currentTime = PreferencesHelper.getPreferences(appContext)
            .getString("pref_afternoon_time", TimeConstants.AFTERNOON_TIME.formatTime())!!
            .parseTimeOrDefault(TimeConstants.AFTERNOON_TIME)
        val dialog = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val time = LocalTime.of(hourOfDay, minute)

                // The evening bound is tested first. A time that fails both checks reports only
                // the evening error.
                if (!time.isBefore(getEveningTime())) {
                    ErrorNotifier.show(context, R.string.time_must_be_lower_than_evening)
                } else {
                    if (!time.isAfter(getMorningTime())) {
                        ErrorNotifier.show(context, R.string.time_must_be_greater_than_morning)
                    } else {
                        // This resolves to the imported setAfternoonTime(LocalTime), not to this
                        // no-argument member. The member cannot take an argument, so overload
                        // resolution picks the top-level function.
                        setAfternoonTime(time)

                        binding.row1Label.text = DateTimeFormats.format(time)
                        launchOnParentScope {
                            userVm.repository.setAfternoonTime(time)
                        }

                        requireContext().also { AlarmWorker.enqueue(it) }
                    }
                }
            },
            currentTime.hour,
            currentTime.minute,
            (try {
                // Same 12/24-hour choice as in setMorningTime. A missing key takes the T12H
                // default, so 24-hour view is used only when T24H is stored.
                TimeFormatType.valueOf(
                    PreferencesHelper.getPreferences(appContext)
                        .getString("pref_time_format", TimeFormatType.T12H.name)!!
                )
            } catch (e: Exception) {
                TimeFormatType.T12H
            }) == TimeFormatType.T24H
        )
        dialog.show()
    }

    /**
     * Opens a picker for the evening time. The pick must be strictly after the afternoon time and
     * strictly before the night time. For example, with afternoon at 13:00 and night at 22:00,
     * 13:00 is rejected and 13:01 is accepted.
     */
    private fun setEveningTime() {
        val currentTime = PreferencesHelper.getPreferences(appContext)
            .getString("pref_evening_time", TimeConstants.EVENING_TIME.formatTime())!!
            .parseTimeOrDefault(TimeConstants.EVENING_TIME)
        val dialog = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val time = LocalTime.of(hourOfDay, minute)

                // The night bound is tested before the afternoon bound, in the same order as
                // setAfternoonTime checks its own bounds.
                if (!time.isBefore(getNightTime())) {
                    ErrorNotifier.show(context, R.string.time_must_be_lower_than_night)
                } else {
                    if (!time.isAfter(getAfternoonTime())) {
                        ErrorNotifier.show(context, R.string.time_must_be_greater_than_afternoon)
                    } else {
                        // This resolves to the imported setEveningTime(LocalTime), because the
                        // member of the same name takes no arguments.
                        setEveningTime(time)

                        binding.row4Label.text = DateTimeFormats.format(time)
                        launchOnParentScope {
                            userVm.repository.setEveningTime(time)
                        }

                        requireContext().also { AlarmWorker.enqueue(it) }
                    }
                }
            },
            currentTime.hour,
            currentTime.minute,
            (try {
                TimeFormatType.valueOf(
                    PreferencesHelper.getPreferences(appContext)
                        .getString("pref_time_format", TimeFormatType.T12H.name)!!
                )
            } catch (e: Exception) {
                TimeFormatType.T12H
            }) == TimeFormatType.T24H
        )
        dialog.show()
    }

    /**
     * Opens a picker for the night time. There is only a lower bound: the pick must be strictly
     * after the stored evening time. LocalTime has no day rollover, so with evening at 20:00 a
     * pick of 00:30 counts as earlier and is rejected.
     */
    private fun setNightTime() {
        val currentTime = PreferencesHelper.getPreferences(appContext)
            .getString("pref_night_time", TimeConstants.NIGHT_TIME.formatTime())!!
            .parseTimeOrDefault(TimeConstants.NIGHT_TIME)
        val dialog = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val time = LocalTime.of(hourOfDay, minute)

                val preferences = PreferencesHelper.getPreferences(appContext)
                // The evening time is read from preferences when the user confirms, with
                // TimeConstants.EVENING_TIME as the default.
                val eveningTime =
                    preferences.getString("pref_evening_time", TimeConstants.EVENING_TIME.formatTime())!!.parseTimeOrDefault(TimeConstants.EVENING_TIME)
                if (!time.isAfter(eveningTime)) {
                    ErrorNotifier.show(context, R.string.time_must_be_greater_than_evening)
                } else {
                    PreferencesHelper.getPreferences(appContext).edit().putString("pref_night_time", time.formatTime()).apply()

                    binding.row7Label.text = DateTimeFormats.format(time)
                    launchOnParentScope {
                        userVm.repository.setNightTime(time)
                    }

                    requireContext().also { AlarmWorker.enqueue(it) }
                }
            },
            currentTime.hour,
            currentTime.minute,
            (try {
                TimeFormatType.valueOf(
                    PreferencesHelper.getPreferences(appContext)
                        .getString("pref_time_format", TimeFormatType.T12H.name)!!
                )
            } catch (e: Exception) {
                TimeFormatType.T12H
            }) == TimeFormatType.T24H
        )
        dialog.show()
    }

    /**
     * The all-day time is the only time saved with no ordering check. Every confirmed pick is
     * written, shown, sent to the repository and followed by queuing AlarmWorker.
     */
    private fun setAllDayTime() {
        val currentTime = PreferencesHelper.getPreferences(appContext)
            .getString("pref_all_day_time", TimeConstants.ALL_DAY_TIME.formatTime())!!
            .parseTimeOrDefault(TimeConstants.ALL_DAY_TIME)
        val dialog = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val time = LocalTime.of(hourOfDay, minute)

                val preferences = PreferencesHelper.getPreferences(appContext)
                // Written before the label and the repository update, in the same order as the
                // other time rows.
                preferences.edit().putString("pref_all_day_time", time.formatTime()).apply()

                binding.row2Label.text = DateTimeFormats.format(time)
                launchOnParentScope {
                    userVm.repository.setAllDayTime(time)
                }

                requireContext().also { AlarmWorker.enqueue(it) }
            },
            currentTime.hour,
            currentTime.minute,
            (try {
                TimeFormatType.valueOf(
                    PreferencesHelper.getPreferences(appContext)
                        .getString("pref_time_format", TimeFormatType.T12H.name)!!
                )
            } catch (e: Exception) {
                TimeFormatType.T12H
            }) == TimeFormatType.T24H
        )
        dialog.show()
    }

    /**
     * Cycles DD_MM_YYYY to MM_DD_YYYY to YYYY_MM_DD and back to DD_MM_YYYY. The when has no else
     * branch, so it must cover every DateFormatType constant; a new constant will not compile
     * until it is handled here.
     */
    private fun toggleDateFormat() {
        val newValue = getDateFormat().let {
            when (it) {
                DateFormatType.DD_MM_YYYY -> DateFormatType.MM_DD_YYYY
                DateFormatType.MM_DD_YYYY -> DateFormatType.YYYY_MM_DD
                DateFormatType.YYYY_MM_DD -> DateFormatType.DD_MM_YYYY
            }
        }

        // Stored by enum name. The label is refreshed after this write through
        // getDateFormatStringRes.
        PreferencesHelper.getPreferences(appContext)
            .edit().putString("pref_date_format", newValue.name).apply()

        binding.row3Label.setText(getDateFormatStringRes())

        // The event is posted after the write and before the repository save is launched.
        events.post(SettingItem(SettingItem.SettingKey.SETTING_DATE_FORMAT))
        launchOnParentScope {
            userVm.repository.setDateFormat(newValue)
        }
    }

    /**
     * Cycles MONDAY to SUNDAY to SATURDAY and back to MONDAY. Any other stored day, e.g.
     * WEDNESDAY, restarts the cycle at SUNDAY.
     */
    private fun toggleFirstDayOfWeek() {
        val newValue = getFirstDayOfWeek2().let {
            when (it) {
                DayOfWeek.MONDAY -> DayOfWeek.SUNDAY
                DayOfWeek.SUNDAY -> DayOfWeek.SATURDAY
                DayOfWeek.SATURDAY -> DayOfWeek.MONDAY
                else -> DayOfWeek.SUNDAY
            }
        }

        setFirstDayOfWeek(newValue)
        // The label is read back through getFirstDayOfWeek2 rather than taken from newValue. It
        // shows the full day name in the default locale, e.g. "Sunday" in English.
        binding.row5Label.text = getFirstDayOfWeek2().getDisplayName(TextStyle.FULL, Locale.getDefault())

        events.post(SettingItem(SettingItem.SettingKey.SETTING_FIRST_DAY_OF_WEEK))
        // The stored int indexes DayOfWeek.values(), which runs from MONDAY at 0 to SUNDAY at 6,
        // so a stored 6 becomes SUNDAY. The repository gets the value read when the coroutine
        // runs, not newValue itself.
        launchOnParentScope {
            // The stored value is read again, defaulting to the locale's first day of the week
            userVm.repository.setFirstDayOfWeek(
                DayOfWeek.values()[PreferencesHelper.getPreferences(appContext)
                    .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)]
            )
        }
    }

    /**
     * Assigned in onCreateView only after every view is found. All row listeners and picker
     * callbacks use it, so touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ItemRowsBinding

    /**
     * Inflates the layout without attaching it to the container and looks up each required view by
     * id. It returns the root only if every view exists; otherwise it throws, naming the first
     * missing id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.settings_date_and_time_fragment, container, false)

        // Every view of the layout is looked up; the id of the first missing one is reported below
        var missingId = R.id.afternoon_time
        // return@lookup leaves only this run block and falls through to the throw below. The plain
        // return at the end of the block returns from onCreateView itself, because run is inline.
        run lookup@{
            // Each missingId assignment comes just before the lookup it names. When a lookup
            // returns null, missingId already holds that view's id; a missing date_format_title,
            // for example, is the one reported.
            val afternoonTime = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.afternoon_time) ?: return@lookup
            missingId = R.id.afternoon_time_description
            val afternoonTimeDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.afternoon_time_description) ?: return@lookup
            missingId = R.id.afternoon_time_image
            val afternoonTimeImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.afternoon_time_image) ?: return@lookup
            missingId = R.id.afternoon_time_title
            val afternoonTimeTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.afternoon_time_title) ?: return@lookup
            missingId = R.id.afternoon_time_toggle
            val afternoonTimeToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.afternoon_time_toggle) ?: return@lookup
            missingId = R.id.all_day_image
            val allDayImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.all_day_image) ?: return@lookup
            missingId = R.id.all_day_time
            val allDayTime = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.all_day_time) ?: return@lookup
            missingId = R.id.all_day_time_description
            val allDayTimeDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.all_day_time_description) ?: return@lookup
            missingId = R.id.all_day_time_title
            val allDayTimeTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.all_day_time_title) ?: return@lookup
            missingId = R.id.all_day_time_toggle
            val allDayTimeToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.all_day_time_toggle) ?: return@lookup
            missingId = R.id.date_format
            val dateFormat = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.date_format) ?: return@lookup
            missingId = R.id.date_format_description
            val dateFormatDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.date_format_description) ?: return@lookup
            missingId = R.id.date_format_image
            val dateFormatImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.date_format_image) ?: return@lookup
            missingId = R.id.date_format_title
            val dateFormatTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.date_format_title) ?: return@lookup
            missingId = R.id.date_format_toggle
            val dateFormatToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.date_format_toggle) ?: return@lookup
            missingId = R.id.evening_time
            val eveningTime = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.evening_time) ?: return@lookup
            missingId = R.id.evening_time_description
            val eveningTimeDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.evening_time_description) ?: return@lookup
            missingId = R.id.evening_time_image
            val eveningTimeImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.evening_time_image) ?: return@lookup
            missingId = R.id.evening_time_title
            val eveningTimeTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.evening_time_title) ?: return@lookup
            missingId = R.id.evening_time_toggle
            val eveningTimeToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.evening_time_toggle) ?: return@lookup
            missingId = R.id.first_day_of_week
            val firstDayOfWeek = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.first_day_of_week) ?: return@lookup
            missingId = R.id.first_day_of_week_description
            val firstDayOfWeekDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.first_day_of_week_description) ?: return@lookup
            missingId = R.id.first_day_of_week_image
            val firstDayOfWeekImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.first_day_of_week_image) ?: return@lookup
            missingId = R.id.first_day_of_week_title
            val firstDayOfWeekTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.first_day_of_week_title) ?: return@lookup
            missingId = R.id.first_day_of_week_toggle
            val firstDayOfWeekToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.first_day_of_week_toggle) ?: return@lookup
            missingId = R.id.morning_time
            val morningTime = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.morning_time) ?: return@lookup
            missingId = R.id.morning_time_description
            val morningTimeDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.morning_time_description) ?: return@lookup
            missingId = R.id.morning_time_image
            val morningTimeImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.morning_time_image) ?: return@lookup
            missingId = R.id.morning_time_title
            val morningTimeTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.morning_time_title) ?: return@lookup
            missingId = R.id.morning_time_toggle
            val morningTimeToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.morning_time_toggle) ?: return@lookup
            missingId = R.id.night_time
            val nightTime = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.night_time) ?: return@lookup
            missingId = R.id.night_time_description
            val nightTimeDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.night_time_description) ?: return@lookup
            missingId = R.id.night_time_image
            val nightTimeImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.night_time_image) ?: return@lookup
            missingId = R.id.night_time_title
            val nightTimeTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.night_time_title) ?: return@lookup
            missingId = R.id.night_time_toggle
            val nightTimeToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.night_time_toggle) ?: return@lookup
            // If the inflated root is not a LinearLayout, this cast throws ClassCastException
            // instead of the NullPointerException below.
            val rootLayout = rootView as LinearLayout
            missingId = R.id.time_format
            val timeFormat = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.time_format) ?: return@lookup
            missingId = R.id.time_format_description
            val timeFormatDescription = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.time_format_description) ?: return@lookup
            missingId = R.id.time_format_image
            val timeFormatImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.time_format_image) ?: return@lookup
            missingId = R.id.time_format_title
            val timeFormatTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.time_format_title) ?: return@lookup
            missingId = R.id.time_format_toggle
            val timeFormatToggle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.time_format_toggle) ?: return@lookup

            // The arguments must follow the ItemRowsBinding constructor order exactly. Many share
            // a type, so a swapped pair would still compile and wire the wrong views.
            binding = ItemRowsBinding(
                rootLayout,
                afternoonTime, afternoonTimeDescription, afternoonTimeImage, afternoonTimeTitle, afternoonTimeToggle,
                allDayImage, allDayTime, allDayTimeDescription, allDayTimeTitle, allDayTimeToggle,
                dateFormat, dateFormatDescription, dateFormatImage, dateFormatTitle, dateFormatToggle,
                eveningTime, eveningTimeDescription, eveningTimeImage, eveningTimeTitle, eveningTimeToggle,
                firstDayOfWeek, firstDayOfWeekDescription, firstDayOfWeekImage, firstDayOfWeekTitle, firstDayOfWeekToggle,
                morningTime, morningTimeDescription, morningTimeImage, morningTimeTitle, morningTimeToggle,
                nightTime, nightTimeDescription, nightTimeImage, nightTimeTitle, nightTimeToggle,
                rootLayout,
                timeFormat, timeFormatDescription, timeFormatImage, timeFormatTitle, timeFormatToggle
            )

            // Each label is filled from the stored value before its listener is attached. As used
            // here, row1 is afternoon, row2 all-day, row3 date format, row4 evening, row5 first
            // day of week, row6 morning, row7 night and row8 time format.
            binding.row3Label.setText(getDateFormatStringRes())
            binding.row3Container.setOnClickListener {
                toggleDateFormat()
            }

            // getTimeFormatStringRes gives a string resource id, so setText looks up the text
            // rather than showing a number.
            binding.row8Label.setText(getTimeFormatStringRes())
            binding.row8Container.setOnClickListener {
                toggleTimeFormat()
            }

            binding.row5Label.text = getFirstDayOfWeek2().getDisplayName(TextStyle.FULL, Locale.getDefault())
            binding.row5Container.setOnClickListener {
                toggleFirstDayOfWeek()
            }

            // Time labels go through DateTimeFormats.format, the same call the pickers and
            // toggleTimeFormat use when refreshing them.
            binding.row2Label.text = DateTimeFormats.format(getAllDayTime())
            binding.row2Container.setOnClickListener {
                setAllDayTime()
            }

            binding.row6Label.text = DateTimeFormats.format(getMorningTime())
            binding.row6Container.setOnClickListener {
                setMorningTime()
            }

            binding.row1Label.text = DateTimeFormats.format(getAfternoonTime())
            binding.row1Container.setOnClickListener {
                setAfternoonTime()
            }

            binding.row4Label.text = DateTimeFormats.format(getEveningTime())
            binding.row4Container.setOnClickListener {
                setEveningTime()
            }

            binding.row7Label.text = DateTimeFormats.format(getNightTime())
            binding.row7Container.setOnClickListener {
                setNightTime()
            }

            // A non-local return from onCreateView. The code after the block runs only when a
            // lookup failed.
            return binding.rootLayout
        }

        // getResourceName turns the numeric id into its resource name, so the message names the
        // view instead of a bare number.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
