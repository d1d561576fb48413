/*
 * Edits an hourly repeat interval held in an XHourly, using the same arrangement as the daily
 * picker: a seek bar capped at 30, an incrementer area, and an ends button anchoring a modal list
 * popup. cycles stores the whole 30-hour turns, and the seek bar shows only the remainder.
 * setRepeat takes a rule and a start date, resets cycles and the bar position, and then calls
 * refresh. refresh derives both labels from repeat.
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
import io.dralatia.prilera.model.XHourly;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.util.DateFormatter;

public final class RepeatHourPicker extends FrameLayout {

    CircularSeekBar seekBar;
    ListPopupWindow popup;
    private TextView everyText;
    private TextView endsText;
    private Resources resources;

    int cycles;
    XHourly repeat;
    LocalDate startDate;
    RepeatPicker.OnRepeatSelectedListener repeatListener;

    public RepeatHourPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatHourPickerStyle);
    }

    public RepeatHourPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * Passing an empty string when the interval is 1 leaves only the unit word in the phrase, and
     * trim drops the stray space. Larger intervals show their number.
     */
    final void refresh() {
        everyText.setText(resources.getString(
                R.string.r_every_x,
                resources.getQuantityString(R.plurals.hours, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery()).trim()));

        endsText.setText(DateFormatter.formatEnds(getContext(), repeat));
    }

    private void setup(final Context context) {
        resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.repeat_hour_picker, this);

        everyText = (TextView) view.findViewById(R.id.tvEvery);
        endsText = (TextView) view.findViewById(R.id.tvEnds);

        seekBar = (CircularSeekBar) view.findViewById(R.id.csbSelector);
        seekBar.setMax(30.0f);
        seekBar.setOnSeekBarChangeListener(new RepeatHourSeekBarListener(this));

        view.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatHourIncrementerClickListener(this));

        ImageButton ends = (ImageButton) view.findViewById(R.id.ibEnds);
        ends.setOnClickListener(new RepeatHourEndsClickListener(this, context, ends));

        popup = new ListPopupWindow(context);
        popup.setOnItemClickListener(new RepeatHourEndsItemClickListener(this, context));
        // The popup is modal so it holds focus while open, and the ends button is its anchor.
        popup.setModal(true);
        popup.setAnchorView(ends);

        // Gives refresh a non-null rule during construction.
        repeat = XHourly.EVERY_HOUR;

        refresh();
    }

    /**
     * For an interval of 60, cycles is 59 / 30 = 1 and progress is 60 - 30 = 30, so the bar reads
     * full on the second turn. repeat must be non-null.
     */
    public void setRepeat(XHourly repeat, LocalDate startDate) {
        this.repeat = repeat;
        this.startDate = startDate;
        this.cycles = (repeat.getEvery() - 1) / 30;

        seekBar.setProgress(this.repeat.getEvery() - this.cycles * 30);
        refresh();
    }

    public XHourly getRepeat() {
        return repeat;
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatSelectedListener listener) {
        this.repeatListener = listener;
    }
}
