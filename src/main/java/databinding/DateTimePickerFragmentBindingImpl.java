package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/date_time_picker_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class DateTimePickerFragmentBindingImpl extends NoVariableBinding {

    public DateTimePickerFragmentBindingImpl(View root) {
        super((DataBindingComponent) null, root);
        this.dirtyFlags = -1L;
        setRootTag(root);
        invalidateAll();
    }
}
