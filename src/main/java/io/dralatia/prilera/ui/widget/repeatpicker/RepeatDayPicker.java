/*
 * Edits a daily repeat interval held in an XDaily. A circular seek bar capped at 30 and an
 * incrementer area adjust the interval, and an ends button gets a listener along with a modal list
 * popup anchored to it. cycles counts the full 30-step turns below the interval, so the bar only
 * shows the remainder. setRepeat loads a rule and start date and repositions the bar. refresh
 * rebuilds the "every" and "ends" labels from repeat, so repeat must be non-null before any
 * refresh.
 */
package io.dralatia.prilera.ui.widget.repeatpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XDaily;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.util.DateFormatter;

public final class RepeatDayPicker extends FrameLayout {

    CircularSeekBar seekBar;
    ListPopupWindow popup;
    private TextView everyText;
    private TextView endsText;
    private Resources resources;

    int cycles;
    XDaily repeat;
    LocalDate startDate;
    RepeatPicker.OnRepeatSelectedListener repeatListener;

    public RepeatDayPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatDayPickerStyle);
    }

    public RepeatDayPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * For an interval of 1 the format argument is an empty string, so the number drops out of the
     * plural phrase and trim removes the whitespace left around it. Any other interval passes the
     * number itself.
     */
    final void refresh() {
        everyText.setText(resources.getString(
                R.string.r_every_x,
                resources.getQuantityString(
                        R.plurals.days,
                        repeat.getEvery(),
                        repeat.getEvery() == 1 ? "" : repeat.getEvery())
                        .trim()));

        endsText.setText(DateFormatter.formatEnds(getContext(), repeat));
    }

    private void setup(Context context) {
        resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.repeat_day_picker, this);

        everyText = (TextView) view.findViewById(R.id.tvEvery);
        endsText = (TextView) view.findViewById(R.id.tvEnds);

        seekBar = (CircularSeekBar) view.findViewById(R.id.csbSelector);
        seekBar.setMax(30.0f);
        seekBar.setOnSeekBarChangeListener(new RepeatDaySeekBarListener(this));

        view.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatDayIncrementerClickListener(this));

        ImageButton ends = (ImageButton) view.findViewById(R.id.ibEnds);
        ends.setOnClickListener(new RepeatDayEndsClickListener(this, context, ends));

        popup = new ListPopupWindow(context);
        popup.setOnItemClickListener(new RepeatDayEndsItemClickListener(this, context));
        // Modal, so the popup takes input focus while it is open. It is anchored to the ends
        // button for placement.
        popup.setModal(true);
        popup.setAnchorView(ends);

        // Default rule, assigned before refresh because refresh dereferences repeat.
        repeat = XDaily.EVERY_DAY;

        refresh();
    }

    /**
     * repeat must be non-null, since its interval is read right away. For an interval of 31,
     * cycles is 30 / 30 = 1 and the bar is set to 31 - 30 = 1.
     */
    public void setRepeat(XDaily repeat, LocalDate startDate) {
        this.repeat = repeat;
        this.startDate = startDate;
        this.cycles = (repeat.getEvery() - 1) / 30;

        seekBar.setProgress(this.repeat.getEvery() - this.cycles * 30);
        refresh();
    }

    public XDaily getRepeat() {
        return repeat;
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatSelectedListener listener) {
        this.repeatListener = listener;
    }
}
