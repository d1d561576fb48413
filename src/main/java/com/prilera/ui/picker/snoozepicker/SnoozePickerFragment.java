/*
 * Lets the user choose a snooze delay as a count plus a unit (minutes, hours or days) and then
 * start saving it. onCreateView finds the views, builds the binding and wires the counter, the
 * number, the unit views and the snooze button to listeners. handleUnitSelected switches
 * selectedUnit, resets and bounds the counter, then calls updateUI. updateUI derives
 * selectedDateTime as now plus the counter value in that unit and shows it. The snooze click
 * launches SnoozeSaveCoroutine. The binding exists only between onCreateView and onDestroyView.
 * analytics, events and factory must be set through their setters before use, or their getters
 * throw.
 */
package com.prilera.ui.picker.snoozepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.z0_2;

import events.EventBus;

import support.Reflection;
import support.AppSettings;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prilera.model.XAlarm;
import com.prilera.ui.component.fonttextview.FontTextView;

import db.StringFormatter;

import io.dralatia.prilera.R;

import java.time.LocalDateTime;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;

import pickers.DatePickerLambdaOwner;

import base.DismissEvent;

import initializers.LazyInitializer;

import databinding.SnoozePickerBinding;

import snooze.ClickListener;
import snooze.OwnerFactoryProducer;
import snooze.OwnerLambda;
import snooze.OwnerStoreProducer;
import snooze.SnoozePickerFragmentCompanion;
import snooze.SnoozeSaveCoroutine;

import analytics.Analytics;

import lazy.LazyValue;
import lazy.UnsafeLazy;

import runtime.KotlinIntrinsics;

import util.DateFormats;

import viewmodels.SnoozePickerViewModel;

import alarms.AlarmPicker;

import views.ViewFinder;

import listeners.SeekBarChangeListener;

import coroutines.CoroutineLauncher;

@Keep
public final class SnoozePickerFragment extends Fragment implements AlarmPicker {
    /**
     * Upper bounds passed to counter.setMax when the matching unit is chosen.
     */
    private static final int MAX_DAYS = 29;
    private static final int MAX_HOURS = 23;
    private static final int MAX_MINUTES = 59;
    private static final int MIN_VALUE = 1;
    public static final SnoozePickerFragmentCompanion Companion = new SnoozePickerFragmentCompanion();
    /**
     * Resolved on the first getAlarm call and cached afterwards.
     */
    private final LazyValue alarmDelegate;
    /**
     * Non-null only between onCreateView and onDestroyView; read it through getBinding.
     */
    private SnoozePickerBinding _binding;
    /**
     * Set from outside through setAnalytics; getAnalytics throws while it is unset.
     */
    public Analytics analytics;
    public EventBus events;
    public z0_2 factory;
    /**
     * Holds the construction time until updateUI overwrites it with the chosen delay added to the
     * current time.
     */
    public LocalDateTime selectedDateTime;
    /**
     * Selects the updateUI branch. Its default of MINUTES matches the minutes view that
     * onCreateView marks selected.
     */
    private ChronoUnit selectedUnit;
    private final LazyValue vmDelegate;

    public SnoozePickerFragment() {
        // Builds the view model delegate. Both the store producer and the factory producer read
        // the one lazily built delegate, so they resolve against the same owner.
        OwnerLambda snoozePickerFragment$vmDelegate$2 = new OwnerLambda(this, 1);
        DatePickerLambdaOwner owner = new DatePickerLambdaOwner(this, 29);
        LazyValue delegate = AppSettings.lazy(3, new LazyInitializer(owner, 1));
        this.vmDelegate = d_2.i(this, Reflection.getOrCreateKotlinClass(SnoozePickerViewModel.class), new OwnerStoreProducer(delegate, 0), new OwnerFactoryProducer(delegate, 0), snoozePickerFragment$vmDelegate$2);
        OwnerLambda snoozePickerFragment$alarmDelegate$1 = new OwnerLambda(this, 0);
        this.alarmDelegate = new UnsafeLazy(snoozePickerFragment$alarmDelegate$1);
        this.selectedUnit = ChronoUnit.MINUTES;
        LocalDateTime now = LocalDateTime.now();
        KotlinIntrinsics.checkNotNullExpressionValue(now, "now()");
        this.selectedDateTime = now;
    }

    /**
     * Posts a DismissEvent on the event bus; events must already be set.
     */
    public final void dismiss() {
        getEvents().post(new DismissEvent());
    }

    public final XAlarm getAlarm() {
        return (XAlarm) this.alarmDelegate.getValue();
    }

    /**
     * Throws when called outside the view lifecycle, for example from a listener that fires after
     * onDestroyView.
     */
    private final SnoozePickerBinding getBinding() {
        SnoozePickerBinding snoozePickerBinding = this._binding;
        KotlinIntrinsics.checkNotNull(snoozePickerBinding);
        return snoozePickerBinding;
    }

    public final SnoozePickerViewModel getVm() {
        return (SnoozePickerViewModel) this.vmDelegate.getValue();
    }

    /**
     * Static entry points used by the listeners; each passes the fragment explicitly to the
     * matching private handler.
     */
    public static void onSnoozeClick(SnoozePickerFragment fragment, View view) {
        handleSnooze(fragment, view);
    }

    public static void onIncrementClick(SnoozePickerFragment fragment, View view) {
        handleIncrement(fragment, view);
    }

    public static void onUnitSelected(SnoozePickerFragment fragment, View view) {
        handleUnitSelected(fragment, view);
    }

    /**
     * Clears all three unit views before marking the clicked one, so exactly one unit shows as
     * selected.
     */
    private static final void handleUnitSelected(SnoozePickerFragment this$0, View view) {
        KotlinIntrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getBinding().minutes.setSelected(false);
        this$0.getBinding().hours.setSelected(false);
        this$0.getBinding().days.setSelected(false);
        view.setSelected(true);
        if (view.getId() == R.id.minutes) {
            this$0.selectedUnit = ChronoUnit.MINUTES;
            // Minutes restart at 5, while hours and days restart at 1. Progress is set first, then
            // the maximum for the new unit, and updateUI refreshes the text from the result.
            this$0.getBinding().counter.setProgress(5);
            this$0.getBinding().counter.setMax(MAX_MINUTES);
            this$0.updateUI();
        } else if (view.getId() == R.id.hours) {
            this$0.selectedUnit = ChronoUnit.HOURS;
            this$0.getBinding().counter.setProgress(1);
            this$0.getBinding().counter.setMax(MAX_HOURS);
            this$0.updateUI();
        } else if (view.getId() == R.id.days) {
            this$0.selectedUnit = ChronoUnit.DAYS;
            this$0.getBinding().counter.setProgress(1);
            this$0.getBinding().counter.setMax(MAX_DAYS);
            this$0.updateUI();
        } else {
            // Only the three unit views share this listener; any other id is rejected and the id
            // is put in the message.
            throw new IllegalArgumentException(StringFormatter.format("Illegal id -> ", view.getId()));
        }
    }

    private static final void handleIncrement(SnoozePickerFragment this$0, View view) {
        KotlinIntrinsics.checkNotNullParameter(this$0, "this$0");
        // The seek bar clamps progress to its maximum, so at 59 minutes a further tap leaves it at
        // 59.
        this$0.getBinding().counter.setProgress(this$0.getBinding().counter.getProgress() + 1);
    }

    private static final void handleSnooze(SnoozePickerFragment this$0, View view) {
        KotlinIntrinsics.checkNotNullParameter(this$0, "this$0");
        // The coroutine receives this fragment, so it can read selectedDateTime and the alarm when
        // it runs.
        CoroutineLauncher.launch(e_2.s(this$0), null, 0, new SnoozeSaveCoroutine(this$0, null), 3);
    }

    public final void updateUI() {
        // Reads the clock once, so the number, the unit text and selectedDateTime all come from
        // the same instant.
        LocalDateTime now = LocalDateTime.now();
        // Example: unit MINUTES, progress 5 and now 10:00 give number "5", the plural form for 5
        // minutes, and selectedDateTime 10:05, formatted in the medium style.
        getBinding().number.setText(String.valueOf(getBinding().counter.getProgress()));
        ChronoUnit chronoUnit = this.selectedUnit;
        if (chronoUnit == ChronoUnit.MINUTES) {
            // The count itself is shown in number; here it only picks the plural form, with an
            // empty string as the format argument.
            getBinding().frequency.setText(getResources().getQuantityString(R.plurals.minutes, getBinding().counter.getProgress(), ""));
            LocalDateTime plusMinutes = now.plusMinutes(getBinding().counter.getProgress());
            KotlinIntrinsics.checkNotNullExpressionValue(plusMinutes, "now.plusMinutes(binding.counter.progress.toLong())");
            this.selectedDateTime = plusMinutes;
            getBinding().prettyPrinted.setText(DateFormats.format(this.selectedDateTime, FormatStyle.MEDIUM));
        } else if (chronoUnit == ChronoUnit.HOURS) {
            getBinding().frequency.setText(getResources().getQuantityString(R.plurals.hours, getBinding().counter.getProgress(), ""));
            LocalDateTime plusHours = now.plusHours(getBinding().counter.getProgress());
            KotlinIntrinsics.checkNotNullExpressionValue(plusHours, "now.plusHours(binding.counter.progress.toLong())");
            this.selectedDateTime = plusHours;
            getBinding().prettyPrinted.setText(DateFormats.format(this.selectedDateTime, FormatStyle.MEDIUM));
        } else if (chronoUnit == ChronoUnit.DAYS) {
            getBinding().frequency.setText(getResources().getQuantityString(R.plurals.days, getBinding().counter.getProgress(), ""));
            LocalDateTime plusDays = now.plusDays(getBinding().counter.getProgress());
            KotlinIntrinsics.checkNotNullExpressionValue(plusDays, "now.plusDays(binding.counter.progress.toLong())");
            this.selectedDateTime = plusDays;
            getBinding().prettyPrinted.setText(DateFormats.format(this.selectedDateTime, FormatStyle.MEDIUM));
        } else {
            // selectedUnit is only ever assigned MINUTES, HOURS or DAYS in this class, so this
            // branch guards against a value it does not handle.
            throw new IllegalArgumentException("Invalid unit -> " + this.selectedUnit);
        }
    }

    public final Analytics getAnalytics() {
        Analytics analytics = this.analytics;
        if (analytics != null) {
            return analytics;
        }
        // Reports the unset property by name. The trailing throw null keeps the method from
        // falling through without a return value.
        KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
        throw null;
    }

    public final EventBus getEvents() {
        EventBus eventBus = this.events;
        if (eventBus != null) {
            return eventBus;
        }
        // Same unset-property check as getAnalytics, for the event bus.
        KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
        throw null;
    }

    public final z0_2 getFactory() {
        z0_2 viewModelFactory = this.factory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        // Same unset-property check, for the factory.
        KotlinIntrinsics.throwUninitializedPropertyAccessException("factory");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        // Counts an entry each time a view is created, which can be more than once per fragment
        // instance.
        Analytics.track(getAnalytics(), "snooze_picker_enter");
        View view = inflater.inflate(R.layout.snooze_picker_fragment, container, false);
        // Before each lookup, id is set to the view being sought, so the exception at the end
        // names the first missing view.
        int id = R.id.counter;
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) ViewFinder.findView(view, R.id.counter);
        if (appCompatSeekBar != null) {
            id = R.id.days;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findView(view, R.id.days);
            if (appCompatTextView != null) {
                id = R.id.frequency;
                FontTextView fontTextView = (FontTextView) ViewFinder.findView(view, R.id.frequency);
                if (fontTextView != null) {
                    id = R.id.hours;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findView(view, R.id.hours);
                    if (appCompatTextView2 != null) {
                        id = R.id.minutes;
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findView(view, R.id.minutes);
                        if (appCompatTextView3 != null) {
                            id = R.id.number;
                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findView(view, R.id.number);
                            if (appCompatTextView4 != null) {
                                id = R.id.pretty_printed;
                                FontTextView fontTextView2 = (FontTextView) ViewFinder.findView(view, R.id.pretty_printed);
                                if (fontTextView2 != null) {
                                    id = R.id.remind_me_in;
                                    FontTextView fontTextView3 = (FontTextView) ViewFinder.findView(view, R.id.remind_me_in);
                                    if (fontTextView3 != null) {
                                        // The inflated root is used as a LinearLayout and becomes
                                        // binding.root.
                                        LinearLayout linearLayout = (LinearLayout) view;
                                        id = R.id.separator;
                                        View findView = ViewFinder.findView(view, R.id.separator);
                                        if (findView != null) {
                                            // The separators and the two user_selected_times
                                            // layouts are only checked for presence; they are not
                                            // passed to the binding.
                                            id = R.id.separator_bottom;
                                            View findView2 = ViewFinder.findView(view, R.id.separator_bottom);
                                            if (findView2 != null) {
                                                id = R.id.snooze;
                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewFinder.findView(view, R.id.snooze);
                                                if (appCompatTextView5 != null) {
                                                    id = R.id.user_selected_times;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findView(view, R.id.user_selected_times);
                                                    if (linearLayout2 != null) {
                                                        id = R.id.user_selected_times_actions;
                                                        LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findView(view, R.id.user_selected_times_actions);
                                                        if (linearLayout3 != null) {
                                                            // Built only after every lookup succeeded; from here
                                                            // on getBinding is usable.
                                                            this._binding = new SnoozePickerBinding(appCompatSeekBar, appCompatTextView, fontTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, fontTextView2, linearLayout, appCompatTextView5);
                                                            // One listener instance serves all three unit views
                                                            // and routes to handleUnitSelected.
                                                            ClickListener clickListener = new ClickListener(this, 0);
                                                            getBinding().number.setOnClickListener(new ClickListener(this, 1));
                                                            getBinding().counter.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));
                                                            // Starts in the same state that choosing minutes
                                                            // produces, namely minutes selected with progress 5,
                                                            // matching the default selectedUnit.
                                                            getBinding().minutes.setSelected(true);
                                                            getBinding().counter.setProgress(5);
                                                            getBinding().minutes.setOnClickListener(clickListener);
                                                            getBinding().hours.setOnClickListener(clickListener);
                                                            getBinding().days.setOnClickListener(clickListener);
                                                            getBinding().snooze.setOnClickListener(new ClickListener(this, 2));
                                                            LinearLayout root = getBinding().root;
                                                            KotlinIntrinsics.checkNotNullExpressionValue(root, "binding.root");
                                                            return root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // Pairs with the enter event in onCreateView, but fires once per fragment instance rather
        // than once per view.
        Analytics.track(getAnalytics(), "snooze_picker_exit");
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is gone makes later getBinding calls fail instead of
        // touching detached views.
        this._binding = null;
    }

    public final void setAnalytics(Analytics analytics) {
        // Rejects null, so once set the getter's unset check cannot fire again.
        KotlinIntrinsics.checkNotNullParameter(analytics, "<set-?>");
        this.analytics = analytics;
    }

    public final void setEvents(EventBus eventBus) {
        KotlinIntrinsics.checkNotNullParameter(eventBus, "<set-?>");
        this.events = eventBus;
    }

    public final void setFactory(z0_2 viewModelFactory) {
        KotlinIntrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.factory = viewModelFactory;
    }
}
