/*
 * Shows and edits date and time preferences: the date format, the time format, the first day of
 * the week, and five times of day (all day, morning, afternoon, evening, night). onCreateView
 * inflates the layout, checks that every required child view exists, builds the binding, fills
 * each label from AppSettings and sets a click listener on each row. Format and weekday rows cycle
 * to the next value on every click. Time rows open a TimePickerDialog whose callback validates the
 * order morning < afternoon < evening < night, then stores the time, updates the label and
 * reschedules via AlarmWorkerCompanion. All handlers share the binding, which exists only while
 * the view does.
 */
package com.prilera.component.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import alarms.AlarmWorkerCompanion;
import analytics.Analytics;
import converters.TimeConverter;
import coroutines.CoroutineHelper;
import databinding.FragmentSettingsDateAndTimeBinding;
import prefs.AppSettings;
import util.DateFormats;
import util.ErrorDialogs;
import views.ViewFinder;

import com.prilera.model.type.DateFormatType;
import com.prilera.model.type.TimeFormatType;

import io.dralatia.prilera.R;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * Settings screen fragment; every handler below reaches its views through getBinding, so they may
 * run only while the view exists.
 */
@Keep
public final class SettingsDateAndTimeFragment extends AppFragment {
    /**
     * Set at the end of a successful onCreateView and cleared in onDestroyView; null at any other
     * time.
     */
    private FragmentSettingsDateAndTimeBinding _binding;

    /**
     * Non-null accessor for the binding. requireNonNull throws a NullPointerException if it is
     * called before onCreateView has built the binding or after onDestroyView has cleared it, so
     * every caller depends on the view being alive.
     */
    private final FragmentSettingsDateAndTimeBinding getBinding() {
        FragmentSettingsDateAndTimeBinding binding = this._binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment holds no views once its view hierarchy is gone; later
        // getBinding calls throw until the view is created again.
        this._binding = null;
    }

    /**
     * Returns the inflated root, or throws if any required child view is missing. The labelled
     * block is left by break as soon as one lookup returns null, and control then falls to the
     * throw at the end. A normal return happens only once all lookups succeed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged on every view creation, so recreating the view logs the enter event again; the
        // matching exit event is logged only in onDestroy.
        Analytics.logEvent(this.getAnalytics(), "settings_date_and_time_enter");
        View view = inflater.inflate(R.layout.settings_date_and_time_fragment, container, false);
        // id always holds the ID currently being looked up. When a break leaves the block, it
        // therefore names the view that was missing, and the error message is built from it.
        int id = R.id.afternoon_time;
        // Bind the required views; the first one that is missing is reported below.
        missingId:
        {
            ConstraintLayout afternoonTime = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (afternoonTime == null) {
                break missingId;
            }
            id = R.id.afternoon_time_description;
            // Description, image and title views are only checked for presence and are not kept;
            // only each row container and its toggle label go into the binding.
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.afternoon_time_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.afternoon_time_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.afternoon_time_toggle;
            AppCompatTextView afternoonTimeToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (afternoonTimeToggle == null) {
                break missingId;
            }
            id = R.id.all_day_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.all_day_time;
            ConstraintLayout allDayTime = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (allDayTime == null) {
                break missingId;
            }
            id = R.id.all_day_time_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.all_day_time_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.all_day_time_toggle;
            AppCompatTextView allDayTimeToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (allDayTimeToggle == null) {
                break missingId;
            }
            id = R.id.date_format;
            ConstraintLayout dateFormat = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (dateFormat == null) {
                break missingId;
            }
            id = R.id.date_format_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.date_format_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.date_format_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.date_format_toggle;
            AppCompatTextView dateFormatToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (dateFormatToggle == null) {
                break missingId;
            }
            id = R.id.evening_time;
            ConstraintLayout eveningTime = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (eveningTime == null) {
                break missingId;
            }
            id = R.id.evening_time_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.evening_time_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.evening_time_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.evening_time_toggle;
            AppCompatTextView eveningTimeToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (eveningTimeToggle == null) {
                break missingId;
            }
            id = R.id.first_day_of_week;
            ConstraintLayout firstDayOfWeek = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (firstDayOfWeek == null) {
                break missingId;
            }
            id = R.id.first_day_of_week_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.first_day_of_week_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.first_day_of_week_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.first_day_of_week_toggle;
            AppCompatTextView firstDayOfWeekToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (firstDayOfWeekToggle == null) {
                break missingId;
            }
            id = R.id.morning_time;
            ConstraintLayout morningTime = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (morningTime == null) {
                break missingId;
            }
            id = R.id.morning_time_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.morning_time_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.morning_time_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.morning_time_toggle;
            AppCompatTextView morningTimeToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (morningTimeToggle == null) {
                break missingId;
            }
            id = R.id.night_time;
            ConstraintLayout nightTime = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (nightTime == null) {
                break missingId;
            }
            id = R.id.night_time_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.night_time_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.night_time_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.night_time_toggle;
            AppCompatTextView nightTimeToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (nightTimeToggle == null) {
                break missingId;
            }
            // The cast assumes the inflated root is a LinearLayout; any other root type fails here
            // with a ClassCastException rather than with the missing-view message.
            LinearLayout rootView = (LinearLayout) view;
            id = R.id.time_format;
            ConstraintLayout timeFormat = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (timeFormat == null) {
                break missingId;
            }
            id = R.id.time_format_description;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.time_format_image;
            if ((AppCompatImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.time_format_title;
            if ((AppCompatTextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.time_format_toggle;
            AppCompatTextView timeFormatToggle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
            if (timeFormatToggle == null) {
                break missingId;
            }
            // All seventeen views are non-null at this point. From here on, getBinding succeeds
            // until onDestroyView.
            this._binding = new FragmentSettingsDateAndTimeBinding(afternoonTime, afternoonTimeToggle, allDayTime,
                    allDayTimeToggle, dateFormat, dateFormatToggle, eveningTime, eveningTimeToggle, firstDayOfWeek,
                    firstDayOfWeekToggle, morningTime, morningTimeToggle, nightTime, nightTimeToggle, rootView,
                    timeFormat, timeFormatToggle);
            // Each label is filled from the current AppSettings values before its row gets a
            // listener, so the screen shows stored values before any click.
            this.getBinding().dateFormatToggle.setText(AppSettings.getDateFormatName());
            this.getBinding().dateFormat.setOnClickListener(v -> this.toggleDateFormat());
            this.getBinding().timeFormatToggle.setText(AppSettings.getTimeFormatName());
            this.getBinding().timeFormat.setOnClickListener(v -> this.toggleTimeFormat());
            TextView firstDayToggle = this.getBinding().firstDayOfWeekToggle;
            DayOfWeek firstDay = AppSettings.getFirstDayOfWeek();
            Locale locale = Locale.getDefault();
            // The weekday name is localised with the device's default locale at creation time, for
            // example a stored SUNDAY shows as "Sunday" in an English locale.
            firstDayToggle.setText(firstDay.getDisplayName(TextStyle.FULL, locale));
            this.getBinding().firstDayOfWeek.setOnClickListener(v -> this.toggleFirstDayOfWeek());
            TextView allDayToggle = this.getBinding().allDayTimeToggle;
            DateTimeFormatter formatter = DateFormats.formatter;
            // All five time labels use the same DateFormats.format call; toggleTimeFormat repeats
            // these calls to refresh them.
            allDayToggle.setText(DateFormats.format(AppSettings.getAllDayTime()));
            this.getBinding().allDayTime.setOnClickListener(v -> this.setAllDayTime());
            this.getBinding().morningTimeToggle.setText(DateFormats.format(AppSettings.getMorningTime()));
            this.getBinding().morningTime.setOnClickListener(v -> this.setMorningTime());
            this.getBinding().afternoonTimeToggle.setText(DateFormats.format(AppSettings.getAfternoonTime()));
            this.getBinding().afternoonTime.setOnClickListener(v -> this.setAfternoonTime());
            this.getBinding().eveningTimeToggle.setText(DateFormats.format(AppSettings.getEveningTime()));
            this.getBinding().eveningTime.setOnClickListener(v -> this.setEveningTime());
            this.getBinding().nightTimeToggle.setText(DateFormats.format(AppSettings.getNightTime()));
            this.getBinding().nightTime.setOnClickListener(v -> this.setNightTime());
            LinearLayout root = this.getBinding().rootView;
            return root;
        }
        // Turns the numeric ID into its resource name for the message. The exception is thrown
        // only when the block was left early, because the success path returns inside the block.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Logs the exit event before calling super, so the event is recorded while the fragment is
     * still fully set up.
     */
    @Override
    public void onDestroy() {
        Analytics.logEvent(this.getAnalytics(), "settings_date_and_time_exit");
        super.onDestroy();
    }

    /**
     * Moves the date format one step along the cycle DD_MM_YYYY → MM_DD_YYYY → YYYY_MM_DD →
     * DD_MM_YYYY. It then stores the result, refreshes the label, posts a change event and
     * launches follow-up work.
     */
    private final void toggleDateFormat() {
        DateFormatType choice;
        switch (AppSettings.getDateFormat()) {
            case DD_MM_YYYY:
                choice = DateFormatType.MM_DD_YYYY;
                break;
            case MM_DD_YYYY:
                choice = DateFormatType.YYYY_MM_DD;
                break;
            case YYYY_MM_DD:
                choice = DateFormatType.DD_MM_YYYY;
                break;
            // Reached only by an enum constant not listed above; it throws instead of picking a
            // format.
            default:
                throw new NoWhenBranchMatchedException();
        }

        Context prefsContext = AppSettings.context;
        // Stores the enum constant's name under the key pref_date_format, for example "YYYY_MM_DD"
        // after a click from MM_DD_YYYY.
        com.bumptech.glide.f_2.x(prefsContext).edit().putString("pref_date_format", choice.name()).apply();
        // The label is read back through AppSettings after the write, so it shows whatever
        // getDateFormatName reports for the stored value.
        this.getBinding().dateFormatToggle.setText(AppSettings.getDateFormatName());
        // Each kind of setting posts its own code: 2 here, 3 for time format, 4 for first day of
        // week.
        this.getEvents().post(new SettingsChangedEvent(2));
        // Launched with this fragment and the chosen format, after the value is stored and the
        // label updated.
        CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$toggleDateFormat$3(this, choice, null));
    }

    /**
     * Opens a picker seeded with the stored morning time. Its result goes to saveMorningTime,
     * which may reject it.
     */
    private final void setMorningTime() {
        LocalTime currentTime = AppSettings.getMorningTime();
        Context context = this.requireContext();
        TimePickerDialog.OnTimeSetListener listener = this::saveMorningTime;
        int hour = currentTime.getHour();
        int minute = currentTime.getMinute();
        boolean is24Hour;
        // The picker follows the stored time format: 24-hour mode only when it is T24H, 12-hour
        // mode for any other value.
        if (AppSettings.getTimeFormat() == TimeFormatType.T24H) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        // The dialog is created and shown here; nothing is stored until the user confirms and the
        // listener runs.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, is24Hour);
        dialog.show();
    }

    /**
     * Same flow as setMorningTime but for the all-day time. Its callback saveAllDayTime stores any
     * time without an ordering check.
     */
    private final void setAllDayTime() {
        LocalTime currentTime = AppSettings.getAllDayTime();
        Context context = this.requireContext();
        TimePickerDialog.OnTimeSetListener listener = this::saveAllDayTime;
        int hour = currentTime.getHour();
        int minute = currentTime.getMinute();
        boolean is24Hour;
        if (AppSettings.getTimeFormat() == TimeFormatType.T24H) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, is24Hour);
        dialog.show();
    }

    /**
     * Accepts the picked time only if it is strictly earlier than the afternoon time. Morning has
     * no lower bound, so it is checked against afternoon only.
     */
    private final void saveMorningTime(TimePicker timePicker, int hour, int minute) {
        LocalTime newTime = LocalTime.of(hour, minute);
        // isBefore is strict, so an equal time is rejected. With afternoon at 13:00, picking 12:59
        // is stored, while 13:00 or 14:00 shows the error.
        if (!newTime.isBefore(AppSettings.getAfternoonTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_lower_than_afternoon);
        } else {
            // On success the order is: store, relabel, launch follow-up work, reschedule alarms.
            // Rescheduling runs after the new value is stored.
            AppSettings.setMorningTime(newTime);
            TextView toggle = this.getBinding().morningTimeToggle;
            DateTimeFormatter formatter = DateFormats.formatter;
            toggle.setText(DateFormats.format(newTime));
            CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$saveMorningTime$2(this, newTime, null));
            Context context = this.requireContext();
            AlarmWorkerCompanion.schedule(context);
        }
    }

    /**
     * Stores the all-day time with no comparison to the other times. It writes the TimeConverter
     * text form under pref_all_day_time directly instead of going through an AppSettings setter.
     */
    private final void saveAllDayTime(TimePicker timePicker, int hour, int minute) {
        LocalTime newTime = LocalTime.of(hour, minute);
        Context prefsContext = AppSettings.context;
        com.bumptech.glide.f_2.x(prefsContext).edit()
                .putString("pref_all_day_time", TimeConverter.fromLocalTime(newTime)).apply();
        TextView toggle = this.getBinding().allDayTimeToggle;
        DateTimeFormatter formatter = DateFormats.formatter;
        toggle.setText(DateFormats.format(newTime));
        CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$saveAllDayTime$2(this, newTime, null));
        Context context = this.requireContext();
        AlarmWorkerCompanion.schedule(context);
    }

    /**
     * Opens a picker seeded with the stored afternoon time; saveAfternoonTime checks the result
     * against both neighbouring times.
     */
    private final void setAfternoonTime() {
        LocalTime currentTime = AppSettings.getAfternoonTime();
        Context context = this.requireContext();
        TimePickerDialog.OnTimeSetListener listener = this::saveAfternoonTime;
        int hour = currentTime.getHour();
        int minute = currentTime.getMinute();
        boolean is24Hour;
        if (AppSettings.getTimeFormat() == TimeFormatType.T24H) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, is24Hour);
        dialog.show();
    }

    /**
     * Afternoon must lie strictly between morning and evening. The evening bound is checked first,
     * so a time that breaks both bounds reports only the evening error.
     */
    private final void saveAfternoonTime(TimePicker timePicker, int hour, int minute) {
        LocalTime newTime = LocalTime.of(hour, minute);
        if (!newTime.isBefore(AppSettings.getEveningTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_lower_than_evening);
        } else if (!newTime.isAfter(AppSettings.getMorningTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_greater_than_morning);
        } else {
            AppSettings.setAfternoonTime(newTime);
            TextView toggle = this.getBinding().afternoonTimeToggle;
            DateTimeFormatter formatter = DateFormats.formatter;
            toggle.setText(DateFormats.format(newTime));
            CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$saveAfternoonTime$2(this, newTime, null));
            Context context = this.requireContext();
            AlarmWorkerCompanion.schedule(context);
        }
    }

    /**
     * Opens a picker seeded with the stored evening time; saveEveningTime checks the result
     * against afternoon and night.
     */
    private final void setEveningTime() {
        LocalTime currentTime = AppSettings.getEveningTime();
        Context context = this.requireContext();
        TimePickerDialog.OnTimeSetListener listener = this::saveEveningTime;
        int hour = currentTime.getHour();
        int minute = currentTime.getMinute();
        boolean is24Hour;
        if (AppSettings.getTimeFormat() == TimeFormatType.T24H) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, is24Hour);
        dialog.show();
    }

    /**
     * Evening must lie strictly after afternoon and strictly before night. The night bound is
     * tested first, so only one error dialog appears even when both bounds fail.
     */
    private final void saveEveningTime(TimePicker timePicker, int hour, int minute) {
        LocalTime newTime = LocalTime.of(hour, minute);
        if (!newTime.isBefore(AppSettings.getNightTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_lower_than_night);
        } else if (!newTime.isAfter(AppSettings.getAfternoonTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_greater_than_afternoon);
        } else {
            AppSettings.setEveningTime(newTime);
            TextView toggle = this.getBinding().eveningTimeToggle;
            DateTimeFormatter formatter = DateFormats.formatter;
            toggle.setText(DateFormats.format(newTime));
            CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$saveEveningTime$2(this, newTime, null));
            Context context = this.requireContext();
            AlarmWorkerCompanion.schedule(context);
        }
    }

    /**
     * Opens a picker seeded with the stored night time; saveNightTime checks only its lower bound.
     */
    private final void setNightTime() {
        LocalTime currentTime = AppSettings.getNightTime();
        Context context = this.requireContext();
        TimePickerDialog.OnTimeSetListener listener = this::saveNightTime;
        int hour = currentTime.getHour();
        int minute = currentTime.getMinute();
        boolean is24Hour;
        if (AppSettings.getTimeFormat() == TimeFormatType.T24H) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, is24Hour);
        dialog.show();
    }

    /**
     * Night has only a lower bound: it must be strictly after evening. No upper limit is checked,
     * so any later time up to 23:59 is accepted.
     */
    private final void saveNightTime(TimePicker timePicker, int hour, int minute) {
        LocalTime newTime = LocalTime.of(hour, minute);
        // With evening at 18:00, 18:00 is rejected and 18:01 is stored.
        if (!newTime.isAfter(AppSettings.getEveningTime())) {
            ErrorDialogs errors = ErrorDialogs.instance;
            Context context = this.getContext();
            errors.showError(context, R.string.time_must_be_greater_than_evening);
        } else {
            AppSettings.setNightTime(newTime);
            TextView toggle = this.getBinding().nightTimeToggle;
            DateTimeFormatter formatter = DateFormats.formatter;
            toggle.setText(DateFormats.format(newTime));
            CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$saveNightTime$2(this, newTime, null));
            Context context = this.requireContext();
            AlarmWorkerCompanion.schedule(context);
        }
    }

    /**
     * Moves the first day of week to the next day in its cycle, stores it, relabels the row, posts
     * a change event and launches follow-up work.
     */
    private final void toggleFirstDayOfWeek() {
        // Cycles Monday -> Sunday -> Saturday -> Monday; any other day falls back to Sunday.
        DayOfWeek choice;
        switch (AppSettings.getFirstDayOfWeek()) {
            case MONDAY:
                choice = DayOfWeek.SUNDAY;
                break;
            case SUNDAY:
                choice = DayOfWeek.SATURDAY;
                break;
            case SATURDAY:
                choice = DayOfWeek.MONDAY;
                break;
            default:
                choice = DayOfWeek.SUNDAY;
        }

        AppSettings.setFirstDayOfWeek(choice);
        TextView toggle = this.getBinding().firstDayOfWeekToggle;
        // The label is read back from AppSettings after the set, not taken from choice, so it
        // shows the stored value.
        DayOfWeek firstDay = AppSettings.getFirstDayOfWeek();
        Locale locale = Locale.getDefault();
        toggle.setText(firstDay.getDisplayName(TextStyle.FULL, locale));
        // Posted after the store and the label update, with code 4 for this setting.
        this.getEvents().post(new SettingsChangedEvent(4));
        CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$toggleFirstDayOfWeek$2(this, null));
    }

    /**
     * Switches between T12H and T24H, stores the result, then refreshes the format label and all
     * five time labels. It finishes by posting a change event and launching follow-up work.
     */
    private final void toggleTimeFormat() {
        // Only T12H maps to T24H; T24H, or any other value, maps to T12H.
        TimeFormatType choice = AppSettings.getTimeFormat() == TimeFormatType.T12H ? TimeFormatType.T24H : TimeFormatType.T12H;
        Context prefsContext = AppSettings.context;
        // Stores the enum constant's name under pref_time_format before any label is refreshed.
        com.bumptech.glide.f_2.x(prefsContext).edit().putString("pref_time_format", choice.name()).apply();
        this.getBinding().timeFormatToggle.setText(AppSettings.getTimeFormatName());
        // The time labels are rebuilt after the write, so any formatting that reads the stored
        // time format sees the new value. Pickers opened later also read the new format for their
        // 24-hour flag.
        TextView allDayToggle = this.getBinding().allDayTimeToggle;
        DateTimeFormatter formatter = DateFormats.formatter;
        allDayToggle.setText(DateFormats.format(AppSettings.getAllDayTime()));
        this.getBinding().morningTimeToggle.setText(DateFormats.format(AppSettings.getMorningTime()));
        this.getBinding().afternoonTimeToggle.setText(DateFormats.format(AppSettings.getAfternoonTime()));
        this.getBinding().eveningTimeToggle.setText(DateFormats.format(AppSettings.getEveningTime()));
        this.getBinding().nightTimeToggle.setText(DateFormats.format(AppSettings.getNightTime()));
        // Posted only after every label on this screen is refreshed, with code 3 for the time
        // format.
        this.getEvents().post(new SettingsChangedEvent(3));
        CoroutineHelper.launch(this, new SettingsDateAndTimeFragment$toggleTimeFormat$2(this, choice, null));
    }
}
