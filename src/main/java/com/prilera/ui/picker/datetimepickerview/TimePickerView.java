/*
 * Lets the user pick either a time of day on a wheel or a flexible time type from quick buttons.
 * `selected` is a TimeSelection whose `first` holds a LocalTime, or null when a flexible type is
 * chosen instead. setSelected and setFlexibleType both replace it and rebind through a new
 * TimeWheelModel. Only setFlexibleType calls the listener, and only setSelected moves the wheel.
 * Whether the wheel shows AM/PM is read once, when the view is built, from the stored
 * "pref_time_format" preference, with 12-hour as the fallback.
 */
package com.prilera.ui.picker.datetimepickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import bindings.TimePickerViewBinding;
import bindings.TimePickerViewBindingImpl;

import com.bumptech.glide.f_2;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.TimeFormatType;

import common.AppSettings;

import fonts.FontLoader;

import functions.RepeatChangedListener;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import pickers.DayOfWeekMapping;
import pickers.TimeClickListener;
import pickers.TimeWheelModel;

import values.TimeSelection;

public final class TimePickerView extends FrameLayout {
    public static final int $stable = 0;
    public final TimePickerViewBinding binding;
    public RepeatChangedListener onTimeSelectedListener;
    public TimeSelection selected;

    public TimePickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        TimePickerViewBinding binding = (TimePickerViewBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.time_picker_view, this, true, null
        );
        KotlinIntrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, this, true)");
        this.binding = binding;
        // The initial selection is the current local time with no flexible type.
        this.selected = new TimeSelection(LocalTime.now(), null);
        Typeface font = FontLoader.getFont(context, R.font.msc_300_regular);
        SingleDateAndTimePicker singleDateAndTimePicker = binding.picker;
        singleDateAndTimePicker.setTypeface(font);
        TimeFormatType timeFormat;
        // Any failure in this block falls back to 12-hour: a null AppSettings.context ends in a
        // throw, and valueOf throws IllegalArgumentException for a stored name that is not a
        // TimeFormatType constant.
        try {
            Context appContext = AppSettings.context;
            if (appContext == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // The default is T12H's own name, so when the preference is missing it parses back to
            // T12H.
            String string = f_2.x(appContext).getString("pref_time_format", TimeFormatType.T12H.name());
            KotlinIntrinsics.checkNotNull(string);
            timeFormat = TimeFormatType.valueOf(string);
        } catch (Exception e) {
            timeFormat = TimeFormatType.T12H;
        }
        // Only T12H turns AM/PM on; every other format shows a 24-hour wheel.
        singleDateAndTimePicker.setIsAmPm(timeFormat == TimeFormatType.T12H);
        singleDateAndTimePicker.x.add(new DayOfWeekMapping(this, 1));
        // The five quick buttons each get a TimeClickListener, told apart by the indexes 0 to 4.
        binding.nowButton.setOnClickListener(new TimeClickListener(this, 0));
        binding.todayButton.setOnClickListener(new TimeClickListener(this, 1));
        binding.tomorrowButton.setOnClickListener(new TimeClickListener(this, 2));
        binding.thisWeekButton.setOnClickListener(new TimeClickListener(this, 3));
        binding.nextWeekButton.setOnClickListener(new TimeClickListener(this, 4));
        updateBinding();
    }

    public final void setFlexibleType(FlexibleTimeType flexibleTimeType) {
        // The time is set to null so the selection carries only the flexible type; the wheel is
        // left where it was.
        this.selected = new TimeSelection(null, flexibleTimeType);
        updateBinding();
        RepeatChangedListener repeatChangedListener = this.onTimeSelectedListener;
        if (repeatChangedListener != null) {
            // The listener gets the whole TimeSelection, not just the flexible type.
            repeatChangedListener.invoke(this.selected);
        }
    }

    public final void updateBinding() {
        TimePickerViewBinding binding = this.binding;
        Context context = getContext();
        KotlinIntrinsics.checkNotNullExpressionValue(context, "context");
        // A new model is built from `selected` on every call, so the bound views follow the latest
        // selection.
        TimeWheelModel model = new TimeWheelModel(context, this.selected);
        // Generated binding setter, inlined: store the model, mark it dirty and rebind.
        TimePickerViewBindingImpl bindingImpl = (TimePickerViewBindingImpl) binding;
        bindingImpl.model = model;
        synchronized (bindingImpl) {
            // Bit 1 marks the model variable as changed, and the OR keeps any other pending bits.
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.u();
        bindingImpl.M();
        // Applies the new binding at once, so the views match `selected` before the method
        // returns.
        this.binding.executePendingBindings();
    }

    public final void setOnTimeSelectedListener(RepeatChangedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public final void setSelected(TimeSelection timeSelection) {
        // Unlike setFlexibleType, this does not call onTimeSelectedListener.
        KotlinIntrinsics.checkNotNullParameter(timeSelection, "time");
        this.selected = timeSelection;
        updateBinding();
        Object first = timeSelection.first;
        // A selection that holds only a flexible type has no time, so the wheel stays where it is.
        if (first != null) {
            SingleDateAndTimePicker singleDateAndTimePicker = this.binding.picker;
            // The cast needs `first` to hold a LocalTime; today's date only carries that time to
            // the wheel through the system default zone.
            LocalDateTime atTime = LocalDate.now().atTime((LocalTime) first);
            KotlinIntrinsics.checkNotNullExpressionValue(atTime, "now().atTime(time.first)");
            Date from = Date.from(atTime.atZone(ZoneId.systemDefault()).toInstant());
            KotlinIntrinsics.checkNotNullExpressionValue(from, "from(atZone(ZoneId.systemDefault()).toInstant())");
            singleDateAndTimePicker.setDefaultDate(from);
        }
    }
}
