package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import app.calendar.EventColorName;
import com.prilera.R;

/**
 * Holds the views of layout/calendar_event_item.xml: one calendar event of the date picker.
 */
public class CalendarEventItemBinding extends NoVariableBinding {
    public final AppCompatTextView title;
    /** The row shown; bound into the views when the bindings run. */
    public Object model;

    /** Sets the event shown and marks the row for a rebind. */
    public void setItem(Object item) {
        this.model = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    /** Writes the event's name into the title; a row with no event shows no title. */
    @Override
    protected void executeBindings() {
        super.executeBindings();
        title.setText(model instanceof EventColorName ? ((EventColorName) model).getName() : null);
    }

    public CalendarEventItemBinding(DataBindingComponent bindingComponent, ConstraintLayout root, AppCompatTextView title) {
        super(bindingComponent, root);
        this.title = title;
    }

    public static CalendarEventItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CalendarEventItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.calendar_event_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static CalendarEventItemBinding bind(View view) {
        int id;
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        return new CalendarEventItemBinding(null, (ConstraintLayout) view, title);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
