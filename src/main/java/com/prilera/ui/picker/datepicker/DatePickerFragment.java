/*
 * Shows a month calendar for picking a date. It starts from a saved or passed-in date string, or
 * today, and asks a DatePickerViewModel to load events through the end of the next month. The
 * constructor sets up the viewModel holder and a DatePickerCoroutine for this fragment.
 * onCreateView finds the calendar and month-year views by hand, applies the first-day-of-week
 * preference and registers a CalendarListener. The date field is written to the saved state, so a
 * recreated view opens on it. Entry and exit are logged to analytics.
 */
package com.prilera.ui.picker.datepicker;

import producers.DatePickerLambda;

import checks.MembershipChecks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import bj.e_2;

import ch.q_2;
import app.AppSettings;

import com.prilera.ui.component.compactcalendarview.CompactCalendarView;

import calendar.DatePickerCoroutine;
import calendar.CalendarListener;

import io.dralatia.prilera.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import lambdas.DatePickerLambdaOwner;

import analytics.Analytics;

import viewbindings.DatePickerFragmentBinding;

import viewmodels.DatePickerViewModel;

import pickers.AlarmPicker;

import views.ViewFinder;

import lifecycle.ViewModelOwnerLambda;
import lifecycle.ViewModelFactoryLambda;

import suppliers.ViewModelOwnerSupplier;

import dates.DateUtils;

import formatting.DateFormats;

public final class DatePickerFragment extends Fragment implements AlarmPicker {
    public z0_2 viewModelFactory;

    public e_2 helper;

    public Analytics analytics;

    public DatePickerFragmentBinding binding;
    public LocalDate date;

    public final x0_2 viewModel;

    public static final int DEFAULT_VALUE = 0;

    public DatePickerFragment() {
        ViewModelOwnerSupplier factoryProducer = new ViewModelOwnerSupplier(this, 29);
        DatePickerLambdaOwner ownerProducer = new DatePickerLambdaOwner(this, 25);
        qg.e_2 owner = AppSettings.lazy(3, new DatePickerLambda(ownerProducer, 27));
        viewModel = com.bumptech.glide.d_2.i(this, q_2.a(DatePickerViewModel.class), new ViewModelOwnerLambda(owner, 26), new ViewModelFactoryLambda(owner, 26), factoryProducer);
        com.bumptech.glide.e_2.s(this).c(new DatePickerCoroutine(this, null));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.logEvent(analytics, "date_picker_enter");

        String dateString;
        // Saved state wins over arguments, so a recreated view keeps the stored date rather than
        // the one the fragment was opened with.
        if (savedInstanceState != null) {
            dateString = savedInstanceState.getString("date");
        } else {
            dateString = requireArguments().getString("date");
        }

        LocalDate withValue = DateUtils.parseDate(dateString);
        // If parsing yields null, for example because no string was given, the picker opens on
        // today.
        LocalDate currentDate = withValue != null ? withValue : LocalDate.now();
        this.date = currentDate;

        final View fragmentView = inflater.inflate(R.layout.date_picker_fragment, container, false);

        // missingViewId follows which lookup is in progress, so the exception below names the
        // first required view that was not found.
        int missingViewId = R.id.calendar_view;
        CompactCalendarView calendarView = (CompactCalendarView) ViewFinder.findChildView(fragmentView, R.id.calendar_view);

        if (calendarView != null) {
            missingViewId = R.id.month_year;
            AppCompatTextView monthYear = (AppCompatTextView) ViewFinder.findChildView(fragmentView, R.id.month_year);

            if (monthYear != null) {
                // The layout's root is cast to ConstraintLayout. It serves both as the binding
                // root and as its last field.
                ConstraintLayout layout = (ConstraintLayout) fragmentView;
                binding = new DatePickerFragmentBinding(
                        layout,
                        calendarView,
                        monthYear,
                        layout
                );

                ((CompactCalendarView) binding.calendarView).setUseThreeLetterAbbreviation(true);
                ((CompactCalendarView) binding.calendarView).setListener(new CalendarListener(this));

                // The preference stores a DayOfWeek ordinal (MONDAY = 0 to SUNDAY = 6) and
                // defaults to the locale's first day. For example, stored 6 gives SUNDAY.
                DayOfWeek firstDay = DayOfWeek.values()[com.bumptech.glide.f_2.x(AppSettings.context)
                        .getInt("pref_first_day_of_week",
                        WeekFields.of(Locale.getDefault()).getFirstDayOfWeek().ordinal())];
                // map to java.util.Calendar day-of-week numbering (Sunday = 1)
                int firstDayOfWeek = 1;
                // Converts to the 1-based numbering that starts at Sunday: stored 0 gives MONDAY,
                // which becomes 2, and SUNDAY keeps the initial 1.
                switch (firstDay) {
                    case MONDAY:
                        firstDayOfWeek = 2;
                        break;
                    case TUESDAY:
                        firstDayOfWeek = 3;
                        break;
                    case WEDNESDAY:
                        firstDayOfWeek = 4;
                        break;
                    case THURSDAY:
                        firstDayOfWeek = 5;
                        break;
                    case FRIDAY:
                        firstDayOfWeek = 6;
                        break;
                    case SATURDAY:
                        firstDayOfWeek = 7;
                        break;
                    case SUNDAY:
                        break;
                    default:
                        // All seven DayOfWeek constants have cases, so the branch is never taken.
                        throw new NoWhenBranchMatchedException();
                }
                ((CompactCalendarView) binding.calendarView).setFirstDayOfWeek(firstDayOfWeek);
                ((CompactCalendarView) binding.calendarView).setCurrentDate(date);

                AppCompatTextView monthYearView = (AppCompatTextView) binding.monthYear;
                // After the header shows the month, the view model is asked to load events through
                // the last day of the next month. For example, a date in January loads through the
                // end of February.
                MembershipChecks.setText(monthYearView, DateFormats.monthYear.format(date));

                ((DatePickerViewModel) viewModel.getValue()).loadEventsUntil(date.plusMonths(1L).with(TemporalAdjusters.lastDayOfMonth()));

                ConstraintLayout root = (ConstraintLayout) binding.root;
                return (View) root;
            }
        }

        // Reached when either the calendar or the month-year view is missing. The message gives
        // the resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(fragmentView.getResources().getResourceName(missingViewId)));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The current date is saved as a string, and onCreateView reads it back before falling
        // back to the arguments.
        outState.putString("date", DateUtils.formatDate(date));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        Analytics.logEvent(analytics, "date_picker_exit");
        super.onDestroy();
    }

}
