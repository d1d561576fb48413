/*
 * A view for picking a whole-number distance in kilometers or miles, using a circular seek bar, an
 * increment button and two unit buttons. Every handler shares the int distance and the int
 * selector (1 for km, 2 for mi). The seek bar maps its 0–1000 progress onto 1–100 km or 1–62 mi,
 * and the increment button steps by one and wraps. The unit buttons convert the current value
 * before onSelectorClicked re-syncs the bar. Changes reach both listeners as XDistance values.
 */
package io.dralatia.prilera.widget.distancepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.DistancePickerBinding;
import io.dralatia.prilera.model.XDistance;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;
import io.dralatia.prilera.widget.picker.Picker;

public final class DistancePicker extends FrameLayout implements Picker<XDistance> {
    // distance conversion factor
    public static final float DISTANCE_CONVERSION_FACTOR = 0.621371f;

    // progress
    private static final int MAX_PROGRESS = 1_000;
    private static final int MAX_DISTANCE_IN_KM = 100;
    private static final int MAX_DISTANCE_IN_MI = 62;
    /**
     * A selector value that matches no unit, so the next onSelectorClicked call counts as a
     * change.
     */
    private static final int NONE = -1;

    DistancePickerBinding binding;

    // 1 is km, 2 is mi
    int selector;
    /**
     * The distance in whole units of the current selector. The handlers keep it at 1 or more.
     */
    int distance;

    OnDistanceChangedListener onDistanceChangedListener;
    OnPickerDataListener<XDistance> onPickerDataListener;

    public DistancePicker(Context context) {
        this(context, null, 0);
    }

    public DistancePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.distancePickerStyle);
    }

    public DistancePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public DistancePicker(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XDistance get() {
        return XDistance.of(distance, selector);
    }

    public void init (XDistance xdistance) {
        if (xdistance == null) {
            // A null input falls back to 1 unit of the device's measurement system. System 1 means
            // km; anything else means miles.
            int selector = DeviceUtil.getMeasurementSystem(getContext()) == 1 ? 1 : 2;
            xdistance = XDistance.of(1, selector);
        }
        this.distance = xdistance.getDistance() > 0 ? xdistance.getDistance() : 1;
        // Resetting to NONE makes onSelectorClicked treat the unit as new: it marks the button
        // and, if the bar does not need to move, notifies listeners directly. The distance is
        // taken as given, without conversion.
        this.selector = NONE;

        updateUI();
        onSelectorClicked(xdistance.getUnit());
    }

    @Override
    public void setOnPickerDataListener(OnPickerDataListener<XDistance> pickerDataListener) {
        this.onPickerDataListener = pickerDataListener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_distance);
    }

    @Override
    public String getKeyword() {
        return getContext().getString(R.string.picker_distance_keyword);
    }

    @Override
    public String applyKeyword(String text) {
        // Uses the kilometers plural for selector 1 and miles otherwise, passing distance as both
        // the plural count and the format argument.
        return text.replace(getKeyword(),
                            getContext().getResources().getQuantityString(selector == 1 ? R.plurals.kilometers : R.plurals.miles, distance, distance));
    }

    public void setOnDistanceChangedListener(OnDistanceChangedListener onDistanceChangedListener) {
        this.onDistanceChangedListener = onDistanceChangedListener;
    }

    public XDistance getDistance() {
        return XDistance.of(distance, selector);
    }

    private void setup(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.distance_picker, this, true);

        // km
        binding.kmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selector != 1) {
                    // Converts miles to km only when leaving another unit, so tapping km twice
                    // leaves the value unchanged. The compound assignment truncates the float
                    // result, e.g. 10 mi → 16.09 → 16 km.
                    distance /= DISTANCE_CONVERSION_FACTOR;

                    if (distance < 1) {
                        distance = 1;
                    }
                }

                // The conversion happens before the switch, so onSelectorClicked computes progress
                // from the converted distance.
                onSelectorClicked(1);
                updateUI();
            }
        });

        // mi
        binding.miButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selector != 2) {
                    // For example, 16 km × 0.621371 = 9.94 → 9 mi, so a km→mi→km round trip can
                    // lose a unit. Results under 1, such as 1 km → 0.62, are raised to 1.
                    distance *= DISTANCE_CONVERSION_FACTOR;

                    if (distance < 1) {
                        distance = 1;
                    }
                }

                onSelectorClicked(2);
                updateUI();
            }
        });

        binding.seekBar.setMax(MAX_PROGRESS);
        binding.seekBar.setOnSeekBarChangeListener(new CircularSeekBar.ProgressChangeAdapter() {
            float lastPercent = 0f;

            @Override
            public void onProgressChanged(CircularSeekBar seekBar,
                                          float progress,
                                          boolean fromUser,
                                          boolean userStop) {
                float percent = (progress) / MAX_PROGRESS;

                if (fromUser) {
                    switch (selector) {
                        case 1:
                        default:
                            // Maps 0–1 onto 1–100 km: progress 500 gives 50 + 1 = 51, and progress
                            // 0 gives 1. At full progress, 100 + 1 would overshoot, so it is
                            // pulled back to 100.
                            distance = (int) (MAX_DISTANCE_IN_KM * percent) + 1;

                            if (percent == 1f) {
                                distance--;
                            }
                            break;

                        case 2:
                            // Works the same way for miles: progress 500 gives 31 + 1 = 32, and
                            // full progress gives 62.
                            distance = (int) (MAX_DISTANCE_IN_MI * percent) + 1;

                            if (percent == 1f) {
                                distance--;
                            }
                            break;
                    }

                    updateUI();
                }

                // Listeners are notified on every progress callback, whether or not fromUser is
                // set.
                XDistance xdistance = XDistance.of(distance, selector);

                if (onPickerDataListener != null) {
                    onPickerDataListener.onPickerDataChanged(xdistance);
                }

                if (onDistanceChangedListener != null) {
                    onDistanceChangedListener.onDistanceChanged(xdistance);
                }

                lastPercent = percent;
            }
        });

        // increment
        binding.incrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by one and wraps past the unit's maximum back to 1, so 100 km → 1 km and
                // 62 mi → 1 mi. Listeners are not called here directly; only the bar is moved to
                // match.
                distance++;

                switch (selector) {
                    case 1:
                    default:
                        if (distance >= (MAX_DISTANCE_IN_KM + 1)) {
                            distance = 1;
                        }
                        break;

                    case 2:
                        if (distance >= (MAX_DISTANCE_IN_MI + 1)) {
                            distance = 1;
                        }
                        break;

                }

                updateUI();
                binding.seekBar.setProgress(getProgressForCurrentSelector());
            }
        });

        // Uses the same reset as init: start at 1 and use NONE, so that selecting the
        // device-default unit counts as a change.
        distance = 1;
        selector = NONE;

        updateUI();
        onSelectorClicked(DeviceUtil.getMeasurementSystem(getContext()) == 1 ? 1 : 2);
    }

    /**
     * Switches the unit without converting distance, so callers must convert first. The default
     * case marks km for any value other than 2.
     */
    final void onSelectorClicked(int selector) {
        boolean selectorChanged = false;

        if (this.selector != selector) {
            this.selector = selector;
            selectorChanged = true;

            binding.kmButton.setSelected(false);
            binding.miButton.setSelected(false);

            switch (selector) {
                case 1:
                default:
                    binding.kmButton.setSelected(true);
                    break;

                case 2:
                    binding.miButton.setSelected(true);
                    break;
            }
        }

        int progress = getProgressForCurrentSelector();

        // If the bar must move, only setProgress is called. If it is already in place but the unit
        // changed, listeners are notified directly so they still learn of the new unit. For
        // example, switching 1 km to mi gives 1 mi, and both map to progress 0.
        if (binding.seekBar.getProgress() != progress) {
            binding.seekBar.setProgress(progress);
        } else if (selectorChanged) {
            XDistance xdistance = XDistance.of(distance, selector);

            if (onPickerDataListener != null) {
                onPickerDataListener.onPickerDataChanged(xdistance);
            }

            if (onDistanceChangedListener != null) {
                onDistanceChangedListener.onDistanceChanged(xdistance);
            }
        }
    }

    /**
     * Reverses the seek-bar mapping as (distance − 1) / max × 1000, truncated. For example, 51 km
     * → 500, 32 mi → 31/62 × 1000 = 500, and 100 km → 990.
     */
    final int getProgressForCurrentSelector() {
        float progress;

        switch (selector) {
            case 2:
                progress = Math.abs(distance - 1) / (float) MAX_DISTANCE_IN_MI;
                break;

            case 1:
            default:
                progress = Math.abs(distance - 1) / (float) MAX_DISTANCE_IN_KM;
                break;
        }

        return (int) (progress * MAX_PROGRESS);
    }

    /**
     * Sets only the number; the unit buttons' selected state is set in onSelectorClicked.
     */
    final void updateUI() {
        binding.distanceText.setText(String.valueOf(distance));
    }

    /**
     * Called with the same XDistance as the picker-data listener, right after it.
     */
    public interface OnDistanceChangedListener {

        void onDistanceChanged(XDistance xdistance);
    }
}
