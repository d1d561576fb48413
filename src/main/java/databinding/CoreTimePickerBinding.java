/*
 * Binds a wheel picker and five option text views under a LinearLayout root. It extends
 * NoVariableBinding, so it takes part in the data-binding lifecycle, yet bind passes a null
 * DataBindingComponent. Every child is required: bind checks picker first and then option0 to
 * option4, and throws a NullPointerException naming the first id it cannot find. timeStyle is a
 * plain public field with no setter and no dirty flag, so assigning it does not refresh any view
 * by itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.prilera.R;

/**
 * Holds the views of layout/core_time_picker.xml: the wheel time picker and the flexible time options.
 */
public class CoreTimePickerBinding extends NoVariableBinding {
    public final SingleDateAndTimePicker picker;
    public final AppCompatTextView option0;
    public final AppCompatTextView option1;
    public final AppCompatTextView option2;
    public final AppCompatTextView option3;
    public final AppCompatTextView option4;
    /** The flexible time shown as selected. */
    public app.calendar.FlexibleTimeStyle timeStyle;

    /**
     * Hands bindingComponent and root up to NoVariableBinding and then only copies references; the
     * root must be the LinearLayout that holds the picker and options.
     */
    public CoreTimePickerBinding(DataBindingComponent bindingComponent, LinearLayout root, SingleDateAndTimePicker picker, AppCompatTextView option0, AppCompatTextView option1, AppCompatTextView option2, AppCompatTextView option3, AppCompatTextView option4) {
        super(bindingComponent, root);
        this.picker = picker;
        this.option0 = option0;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
    }

    public static CoreTimePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoreTimePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand when asked, so bind runs on
        // the same tree either way; attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.core_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CoreTimePickerBinding bind(View view) {
        // The checks run in field order, so when several ids are absent only the first one in that
        // order is reported.
        int id;
        id = R.id.picker;
        SingleDateAndTimePicker picker = ViewBindings.findChildViewById(view, id);
        if (picker == null) {
            throw missing(view, id);
        }
        id = R.id.option0;
        AppCompatTextView option0 = ViewBindings.findChildViewById(view, id);
        if (option0 == null) {
            throw missing(view, id);
        }
        id = R.id.option1;
        AppCompatTextView option1 = ViewBindings.findChildViewById(view, id);
        if (option1 == null) {
            throw missing(view, id);
        }
        id = R.id.option2;
        AppCompatTextView option2 = ViewBindings.findChildViewById(view, id);
        if (option2 == null) {
            throw missing(view, id);
        }
        id = R.id.option3;
        AppCompatTextView option3 = ViewBindings.findChildViewById(view, id);
        if (option3 == null) {
            throw missing(view, id);
        }
        id = R.id.option4;
        AppCompatTextView option4 = ViewBindings.findChildViewById(view, id);
        if (option4 == null) {
            throw missing(view, id);
        }
        // The null argument means no custom DataBindingComponent is used. The cast throws
        // ClassCastException when the given view is not the layout's LinearLayout root.
        return new CoreTimePickerBinding(null, (LinearLayout) view, picker, option0, option1, option2, option3, option4);
    }

    /**
     * Built rather than thrown so each call site can write throw missing(...); getResourceName
     * throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
