package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_heading_picker_view_group_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ListHeadingPickerViewGroupItemBindingImpl extends NoVariableBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView nameText;

    public ListHeadingPickerViewGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, androidx.constraintlayout.widget.ConstraintLayout layout, androidx.appcompat.widget.AppCompatTextView nameText) {
        super(bindingComponent, root);
        this.layout = layout;
        this.nameText = nameText;
    }
}
