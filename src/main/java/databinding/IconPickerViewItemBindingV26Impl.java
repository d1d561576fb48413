package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout-v26/icon_picker_view_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class IconPickerViewItemBindingV26Impl extends NoVariableBinding {

    public final androidx.appcompat.widget.AppCompatTextView text;

    public IconPickerViewItemBindingV26Impl(DataBindingComponent bindingComponent, View root, androidx.appcompat.widget.AppCompatTextView text) {
        super(bindingComponent, root);
        this.text = text;
    }
}
