package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_heading_picker_view_heading_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ListHeadingPickerViewHeadingItemBindingImpl extends NoVariableBinding {

    public final androidx.appcompat.widget.AppCompatTextView text;

    public ListHeadingPickerViewHeadingItemBindingImpl(DataBindingComponent bindingComponent, View root, androidx.appcompat.widget.AppCompatTextView text) {
        super(bindingComponent, root);
        this.text = text;
    }
}
