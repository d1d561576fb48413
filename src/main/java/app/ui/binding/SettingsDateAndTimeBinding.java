/*
 * Wraps the date and time settings screen as typed fields: eight rows, each a ConstraintLayout
 * paired with the AppCompatTextView that shows its value. inflate builds the tree from
 * R.layout.settings_date_and_time and passes it to bind. bind finds the sixteen children by id in
 * a fixed order, throws on the first absent one, and only then calls the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/settings_date_and_time.xml: one row with its value per date and time setting.
 */
public final class SettingsDateAndTimeBinding implements ViewBinding {
    /**
     * The screen's top view; bind casts the inflated view to LinearLayout, so another root type
     * ends in a ClassCastException.
     */
    public final LinearLayout root;
    /**
     * Row and Value fields come in pairs named after one setting; bind looks up each half by its
     * own id, so both ids must exist in the layout.
     */
    public final ConstraintLayout afternoonRow;
    public final AppCompatTextView afternoonValue;
    public final ConstraintLayout allDayRow;
    public final AppCompatTextView allDayValue;
    public final ConstraintLayout dateFormatRow;
    public final AppCompatTextView dateFormatValue;
    public final ConstraintLayout eveningRow;
    public final AppCompatTextView eveningValue;
    public final ConstraintLayout firstDayRow;
    public final AppCompatTextView firstDayValue;
    public final ConstraintLayout morningRow;
    public final AppCompatTextView morningValue;
    public final ConstraintLayout nightRow;
    public final AppCompatTextView nightValue;
    public final ConstraintLayout timeFormatRow;
    public final AppCompatTextView timeFormatValue;

    /**
     * Stores the given views as they are, with no null check; views that came through bind are
     * known to be present.
     */
    public SettingsDateAndTimeBinding(LinearLayout root, ConstraintLayout afternoonRow, AppCompatTextView afternoonValue, ConstraintLayout allDayRow, AppCompatTextView allDayValue, ConstraintLayout dateFormatRow, AppCompatTextView dateFormatValue, ConstraintLayout eveningRow, AppCompatTextView eveningValue, ConstraintLayout firstDayRow, AppCompatTextView firstDayValue, ConstraintLayout morningRow, AppCompatTextView morningValue, ConstraintLayout nightRow, AppCompatTextView nightValue, ConstraintLayout timeFormatRow, AppCompatTextView timeFormatValue) {
        this.root = root;
        this.afternoonRow = afternoonRow;
        this.afternoonValue = afternoonValue;
        this.allDayRow = allDayRow;
        this.allDayValue = allDayValue;
        this.dateFormatRow = dateFormatRow;
        this.dateFormatValue = dateFormatValue;
        this.eveningRow = eveningRow;
        this.eveningValue = eveningValue;
        this.firstDayRow = firstDayRow;
        this.firstDayValue = firstDayValue;
        this.morningRow = morningRow;
        this.morningValue = morningValue;
        this.nightRow = nightRow;
        this.nightValue = nightValue;
        this.timeFormatRow = timeFormatRow;
        this.timeFormatValue = timeFormatValue;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's XML layout_ attributes are not turned into
     * LayoutParams until someone adds the view to a container.
     */
    public static SettingsDateAndTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsDateAndTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the parent, when given, only provides
        // LayoutParams, and the addView below attaches. attachToParent true needs a non-null
        // parent, or addView throws a NullPointerException.
        View view = inflater.inflate(R.layout.settings_date_and_time, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the attach, so when a child is missing the view is already in the parent
        // by the time the exception is thrown.
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SettingsDateAndTimeBinding bind(View view) {
        // The shared id holds whichever lookup ran last, which is the id that missing reports.
        int id;
        // Lookups go alphabetically by setting, row before value: if both morningRow and
        // nightValue are absent, morningRow is reported because it comes first.
        id = R.id.afternoonRow;
        // findChildViewById looks only among the descendants of view and yields null when the id
        // is not there.
        ConstraintLayout afternoonRow = ViewBindings.findChildViewById(view, id);
        if (afternoonRow == null) {
            throw missing(view, id);
        }
        id = R.id.afternoonValue;
        AppCompatTextView afternoonValue = ViewBindings.findChildViewById(view, id);
        if (afternoonValue == null) {
            throw missing(view, id);
        }
        id = R.id.allDayRow;
        ConstraintLayout allDayRow = ViewBindings.findChildViewById(view, id);
        if (allDayRow == null) {
            throw missing(view, id);
        }
        id = R.id.allDayValue;
        AppCompatTextView allDayValue = ViewBindings.findChildViewById(view, id);
        if (allDayValue == null) {
            throw missing(view, id);
        }
        id = R.id.dateFormatRow;
        ConstraintLayout dateFormatRow = ViewBindings.findChildViewById(view, id);
        if (dateFormatRow == null) {
            throw missing(view, id);
        }
        id = R.id.dateFormatValue;
        AppCompatTextView dateFormatValue = ViewBindings.findChildViewById(view, id);
        if (dateFormatValue == null) {
            throw missing(view, id);
        }
        id = R.id.eveningRow;
        ConstraintLayout eveningRow = ViewBindings.findChildViewById(view, id);
        if (eveningRow == null) {
            throw missing(view, id);
        }
        id = R.id.eveningValue;
        AppCompatTextView eveningValue = ViewBindings.findChildViewById(view, id);
        if (eveningValue == null) {
            throw missing(view, id);
        }
        id = R.id.firstDayRow;
        ConstraintLayout firstDayRow = ViewBindings.findChildViewById(view, id);
        if (firstDayRow == null) {
            throw missing(view, id);
        }
        id = R.id.firstDayValue;
        AppCompatTextView firstDayValue = ViewBindings.findChildViewById(view, id);
        if (firstDayValue == null) {
            throw missing(view, id);
        }
        id = R.id.morningRow;
        ConstraintLayout morningRow = ViewBindings.findChildViewById(view, id);
        if (morningRow == null) {
            throw missing(view, id);
        }
        id = R.id.morningValue;
        AppCompatTextView morningValue = ViewBindings.findChildViewById(view, id);
        if (morningValue == null) {
            throw missing(view, id);
        }
        id = R.id.nightRow;
        ConstraintLayout nightRow = ViewBindings.findChildViewById(view, id);
        if (nightRow == null) {
            throw missing(view, id);
        }
        id = R.id.nightValue;
        AppCompatTextView nightValue = ViewBindings.findChildViewById(view, id);
        if (nightValue == null) {
            throw missing(view, id);
        }
        id = R.id.timeFormatRow;
        ConstraintLayout timeFormatRow = ViewBindings.findChildViewById(view, id);
        if (timeFormatRow == null) {
            throw missing(view, id);
        }
        id = R.id.timeFormatValue;
        AppCompatTextView timeFormatValue = ViewBindings.findChildViewById(view, id);
        if (timeFormatValue == null) {
            throw missing(view, id);
        }
        // Reached only after all sixteen lookups returned a view.
        return new SettingsDateAndTimeBinding((LinearLayout) view, afternoonRow, afternoonValue, allDayRow, allDayValue, dateFormatRow, dateFormatValue, eveningRow, eveningValue, firstDayRow, firstDayValue, morningRow, morningValue, nightRow, nightValue, timeFormatRow, timeFormatValue);
    }

    /**
     * Returns the exception for the caller to throw, which makes each throw site end its branch;
     * the message names the id in package:type/entry form, such as one ending in
     * id/timeFormatValue.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
