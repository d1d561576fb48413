/*
 * Edits a per-minute repeat interval held in an XMinutely, with a seek bar capped at 30, an
 * incrementer area, and an ends button anchoring a modal list popup. Each control gets a listener
 * object that is handed this picker. repeat is assigned in setup to EVERY_MINUTE, cycles starts at
 * 0 and startDate at null. refresh turns repeat into the "every" and "ends" labels.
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
import io.dralatia.prilera.model.XMinutely;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.util.DateFormatter;

public final class RepeatMinutePicker extends FrameLayout {

    CircularSeekBar seekBar;
    ListPopupWindow popup;
    private TextView everyText;
    private TextView endsText;
    private Resources resources;

    int cycles;
    XMinutely repeat;
    LocalDate startDate;
    RepeatPicker.OnRepeatSelectedListener repeatListener;

    public RepeatMinutePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatMinutePickerStyle);
    }

    public RepeatMinutePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * An interval of 1 supplies an empty format argument, so only the unit word remains after
     * trim. Other intervals include their number.
     */
    final void refresh() {
        everyText.setText(resources.getString(
                R.string.r_every_x,
                resources.getQuantityString(R.plurals.minutes, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery()).trim()));

        endsText.setText(DateFormatter.formatEnds(getContext(), repeat));
    }

    private void setup(final Context context) {
        resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.repeat_minute_picker, this);

        everyText = (TextView) view.findViewById(R.id.tvEvery);
        endsText = (TextView) view.findViewById(R.id.tvEnds);

        seekBar = (CircularSeekBar) view.findViewById(R.id.csbSelector);
        seekBar.setMax(30.0f);
        seekBar.setOnSeekBarChangeListener(new RepeatMinuteSeekBarListener(this));

        view.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatMinuteIncrementerClickListener(this));

        ImageButton ends = (ImageButton) view.findViewById(R.id.ibEnds);
        ends.setOnClickListener(new RepeatMinuteEndsClickListener(this, context, ends));

        popup = new ListPopupWindow(context);
        popup.setOnItemClickListener(new RepeatMinuteEndsItemClickListener(this, context));
        // Modal, so the popup keeps input focus while shown. It is placed relative to the ends
        // button.
        popup.setModal(true);
        popup.setAnchorView(ends);

        // Set before refresh, which reads the interval and the end rule from it.
        repeat = XMinutely.EVERY_MINUTE;

        refresh();
    }

    /**
     * Returns the rule object held by the picker.
     */
    public XMinutely getRepeat() {
        return repeat;
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatSelectedListener listener) {
        this.repeatListener = listener;
    }
}
