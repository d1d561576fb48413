package databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_picker_view_group.xml: a group row of the inline list picker.
 */
public class ListPickerViewGroupBindingImpl extends ListPickerViewGroupBinding {

    public ListPickerViewGroupBindingImpl(DataBindingComponent bindingComponent, ConstraintLayout root, AppCompatTextView title) {
        super(bindingComponent, root, title);
    }
}
