/*
 * Shows a list of preset repeat choices plus a custom entry, and marks the one that equals the
 * bound XRepeat. The constructors inflate the data-binding layout, attach a click listener that
 * receives this picker to each row and to most rows' matching "More" view, then bind
 * XNoRepeat.NO_REPEATS so a selection exists from the start. bind stores the repeat and a date,
 * clears every row, and compares the repeat with each preset in turn. The weekly and monthly
 * presets are built from the bound date, so the date decides which weekly or monthly repeat counts
 * as a preset. The result of DeviceUtil.isUnlocked then shows or hides the locked header views and
 * enables or dims the rows.
 */
package io.dralatia.prilera.widget.repeatpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.RepeatPickerBinding;
import io.dralatia.prilera.model.XDaily;
import io.dralatia.prilera.model.XHourly;
import io.dralatia.prilera.model.XMinutely;
import io.dralatia.prilera.model.XMonthly;
import io.dralatia.prilera.model.XNoRepeat;
import io.dralatia.prilera.model.XRepeat;
import io.dralatia.prilera.model.XWeekly;
import io.dralatia.prilera.model.XYearly;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.widget.picker.Picker;
import org.a.a.h;

public final class RepeatPicker extends FrameLayout implements Picker<XRepeat> {

    /**
     * Generated binding for R.layout.repeat_picker, assigned in setup; every row access in bind
     * depends on setup having run first.
     */
    RepeatPickerBinding binding;
    /**
     * Every branch of bind's preset chain, and showCustomSummary, assigns this, so after any bind
     * it points at exactly one row.
     */
    TextView selectedView;

    /**
     * Reference date for the weekly and monthly preset checks; bind never leaves it null, using
     * h.a() when given null.
     */
    h date;

    public interface OnRepeatChangedListener {
        void onRepeatChanged(XRepeat repeat);
    }

    /**
     * Stored by setOnRepeatChangedListener; no code in this class invokes it.
     */
    OnRepeatChangedListener repeatChangedListener;
    OnPickerDataListener<XRepeat> dataListener;

    /**
     * Read by get, getRepeat and applyKeyword; applyKeyword tolerates null here.
     */
    XRepeat repeat;

    /**
     * The one- and two-argument forms chain to the three-argument form with
     * R.attr.repeatPickerStyle as the default style attribute, so each path runs setup once.
     */
    public RepeatPicker(Context context) {
        this(context, null);
    }

    public RepeatPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatPickerStyle);
    }

    public RepeatPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21; this path also runs
     * setup.
     */
    @TargetApi(21)
    public RepeatPicker(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * Replaces every occurrence of the keyword in text with the formatted repeat, or with an empty
     * string when repeat or its summary is null. Example: for keyword K and text "Repeats K", a
     * null repeat yields "Repeats ".
     */
    @Override
    public String applyKeyword(String text) {
        String summary = repeat != null ? DateTextFormatter.formatRepeat(getContext(), repeat) : null;
        return text.replace(getKeyword(), summary == null ? "" : summary);
    }

    @Override
    public String getKeyword() {
        return getContext().getString(R.string.picker_repeat_keyword);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_repeat);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XRepeat get() {
        return repeat;
    }

    @Override
    public void setOnPickerDataListener(OnPickerDataListener<XRepeat> listener) {
        this.dataListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setOnRepeatChangedListener(OnRepeatChangedListener repeatChangedListener) {
        this.repeatChangedListener = repeatChangedListener;
    }

    public XRepeat getRepeat() {
        return repeat;
    }

    /**
     * Clears all rows and hides the custom container first, so a custom selection from an earlier
     * bind does not stay visible when the new repeat matches a preset.
     */
    public void bind(XRepeat repeat, h date) {
        this.date = date == null ? h.a() : date;

        this.repeat = repeat;

        binding.customRepeat.setSelected(false);
        binding.noRepeat.setSelected(false);
        binding.everyMinute.setSelected(false);
        binding.everyHour.setSelected(false);
        binding.everyDay.setSelected(false);
        binding.everyWeek.setSelected(false);
        binding.everyMonth.setSelected(false);
        binding.everyYear.setSelected(false);
        binding.customRepeatContainer.setVisibility(View.GONE);

        // Presets are tried in this order and the first equal one wins; anything left over falls
        // to the custom entry.
        if (XNoRepeat.NO_REPEATS.equals(repeat)) {
            binding.noRepeat.setSelected(true);
            selectedView = binding.noRepeat;
        } else if (XMinutely.EVERY_MINUTE.equals(repeat)) {
            binding.everyMinute.setSelected(true);
            selectedView = binding.everyMinute;
        } else if (XHourly.EVERY_HOUR.equals(repeat)) {
            binding.everyHour.setSelected(true);
            selectedView = binding.everyHour;
        } else if (XDaily.EVERY_DAY.equals(repeat)) {
            binding.everyDay.setSelected(true);
            selectedView = binding.everyDay;
        } else if (XWeekly.of(new int[]{this.date.i().getValue()}, 1).equals(repeat)) {
            binding.everyWeek.setSelected(true);
            selectedView = binding.everyWeek;
        } else if (XMonthly.of(this.date.g(), 1).equals(repeat)) {
            binding.everyMonth.setSelected(true);
            selectedView = binding.everyMonth;
        } else if (XYearly.EVERY_YEAR.equals(repeat)) {
            binding.everyYear.setSelected(true);
            selectedView = binding.everyYear;
        } else {
            showCustomSummary();
        }

        // Lock state is re-read on every bind, so a change in DeviceUtil.isUnlocked shows up the
        // next time bind runs.
        boolean hasWhoLicense = DeviceUtil.isUnlocked(getContext());
        binding.lockedHeader.setVisibility(hasWhoLicense ? GONE : VISIBLE);
        binding.lockedMessage.setVisibility(hasWhoLicense ? GONE : VISIBLE);
        binding.lockedButton.setVisibility(hasWhoLicense ? GONE : VISIBLE);

        // When hasWhoLicense is false, every row and More view is disabled and the More views drop
        // to 0.6 alpha; the rows keep their alpha.
        binding.customRepeat.setEnabled(hasWhoLicense);
        binding.customRepeatMore.setEnabled(hasWhoLicense);
        binding.customRepeatMore.setAlpha(hasWhoLicense ? 1f : 0.6f);

        binding.noRepeat.setEnabled(hasWhoLicense);
        binding.everyMinute.setEnabled(hasWhoLicense);
        binding.everyMinuteMore.setEnabled(hasWhoLicense);
        binding.everyMinuteMore.setAlpha(hasWhoLicense ? 1f : 0.6f);
        binding.everyHour.setEnabled(hasWhoLicense);
        binding.everyHourMore.setEnabled(hasWhoLicense);
        binding.everyHourMore.setAlpha(hasWhoLicense ? 1f : 0.6f);
        binding.everyDay.setEnabled(hasWhoLicense);
        binding.everyDayMore.setEnabled(hasWhoLicense);
        binding.everyDayMore.setAlpha(hasWhoLicense ? 1f : 0.6f);
        binding.everyWeek.setEnabled(hasWhoLicense);
        binding.everyWeekMore.setEnabled(hasWhoLicense);
        binding.everyWeekMore.setAlpha(hasWhoLicense ? 1f : 0.6f);
        binding.everyMonth.setEnabled(hasWhoLicense);
        binding.everyMonthMore.setEnabled(hasWhoLicense);
        binding.everyMonthMore.setAlpha(hasWhoLicense ? 1f : 0.6f);

        binding.everyYear.setEnabled(hasWhoLicense);
        binding.everyYearMore.setEnabled(hasWhoLicense);
        binding.everyYearMore.setAlpha(hasWhoLicense ? 1f : 0.6f);
    }

    private void setup(Context context) {
        // attachToRoot true adds the inflated layout as a child of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.repeat_picker, this, true);

        binding.customRepeat.setOnClickListener(new CustomRepeatClickListener(this));
        binding.customRepeatMore.setOnClickListener(new CustomRepeatMoreClickListener(this));
        binding.noRepeat.setOnClickListener(new NoRepeatClickListener(this));
        binding.everyMinute.setOnClickListener(new EveryMinuteClickListener(this));
        binding.everyMinuteMore.setOnClickListener(new EveryMinuteMoreClickListener(this));
        binding.everyHour.setOnClickListener(new EveryHourClickListener(this));
        binding.everyHourMore.setOnClickListener(new EveryHourMoreClickListener(this));
        binding.everyDay.setOnClickListener(new EveryDayClickListener(this));
        binding.everyDayMore.setOnClickListener(new EveryDayMoreClickListener(this));
        binding.everyWeek.setOnClickListener(new EveryWeekClickListener(this));
        binding.everyWeekMore.setOnClickListener(new EveryWeekMoreClickListener(this));
        binding.everyMonth.setOnClickListener(new EveryMonthClickListener(this));
        binding.everyMonthMore.setOnClickListener(new EveryMonthMoreClickListener(this));
        binding.everyYear.setOnClickListener(new EveryYearClickListener(this));
        binding.everyYearMore.setOnClickListener(new EveryYearMoreClickListener(this));

        // Initial bind gives date, repeat and selectedView values before get or applyKeyword can
        // be called.
        bind(XNoRepeat.NO_REPEATS, h.a());
    }

    // Selects the custom entry and shows the summary of a repeat that matches no preset
    private void showCustomSummary() {
        // Formats the repeat field, so bind must assign it before calling here.
        binding.customRepeat.setText(DateTextFormatter.formatRepeat(getContext(), repeat));
        binding.customRepeatContainer.setVisibility(View.VISIBLE);

        binding.customRepeat.setSelected(true);
        selectedView = binding.customRepeat;
    }
}
