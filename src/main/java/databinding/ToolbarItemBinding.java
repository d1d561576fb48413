package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/toolbar_item.xml: one action of a toolbar.
 */
public class ToolbarItemBinding extends NoVariableBinding {
    public final AppCompatImageView item;
    /** The row shown; bound into the views when the bindings run. */
    public Object model;
    /** Bit 0x1 marks a new model, 0x2 a full invalidate. */
    public long dirtyFlags;

    public ToolbarItemBinding(DataBindingComponent bindingComponent, FrameLayout root, AppCompatImageView item) {
        super(bindingComponent, root);
        this.item = item;
    }

    public static ToolbarItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.toolbar_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ToolbarItemBinding bind(View view) {
        int id;
        id = R.id.item;
        AppCompatImageView item = ViewBindings.findChildViewById(view, id);
        if (item == null) {
            throw missing(view, id);
        }
        return new ToolbarItemBinding(null, (FrameLayout) view, item);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
