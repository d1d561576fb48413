/*
 * Wraps the snooze picker layout under a LinearLayout root: a seek bar, text views for the
 * quantity, for three time units, for a date and for progress, and a save view. inflate builds the
 * views and passes them to bind, which checks the eight child ids in the order the fields are
 * declared and throws on the first one absent. The holder only carries references, so reading the
 * seek bar and updating the texts is done by the code that owns it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/snooze_picker.xml: the snooze amount, unit and save button.
 */
public final class SnoozePickerBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatSeekBar seekBar;
    public final AppCompatTextView quantityView;
    public final AppCompatTextView minutesView;
    public final AppCompatTextView hoursView;
    public final AppCompatTextView daysView;
    public final AppCompatTextView dateView;
    public final AppCompatTextView progressView;
    public final AppCompatTextView saveView;

    /**
     * The seven AppCompatTextView parameters run in a row, so swapping two in the call from bind
     * still compiles but wires the wrong views; keep the order as the fields are declared.
     */
    public SnoozePickerBinding(LinearLayout root, AppCompatSeekBar seekBar, AppCompatTextView quantityView, AppCompatTextView minutesView, AppCompatTextView hoursView, AppCompatTextView daysView, AppCompatTextView dateView, AppCompatTextView progressView, AppCompatTextView saveView) {
        this.root = root;
        this.seekBar = seekBar;
        this.quantityView = quantityView;
        this.minutesView = minutesView;
        this.hoursView = hoursView;
        this.daysView = daysView;
        this.dateView = dateView;
        this.progressView = progressView;
        this.saveView = saveView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SnoozePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated fresh on each call, so two calls give two independent view trees and
     * two separate holders.
     */
    public static SnoozePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.snooze_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SnoozePickerBinding bind(View view) {
        int id;
        id = R.id.seekBar;
        AppCompatSeekBar seekBar = ViewBindings.findChildViewById(view, id);
        if (seekBar == null) {
            throw missing(view, id);
        }
        id = R.id.quantityView;
        AppCompatTextView quantityView = ViewBindings.findChildViewById(view, id);
        if (quantityView == null) {
            throw missing(view, id);
        }
        // Three of these ids are written with underscores (minutes_view, hours_view, days_view)
        // while their fields use camel case, so renaming one in the layout means editing the
        // underscored R.id reference here.
        id = R.id.minutes_view;
        AppCompatTextView minutesView = ViewBindings.findChildViewById(view, id);
        if (minutesView == null) {
            throw missing(view, id);
        }
        id = R.id.hours_view;
        AppCompatTextView hoursView = ViewBindings.findChildViewById(view, id);
        if (hoursView == null) {
            throw missing(view, id);
        }
        id = R.id.days_view;
        AppCompatTextView daysView = ViewBindings.findChildViewById(view, id);
        if (daysView == null) {
            throw missing(view, id);
        }
        id = R.id.dateView;
        AppCompatTextView dateView = ViewBindings.findChildViewById(view, id);
        if (dateView == null) {
            throw missing(view, id);
        }
        id = R.id.progressView;
        AppCompatTextView progressView = ViewBindings.findChildViewById(view, id);
        if (progressView == null) {
            throw missing(view, id);
        }
        id = R.id.saveView;
        AppCompatTextView saveView = ViewBindings.findChildViewById(view, id);
        if (saveView == null) {
            throw missing(view, id);
        }
        // Only reached after all eight lookups succeed, so a caller never gets a partly filled
        // holder.
        return new SnoozePickerBinding((LinearLayout) view, seekBar, quantityView, minutesView, hoursView, daysView, dateView, progressView, saveView);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
