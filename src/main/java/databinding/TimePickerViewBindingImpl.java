/*
 * Holds typed references to the seven views of the time picker layout: five text labels, the
 * date-and-time picker widget and a ConstraintLayout. Each is stored once as a public final field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/time_picker_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class TimePickerViewBindingImpl extends NoVariableBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.appcompat.widget.AppCompatTextView hourText;
    public final androidx.appcompat.widget.AppCompatTextView minuteText;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView amText;
    public final androidx.appcompat.widget.AppCompatTextView pmText;
    public final com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;

    /**
     * Hands the component and root to the superclass first, since it owns them. It then stores
     * each view exactly as given, with no null check. The fields are final, so the same views stay
     * bound for the binding's whole life.
     */
    public TimePickerViewBindingImpl(DataBindingComponent bindingComponent, View root, androidx.appcompat.widget.AppCompatTextView hourText, androidx.appcompat.widget.AppCompatTextView minuteText, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView amText, androidx.appcompat.widget.AppCompatTextView pmText, com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker, androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(bindingComponent, root);
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.titleText = titleText;
        this.amText = amText;
        this.pmText = pmText;
        this.picker = picker;
        this.layout = layout;
    }
}
