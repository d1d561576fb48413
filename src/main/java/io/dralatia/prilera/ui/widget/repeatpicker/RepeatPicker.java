/*
 * Lets the user choose how something repeats. It offers preset rows (no repeat, hourly, daily,
 * weekly, monthly, yearly), each with a companion button that opens a dialog for that repeat type,
 * plus a custom row shown when the current value matches no preset. The value lives in `repeat`
 * and the highlighted row in `selectedView`, and the click handlers and setRepeat change the two
 * together. Each change made through a row or a dialog is forwarded to the registered listener, if
 * one is set. Every handler except "no repeat" first checks Preferences.isPremium and shows the
 * premium prompt instead when that check fails.
 */
package io.dralatia.prilera.ui.widget.repeatpicker;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.picker.dialog.ValuePicker;
import io.dralatia.prilera.databinding.RepeatPickerBinding;
import io.dralatia.prilera.model.XDaily;
import io.dralatia.prilera.model.XHourly;
import io.dralatia.prilera.model.XMonthly;
import io.dralatia.prilera.model.XNoRepeat;
import io.dralatia.prilera.model.XRepeat;
import io.dralatia.prilera.model.XWeekly;
import io.dralatia.prilera.model.XYearly;
import io.dralatia.prilera.util.ContextUtils;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Preferences;

public final class RepeatPicker extends FrameLayout implements ValuePicker<XRepeat> {

    /**
     * Inflated layout that holds every row, edit button and the custom row container used below.
     */
    private RepeatPickerBinding binding;

    /**
     * Current choice, read by get and getRepeat; setup seeds it with NO_REPEATS through setRepeat,
     * so it starts non-null.
     */
    XRepeat repeat;
    /**
     * Date passed to every dialog and used to build the weekly and monthly presets; setRepeat
     * replaces a null argument with g.a.a.l.h(), so it is set once setup has run.
     */
    private g.a.a.l today;
    /**
     * The single highlighted row. Handlers clear its highlight before marking a new row, so it
     * must be non-null before the first click; the setRepeat call at the end of setup ensures
     * that.
     */
    private TextView selectedView;
    OnRepeatSelectedListener listener;

    public RepeatPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.repeatPickerStyle);
    }

    public RepeatPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    // Shows the summary of a repeat that matches none of the presets
    private void showCustomSummary() {
        binding.custom.setText(DateFormatter.formatRepeat(getContext(), repeat));
        binding.customLayout.setVisibility(VISIBLE);
        binding.custom.setSelected(true);
        // Recording the custom row here lets the next preset click clear its highlight like any
        // other row's.
        selectedView = binding.custom;
    }

    private void setup(Context context) {
        // Passing true attaches the layout directly to this FrameLayout, so no separate addView is
        // needed.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.repeat_picker, this, true);

        binding.custom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                // The context is cast to Activity for the prompt, so this picker must be created
                // with an Activity context; the same cast appears in every premium check below.
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            // Re-reports the current value unchanged; the highlight and the stored repeat stay as
            // they are.
            if (listener != null) listener.onRepeatSelected(repeat);
        });

        // Opens the editor matching the type of the current repeat
        binding.editCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            // Stores the edited value and refreshes the custom row's text, but leaves the
            // highlight where it is.
            final OnRepeatSelectedListener editListener = value -> {
                repeat = value;
                binding.custom.setText(DateFormatter.formatRepeat(getContext(), value));
                if (listener != null) listener.onRepeatSelected(value);
            };

            // Only the five repeat types below open a dialog; for any other value, such as
            // NO_REPEATS, the click does nothing after the premium check.
            if (repeat instanceof XHourly) {
                new HourlyRepeatDialog(getContext(), editListener, (XHourly) repeat, today).show();
            } else if (repeat instanceof XDaily) {
                new DailyRepeatDialog(getContext(), editListener, (XDaily) repeat, today).show();
            } else if (repeat instanceof XWeekly) {
                new WeeklyRepeatDialog(getContext(), editListener, (XWeekly) repeat, today).show();
            } else if (repeat instanceof XMonthly) {
                new MonthlyRepeatDialog(getContext(), editListener, (XMonthly) repeat, today).show();
            } else if (repeat instanceof XYearly) {
                new YearlyRepeatDialog(getContext(), editListener, (XYearly) repeat, today).show();
            }
        });

        // The only row with no premium check, so non-premium users can always return to no repeat.
        binding.noRepeat.setOnClickListener(v -> {
            selectedView.setSelected(false);
            binding.noRepeat.setSelected(true);
            selectedView = binding.noRepeat;
            repeat = XNoRepeat.NO_REPEATS;
            if (listener != null) listener.onRepeatSelected(repeat);
        });

        // The no-argument toLowerCase uses the device's default locale; each preset label is
        // lowercased the same way.
        binding.everyHour.setText(context.getString(R.string.r_every_hour).toLowerCase());
        binding.everyHour.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            selectedView.setSelected(false);
            binding.everyHour.setSelected(true);
            selectedView = binding.everyHour;
            repeat = XHourly.EVERY_HOUR;
            if (listener != null) listener.onRepeatSelected(repeat);
        });
        binding.everyHourCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            // The dialog is seeded with the plain preset, not the current repeat. Its result is
            // stored and reported, but no row is highlighted and the custom row is not refreshed;
            // the other edit buttons behave the same.
            new HourlyRepeatDialog(getContext(), value -> {
                repeat = value;
                if (listener != null) listener.onRepeatSelected(value);
            }, XHourly.EVERY_HOUR, today).show();
        });

        binding.everyDay.setText(context.getString(R.string.r_every_day).toLowerCase());
        binding.everyDay.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            selectedView.setSelected(false);
            binding.everyDay.setSelected(true);
            selectedView = binding.everyDay;
            repeat = XDaily.EVERY_DAY;
            if (listener != null) listener.onRepeatSelected(repeat);
        });
        binding.everyDayCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            new DailyRepeatDialog(getContext(), value -> {
                repeat = value;
                if (listener != null) listener.onRepeatSelected(value);
            }, XDaily.EVERY_DAY, today).show();
        });

        binding.everyWeek.setText(context.getString(R.string.r_every_week).toLowerCase());
        binding.everyWeek.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            selectedView.setSelected(false);
            binding.everyWeek.setSelected(true);
            selectedView = binding.everyWeek;
            // Weekly preset: one day taken from today, interval 1. setRepeat builds the identical
            // value, so reporting it and passing it back later reselects this row.
            repeat = XWeekly.of(new int[] { today.c().getValue() }, 1);
            if (listener != null) listener.onRepeatSelected(repeat);
        });
        binding.everyWeekCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            new WeeklyRepeatDialog(getContext(), value -> {
                repeat = value;
                if (listener != null) listener.onRepeatSelected(value);
            }, XWeekly.of(new int[] { today.c().getValue() }, 1), today).show();
        });

        binding.everyMonth.setText(context.getString(R.string.r_every_month).toLowerCase());
        binding.everyMonth.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            selectedView.setSelected(false);
            binding.everyMonth.setSelected(true);
            selectedView = binding.everyMonth;
            // Monthly preset built from today with interval 1; setRepeat compares against the same
            // expression.
            repeat = XMonthly.of(today.b(), 1);
            if (listener != null) listener.onRepeatSelected(repeat);
        });
        binding.everyMonthCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            new MonthlyRepeatDialog(getContext(), value -> {
                repeat = value;
                if (listener != null) listener.onRepeatSelected(value);
            }, XMonthly.of(today.b(), 1), today).show();
        });

        binding.everyYear.setText(context.getString(R.string.r_every_year).toLowerCase());
        binding.everyYear.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            selectedView.setSelected(false);
            binding.everyYear.setSelected(true);
            selectedView = binding.everyYear;
            repeat = XYearly.EVERY_YEAR;
            if (listener != null) listener.onRepeatSelected(repeat);
        });
        binding.everyYearCustom.setOnClickListener(v -> {
            if (!Preferences.isPremium()) {
                ContextUtils.showPremiumRequired((Activity) getContext());
                return;
            }

            new YearlyRepeatDialog(getContext(), value -> {
                repeat = value;
                if (listener != null) listener.onRepeatSelected(value);
            }, XYearly.EVERY_YEAR, today).show();
        });

        // Initial state: nothing repeats, relative to the current date.
        setRepeat(XNoRepeat.NO_REPEATS, g.a.a.l.h());
    }

    /**
     * Clears every highlight and hides the custom row, then highlights the first preset equal to
     * value; anything else falls through to the custom summary. It does not notify the listener.
     * Example: XDaily.EVERY_DAY highlights the daily row, while a daily repeat every 2 days
     * matches nothing and appears as custom text.
     */
    public void setRepeat(XRepeat value, g.a.a.l today) {
        this.today = today == null ? g.a.a.l.h() : today;
        this.repeat = value;

        binding.custom.setSelected(false);
        binding.noRepeat.setSelected(false);
        binding.everyHour.setSelected(false);
        binding.everyDay.setSelected(false);
        binding.everyWeek.setSelected(false);
        binding.everyMonth.setSelected(false);
        binding.everyYear.setSelected(false);

        binding.customLayout.setVisibility(GONE);

        if (XNoRepeat.NO_REPEATS.equals(value)) {
            binding.noRepeat.setSelected(true);
            selectedView = binding.noRepeat;

        } else if (XHourly.EVERY_HOUR.equals(value)) {
            binding.everyHour.setSelected(true);
            selectedView = binding.everyHour;

        } else if (XDaily.EVERY_DAY.equals(value)) {
            binding.everyDay.setSelected(true);
            selectedView = binding.everyDay;

        } else if (XWeekly.of(new int[] { this.today.c().getValue() }, 1).equals(value)) {
            binding.everyWeek.setSelected(true);
            selectedView = binding.everyWeek;

        } else if (XMonthly.of(this.today.b(), 1).equals(value)) {
            binding.everyMonth.setSelected(true);
            selectedView = binding.everyMonth;

        } else if (XYearly.EVERY_YEAR.equals(value)) {
            binding.everyYear.setSelected(true);
            selectedView = binding.everyYear;

        } else {
            showCustomSummary();
        }
    }

    @Override
    public XRepeat get() {
        return repeat;
    }

    public XRepeat getRepeat() {
        return repeat;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_repeat);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Disabling greys out only the edit button (alpha 0.4); the hourly row is merely disabled. If
     * the current value is any hourly repeat, preset or custom, it is replaced by no repeat and
     * the listener is told.
     */
    public void setEveryHourEnabled(boolean enabled) {
        binding.everyHour.setEnabled(enabled);
        binding.everyHourCustom.setEnabled(enabled);
        binding.everyHourCustom.setAlpha(enabled ? 1 : 0.4f);

        if (!enabled && (repeat instanceof XHourly)) {
            // A custom hourly repeat would be displayed in the custom row, so that row is hidden
            // before falling back.
            binding.customLayout.setVisibility(GONE);
            selectedView.setSelected(false);
            binding.noRepeat.setSelected(true);
            selectedView = binding.noRepeat;
            repeat = XNoRepeat.NO_REPEATS;
            if (listener != null) listener.onRepeatSelected(repeat);
        }
    }

    public void setOnRepeatSelectedListener(OnRepeatSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRepeatSelectedListener {
        void onRepeatSelected(XRepeat value);
    }
}
