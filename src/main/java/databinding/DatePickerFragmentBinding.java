/*
 * Groups a CompactCalendarView, its label and the ConstraintLayout root; it has no inflate or
 * bind, so a caller must build it from views it has already found, and getRoot returns root as
 * given.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilera.core.ui.component.compactcalendarview.CompactCalendarView;

/**
 * Holds the views of layout/date_picker_fragment.xml: the month calendar and the month label above it.
 */
public final class DatePickerFragmentBinding implements ViewBinding {
    public final CompactCalendarView calendar;
    public final AppCompatTextView label;
    public final ConstraintLayout root;

    public DatePickerFragmentBinding(CompactCalendarView calendar, AppCompatTextView label, ConstraintLayout root) {
        this.calendar = calendar;
        this.label = label;
        this.root = root;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
