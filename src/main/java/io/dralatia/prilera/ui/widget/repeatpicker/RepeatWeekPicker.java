/*
 * Edits a weekly repeat through a circular seek bar and incrementer for the interval in weeks,
 * seven toggleable day labels, and an "ends" button that opens a popup list. The state sits in
 * repeat, selectedDays and seekStep, mostly package-private, and each helper listener created in
 * setup receives this; changeListener holds the callback registered from outside. setup starts
 * with a single day selected at interval 1, setRepeat replaces that state from a given XWeekly,
 * and updateLabels redraws the three summary lines from repeat and selectedDays. Selected day
 * labels are drawn in white and unselected ones in the color captured from the Sunday label.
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

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XWeekly;
import io.dralatia.prilera.ui.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.util.DateFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class RepeatWeekPicker extends FrameLayout {

    /**
     * The sets hold DayOfWeek integer values, where Monday is 1 and Sunday is 7, so they can be
     * compared directly with selectedDays.
     */
    private static final Set<Integer> ALL_DAYS = new HashSet<>();
    private static final Set<Integer> WEEKDAYS = new HashSet<>();
    private static final Set<Integer> WEEKEND_DAYS = new HashSet<>();

    static {
        ALL_DAYS.add(DayOfWeek.SUNDAY.getValue());
        ALL_DAYS.add(DayOfWeek.MONDAY.getValue());
        ALL_DAYS.add(DayOfWeek.TUESDAY.getValue());
        ALL_DAYS.add(DayOfWeek.WEDNESDAY.getValue());
        ALL_DAYS.add(DayOfWeek.THURSDAY.getValue());
        ALL_DAYS.add(DayOfWeek.FRIDAY.getValue());
        ALL_DAYS.add(DayOfWeek.SATURDAY.getValue());

        WEEKDAYS.add(DayOfWeek.MONDAY.getValue());
        WEEKDAYS.add(DayOfWeek.TUESDAY.getValue());
        WEEKDAYS.add(DayOfWeek.WEDNESDAY.getValue());
        WEEKDAYS.add(DayOfWeek.THURSDAY.getValue());
        WEEKDAYS.add(DayOfWeek.FRIDAY.getValue());

        WEEKEND_DAYS.add(DayOfWeek.SUNDAY.getValue());
        WEEKEND_DAYS.add(DayOfWeek.SATURDAY.getValue());
    }

    /**
     * Weekly value being edited; setup gives it an initial value, so updateLabels can read it
     * right away.
     */
    XWeekly repeat;
    /**
     * Stored exactly as passed to setRepeat and stays null until then; setup does not set it.
     */
    g.a.a.l today;
    /**
     * Block of 30 weeks that the interval lies in, paired with the bar's maximum of 30; setRepeat
     * computes it.
     */
    int seekStep;

    private Resources resources;

    private TextView everyLabel;
    private TextView onLabel;
    private TextView endsLabel;

    CircularSeekBar seekBar;

    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;

    /**
     * The Sunday label's text color, read before any label is recolored and restored whenever a
     * day is deselected.
     */
    int defaultTextColor;

    ListPopupWindow endsPopup;
    /**
     * Selected day values; updateLabels sorts and reorders this list in place.
     */
    List<Integer> selectedDays;

    RepeatPicker.OnRepeatSelectedListener changeListener;

    public RepeatWeekPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatWeekPickerStyle);
    }

    public RepeatWeekPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Builds three summaries: the interval, the chosen days, and the end condition. For an
     * interval of 1 an empty string replaces the count and the result is trimmed, so no stray
     * space is left where the number would be.
     */
    final void updateLabels() {
        everyLabel.setText(resources.getString(R.string.r_every_x,
                resources.getQuantityString(R.plurals.weeks, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery())
                        .trim()));

        // Checking size as well as containsAll keeps supersets from matching; for example, all
        // seven days also contain every weekday but must read as all days.
        if (selectedDays.size() == WEEKDAYS.size() && selectedDays.containsAll(WEEKDAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_weekdays));

        } else if (selectedDays.size() == WEEKEND_DAYS.size() && selectedDays.containsAll(WEEKEND_DAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_weekends));

        } else if (selectedDays.size() == ALL_DAYS.size() && selectedDays.containsAll(ALL_DAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_all_days));

        } else {
            // Sorting gives ascending values 1..7, then Sunday (7) is moved to the front. Example:
            // {7, 3, 1} sorts to [1, 3, 7] and becomes [7, 1, 3], read as Sunday, Monday,
            // Wednesday.
            Collections.sort(selectedDays);

            // Sunday is listed first
            Integer integer = DayOfWeek.SUNDAY.getValue();
            if (selectedDays.remove(integer)) {
                selectedDays.add(0, integer);
            }

            StringBuilder sb = new StringBuilder();
            Iterator<Integer> iter = selectedDays.iterator();
            // Up to two days get full names; three or more use short names so the line stays
            // short.
            TextStyle style = selectedDays.size() <= 2 ? TextStyle.FULL : TextStyle.SHORT;
            int idx = 0;
            while (iter.hasNext()) {
                sb.append(DayOfWeek.of(iter.next()).getDisplayName(style, Locale.getDefault()));
                idx += 1;
                // After four names, if any remain, ", …" ends the text. Example: Sunday plus the
                // five weekdays reads "Sun, Mon, Tue, Wed, …".
                if (idx == 4 && iter.hasNext()) {
                    sb.append(", …");
                    break;
                }

                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }

            onLabel.setText(resources.getString(R.string.r_on_x, sb));
        }

        endsLabel.setText(DateFormatter.formatEnds(getContext(), repeat));
    }

    private void setup(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.repeat_week_picker, this);
        resources = getResources();

        everyLabel = v.findViewById(R.id.tvEvery);
        onLabel = v.findViewById(R.id.tvOn);
        endsLabel = v.findViewById(R.id.tvEnds);

        seekBar = v.findViewById(R.id.csbSelector);
        // Maximum of 30 matches the block size behind seekStep.
        seekBar.setMax(30);
        seekBar.setOnSeekBarChangeListener(new SeekProgressListener(this));

        View incrementer = v.findViewById(R.id.llIncrementer);
        incrementer.setOnClickListener(new IncrementClickListener(this));

        DayClickListener dayClick = new DayClickListener(this);
        sundayView = v.findViewById(R.id.tvOnSu);
        try {
            // Uses the first two characters of the short name; if that name is shorter than two
            // characters, substring throws and the whole short name is shown instead. The other
            // six days follow the same pattern.
            sundayView.setText(DayOfWeek.SUNDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            sundayView.setText(DayOfWeek.SUNDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        sundayView.setOnClickListener(dayClick);
        mondayView = v.findViewById(R.id.tvOnMo);
        try {
            mondayView.setText(DayOfWeek.MONDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            mondayView.setText(DayOfWeek.MONDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        mondayView.setOnClickListener(dayClick);
        tuesdayView = v.findViewById(R.id.tvOnTu);
        try {
            tuesdayView.setText(DayOfWeek.TUESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            tuesdayView.setText(DayOfWeek.TUESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        tuesdayView.setOnClickListener(dayClick);
        wednesdayView = v.findViewById(R.id.tvOnWe);
        try {
            wednesdayView.setText(DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            wednesdayView.setText(DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        wednesdayView.setOnClickListener(dayClick);
        thursdayView = v.findViewById(R.id.tvOnTh);
        try {
            thursdayView.setText(DayOfWeek.THURSDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            thursdayView.setText(DayOfWeek.THURSDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        thursdayView.setOnClickListener(dayClick);
        fridayView = v.findViewById(R.id.tvOnFr);
        try {
            fridayView.setText(DayOfWeek.FRIDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            fridayView.setText(DayOfWeek.FRIDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        fridayView.setOnClickListener(dayClick);
        saturdayView = v.findViewById(R.id.tvOnSa);
        try {
            saturdayView.setText(DayOfWeek.SATURDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        } catch (Exception e) {
            saturdayView.setText(DayOfWeek.SATURDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        saturdayView.setOnClickListener(dayClick);

        // Read before any label turns white, so it is the layout's unselected color.
        defaultTextColor = sundayView.getCurrentTextColor();

        ImageButton btnEnds = v.findViewById(R.id.ibEnds);
        btnEnds.setOnClickListener(new EndsClickListener(this, context, btnEnds));

        endsPopup = new ListPopupWindow(context);
        endsPopup.setOnItemClickListener(new EndsItemClickListener(this, context));
        endsPopup.setModal(true);
        // Anchoring to the ends button makes the popup open next to it.
        endsPopup.setAnchorView(btnEnds);

        // The initial day comes from g.a.a.l.h().c(); it becomes the only selected day, with an
        // interval of 1.
        DayOfWeek dowToSelect = g.a.a.l.h().c();

        selectedDays = new ArrayList<>();
        selectedDays.add(dowToSelect.getValue());
        repeat = XWeekly.of(io.dralatia.prilera.util.DayOfWeekUtil.toIntArray(selectedDays), 1);

        TextView viewToSelect = null;

        // Covers all seven DayOfWeek values, so a label is always chosen.
        switch (dowToSelect) {
            case SUNDAY:
                viewToSelect = sundayView;
                break;

            case MONDAY:
                viewToSelect = mondayView;
                break;

            case TUESDAY:
                viewToSelect = tuesdayView;
                break;

            case WEDNESDAY:
                viewToSelect = wednesdayView;
                break;

            case THURSDAY:
                viewToSelect = thursdayView;
                break;

            case FRIDAY:
                viewToSelect = fridayView;
                break;

            case SATURDAY:
                viewToSelect = saturdayView;
                break;
        }

        viewToSelect.setSelected(true);
        // isSelected was just set to true, so this always picks white.
        viewToSelect.setTextColor(viewToSelect.isSelected() ? ContextCompat.getColor(getContext(), R.color.white) : defaultTextColor);

        updateLabels();
    }

    /**
     * Replaces the whole state from value without calling changeListener. The day labels are reset
     * first, so only days present in value end up highlighted.
     */
    public void setRepeat(XWeekly value, g.a.a.l today) {
        repeat = value;
        this.today = today;
        // Example: every 45 weeks gives (45 - 1) / 30 = 1 and progress 45 - 30 = 15; every 30
        // gives 29 / 30 = 0 and progress 30, so an exact multiple stays in the lower block at full
        // progress.
        seekStep = (repeat.getEvery() - 1) / 30;

        selectedDays.clear();

        sundayView.setSelected(false);
        sundayView.setTextColor(defaultTextColor);

        mondayView.setSelected(false);
        mondayView.setTextColor(defaultTextColor);

        tuesdayView.setSelected(false);
        tuesdayView.setTextColor(defaultTextColor);

        wednesdayView.setSelected(false);
        wednesdayView.setTextColor(defaultTextColor);

        thursdayView.setSelected(false);
        thursdayView.setTextColor(defaultTextColor);

        fridayView.setSelected(false);
        fridayView.setTextColor(defaultTextColor);

        saturdayView.setSelected(false);
        saturdayView.setTextColor(defaultTextColor);

        for (int dow : repeat.getDaysOfWeek()) {
            selectedDays.add(dow);

            switch (DayOfWeek.of(dow)) {
                case SUNDAY:
                    sundayView.setSelected(true);
                    sundayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case MONDAY:
                    mondayView.setSelected(true);
                    mondayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case TUESDAY:
                    tuesdayView.setSelected(true);
                    tuesdayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case WEDNESDAY:
                    wednesdayView.setSelected(true);
                    wednesdayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case THURSDAY:
                    thursdayView.setSelected(true);
                    thursdayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case FRIDAY:
                    fridayView.setSelected(true);
                    fridayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;

                case SATURDAY:
                    saturdayView.setSelected(true);
                    saturdayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
            }
        }

        // Progress is the interval's position within its block of 30, matching the bar's maximum of 30.
        seekBar.setProgress(repeat.getEvery() - seekStep * 30);
        updateLabels();
    }

    public XWeekly getRepeat() {
        return repeat;
    }

    /**
     * Reuses RepeatPicker's listener type, so the same callback can accept values from both
     * pickers.
     */
    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatSelectedListener listener) {
        changeListener = listener;
    }
}
