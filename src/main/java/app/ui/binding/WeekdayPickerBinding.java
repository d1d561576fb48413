/*
 * Plain holder of the weekly picker's ten views: it does not implement ViewBinding, finds nothing
 * by id and has no inflate or bind, so whoever constructs it must supply every view already looked
 * up.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds the views of the weekly picker: the interval text with its previous and next buttons, and
 * one toggle per week.
 */
public final class WeekdayPickerBinding {
    public final AppCompatTextView text;
    public final AppCompatImageButton previousButton;
    public final AppCompatImageButton nextButton;
    /**
     * Seven day toggles, one field per weekday from monday to sunday, in the order the constructor
     * takes them.
     */
    public final AppCompatTextView monday;
    public final AppCompatTextView tuesday;
    public final AppCompatTextView wednesday;
    public final AppCompatTextView thursday;
    public final AppCompatTextView friday;
    public final AppCompatTextView saturday;
    public final AppCompatTextView sunday;

    /**
     * Assigns each argument to its field without checking for null.
     */
    public WeekdayPickerBinding(AppCompatTextView text, AppCompatImageButton previousButton, AppCompatImageButton nextButton, AppCompatTextView monday, AppCompatTextView tuesday, AppCompatTextView wednesday, AppCompatTextView thursday, AppCompatTextView friday, AppCompatTextView saturday, AppCompatTextView sunday) {
        this.text = text;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }
}
