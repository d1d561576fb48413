/*
 * Shows an hours-and-minutes wheel and a data-bound summary for picking a duration. The chosen
 * duration is kept in `selected`, which starts at zero. Each change goes through updateBinding,
 * which wraps the value in a new DurationWheelModel and rebinds right away. setSelected also moves
 * the wheel by turning the duration into a clock time on today's date. The constructor sets the
 * font and 24-hour mode and attaches listeners to the wheel and the clear button, then binds once
 * so the summary shows before any selection is made.
 */
package com.prilera.ui.picker.datetimepickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import bindings.DurationPickerViewBinding;
import bindings.DurationPickerViewBindingImpl;

import clicks.ViewClickListener;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import durations.DurationWheelModel;

import fonts.FontLoader;

import functions.RepeatChangedListener;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import pickers.DayOfWeekMapping;

public final class DurationPickerView extends FrameLayout {
    public static final int $stable = 0;
    public final DurationPickerViewBinding binding;
    public RepeatChangedListener onDurationSelectedListener;
    public Duration selected;

    public DurationPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true for attachToRoot inflates the layout straight into this frame, so the
        // binding's views become children of this view.
        DurationPickerViewBinding binding = (DurationPickerViewBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.duration_picker_view, this, true, null
        );
        KotlinIntrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, this, true)");
        this.binding = binding;
        Duration ZERO = Duration.ZERO;
        KotlinIntrinsics.checkNotNullExpressionValue(ZERO, "ZERO");
        this.selected = ZERO;
        Typeface font = FontLoader.getFont(context, R.font.msc_300_regular);
        SingleDateAndTimePicker singleDateAndTimePicker = binding.picker;
        singleDateAndTimePicker.setTypeface(font);
        // The wheel runs in 24-hour form, so the hour it shows is the duration's hour count with
        // no AM/PM column.
        singleDateAndTimePicker.setIsAmPm(false);
        singleDateAndTimePicker.x.add(new DayOfWeekMapping(this, 0));
        binding.clearButton.setOnClickListener(new ViewClickListener(this, 20));
        // Binds the zero duration set above, so the summary is filled in even if setSelected is
        // never called.
        updateBinding();
    }

    public final void updateBinding() {
        DurationPickerViewBinding durationPickerViewBinding = this.binding;
        Context context = getContext();
        KotlinIntrinsics.checkNotNullExpressionValue(context, "context");
        // A new model is built from `selected` on every call, so the bound views always show the
        // value current at that moment.
        DurationWheelModel durationModel = new DurationWheelModel(context, this.selected);
        // Generated binding setter, inlined: store the model, mark it dirty and rebind.
        DurationPickerViewBindingImpl bindingImpl = (DurationPickerViewBindingImpl) durationPickerViewBinding;
        bindingImpl.durationModel = durationModel;
        synchronized (bindingImpl) {
            // Bit 1 marks the model as changed, and the OR keeps any other pending bits.
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.u();
        bindingImpl.M();
        // Runs the pending bindings at once, so the views are already up to date when
        // updateBinding returns.
        this.binding.executePendingBindings();
    }

    public final void setOnDurationSelectedListener(RepeatChangedListener onDurationSelectedListener) {
        this.onDurationSelectedListener = onDurationSelectedListener;
    }

    public final void setSelected(Duration duration) {
        KotlinIntrinsics.checkNotNullParameter(duration, "duration");
        this.selected = duration;
        updateBinding();
        long hours = duration.toHours();
        // Splits the duration into whole hours and the minutes left over: 90 minutes gives hours 1
        // and minutes 30, and any seconds are dropped.
        long minutes = duration.minusHours(hours).toMinutes();
        SingleDateAndTimePicker singleDateAndTimePicker = this.binding.picker;
        // LocalTime.of accepts only hours 0 to 23 and minutes 0 to 59, so the duration must be
        // under 24 hours and not negative, or a DateTimeException is thrown after `selected` and
        // the binding have already changed.
        LocalDateTime atTime = LocalDate.now().atTime(LocalTime.of((int) hours, (int) minutes));
        KotlinIntrinsics.checkNotNullExpressionValue(atTime, "now().atTime(LocalTime.o…oInt(), minutes.toInt()))");
        // Today's date only carries the time to the wheel; it is turned into an instant through
        // the system default zone.
        Date from = Date.from(atTime.atZone(ZoneId.systemDefault()).toInstant());
        KotlinIntrinsics.checkNotNullExpressionValue(from, "from(atZone(ZoneId.systemDefault()).toInstant())");
        singleDateAndTimePicker.setDefaultDate(from);
    }
}
