/*
 * Edits a weekly repeat: a circular seek bar for the every-N-weeks count, seven day toggles, and
 * an ends control backed by a popup list. setup inflates the layout, wires listeners that each
 * receive this picker, labels each day toggle with the first two characters of its short locale
 * name, and starts from a one-day XWeekly so the labels have data. bind copies a given XWeekly
 * into selectedDays and the day views and places the seek bar inside a 30-step window chosen by
 * everyOffset. updateLabels turns repeat and selectedDays into the every, on and ends texts. The
 * package-private fields stay reachable from the listener classes in this package.
 */
package io.dralatia.prilera.widget.repeatpicker;

import android.annotation.TargetApi;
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
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.util.DayUtil;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;
import org.a.a.h;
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
     * Sets of DayOfWeek.getValue() numbers (Monday 1 through Sunday 7); updateLabels compares
     * selectedDays with them by size plus containsAll.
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

    private Resources resources;
    private TextView everyLabel;
    private TextView onLabel;
    private TextView endsLabel;
    CircularSeekBar everySeekBar;

    /**
     * Number of full 30-step blocks below the current count: bind sets it to (every - 1) / 30, so
     * every 1..30 gives 0 and 31..60 gives 1.
     */
    int everyOffset;

    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;

    /**
     * Captured from sundayView before any day is recolored, so it holds the layout's default color
     * and restores deselected days.
     */
    int unselectedTextColor;

    ListPopupWindow endsPopup;

    /**
     * Selected days as DayOfWeek values; updateLabels may reorder it in place.
     */
    List<Integer> selectedDays;

    h date;
    XWeekly repeat;
    RepeatPicker.OnRepeatChangedListener repeatChangedListener;

    public RepeatWeekPicker(Context context) {
        this(context, null);
    }

    public RepeatWeekPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatWeekPickerStyle);
    }

    public RepeatWeekPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public RepeatWeekPicker(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    private void setup(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.repeat_week_picker, this);

        resources = getResources();

        everyLabel = (TextView) root.findViewById(R.id.tvEvery);
        onLabel = (TextView) root.findViewById(R.id.tvOn);
        endsLabel = (TextView) root.findViewById(R.id.tvEnds);

        everySeekBar = (CircularSeekBar) root.findViewById(R.id.csbSelector);
        everySeekBar.setMax(30f);
        everySeekBar.setOnSeekBarChangeListener(new RepeatWeekSeekBarListener(this));

        root.findViewById(R.id.llIncrementer).setOnClickListener(new RepeatWeekIncrementerClickListener(this));

        RepeatWeekDayClickListener weekDayClickListener = new RepeatWeekDayClickListener(this);

        sundayView = (TextView) root.findViewById(R.id.tvOnSu);
        // Keeps the first two characters of the locale's short day name; that name must have at
        // least two characters.
        sundayView.setText(DayOfWeek.SUNDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        sundayView.setOnClickListener(weekDayClickListener);
        mondayView = (TextView) root.findViewById(R.id.tvOnMo);
        mondayView.setText(DayOfWeek.MONDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        mondayView.setOnClickListener(weekDayClickListener);

        tuesdayView = (TextView) root.findViewById(R.id.tvOnTu);
        tuesdayView.setText(DayOfWeek.TUESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        tuesdayView.setOnClickListener(weekDayClickListener);
        wednesdayView = (TextView) root.findViewById(R.id.tvOnWe);
        wednesdayView.setText(DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        wednesdayView.setOnClickListener(weekDayClickListener);
        thursdayView = (TextView) root.findViewById(R.id.tvOnTh);
        thursdayView.setText(DayOfWeek.THURSDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        thursdayView.setOnClickListener(weekDayClickListener);
        fridayView = (TextView) root.findViewById(R.id.tvOnFr);
        fridayView.setText(DayOfWeek.FRIDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        fridayView.setOnClickListener(weekDayClickListener);
        saturdayView = (TextView) root.findViewById(R.id.tvOnSa);
        saturdayView.setText(DayOfWeek.SATURDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()).substring(0, 2));
        saturdayView.setOnClickListener(weekDayClickListener);

        unselectedTextColor = sundayView.getCurrentTextColor();

        ImageButton ibEnds = (ImageButton) root.findViewById(R.id.ibEnds);
        ibEnds.setOnClickListener(new RepeatWeekEndsClickListener(this, context, ibEnds));

        // Modal popup anchored to the ends button; item clicks go to
        // RepeatWeekEndsItemClickListener.
        endsPopup = new ListPopupWindow(context);
        endsPopup.setOnItemClickListener(new RepeatWeekEndsItemClickListener(this, context));
        endsPopup.setModal(true);
        endsPopup.setAnchorView(ibEnds);

        // Default state is a single-day XWeekly with argument 1 for the DayOfWeek that h.a().i()
        // returns, mirrored on the matching day view.
        DayOfWeek today = h.a().i();
        selectedDays = new ArrayList<>();
        selectedDays.add(today.getValue());
        repeat = XWeekly.of(DayUtil.toIntArray(selectedDays), 1);
        TextView selectedDayView = null;
        // The switch covers all seven DayOfWeek constants, so selectedDayView is assigned for
        // every value.
        switch (today) {
            case SUNDAY:
                selectedDayView = sundayView;
                break;
            case MONDAY:
                selectedDayView = mondayView;
                break;
            case TUESDAY:
                selectedDayView = tuesdayView;
                break;
            case WEDNESDAY:
                selectedDayView = wednesdayView;
                break;
            case THURSDAY:
                selectedDayView = thursdayView;
                break;
            case FRIDAY:
                selectedDayView = fridayView;
                break;
            case SATURDAY:
                selectedDayView = saturdayView;
                break;
        }

        assert selectedDayView != null;

        selectedDayView.setSelected(true);
        // The view was selected just above, so this picks white.
        selectedDayView.setTextColor(selectedDayView.isSelected()
                ? ContextCompat.getColor(getContext(), android.R.color.white)
                : unselectedTextColor);

        updateLabels();
    }

    /**
     * Reads both repeat and selectedDays, so callers must update both before calling.
     */
    final void updateLabels() {
        // For every == 1 the count argument is an empty string and trim() strips the whitespace
        // left in the plural text; any other count passes the number itself.
        everyLabel.setText(resources.getString(R.string.r_every_x,
                resources.getQuantityString(R.plurals.weeks, repeat.getEvery(),
                        repeat.getEvery() == 1 ? "" : repeat.getEvery())
                        .trim()));

        // Size plus containsAll tests for exactly that set; weekdays are checked first, then
        // weekends, then all seven days.
        if (selectedDays.size() == WEEKDAYS.size() && selectedDays.containsAll(WEEKDAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_weekdays));
        } else if (selectedDays.size() == WEEKEND_DAYS.size() &&
                selectedDays.containsAll(WEEKEND_DAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_weekends));
        } else if (selectedDays.size() == ALL_DAYS.size() && selectedDays.containsAll(ALL_DAYS)) {
            onLabel.setText(resources.getString(R.string.r_on_all_days));
        } else {
            // Sunday is listed first
            Collections.sort(selectedDays);
            // Sorting by value puts Sunday (7) last, so it is removed and reinserted at index 0;
            // passing the Integer selects remove(Object) rather than remove(int index). Example:
            // [7, 1, 3] sorts to [1, 3, 7] and ends as [7, 1, 3].
            Integer sunday = DayOfWeek.SUNDAY.getValue();
            if (selectedDays.remove(sunday)) {
                selectedDays.add(0, sunday);
            }

            StringBuilder sb = new StringBuilder();

            Iterator<Integer> iterator = selectedDays.iterator();
            // One or two days use full names; three or more use short names.
            TextStyle textStyle = selectedDays.size() <= 2 ? TextStyle.FULL
                    : TextStyle.SHORT;
            int counter = 0;
            // At most four days are named, the rest is cut off with an ellipsis
            while (iterator.hasNext()) {
                int day = iterator.next();
                sb.append(DayOfWeek.of(day).getDisplayName(textStyle, Locale.getDefault()));
                counter += 1;

                // Example with six days Su, Mo, Tu, We, Th, Fr: after the fourth name one more
                // remains, so ", …" is appended and the loop stops; with exactly four days hasNext
                // is false and no ellipsis appears.
                if (counter == 4 && iterator.hasNext()) {
                    sb.append(", …");
                    break;
                } else if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }

            onLabel.setText(resources.getString(R.string.r_on_x, sb));
        }

        // Ends text comes from repeat alone, whatever the day selection.
        endsLabel.setText(DateTextFormatter.formatRepeatEnds(getContext(), repeat));
    }

    public void setOnRepeatChangedListener(RepeatPicker.OnRepeatChangedListener repeatChangedListener) {
        this.repeatChangedListener = repeatChangedListener;
    }

    /**
     * Replaces the whole state from repeat; date is stored as given, with no fallback.
     */
    public void bind(XWeekly repeat, h date) {
        this.repeat = repeat;
        this.date = date;

        // Example: every 45 gives (45 - 1) / 30 = 1, every 30 gives 0.
        everyOffset = (((repeat.getEvery() - 1) / 30));

        // selectedDays and all seven views are reset before the new days are applied, so days from
        // an earlier bind do not linger.
        selectedDays.clear();

        sundayView.setSelected(false);
        sundayView.setTextColor(unselectedTextColor);
        mondayView.setSelected(false);
        mondayView.setTextColor(unselectedTextColor);
        tuesdayView.setSelected(false);
        tuesdayView.setTextColor(unselectedTextColor);
        wednesdayView.setSelected(false);
        wednesdayView.setTextColor(unselectedTextColor);
        thursdayView.setSelected(false);
        thursdayView.setTextColor(unselectedTextColor);
        fridayView.setSelected(false);
        fridayView.setTextColor(unselectedTextColor);
        saturdayView.setSelected(false);
        saturdayView.setTextColor(unselectedTextColor);

        int[] daysOfWeek = repeat.getDaysOfWeek();
        // Each value must be a DayOfWeek number 1..7; DayOfWeek.of throws DateTimeException for
        // anything else.
        for (int day : daysOfWeek) {
            selectedDays.add(day);

            switch (DayOfWeek.of(day)) {
                case SUNDAY:
                    sundayView.setSelected(true);
                    sundayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case MONDAY:
                    mondayView.setSelected(true);
                    mondayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case TUESDAY:
                    tuesdayView.setSelected(true);
                    tuesdayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case WEDNESDAY:
                    wednesdayView.setSelected(true);
                    wednesdayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case THURSDAY:
                    thursdayView.setSelected(true);
                    thursdayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case FRIDAY:
                    fridayView.setSelected(true);
                    fridayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                case SATURDAY:
                    saturdayView.setSelected(true);
                    saturdayView.setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
            }
        }

        // Progress is the count within its 30-block: every 30 gives offset 0 and progress 30,
        // every 31 gives offset 1 and progress 1.
        everySeekBar.setProgress(this.repeat.getEvery() - everyOffset * 30);
        // Labels refresh last, once selectedDays holds the new days.
        updateLabels();
    }

    public XWeekly getRepeat() {
        return repeat;
    }
}
