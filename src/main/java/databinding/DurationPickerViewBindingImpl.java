package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/duration_picker_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class DurationPickerViewBindingImpl extends NoVariableBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView valueText;

    public DurationPickerViewBindingImpl(DataBindingComponent bindingComponent, View root, com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker, androidx.constraintlayout.widget.ConstraintLayout layout, androidx.appcompat.widget.AppCompatTextView valueText) {
        super(bindingComponent, root);
        this.picker = picker;
        this.layout = layout;
        this.valueText = valueText;
    }
}
