/*
 * Holds the views of the date_picker layout (a date and time picker, its container and a title)
 * together with a DurationStyle model. It also offers inflate and bind entry points that build the
 * binding through ViewDataBinding with the default binding component. setDurationStyle only stores
 * the model and calls invalidateAll(). Any work that pushes the model into the views comes from
 * the concrete subclass's invalidateAll and executeBindings.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import app.calendar.DurationStyle;

public abstract class DatePickerBinding extends ViewDataBinding {
    /**
     * Passed to the super constructor as its third argument. With value 0, the base class tracks
     * no observable local fields for this binding.
     */
    public static final int sLocalFieldId;
    public DurationStyle mModel;
    public final SingleDateAndTimePicker mPicker;
    public final ConstraintLayout mContainer;
    public final AppCompatTextView mTitle;

    public DurationStyle getDurationStyle() {
        return mModel;
    }

    // Stores the style and asks for a rebind, like a generated variable setter.
    public void setDurationStyle(DurationStyle durationStyle) {
        this.mModel = durationStyle;
        invalidateAll();
    }

    static {
        sLocalFieldId = 0;
    }

    public DatePickerBinding(
            DataBindingComponent bindingComponent, View view, SingleDateAndTimePicker singleDateAndTimePicker,
            ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView
    ) {
        super(bindingComponent, view, sLocalFieldId);
        this.mPicker = singleDateAndTimePicker;
        this.mContainer = constraintLayout;
        this.mTitle = appCompatTextView;
    }

    /**
     * Inflates R.layout.date_picker and binds it. When attachToRoot is false, root only supplies
     * layout parameters and the new view is left unattached.
     */
    public static DatePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DatePickerBinding>inflateInternal(inflater, R.layout.date_picker, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null root with attachToRoot false inflates the view on its own, with no parent layout
     * parameters.
     */
    public static DatePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds a view that already holds the date_picker layout. The cast assumes the view came from
     * that layout.
     */
    public static DatePickerBinding bind(View view) {
        return (DatePickerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.date_picker);
    }
}
