/*
 * Abstract binding for the picker layout that records its views, a CalendarEventsBinding for the
 * daily view and an EventDisplay state. Every view argument is stored under two field names, and
 * daily under three, so the second group of fields are aliases of the first rather than extra
 * views. The state has no setter; refreshDisplay requests a full rebind through invalidateAll.
 * Static helpers inflate or bind the picker_layout layout.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.picker.datetimepickerview.DurationPickerView;
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView;
import com.prilera.core.ui.picker.datetimepickerview.TimePickerView;

import app.calendar.EventDisplay;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PickerLayoutBinding extends ViewDataBinding {

    public static final int UNSET;
    /**
     * Has no setter; after assigning it, call refreshDisplay so the views are rebound from it.
     */
    public EventDisplay pickerState;
    public final AppCompatTextView calendarSelector;
    public final LinearLayout content;
    /**
     * The first name for daily; durationHolder and monthBinding below point to the same binding.
     */
    public final CalendarEventsBinding scheduleOverrideIcon;
    public final AppCompatTextView endDate;
    public final AppCompatTextView startDate;
    public final FrameLayout searchActivityContainer;
    public final DurationPickerView taskCounter;
    public final AppCompatTextView scheduleSelector;
    public final ConstraintLayout totalTime;
    public final FrameLayout totalTimeSignalCount;
    public final ReminderPickerView totalTimeSignalCount2;
    public final ViewAnimator totalTimeTasks;
    public final AppCompatTextView totalTimeHour;
    public final TimePickerView totalTimeTasks2;

    // The names the popup and its bound state read, over the fields above.
    public final AppCompatTextView dateLabel;
    public final LinearLayout timeLayout;
    public final CalendarEventsBinding durationHolder;
    public final CalendarEventsBinding monthBinding;
    public final AppCompatTextView endLabel;
    public final AppCompatTextView startLabel;
    public final FrameLayout duration;
    public final DurationPickerView durationPicker;
    public final AppCompatTextView hintLabel;
    public final ConstraintLayout rootLayout;
    public final FrameLayout reminderFrame;
    public final ReminderPickerView reminderPicker;
    public final ViewAnimator viewAnimator;
    public final AppCompatTextView titleView;
    public final TimePickerView timePicker;

    static {
        UNSET = 0;
    }

    public PickerLayoutBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView appCompatTextView, LinearLayout linearLayout, CalendarEventsBinding daily, AppCompatTextView appCompatTextView1, AppCompatTextView appCompatTextView2, FrameLayout frameLayout, DurationPickerView durationPickerView, AppCompatTextView appCompatTextView3, ConstraintLayout constraintLayout, FrameLayout frameLayout2, ReminderPickerView reminderPickerView, ViewAnimator viewAnimator, AppCompatTextView appCompatTextView4, TimePickerView timePickerView) {
        // The 0 tells ViewDataBinding that no local fields are observed.
        super(bindingComponent, root, 0);
        this.calendarSelector = appCompatTextView;
        this.content = linearLayout;
        this.scheduleOverrideIcon = daily;
        this.endDate = appCompatTextView1;
        this.startDate = appCompatTextView2;
        this.searchActivityContainer = frameLayout;
        this.taskCounter = durationPickerView;
        this.scheduleSelector = appCompatTextView3;
        this.totalTime = constraintLayout;
        this.totalTimeSignalCount = frameLayout2;
        this.totalTimeSignalCount2 = reminderPickerView;
        this.totalTimeTasks = viewAnimator;
        this.totalTimeHour = appCompatTextView4;
        this.totalTimeTasks2 = timePickerView;
        // From here on, each field repeats an earlier one: dateLabel is calendarSelector,
        // timeLayout is content, and so on, so writes through either name reach the same view.
        this.dateLabel = appCompatTextView;
        this.timeLayout = linearLayout;
        this.durationHolder = daily;
        // monthBinding, durationHolder and scheduleOverrideIcon are one CalendarEventsBinding.
        this.monthBinding = daily;
        this.endLabel = appCompatTextView1;
        this.startLabel = appCompatTextView2;
        // Here duration is a FrameLayout, the same frame as searchActivityContainer; in
        // PickerBaseBinding, by contrast, duration is the CalendarEventsBinding.
        this.duration = frameLayout;
        this.durationPicker = durationPickerView;
        this.hintLabel = appCompatTextView3;
        this.rootLayout = constraintLayout;
        this.reminderFrame = frameLayout2;
        this.reminderPicker = reminderPickerView;
        this.viewAnimator = viewAnimator;
        // titleView is totalTimeHour, and hintLabel above is scheduleSelector.
        this.titleView = appCompatTextView4;
        this.timePicker = timePickerView;
    }

    /** Rebinds the views from pickerState, which callers set directly. */
    public void refreshDisplay() {
        // Delegates to invalidateAll, which marks every binding expression dirty and schedules a
        // new pass.
        invalidateAll();
    }

    public static PickerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PickerLayoutBinding>inflateInternal(inflater, R.layout.picker_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PickerLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    public static PickerLayoutBinding bind(View view) {
        // The cast requires view to come from the picker_layout layout.
        return (PickerLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.picker_layout);
    }
}
