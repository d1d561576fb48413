/*
 * Edits a yearly repeat with a circular seek bar for the every-N-years count and an ends control
 * backed by a popup list. setup inflates the layout, attaches listeners that each receive this
 * picker, and starts from XYearly.EVERY_YEAR so the labels can be drawn at once. bind stores a
 * repeat and date, derives everyOffset and the seek bar progress from the repeat's count, then
 * refreshes the every and ends labels through updateLabels.
 */
package io.dralatia.prilera.widget.repeatpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XYearly;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;
import org.a.a.h;

public final class RepeatYearPicker extends FrameLayout {
    private Resources resources;
    private TextView everyLabel;
    private TextView endsLabel;
    CircularSeekBar everySeekBar;

    /**
     * Number of full 30-step blocks below the current count, set in bind as (every - 1) / 30.
     */
    int everyOffset;

    ListPopupWindow endsPopup;

    h date;
    XYearly repeat;
    RepeatPicker.OnRepeatChangedListener repeatChangedListener;

    public RepeatYearPicker(Context context) {
        this(context, null);
    }

    public RepeatYearPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatYearPickerStyle);
    }

    public RepeatYearPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public RepeatYearPicker(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    private void setup(final Context context) {
        resources = getResources();

        View root = LayoutInflater.from(context).inflate(R.layout.repeat_year_picker, this);

        everyLabel = (TextView) root.findViewById(R.id.tvEvery);
        endsLabel = (TextView) root.findViewById(R.id.tvEnds);

        everySeekBar = (CircularSeekBar) root.findViewById(R.id.csbSelector);
        // Max 30 matches the block size bind uses for everyOffset.
        everySeekBar.setMax(30f);
        everySeekBar.setOnSeekBarChangeListener(new RepeatYearSeekBarListener(this));

        root.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatYearIncrementerClickListener(this));

        ImageButton ibEnds = (ImageButton) root.findViewById(R.id.ibEnds);
        ibEnds.setOnClickListener(new RepeatYearEndsClickListener(this, context, ibEnds));

        endsPopup = new ListPopupWindow(context);
        endsPopup.setOnItemClickListener(new RepeatYearEndsItemClickListener(this, context));
        endsPopup.setModal(true);
        endsPopup.setAnchorView(ibEnds);

        // Starting value so updateLabels has a repeat before any bind.
        repeat = XYearly.EVERY_YEAR;

        updateLabels();
    }

    final void updateLabels() {
        // For every == 1 the count argument is an empty string and trim() strips the leftover
        // whitespace; other counts pass the number.
        everyLabel.setText(resources.getString(R.string.r_every_x,
                resources.getQuantityString(R.plurals.years, repeat.getEvery(),
                        repeat.getEvery() == 1 ? "" : repeat.getEvery())
                        .trim()));

        endsLabel.setText(DateTextFormatter.formatRepeatEnds(getContext(), repeat));
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatChangedListener repeatChangedListener) {
        this.repeatChangedListener = repeatChangedListener;
    }

    /**
     * Stores date as given, with no null fallback; must run after setup, which creates
     * everySeekBar.
     */
    public void bind(XYearly repeat, h date) {
        this.repeat = repeat;
        this.date = date;

        // Example: every 61 gives (61 - 1) / 30 = 2.
        everyOffset = (((repeat.getEvery() - 1) / 30));

        // Continuing the example, progress is 61 - 2 * 30 = 1; every 30 gives offset 0 and
        // progress 30.
        everySeekBar.setProgress(this.repeat.getEvery() - everyOffset * 30);
        updateLabels();
    }

    public XYearly getRepeat() {
        return repeat;
    }
}
