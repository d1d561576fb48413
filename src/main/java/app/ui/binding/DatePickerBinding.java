package app.ui.binding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import app.calendar.DurationStyle;

/**
 * Abstract holder for the single date-and-time picker layout; mModel is not final and the shown
 * code does not set it.
 */
public abstract class DatePickerBinding extends ViewDataBinding {
    public static final int sLocalFieldId;
    public DurationStyle mModel;
    public final SingleDateAndTimePicker mPicker;
    public final ConstraintLayout mContainer;
    public final AppCompatTextView mTitle;

    static {
        sLocalFieldId = 0;
    }

    public DatePickerBinding(
            DataBindingComponent bindingComponent, View view, SingleDateAndTimePicker singleDateAndTimePicker,
            ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView
    ) {
        // The static id, always 0, is passed up as the first argument.
        super(sLocalFieldId, view, bindingComponent);
        this.mPicker = singleDateAndTimePicker;
        this.mContainer = constraintLayout;
        this.mTitle = appCompatTextView;
    }
}
