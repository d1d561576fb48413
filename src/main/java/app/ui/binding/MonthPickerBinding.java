/*
 * Plain holder for the monthly picker's views, filled entirely through its constructor. Unlike the
 * other holders here, it has no root, no inflate or bind, and does not implement ViewBinding, so
 * whoever finds the views must pass them in.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds the views of the monthly picker: the interval text with its previous and next buttons, and
 * one toggle per month.
 */
public final class MonthPickerBinding {
    public final AppCompatTextView text;
    public final AppCompatImageButton previousButton;
    public final AppCompatImageButton nextButton;
    /**
     * The twelve month fields are declared in alphabetical order, not calendar order.
     */
    public final AppCompatTextView april;
    public final AppCompatTextView august;
    public final AppCompatTextView december;
    public final AppCompatTextView february;
    public final AppCompatTextView january;
    public final AppCompatTextView july;
    public final AppCompatTextView june;
    public final AppCompatTextView march;
    public final AppCompatTextView may;
    public final AppCompatTextView november;
    public final AppCompatTextView october;
    public final AppCompatTextView september;

    /**
     * The month parameters follow the same alphabetical order, april first and september last. All
     * are one type, so passing them in calendar order compiles but wires each field to the wrong
     * view.
     */
    public MonthPickerBinding(AppCompatTextView text, AppCompatImageButton previousButton, AppCompatImageButton nextButton, AppCompatTextView april, AppCompatTextView august, AppCompatTextView december, AppCompatTextView february, AppCompatTextView january, AppCompatTextView july, AppCompatTextView june, AppCompatTextView march, AppCompatTextView may, AppCompatTextView november, AppCompatTextView october, AppCompatTextView september) {
        this.text = text;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.april = april;
        this.august = august;
        this.december = december;
        this.february = february;
        this.january = january;
        this.july = july;
        this.june = june;
        this.march = march;
        this.may = may;
        this.november = november;
        this.october = october;
        this.september = september;
    }
}
