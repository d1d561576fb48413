package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import databinding.NoVariableBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/list_fields.xml: the info, do-date and deadline fields of a list.
 */
public class ListFieldsBinding extends NoVariableBinding {
    public final AppCompatTextView info;
    public final AppCompatTextView doDate;
    public final AppCompatTextView deadline;
    /** The list whose fields are shown. */
    private app.listeditor.ListItemState item;

    public app.listeditor.ListItemState getItem() {
        return item;
    }

    /** Stores the list and asks for a rebind, like a generated variable setter. */
    public void setItem(app.listeditor.ListItemState item) {
        this.item = item;
        invalidateAll();
    }

    /** Shows the list's notes, do date and deadline, each only when the list has one. */
    @Override
    protected void executeBindings() {
        super.executeBindings();
        if (item == null) return;
        info.setText(item.getNotes());
        info.setVisibility(item.getNotesVisibility());
        doDate.setText(item.getDoDateText());
        doDate.setVisibility(item.getDoDateVisibility());
        deadline.setText(item.getDeadlineText());
        deadline.setVisibility(item.getDeadlineVisibility());
    }

    public ListFieldsBinding(DataBindingComponent bindingComponent, LinearLayout root, AppCompatTextView info, AppCompatTextView doDate, AppCompatTextView deadline) {
        super(bindingComponent, root);
        this.info = info;
        this.doDate = doDate;
        this.deadline = deadline;
        // A rebind asked for before the fields are attached finds this binding through its root.
        setRootTag(root);
    }

    public static ListFieldsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListFieldsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.list_fields, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ListFieldsBinding bind(View view) {
        int id;
        id = R.id.info;
        AppCompatTextView info = ViewBindings.findChildViewById(view, id);
        if (info == null) {
            throw missing(view, id);
        }
        id = R.id.doDate;
        AppCompatTextView doDate = ViewBindings.findChildViewById(view, id);
        if (doDate == null) {
            throw missing(view, id);
        }
        id = R.id.deadline;
        AppCompatTextView deadline = ViewBindings.findChildViewById(view, id);
        if (deadline == null) {
            throw missing(view, id);
        }
        return new ListFieldsBinding(null, (LinearLayout) view, info, doDate, deadline);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
