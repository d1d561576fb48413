/*
 * Wraps the inflated logbook dialog layout so callers get its radio group and its first radio
 * button as typed fields. inflate reads the layout, attaches it to the parent if asked, then hands
 * the view to bind, which finds the one required child by id and builds the holder; bind can also
 * be called on a view inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/log_list_dialog.xml: the options of the logbook dialog.
 */
public final class LogListDialogBinding implements ViewBinding {
    public final RadioGroup root;
    public final RadioGroup options;
    public final AppCompatRadioButton firstOption;

    /**
     * root and options are set from the same argument, so both fields refer to one RadioGroup
     * object.
     */
    public LogListDialogBinding(RadioGroup root, AppCompatRadioButton firstOption) {
        this.root = root;
        this.options = root;
        this.firstOption = firstOption;
    }

    @Override
    public RadioGroup getRoot() {
        return root;
    }

    public static LogListDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LogListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so a non-null parent only supplies layout params; attaching
        // is done below by addView.
        View view = inflater.inflate(R.layout.log_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static LogListDialogBinding bind(View view) {
        int id;
        id = R.id.firstOption;
        AppCompatRadioButton firstOption = ViewBindings.findChildViewById(view, id);
        if (firstOption == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException if the layout's root is not a RadioGroup.
        return new LogListDialogBinding((RadioGroup) view, firstOption);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
