/*
 * Lets the user pick a date, time, duration and reminder, and pushes the current selection into a
 * data-bound layout. The constructor sets up the DatePickerViewModel, reads the default reminder
 * from preferences and starts two state collectors. onCreateView inflates the binding, wires the
 * buttons, flipper, calendar and pickers, restores the selection from the fragment arguments and
 * renders it. updateUI rebuilds a DateTimePickerUiState from the selection pair, defaultReminder,
 * isDurationEnabled and the flipper's current page. The binding exists only between onCreateView
 * and onDestroyView, so updateUI must run inside that window.
 */
package com.prilera.ui.picker.datetimepicker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.z0_2;

import eventbus.EventBus;

import common.Reflection;
import common.AppSettings;

import com.kizitonwose.calendarview.CalendarView;
import com.prilera.model.XDateTime;
import com.prilera.ui.component.recyclerview.RecyclerView;

import datetime.CalendarDayBinder;
import datetime.CalendarScrollListener;
import datetime.ClickListener;
import datetime.DateTimeFragmentCompanion;
import datetime.DateTimeFragmentState;
import datetime.SaveListContinuation;
import datetime.StateCollector;
import datetime.TimeSetListener;

import helpers.CurrentState;

import calendar.MonthHeaderBinder;

import io.dralatia.prilera.R;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.LinkedHashMap;
import java.util.Locale;

import showcase.Showcase;

import owners.DatePickerLambdaOwner;

import adapters.DayStateAdapter;

import bindings.DateTimePickerFragmentBinding;
import bindings.DateTimePickerFragmentBindingImpl;

import analytics.Analytics;

import types.DateTimeState;
import types.LazyValue;

import viewmodels.DatePickerViewModel;

import pickers.AlarmPicker;

import lazyproducers.ViewModelFactoryLambda;
import lazyproducers.ViewModelOwnerLambda;

import lambdas.DatePickerLambda;

import layouts.CalendarBinding;

import uimodels.DateTimePickerUiState;

import intrinsics.KotlinIntrinsics;

import utils.DateFormats;
import utils.Logger;

import logging.AppLogger;

public final class DateTimePickerFragment extends Fragment implements AlarmPicker {

    public static final DateTimeFragmentCompanion Companion = new DateTimeFragmentCompanion();
    public EventBus events;
    public Analytics analytics;
    public Showcase preferences;
    public CurrentState dialogHelper;
    public z0_2 viewModelFactory;
    /**
     * Null outside the view's lifetime, which is why every access goes through checkNotNull.
     */
    public DateTimePickerFragmentBinding binding;
    public boolean restored;
    /**
     * Holds the picked XDateTime, which may be null, and the picked Duration. It starts as no date
     * with zero duration and is replaced as a whole, never changed in place.
     */
    public DateTimeState selection;
    public final DayStateAdapter adapter;
    /**
     * ZERO when reminders are enabled in preferences and null when they are disabled; updateUI
     * passes it into every UI state.
     */
    public Duration defaultReminder;
    public final LinkedHashMap dayStates;
    public final ViewModelLazy viewModel;
    /**
     * Passed into every DateTimePickerUiState; it defaults to false.
     */
    public boolean isDurationEnabled;

    public DateTimePickerFragment() {
        // SaveListContinuation is passed as the factory producer, and the owner is wrapped in
        // AppSettings.lazy, so no owner lookup happens until viewModel is first read.
        SaveListContinuation factoryProducer = new SaveListContinuation(this, 0);
        DatePickerLambdaOwner ownerProducer = new DatePickerLambdaOwner(this, 26);
        LazyValue owner = AppSettings.lazy(3, new DatePickerLambda(ownerProducer, 28));
        this.viewModel = com.bumptech.glide.d_2.i(this, Reflection.getOrCreateKotlinClass(DatePickerViewModel.class), new ViewModelOwnerLambda(owner, 27), new ViewModelFactoryLambda(owner, 27), factoryProducer);
        Duration duration = Duration.ZERO;
        this.selection = new DateTimeState(null, duration);
        // AppSettings.context must be set before this fragment is constructed; otherwise
        // construction throws.
        Context context = AppSettings.context;
        if (context == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // A missing preference counts as enabled, so a fresh preference store gives a zero-length
        // default reminder rather than none.
        this.defaultReminder = com.bumptech.glide.f_2.x(context).getBoolean("pref_reminders_enabled", true) ? Duration.ZERO : null;
        this.dayStates = new LinkedHashMap<>();
        this.adapter = new DayStateAdapter(this);
        // Both collectors start in the constructor, so they are created once per fragment
        // instance, not once per created view.
        com.bumptech.glide.e_2.s(this).c(new StateCollector(this, null));
        com.bumptech.glide.e_2.s(this).c(new DateTimeFragmentState(this, null));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        Analytics analytics1 = this.analytics;
        int i = 0 >> 0;
        if (analytics1 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
        // Analytics must be injected before the view is created. One enter event is logged for
        // each view creation.
        Analytics.logEvent(analytics1, "date_time_picker_enter");
        int v = DateTimePickerFragmentBinding.SDK_INT;
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        // The layout is inflated without attaching it to the container; the returned root is what
        // the fragment hands back.
        this.binding = (DateTimePickerFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.date_time_picker_fragment, viewGroup, false, null);
        DateTimePickerFragmentBinding binding1 = this.binding;
        KotlinIntrinsics.checkNotNull(binding1);
        // Each button gets its own ClickListener index: 0 for date, 1 for time, 2 for clear, 3 for
        // duration and 4 for reset.
        binding1.dateButton.setOnClickListener(new ClickListener(this, 0));
        DateTimePickerFragmentBinding binding3 = this.binding;
        KotlinIntrinsics.checkNotNull(binding3);
        binding3.timeButton.setOnClickListener(new ClickListener(this, 1));
        DateTimePickerFragmentBinding binding5 = this.binding;
        KotlinIntrinsics.checkNotNull(binding5);
        binding5.clearButton.setOnClickListener(new ClickListener(this, 2));
        DateTimePickerFragmentBinding binding7 = this.binding;
        KotlinIntrinsics.checkNotNull(binding7);
        binding7.duration.setOnClickListener(new ClickListener(this, 3));
        DateTimePickerFragmentBinding binding9 = this.binding;
        KotlinIntrinsics.checkNotNull(binding9);
        View duration = binding9.duration;
        KotlinIntrinsics.checkNotNullExpressionValue(duration, "binding.duration");
        // Whether the duration row shows comes only from the is-duration-enabled argument; if that
        // argument is absent, the row is hidden.
        duration.setVisibility(this.requireArguments().getBoolean("is-duration-enabled", false) ? View.VISIBLE : View.GONE);
        DateTimePickerFragmentBinding binding11 = this.binding;
        KotlinIntrinsics.checkNotNull(binding11);
        binding11.flipper.setInAnimation(this.getContext(), R.anim.fade_in_slide_in_right);
        DateTimePickerFragmentBinding binding13 = this.binding;
        KotlinIntrinsics.checkNotNull(binding13);
        binding13.flipper.setOutAnimation(this.getContext(), R.anim.fade_out_slide_out_right);
        DateTimePickerFragmentBinding binding15 = this.binding;
        KotlinIntrinsics.checkNotNull(binding15);
        binding15.resetButton.setOnClickListener(new ClickListener(this, 4));
        // Today's date is read once for each view creation and handed to CalendarDayBinder.
        LocalDate localDate = LocalDate.now();
        DayOfWeek[] dayOfWeeks = DayOfWeek.values();
        DayOfWeek[] weeks = DayOfWeek.values();
        Context context = AppSettings.context;
        if (context == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The stored first day of week defaults to the locale's one
        DayOfWeek dow = weeks[com.bumptech.glide.f_2.x(context)
                .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).getFirstDayOfWeek().ordinal())];
        DateTimePickerFragmentBinding binding17 = this.binding;
        KotlinIntrinsics.checkNotNull(binding17);
        TextView day1 = (AppCompatTextView) ((CalendarBinding) binding17.calendar.calendarLayout).day1;
        DateTimeFormatter formatter = DateFormats.formatter;
        day1.setText(DateFormats.formatDayOfWeek(dow, 2));
        DateTimePickerFragmentBinding binding19 = this.binding;
        KotlinIntrinsics.checkNotNull(binding19);
        ((AppCompatTextView) ((CalendarBinding) binding19.calendar.calendarLayout).day2).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 1) % 7], 2));
        DateTimePickerFragmentBinding binding21 = this.binding;
        KotlinIntrinsics.checkNotNull(binding21);
        ((AppCompatTextView) ((CalendarBinding) binding21.calendar.calendarLayout).day3).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 2) % 7], 2));
        DateTimePickerFragmentBinding binding23 = this.binding;
        KotlinIntrinsics.checkNotNull(binding23);
        ((AppCompatTextView) ((CalendarBinding) binding23.calendar.calendarLayout).day4).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 3) % 7], 2));
        DateTimePickerFragmentBinding binding25 = this.binding;
        KotlinIntrinsics.checkNotNull(binding25);
        ((AppCompatTextView) ((CalendarBinding) binding25.calendar.calendarLayout).day5).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 4) % 7], 2));
        DateTimePickerFragmentBinding binding27 = this.binding;
        KotlinIntrinsics.checkNotNull(binding27);
        ((AppCompatTextView) ((CalendarBinding) binding27.calendar.calendarLayout).day6).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 5) % 7], 2));
        DateTimePickerFragmentBinding binding29 = this.binding;
        KotlinIntrinsics.checkNotNull(binding29);
        ((AppCompatTextView) ((CalendarBinding) binding29.calendar.calendarLayout).day7).setText(DateFormats.formatDayOfWeek(dayOfWeeks[(dow.ordinal() + 6) % 7], 2));
        DateTimePickerFragmentBinding binding31 = this.binding;
        KotlinIntrinsics.checkNotNull(binding31);
        ((CalendarView) ((CalendarBinding) binding31.calendar.calendarLayout).calendarView).setHasFixedSize(true);
        DateTimePickerFragmentBinding binding33 = this.binding;
        KotlinIntrinsics.checkNotNull(binding33);
        CalendarView calendarView1 = (CalendarView) ((CalendarBinding) binding33.calendar.calendarLayout).calendarView;
        YearMonth then = YearMonth.now();
        KotlinIntrinsics.checkNotNullExpressionValue(then, "now()");
        YearMonth startMonth = then;
        // The calendar runs from the current month to 120 months (ten years) ahead, with weeks
        // starting on dow. No earlier month is in range.
        YearMonth then2 = YearMonth.now().plusMonths(120L);
        KotlinIntrinsics.checkNotNullExpressionValue(then2, "now().plusMonths(120)");
        calendarView1.setup(startMonth, then2, dow);
        DateTimePickerFragmentBinding binding35 = this.binding;
        KotlinIntrinsics.checkNotNull(binding35);
        ((CalendarView) ((CalendarBinding) binding35.calendar.calendarLayout).calendarView).setOnScrollChangeListener(new CalendarScrollListener(this, 0));
        DateTimePickerFragmentBinding binding37 = this.binding;
        KotlinIntrinsics.checkNotNull(binding37);
        ((CalendarView) ((CalendarBinding) binding37.calendar.calendarLayout).calendarView).setDayBinder(new CalendarDayBinder(localDate, this, 0));
        DateTimePickerFragmentBinding binding39 = this.binding;
        KotlinIntrinsics.checkNotNull(binding39);
        ((CalendarView) ((CalendarBinding) binding39.calendar.calendarLayout).calendarView).setMonthHeaderBinder(new MonthHeaderBinder(0));
        DateTimePickerFragmentBinding binding41 = this.binding;
        KotlinIntrinsics.checkNotNull(binding41);
        ((RecyclerView) binding41.calendar.dayList).setAdapter(this.adapter);
        DateTimePickerFragmentBinding binding43 = this.binding;
        KotlinIntrinsics.checkNotNull(binding43);
        // Time, duration and reminder picks each report through a TimeSetListener with its own
        // index: 2, 0 and 1.
        binding43.timePicker.setOnTimeSelectedListener(new TimeSetListener(this, 2));
        DateTimePickerFragmentBinding binding45 = this.binding;
        KotlinIntrinsics.checkNotNull(binding45);
        binding45.durationPicker.setOnDurationSelectedListener(new TimeSetListener(this, 0));
        DateTimePickerFragmentBinding binding47 = this.binding;
        KotlinIntrinsics.checkNotNull(binding47);
        binding47.reminderPicker.setOnReminderSelectedListener(new TimeSetListener(this, 1));
        Bundle requireArguments = this.requireArguments();
        KotlinIntrinsics.checkNotNullExpressionValue(requireArguments, "requireArguments()");
        Parcelable selectedDateTime;
        if (Build.VERSION.SDK_INT >= 33) {
            // Typed lookup on API 33+, falling back to the legacy lookup if it fails
            try {
                Parcelable parcelable = (Parcelable) androidx.activity.l_2.o(requireArguments);
                selectedDateTime = parcelable;
            }
            catch (NullPointerException e) {
                Logger logger = AppLogger.logger;
                logger.ensureInitialized();
                logger.error(e, "Error extracting parcelable");
                Parcelable parcelableExtra = requireArguments.getParcelable("selected-date-time");
                selectedDateTime = parcelableExtra;
            }
        }
        else {
            Parcelable parcelableExtra = requireArguments.getParcelable("selected-date-time");
            selectedDateTime = parcelableExtra;
        }
        // The date argument may be absent, which leaves the selection with no date.
        XDateTime selectedDateTime2 = (XDateTime) selectedDateTime;
        // "selected-duration" must be an ISO-8601 duration string such as PT1H30M. A missing
        // string throws NullPointerException, and a malformed one throws DateTimeParseException.
        Duration parse = Duration.parse(this.requireArguments().getString("selected-duration"));
        // The arguments replace the constructor's default selection each time the view is created.
        this.selection = new DateTimeState(selectedDateTime2, parse);
        // When a date is present, its YearMonth is handed to the calendar view; when none is, this
        // step is skipped.
        if (selectedDateTime2 != null) {
            DateTimePickerFragmentBinding binding54 = this.binding;
            KotlinIntrinsics.checkNotNull(binding54);
            CalendarView calendarView2 = (CalendarView) ((CalendarBinding) binding54.calendar.calendarLayout).calendarView;
            YearMonth from = YearMonth.from(selectedDateTime2.getDate());
            KotlinIntrinsics.checkNotNullExpressionValue(from, "from(dateTime.date)");
            calendarView2.x0(from);
        }
        // Rendering runs only after the selection is restored, so the first state built already
        // holds the passed values.
        this.updateUI();
        ViewDataBinding viewDataBinding = this.binding;
        KotlinIntrinsics.checkNotNull(viewDataBinding);
        View root = viewDataBinding.e;
        KotlinIntrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public final void onDestroy() {
        Analytics analytics1 = this.analytics;
        if (analytics1 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
        // Exit is logged once per fragment, but enter is logged once per view. If the view is
        // recreated, say twice, before destruction, enter counts 2 while exit counts 1.
        Analytics.logEvent(analytics1, "date_time_picker_exit");
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets go of the destroyed view hierarchy. Until the next
        // onCreateView, updateUI fails at checkNotNull.
        this.binding = null;
    }

    /**
     * Builds a new state object from the current fields on every call, so any change to the
     * selection, reminder, flag or page has to be followed by a call here before it shows.
     */
    public final void updateUI() {
        DateTimePickerFragmentBinding binding = this.binding;
        KotlinIntrinsics.checkNotNull(binding);
        Context context = this.requireContext();
        KotlinIntrinsics.checkNotNullExpressionValue(context, "requireContext()");
        DateTimeState uiState = this.selection;
        XDateTime date = (XDateTime) uiState.first;
        Duration dur = (Duration) uiState.second;
        Duration reminder = this.defaultReminder;
        DateTimePickerFragmentBinding binding3 = this.binding;
        KotlinIntrinsics.checkNotNull(binding3);
        // The flipper's current child is read at call time, so the state matches whichever page is
        // showing right now.
        int flip = binding3.flipper.getDisplayedChild();
        boolean isDur = this.isDurationEnabled;
        DateTimePickerUiState state = new DateTimePickerUiState(context, date, dur, reminder, flip, isDur);
        DateTimePickerFragmentBindingImpl binding1 = (DateTimePickerFragmentBindingImpl) binding;
        // The state is written straight onto the implementation class. The lowest dirty bit is set
        // while holding the binding's monitor, before the follow-up calls on the binding run.
        binding1.uiState = state;
        synchronized (binding1) {
            binding1.dirtyFlags |= 1L;
        }
        binding1.u();
        binding1.M();
        ViewDataBinding binding2 = this.binding;
        KotlinIntrinsics.checkNotNull(binding2);
        binding2.G();
    }
}
