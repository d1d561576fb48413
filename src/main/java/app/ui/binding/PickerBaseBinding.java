/*
 * Abstract binding for the base picker layout that stores its labels, containers, picker views and
 * a CalendarEventsBinding for the daily view, together with an EventDisplay state that subclasses
 * such as DateTimePickerBinding bind. Several constructor arguments are stored under two or three
 * field names, so those fields are aliases of one object rather than separate views. Static
 * helpers inflate or bind the picker_base layout with the default DataBindingComponent.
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

public abstract class PickerBaseBinding extends ViewDataBinding {

    public static final int UNSET;
    /**
     * Read by the subclass's executeBindings; there is no setter, so a rebind needs invalidateAll
     * after the field is assigned.
     */
    public EventDisplay pickerState;
    public final AppCompatTextView clock;
    public final LinearLayout dateTimeContainer;
    public final CalendarEventsBinding duration;
    public final AppCompatTextView dateEnd2;
    public final AppCompatTextView dateStart2;
    /**
     * The same object as duration, and as picker below.
     */
    public final CalendarEventsBinding durationHolder;
    public final DurationPickerView durationPicker;
    public final AppCompatTextView dateStart;
    public final ConstraintLayout rootLayout;
    public final FrameLayout taskBadgeHolder;
    public final ReminderPickerView taskTextHolder;
    public final ViewAnimator viewAnimator;
    public final AppCompatTextView timeFormat;
    public final TimePickerView timePicker;

    // The names the date-time picker fragment reads, over the fields above.
    public final LinearLayout timeLayout;
    public final AppCompatTextView hintLabel;
    public final FrameLayout reminderFrame;
    public final FrameLayout durationFrame;
    public final AppCompatTextView headerTitleView;
    public final ReminderPickerView reminderPicker;
    public final CalendarEventsBinding picker;

    static {
        UNSET = 0;
    }

    public PickerBaseBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView appCompatTextView, LinearLayout linearLayout, CalendarEventsBinding daily, AppCompatTextView appCompatTextView1, AppCompatTextView appCompatTextView2, FrameLayout frameLayout, DurationPickerView durationPickerView, AppCompatTextView appCompatTextView3, ConstraintLayout constraintLayout, FrameLayout frameLayout2, ReminderPickerView reminderPickerView, ViewAnimator viewAnimator, AppCompatTextView appCompatTextView4, TimePickerView timePickerView) {
        // The 0 tells ViewDataBinding that no local fields are observed.
        super(bindingComponent, root, 0);
        this.clock = appCompatTextView;
        this.dateTimeContainer = linearLayout;
        this.duration = daily;
        this.dateEnd2 = appCompatTextView1;
        this.dateStart2 = appCompatTextView2;
        this.durationHolder = daily;
        this.durationPicker = durationPickerView;
        this.dateStart = appCompatTextView3;
        this.rootLayout = constraintLayout;
        this.taskBadgeHolder = frameLayout2;
        this.taskTextHolder = reminderPickerView;
        this.viewAnimator = viewAnimator;
        this.timeFormat = appCompatTextView4;
        this.timePicker = timePickerView;
        this.timeLayout = linearLayout;
        // hintLabel is the dateStart view, so text set through it is replaced when
        // DateTimePickerBinding next binds the month name.
        this.hintLabel = appCompatTextView3;
        // reminderFrame is the same frame held as taskBadgeHolder, while durationFrame keeps the
        // separate frameLayout.
        this.reminderFrame = frameLayout2;
        this.durationFrame = frameLayout;
        // headerTitleView is timeFormat, which DateTimePickerBinding fills with the description
        // text.
        this.headerTitleView = appCompatTextView4;
        this.reminderPicker = reminderPickerView;
        // picker, duration and durationHolder all hold daily, which is null when
        // DateTimePickerBinding finds no daily view.
        this.picker = daily;
    }

    public static PickerBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PickerBaseBinding>inflateInternal(inflater, R.layout.picker_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PickerBaseBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached.
        return inflate(inflater, null, false);
    }

    public static PickerBaseBinding bind(View view) {
        return (PickerBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.picker_base);
    }
}
