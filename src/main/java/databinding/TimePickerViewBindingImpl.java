package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout/time_picker_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class TimePickerViewBindingImpl extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.appcompat.widget.AppCompatTextView hourText;
    public final androidx.appcompat.widget.AppCompatTextView minuteText;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView amText;
    public final androidx.appcompat.widget.AppCompatTextView pmText;
    public final com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    /** Bit 0x1 asks for a full bind; the mapper sets every bit before the first invalidateAll. */
    public long dirtyFlags;

    public TimePickerViewBindingImpl(DataBindingComponent bindingComponent, View root, androidx.appcompat.widget.AppCompatTextView hourText, androidx.appcompat.widget.AppCompatTextView minuteText, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView amText, androidx.appcompat.widget.AppCompatTextView pmText, com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker picker, androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(bindingComponent, root, 0);
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.titleText = titleText;
        this.amText = amText;
        this.pmText = pmText;
        this.picker = picker;
        this.layout = layout;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
}
