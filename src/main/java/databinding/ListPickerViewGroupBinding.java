package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/list_picker_view_group.xml: a group row of the inline list picker.
 */
public class ListPickerViewGroupBinding extends NoVariableBinding {
    public final AppCompatTextView title;
    /** The row shown; bound into the views when the bindings run. */
    public Object model;
    /** Bit 0x1 marks a new model, 0x2 a full invalidate. */
    public long dirtyFlags;

    public ListPickerViewGroupBinding(DataBindingComponent bindingComponent, ConstraintLayout root, AppCompatTextView title) {
        super(bindingComponent, root);
        this.title = title;
    }

    /** Shows the group's name. */
    @Override
    protected void executeBindings() {
        super.executeBindings();
        if (model instanceof states.GroupRowState) {
            title.setText(((states.GroupRowState) model).getTitle());
        }
    }

    public static ListPickerViewGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListPickerViewGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.list_picker_view_group, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ListPickerViewGroupBinding bind(View view) {
        int id;
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        return new ListPickerViewGroupBindingImpl(null, (ConstraintLayout) view, title);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
