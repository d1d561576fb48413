/*
 * Lets the user pick a repeat count with a circular seek bar capped at 30 and an incrementer area,
 * each given a listener object that receives this picker. occurrences holds the count, and cycles
 * holds how many full 30-step turns lie below it. setOccurrences splits a count into cycles and a
 * seek-bar position, and refresh writes the count into the "after" label.
 */
package io.dralatia.prilera.ui.widget.repeatpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;

public final class OccurrencePicker extends FrameLayout {

    CircularSeekBar seekBar;
    private TextView afterText;
    private Resources resources;

    int cycles;
    int occurrences;
    OnOccurrenceChangedListener occurrenceListener;

    /**
     * Uses the occurrencePickerStyle theme attribute as the default style when the view is
     * inflated from XML.
     */
    public OccurrencePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.occurrencePickerStyle);
    }

    public OccurrencePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * The count both picks the plural form and fills its number, and that phrase is then placed
     * into r_after_x.
     */
    final void refresh() {
        afterText.setText(resources.getString(
                R.string.r_after_x,
                resources.getQuantityString(R.plurals.occurrences, occurrences, occurrences)));
    }

    private void setup(Context context) {
        resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.occurrence_picker, this);

        afterText = (TextView) view.findViewById(R.id.tvAfter);

        seekBar = (CircularSeekBar) view.findViewById(R.id.csbSelector);
        seekBar.setMax(30.0f);
        seekBar.setOnSeekBarChangeListener(new OccurrenceSeekBarListener(this));

        view.findViewById(R.id.llIncrementer).setOnClickListener(new OccurrenceIncrementerClickListener(this));

        // initialize with a default value
        occurrences = 1;
        refresh();
    }

    /**
     * Null or negative input falls back to 1, while 0 is kept. For 45, cycles is 44 / 30 = 1 and
     * progress is 45 - 30 = 15. For 30, cycles is 0 and progress is 30. For 0, -1 / 30 truncates
     * to 0, so progress is 0.
     */
    public void setOccurrences(Integer occurrences) {
        this.occurrences = occurrences != null && occurrences >= 0 ? occurrences : 1;
        this.cycles = (this.occurrences - 1) / 30;

        seekBar.setProgress(this.occurrences - this.cycles * 30);
        refresh();
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOnOccurrenceChangedListener(OnOccurrenceChangedListener listener) {
        this.occurrenceListener = listener;
    }

    public interface OnOccurrenceChangedListener {
        void onOccurrenceChanged(int occurrences);
    }
}
