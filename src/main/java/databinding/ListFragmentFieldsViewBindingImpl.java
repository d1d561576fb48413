package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout/list_fragment_fields_view.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class ListFragmentFieldsViewBindingImpl extends NoVariableBinding {

    public final android.widget.LinearLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView deadlineText;
    public final androidx.appcompat.widget.AppCompatTextView doDateText;
    public final androidx.appcompat.widget.AppCompatTextView groupText;

    public ListFragmentFieldsViewBindingImpl(DataBindingComponent bindingComponent, View root, android.widget.LinearLayout layout, androidx.appcompat.widget.AppCompatTextView deadlineText, androidx.appcompat.widget.AppCompatTextView doDateText, androidx.appcompat.widget.AppCompatTextView groupText) {
        super(bindingComponent, root);
        this.layout = layout;
        this.deadlineText = deadlineText;
        this.doDateText = doDateText;
        this.groupText = groupText;
    }
}
