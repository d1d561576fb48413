package databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_picker_group.xml: a group row of the list picker.
 */
public class ListPickerGroupBindingImpl extends ListPickerGroupBinding {

    public ListPickerGroupBindingImpl(DataBindingComponent bindingComponent, ConstraintLayout root, AppCompatTextView title) {
        super(bindingComponent, root, title);
    }
}
