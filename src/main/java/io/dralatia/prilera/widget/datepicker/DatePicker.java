/*
 * A date-picking view that edits one field of a LocalDate at a time (day, month or year) through a
 * circular seek bar and step buttons. Tapping a label chooses which ChronoField the bar and
 * buttons act on, and selectUnit rescales the bar for that field. Each edit first passes through
 * clampToRange, then refreshes the bar and/or the labels, and then reports an XDate to both
 * listeners. Years are held between minYear and minYear + 200.
 */
package io.dralatia.prilera.widget.datepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.DatePickerBinding;
import io.dralatia.prilera.model.XDate;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.widget.picker.Picker;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;

public final class DatePicker extends FrameLayout implements Picker<XDate> {
    DatePickerBinding binding;

    /**
     * The field that the seek bar and step buttons edit. It stays null until setup ends by
     * selecting DAY_OF_MONTH, and the switch statements in the handlers and in updateSeekBar need
     * it to be set.
     */
    ChronoField selectedUnit;
    LocalDate date;
    /**
     * The lowest allowed year and the offset used for year progress. setup sets it to 1900, so the
     * allowed years run from 1900 to 2100.
     */
    int minYear;

    Picker.OnPickerDataListener<XDate> pickerDataListener;
    OnDateChangedListener dateChangedListener;

    public DatePicker(Context context) {
        // Passes 0 as defStyleAttr, so no theme default style applies, unlike the two-argument
        // constructor, which uses datePickerStyle.
        this(context, null, 0);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.datePickerStyle);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XDate get() {
        return XDate.of(date);
    }

    /**
     * Needs a non-null XDate. updateSeekBar runs after selectUnit because selectUnit only
     * refreshes the bar when the unit changes. If DAY_OF_MONTH was already selected, the bar would
     * otherwise keep the old date's position and month length.
     */
    public void setDate(XDate xdate) {
        this.date = xdate.getDate();
        updateLabels();
        selectUnit(ChronoField.DAY_OF_MONTH);
        updateSeekBar();
    }

    @Override
    public void setOnPickerDataListener(Picker.OnPickerDataListener<XDate> pickerDataListener) {
        this.pickerDataListener = pickerDataListener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_date);
    }

    @Override
    public String getKeyword() {
        return getContext().getString(R.string.picker_date_keyword);
    }

    @Override
    public String applyKeyword(String text) {
        // Replaces every literal occurrence of the keyword with the current date, formatted by
        // DateTextFormatter.
        return text.replace(getKeyword(), DateTextFormatter.format(getContext(), date));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    public XDate getDate() {
        return XDate.of(date);
    }

    private void setup(Context context) {
        // Starts at today's date with the year range 1900–2100.
        date = LocalDate.now();
        minYear = 1900;

        // Inflates the layout and attaches it to this frame, so the bound views become its
        // children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_picker, this, true);

        // day
        binding.dayText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUnit(ChronoField.DAY_OF_MONTH);
                    }
                });

        // month
        binding.monthText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUnit(ChronoField.MONTH_OF_YEAR);
                    }
                });

        // year
        binding.yearText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUnit(ChronoField.YEAR);
                    }
                });

        // seek bar
        binding.seekBar.setMax(date.lengthOfMonth());
        // The value arrives as percent but is read as a raw progress value on the scale that
        // updateSeekBar sets. For example, 15 means the 15th for day, 3 means March for month, and
        // 124 means 1900 + 124 = 2024 for year.
        binding.seekBar.setOnSeekBarChangeListener(
                new CircularSeekBar.ProgressChangeAdapter() {
                    @Override
                    public void onProgressChanged(
                            CircularSeekBar seekBar,
                            float percent,
                            boolean fromUser,
                            boolean userStop) {

                        if (fromUser) {
                            switch (selectedUnit) {
                                case DAY_OF_MONTH:
                                    // Progress 0 is raised to 1 because days and months start at
                                    // 1. The bar's max is lengthOfMonth, so the day never passes
                                    // the month's end.
                                    date = date.withDayOfMonth(Math.max(1, (int) percent));
                                    break;

                                case MONTH_OF_YEAR:
                                    date = date.withMonth(Math.max(1, (int) percent));
                                    break;

                                case YEAR:
                                    // No bound is applied here; clampToRange below brings the year
                                    // back into 1900–2100.
                                    date = date.withYear((int) percent + minYear);
                                    break;
                            }

                            // Only user moves change the date and labels. The bar is not
                            // repositioned here because it already shows the value. Listeners are
                            // notified on every callback, whatever the value of fromUser.
                            clampToRange();
                            updateLabels();
                        }

                        XDate xdate = XDate.of(date);

                        if (pickerDataListener != null) {
                            pickerDataListener.onPickerDataChanged(xdate);
                        }

                        if (dateChangedListener != null) {
                            dateChangedListener.onDateChanged(xdate);
                        }
                    }
                });

        // decrement
        binding.decrementButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses LocalDate arithmetic, so days roll across month and year bounds
                        // (March 1 minus one day is the last day of February). A month step from
                        // the 31st lands on the last valid day of a shorter month.
                        switch (selectedUnit) {
                            case DAY_OF_MONTH:
                                date = date.minusDays(1);
                                break;

                            case MONTH_OF_YEAR:
                                date = date.minusMonths(1);
                                break;

                            case YEAR:
                                date = date.minusYears(1);
                                break;
                        }

                        // Clamps before refreshing. For example, 1900-01-01 minus one year is
                        // 1899, which clampToRange resets to 1900. updateSeekBar then resizes the
                        // bar, since the month length may have changed.
                        clampToRange();
                        updateSeekBar();
                        updateLabels();

                        XDate xdate = XDate.of(date);

                        if (pickerDataListener != null) {
                            pickerDataListener.onPickerDataChanged(xdate);
                        }

                        if (dateChangedListener != null) {
                            dateChangedListener.onDateChanged(xdate);
                        }
                    }
                });

        // A long press steps by 3 instead of 1. Returning true consumes the press, so the click
        // handler does not also fire.
        binding.decrementButton.setOnLongClickListener(
                new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        switch (selectedUnit) {
                            case DAY_OF_MONTH:
                                date = date.minusDays(3);
                                break;

                            case MONTH_OF_YEAR:
                                date = date.minusMonths(3);
                                break;

                            case YEAR:
                                date = date.minusYears(3);
                                break;
                        }

                        clampToRange();
                        updateSeekBar();
                        updateLabels();

                        XDate xdate = XDate.of(date);

                        if (pickerDataListener != null) {
                            pickerDataListener.onPickerDataChanged(xdate);
                        }

                        if (dateChangedListener != null) {
                            dateChangedListener.onDateChanged(xdate);
                        }

                        return true;
                    }
                });

        // increment
        binding.incrementButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the decrement handler. Here 2100 plus one year is 2101, which
                        // clampToRange turns into 1900, so years wrap around.
                        switch (selectedUnit) {
                            case DAY_OF_MONTH:
                                date = date.plusDays(1);
                                break;

                            case MONTH_OF_YEAR:
                                date = date.plusMonths(1);
                                break;

                            case YEAR:
                                date = date.plusYears(1);
                                break;
                        }

                        clampToRange();
                        updateSeekBar();
                        updateLabels();

                        XDate xdate = XDate.of(date);

                        if (pickerDataListener != null) {
                            pickerDataListener.onPickerDataChanged(xdate);
                        }

                        if (dateChangedListener != null) {
                            dateChangedListener.onDateChanged(xdate);
                        }
                    }
                });

        updateLabels();
        selectUnit(ChronoField.DAY_OF_MONTH);
    }

    /**
     * Keeps the year within 1900–2100 by resetting any out-of-range year to minYear itself, not to
     * the nearest bound. Day and month are kept, except that withYear moves Feb 29 to Feb 28 in a
     * non-leap year.
     */
    final void clampToRange() {
        if (date.getYear() >= minYear + 201 || date.getYear() < minYear) {
            date = date.withYear(minYear);
        }
    }

    private void selectUnit(ChronoField unit) {
        // Does nothing when the unit is already selected, so repeated taps on the same label leave
        // the bar as it is.
        if (selectedUnit != unit) {
            selectedUnit = unit;

            binding.dayText.setSelected(false);
            binding.monthText.setSelected(false);
            binding.yearText.setSelected(false);

            // Leaves exactly one label selected, the one matching selectedUnit.
            switch (unit) {
                case DAY_OF_MONTH:
                    binding.dayText.setSelected(true);
                    break;

                case MONTH_OF_YEAR:
                    binding.monthText.setSelected(true);
                    break;

                case YEAR:
                    binding.yearText.setSelected(true);
                    break;
            }

            updateSeekBar();
        }
    }

    /**
     * Must run after every date change, because the labels are not bound to date. The day-of-week
     * and full date texts are derived, so they change even when only the year moves.
     */
    final void updateLabels() {
        binding.dayText.setText(String.valueOf(date.getDayOfMonth()));
        binding.monthText.setText(date.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()));
        binding.yearText.setText(String.valueOf(date.getYear()));
        binding.dayOfWeekText.setText(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()));
        binding.dateText.setText(DateTextFormatter.format(getContext(), date));
    }

    /**
     * Sets the bar's range and position using the same mapping the listener reads back. Day: the
     * max is the month length (28–31). Month: the max is 12. Year: the max is 200 and progress is
     * years since minYear, e.g. 2024 gives 124.
     */
    final void updateSeekBar() {
        switch (selectedUnit) {
            case DAY_OF_MONTH:
                binding.seekBar.setMax(date.lengthOfMonth());
                binding.seekBar.setProgress(date.getDayOfMonth());
                break;

            case MONTH_OF_YEAR:
                binding.seekBar.setMax(12);
                binding.seekBar.setProgress(date.getMonthValue());
                break;

            // clampToRange keeps the year within 1900–2100, so progress stays within 0–200.
            case YEAR:
                binding.seekBar.setMax(200);
                binding.seekBar.setProgress(date.getYear() - minYear);
                break;
        }
    }

    /**
     * Called with the same XDate as the picker-data listener, right after it.
     */
    public interface OnDateChangedListener {

        void onDateChanged(XDate xdate);
    }
}
