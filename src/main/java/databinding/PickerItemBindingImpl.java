package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/days_picker_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class PickerItemBindingImpl extends NoVariableBinding {

    public final com.prilera.core.ui.component.fonttextview.FontTextView text;
    /** 0 for the days item, 1 for hours, 2 for minutes: the mapper tells the three layouts apart. */
    public final int kind;

    public PickerItemBindingImpl(DataBindingComponent bindingComponent, View root, com.prilera.core.ui.component.fonttextview.FontTextView text, int kind) {
        super(bindingComponent, root);
        this.text = text;
        this.kind = kind;
    }
}
