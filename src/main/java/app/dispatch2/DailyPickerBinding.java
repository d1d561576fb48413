package app.dispatch2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.prilera.R;

/**
 * Holds the views of the daily repeat picker: the interval text with its previous and next
 * buttons, and the weekdays-only switch.
 */
public final class DailyPickerBinding {
    public final AppCompatTextView text;
    public final AppCompatImageButton previousButton;
    public final AppCompatImageButton nextButton;
    public final SwitchCompat weekday;

    public DailyPickerBinding(AppCompatTextView text, AppCompatImageButton previousButton, AppCompatImageButton nextButton, SwitchCompat weekday) {
        this.text = text;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.weekday = weekday;
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DailyPickerBinding bind(View view) {
        int id = R.id.text;
        AppCompatTextView text = ViewBindings.findChildViewById(view, id);
        if (text != null) {
            id = R.id.btn_previous;
            AppCompatImageButton previousButton = ViewBindings.findChildViewById(view, id);
            if (previousButton != null) {
                id = R.id.btn_next;
                AppCompatImageButton nextButton = ViewBindings.findChildViewById(view, id);
                if (nextButton != null) {
                    id = R.id.switch_weekday;
                    SwitchCompat weekday = ViewBindings.findChildViewById(view, id);
                    if (weekday != null) {
                        return new DailyPickerBinding(text, previousButton, nextButton, weekday);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
