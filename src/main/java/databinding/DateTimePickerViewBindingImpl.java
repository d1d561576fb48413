package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/date_time_picker_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class DateTimePickerViewBindingImpl extends NoVariableBinding {

    public DateTimePickerViewBindingImpl(View root) {
        super((DataBindingComponent) null, root);
        this.dirtyFlags = -1L;
        setRootTag(root);
        invalidateAll();
    }
}
