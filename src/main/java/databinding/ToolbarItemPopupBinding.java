package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilera.R;

/**
 * Holds the views of layout/toolbar_item_popup.xml: a toolbar action's name and the button that
 * moves it up into the toolbar's menu.
 */
public final class ToolbarItemPopupBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView title;
    public final AppCompatImageButton up;

    public ToolbarItemPopupBinding(LinearLayout root, AppCompatTextView title, AppCompatImageButton up) {
        this.root = root;
        this.title = title;
        this.up = up;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ToolbarItemPopupBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.toolbar_item_popup, null, false);
        int id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.toolbar_item_up;
            AppCompatImageButton up = ViewBindings.findChildViewById(view, id);
            if (up != null) {
                return new ToolbarItemPopupBinding((LinearLayout) view, title, up);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
