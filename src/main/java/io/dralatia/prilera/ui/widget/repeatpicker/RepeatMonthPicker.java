/*
 * Edits a monthly repeat held in an XMonthly. A circular seek bar capped at 30 with an incrementer
 * sets the interval in months, two selectable labels choose between a day of the month and a
 * weekday within the month, and an ends button anchors a modal list popup. The selected state of
 * the day-of-month label is the mode flag that refresh reads; white text marks the chosen label,
 * and defaultTextColor restores the other. setRepeat picks the mode from the rule and fills the
 * day fields from the start date.
 */
package io.dralatia.prilera.ui.widget.repeatpicker;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XMonthly;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.util.DateFormatter;

import java.util.Locale;

public final class RepeatMonthPicker extends FrameLayout {

    // times
    CircularSeekBar seekBar;
    ListPopupWindow popup;
    int cycles;
    private TextView everyText;
    private TextView endsText;
    private Resources resources;
    // month
    TextView onDayOfMonthText;
    TextView onDayOfWeekText;
    /**
     * Holds the label's theme colour, so a deselected label can be returned to it after being
     * shown in white.
     */
    int defaultTextColor;
    private TextView onText;
    /**
     * The day fields hold what the two mode labels display. setup takes them from today and
     * setRepeat takes them from the start date, never from repeat.
     */
    int dayOfMonth;
    DayOfWeek dayOfWeek;
    int weekOfMonth;
    XMonthly repeat;
    LocalDate startDate;
    RepeatPicker.OnRepeatSelectedListener repeatListener;

    public RepeatMonthPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatMonthPickerStyle);
    }

    public RepeatMonthPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    final void refresh() {
        everyText.setText(resources.getString(
                R.string.r_every_x,
                resources.getQuantityString(R.plurals.months, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery()).trim()));

        // The day number in this phrase comes from repeat, not from the dayOfMonth field shown on
        // the label.
        if (onDayOfMonthText.isSelected()) {
            onText.setText(resources.getString(R.string.r_on_day_x, String.valueOf(repeat.getDayOfMonth())));
        } else {
            String text = null;
            // Weeks 1 to 4 map to ordinal phrases and 5 maps to the "last" phrase. Any other value
            // matches no case, so text stays null. DayOfWeek.of accepts 1 (Monday) through 7
            // (Sunday) and throws for anything else.
            switch (repeat.getWeekOfMonth()) {
                case 1:
                    text = resources.getString(R.string.r_on_the_first_x, DayOfWeek.of(repeat.getDayOfWeek()).getDisplayName(TextStyle.FULL, Locale.getDefault()));
                    break;
                case 2:
                    text = resources.getString(R.string.r_on_the_second_x, DayOfWeek.of(repeat.getDayOfWeek()).getDisplayName(TextStyle.FULL, Locale.getDefault()));
                    break;
                case 3:
                    text = resources.getString(R.string.r_on_the_third_x, DayOfWeek.of(repeat.getDayOfWeek()).getDisplayName(TextStyle.FULL, Locale.getDefault()));
                    break;
                case 4:
                    text = resources.getString(R.string.r_on_the_fourth_x, DayOfWeek.of(repeat.getDayOfWeek()).getDisplayName(TextStyle.FULL, Locale.getDefault()));
                    break;
                case 5:
                    text = resources.getString(R.string.r_on_the_last_x, DayOfWeek.of(repeat.getDayOfWeek()).getDisplayName(TextStyle.FULL, Locale.getDefault()));
                    break;
            }

            onText.setText(text);
        }

        endsText.setText(DateFormatter.formatEnds(getContext(), repeat));
    }

    private void setup(final Context context) {
        resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.repeat_month_picker, this);
        everyText = (TextView) view.findViewById(R.id.tvEvery);
        onText = (TextView) view.findViewById(R.id.tvOn);
        endsText = (TextView) view.findViewById(R.id.tvEnds);
        seekBar = (CircularSeekBar) view.findViewById(R.id.csbSelector);
        seekBar.setMax(30.0f);
        seekBar.setOnSeekBarChangeListener(new RepeatMonthSeekBarListener(this));
        view.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatMonthIncrementerClickListener(this));
        onDayOfMonthText = (TextView) view.findViewById(R.id.tvOnDayOnMonth);
        // Read before the white colour is applied on the next lines; reading it afterwards would
        // capture white.
        defaultTextColor = onDayOfMonthText.getCurrentTextColor();
        // Day-of-month mode is the default, which refresh relies on when it runs at the end of
        // setup.
        onDayOfMonthText.setSelected(true);
        onDayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        onDayOfMonthText.setOnClickListener(new RepeatMonthOnDayOfMonthClickListener(this));
        onDayOfWeekText = (TextView) view.findViewById(R.id.tvOnDayOfWeek);
        onDayOfWeekText.setOnClickListener(new RepeatMonthOnDayOfWeekClickListener(this));
        ImageButton ends = (ImageButton) view.findViewById(R.id.ibEnds);
        ends.setOnClickListener(new RepeatMonthEndsClickListener(this, context, ends));
        popup = new ListPopupWindow(context);
        popup.setOnItemClickListener(new RepeatMonthEndsItemClickListener(this, context));
        popup.setModal(true);
        popup.setAnchorView(ends);
        LocalDate today = LocalDate.now();
        dayOfMonth = today.getDayOfMonth();
        dayOfWeek = today.getDayOfWeek();
        // ALIGNED_WEEK_OF_MONTH counts 7-day blocks from the 1st: day 15 gives (15 - 1) / 7 + 1 =
        // 3, and days 29 to 31 give 5.
        weekOfMonth = today.get(ChronoField.ALIGNED_WEEK_OF_MONTH);
        // Default rule built from today's day of month. It must exist before refresh runs.
        repeat = XMonthly.of(dayOfMonth, 1);
        onDayOfMonthText.setText(String.valueOf(dayOfMonth));
        try {
            // Cuts the weekday to two characters, for example Mon to Mo. If the short name has
            // fewer than two characters, substring throws and the catch shows the short name
            // unchanged.
            onDayOfWeekText.setText(dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception ex) {
            onDayOfWeekText.setText(dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        refresh();
    }

    public void setRepeat(XMonthly repeat, LocalDate startDate) {
        this.repeat = repeat;
        this.startDate = startDate;
        this.cycles = (repeat.getEvery() - 1) / 30;

        // A day of month of -1 marks a weekday-based rule, and any other value selects
        // day-of-month mode. Both branches update both labels, so exactly one ends up selected and
        // white.
        if (repeat.getDayOfMonth() != -1) {
            onDayOfMonthText.setSelected(true);
            onDayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            onDayOfWeekText.setSelected(false);
            onDayOfWeekText.setTextColor(defaultTextColor);
        } else {
            onDayOfWeekText.setSelected(true);
            onDayOfWeekText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            onDayOfMonthText.setSelected(false);
            onDayOfMonthText.setTextColor(defaultTextColor);
        }

        seekBar.setProgress(this.repeat.getEvery() - this.cycles * 30);
        // startDate must be non-null. The labels follow the start date, while the phrase built in
        // refresh follows repeat.
        dayOfMonth = startDate.getDayOfMonth();
        dayOfWeek = startDate.getDayOfWeek();
        weekOfMonth = startDate.get(ChronoField.ALIGNED_WEEK_OF_MONTH);
        onDayOfMonthText.setText(String.valueOf(dayOfMonth));
        try {
            onDayOfWeekText.setText(dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception ex) {
            onDayOfWeekText.setText(dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        refresh();
    }

    public XMonthly getRepeat() {
        return repeat;
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatSelectedListener listener) {
        this.repeatListener = listener;
    }
}
