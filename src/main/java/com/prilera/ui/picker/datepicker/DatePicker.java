/*
 * A calendar date-picker view that inflates its own layout, keeps the chosen date in selected, and
 * shows it in two labels. Setup binds the calendar, the month-year label and the pretty-printed
 * label, then applies the stored first day of the week. It sets today as both the selected and the
 * current date and fills both labels by hand. After that, the calendar listener updates selected
 * and the pretty date on each pick and the month label on each month change. get() returns
 * selected.
 */
package com.prilera.ui.picker.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.ui.widget.compactcalendarview.CompactCalendarView;

import core.AppContext;
import core.DateFormatter;

import intrinsics.Intrinsics;

import io.dralatia.prilera.R;

import j$.time.DayOfWeek;
import j$.time.LocalDate;
import j$.time.temporal.WeekFields;

import java.util.Locale;
import java.util.Objects;

import layouts.DatePickerBinding;

import preferences.PreferenceUtils;

import utils.ViewUtils;

public final class DatePicker extends FrameLayout {
    /**
     * Assigned in setup only when all three required views are found. Otherwise setup throws and
     * the field stays unset.
     */
    public DatePickerBinding binding;
    /**
     * The current choice, which starts as today in setup and is replaced on each onDateSelected
     * call.
     */
    public LocalDate selected;
    /**
     * Kept in a field so setup can detach and later reattach the same listener around the initial
     * date change.
     */
    public CompactCalendarView.CompactCalendarListener onCompactCalendarViewListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.setup(context);
    }

    private final void setup(final Context context) {
        this.onCompactCalendarViewListener = new CompactCalendarView.CompactCalendarListener() {
            @Override
            public void onDateSelected(LocalDate selectedDate) {
                Intrinsics.checkNotNullParameter(selectedDate, "selectedDate");
                DatePicker picker = DatePicker.this;
                // selected is stored first, then the pretty-printed label is rendered from the
                // same date with the resources of the context given to setup.
                picker.selected = selectedDate;
                DatePickerBinding currentBinding = picker.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                TextView prettyPrinted = (AppCompatTextView) currentBinding.prettyPrinted;
                DateFormatter dateFormatter = DateFormatter.INSTANCE;
                Resources resources = context.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                prettyPrinted.setText(dateFormatter.formatPrettyDate(resources, selectedDate));
                Objects.requireNonNull(DatePicker.this);
            }

            @Override
            public void onMonthChanged(LocalDate firstDayOfNewMonth) {
                // The month label is formatted from the first day of the new month with
                // DateFormatter.formatter, the same formatter setup uses for the initial month.
                Intrinsics.checkNotNullParameter(firstDayOfNewMonth, "firstDayOfNewMonth");
                DatePickerBinding currentBinding = DatePicker.this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ((AppCompatTextView) currentBinding.monthYear).setText(DateFormatter.formatter.format(firstDayOfNewMonth));
            }
        };
        // Inflated without attaching and then added explicitly, so the layout root becomes a child
        // of this FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.date_picker, this, false);
        this.addView(root);
        // id records which required view is being looked up, so the exception at the end names the
        // one that was missing.
        int id = R.id.calendar;
        CompactCalendarView calendar = (CompactCalendarView) ViewUtils.find(root, R.id.calendar);
        if (calendar != null) {
            id = R.id.month_year;
            AppCompatTextView monthYear = (AppCompatTextView) ViewUtils.find(root, R.id.month_year);
            if (monthYear != null) {
                id = R.id.pretty_printed;
                AppCompatTextView prettyPrinted = (AppCompatTextView) ViewUtils.find(root, R.id.pretty_printed);
                if (prettyPrinted != null) {
                    // The layout root must be a RelativeLayout or this cast throws
                    // ClassCastException. It fills both layout slots of the binding.
                    RelativeLayout layout = (RelativeLayout) root;
                    this.binding = new DatePickerBinding(layout, calendar, monthYear, prettyPrinted, layout);
                    ((CompactCalendarView) this.binding.calendar).setUseThreeLetterAbbreviation(true);
                    DatePickerBinding currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    CompactCalendarView listenedCalendar = (CompactCalendarView) currentBinding.calendar;
                    CompactCalendarView.CompactCalendarListener listener = this.onCompactCalendarViewListener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("onCompactCalendarViewListener");
                        throw null;
                    }

                    listenedCalendar.setListener(listener);
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    CompactCalendarView weekCalendar = (CompactCalendarView) currentBinding.calendar;
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    DayOfWeek[] days = DayOfWeek.values();
                    Context appContext = AppContext.context;
                    if (appContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }

                    // The stored preference is an index into DayOfWeek.values() and falls back to
                    // the locale's first day of the week. Example: with no preference under a US
                    // locale, WeekFields gives SUNDAY, ordinal 6, and days[6] is SUNDAY. A stored
                    // value outside 0 to 6 makes the array access throw
                    // ArrayIndexOutOfBoundsException.
                    int firstDayIndex = PreferenceUtils.getPreferences(appContext).getInt("pref_first_day_of_week",
                            WeekFields.of(Locale.getDefault()).getFirstDayOfWeek().ordinal());
                    // toCalendarDay converts the java.time day into the form that the calendar
                    // view's setFirstDayOfWeek takes.
                    weekCalendar.setFirstDayOfWeek(dateFormatter.toCalendarDay(days[firstDayIndex]));
                    LocalDate today = LocalDate.now();
                    Intrinsics.checkNotNullExpressionValue(today, "now()");
                    // Today is the initial selection, so get() returns today until the user picks
                    // a date.
                    this.selected = today;
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // Detach the listener while the initial date is set.
                    ((CompactCalendarView) currentBinding.calendar).setListener(null);
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    CompactCalendarView dateCalendar = (CompactCalendarView) currentBinding.calendar;
                    LocalDate current = this.selected;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selected");
                        throw null;
                    }

                    dateCalendar.setCurrentDate(current);
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    CompactCalendarView relistenedCalendar = (CompactCalendarView) currentBinding.calendar;
                    CompactCalendarView.CompactCalendarListener restoredListener = this.onCompactCalendarViewListener;
                    if (restoredListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("onCompactCalendarViewListener");
                        throw null;
                    }

                    // The listener is reattached only after setCurrentDate. Because it was
                    // detached during that call, the month label and pretty date below are filled
                    // here directly.
                    relistenedCalendar.setListener(restoredListener);
                    // The month label uses the calendar's own first day of the current month, so
                    // it reflects the month setCurrentDate moved the calendar to.
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    ((AppCompatTextView) currentBinding.monthYear).setText(DateFormatter.formatter
                            .format(((CompactCalendarView) currentBinding.calendar).getFirstDayOfCurrentMonth()));
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // This uses the view's own resources, while onDateSelected uses those of the
                    // context passed to setup.
                    TextView prettyPrintedText = (AppCompatTextView) currentBinding.prettyPrinted;
                    Resources resources = this.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "resources");
                    LocalDate selectedDate = this.selected;
                    if (selectedDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selected");
                        throw null;
                    }

                    prettyPrintedText.setText(dateFormatter.formatPrettyDate(resources, selectedDate));
                    return;
                }
            }
        }

        // Reached when any required view is missing. id still holds the view being looked up, so
        // the message names the first one not found. Example: a calendar present but no month_year
        // leaves id at R.id.month_year.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the last date delivered through onDateSelected, or today from setup if none has been
     * picked yet.
     */
    public final LocalDate get() {
        LocalDate current = this.selected;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selected");
            throw null;
        }

        return current;
    }
}
