/*
 * Shows one date as day, month and year labels plus a single seek bar that edits whichever of
 * those three is selected. The date field holds the value. Tapping a label chooses the unit, the
 * increment button replaces the date with date.b(1L, unit.a()), a long press jumps to l.h(), and
 * another button opens the platform DatePickerDialog. After a change the code clamps where needed,
 * then calls updateProgress to match the seek bar's range and position to the unit and
 * updateLabels to refresh the text. The fields and helpers are package-private, so the
 * DateSeekBarChangeListener given this instance can reach them.
 */
package io.dralatia.prilera.ui.widget.circulardatepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import g.a.a.b.y;
import g.a.a.l;

import io.dralatia.prilera.R;
import io.dralatia.prilera.common.anim.AnimConstants;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.core.animation.anims.AnimSequence;
import io.dralatia.prilera.databinding.CircularDatePickerBinding;
import io.dralatia.prilera.screen.dialog.picker.ValuePicker;
import io.dralatia.prilera.model.XDate;
import io.dralatia.prilera.util.DateFormatter;

import java.util.Locale;

public final class CircularDatePicker extends FrameLayout implements ValuePicker<XDate> {
    CircularDatePickerBinding binding;
    l date;
    /**
     * Lower bound of the window for the value shown in the year label; the YEAR seek bar spans 201
     * values from here, so 1900 through 2100 with the value set in setup.
     */
    int minYear;
    /**
     * Not null after construction, because setup ends by selecting DAY_OF_MONTH; the switch in
     * updateProgress and the increment handler depend on that.
     */
    g.a.a.d.a_2 unit;
    OnDateChangedListener listener;

    public CircularDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularDatePickerStyle);
    }

    public CircularDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        date = l.h();
        minYear = 1900;

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.circular_date_picker, this, true);

        binding.day.setOnClickListener(v -> setSelectedUnit(g.a.a.d.a_2.DAY_OF_MONTH));

        binding.month.setOnClickListener(v -> setSelectedUnit(g.a.a.d.a_2.MONTH_OF_YEAR));

        binding.year.setOnClickListener(v -> setSelectedUnit(g.a.a.d.a_2.YEAR));

        // Only a starting maximum; setSelectedUnit at the end of setup sets it again through
        // updateProgress.
        binding.seekBar.setMax(date.lengthOfMonth());
        binding.seekBar.setOnSeekBarChangeListener(new DateSeekBarChangeListener(this));

        binding.increment.setOnClickListener(v -> {
            l date = CircularDatePicker.this.date.b(1L, unit.a());
            CircularDatePicker.this.date = date;

            // Clamping runs before updateProgress so that the YEAR progress, date.g() minus
            // minYear, stays within 0 to 200.
            clampDate();
            updateProgress();
            updateLabels();
        });

        binding.increment.setOnLongClickListener(v -> {
            l today = l.h();
            // When the date already equals l.h(), returning false leaves the long press
            // unconsumed, so no animation plays and default long-press handling can run.
            if (!today.equals(date)) {
                date = today;
                clampDate();
                updateProgress();
                updateLabels();

                AnimSequence sequence = AnimSequence.create();
                // Two Anims, added in this order, scale the date text up to 1.5 and then back to
                // 1.
                sequence.setDuration(150L);

                Anim bigger = Anim.create(binding.date);
                bigger.setInterpolator(AnimConstants.INTERPOLATOR);
                bigger.setScaleX2(1f, 1.5f);
                bigger.setScaleY2(1f, 1.5f);
                sequence.add(bigger);

                Anim smaller = Anim.create(binding.date);
                smaller.setInterpolator(AnimConstants.INTERPOLATOR);
                smaller.setScaleX2(1.5f, 1f);
                smaller.setScaleY2(1.5f, 1f);
                sequence.add(smaller);

                sequence.prepare();
                sequence.start();

                return true;
            }
            return false;
        });

        binding.openCalendar.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
                l date = l.a(year, monthOfYear + 1, dayOfMonth);
                if (!date.equals(CircularDatePicker.this.date)) {
                    CircularDatePicker.this.date = date;
                    updateProgress();
                    updateLabels();
                }
            }, date.g(), date.f() - 1, date.b());
            dialog.show();
        });

        updateLabels();
        setSelectedUnit(g.a.a.d.a_2.DAY_OF_MONTH);
    }

    public XDate get() {
        return XDate.of(date);
    }

    public XDate getDate() {
        return XDate.of(date);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_date);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    // keeps the year inside the range the year seek bar can show
    final void clampDate() {
        // Worked with minYear 1900: a date.g() of 2100 passes, while 2101 or 1899 makes
        // date.d(1900) replace the date.
        if (date.g() >= minYear + 201 || date.g() < minYear) {
            date = date.d(minYear);
        }
    }

    final void updateProgress() {
        switch (unit) {
            case DAY_OF_MONTH:
                binding.seekBar.setMax(date.lengthOfMonth());
                binding.seekBar.setProgress(date.b());
                break;
            case MONTH_OF_YEAR:
                binding.seekBar.setMax(12.0F);
                binding.seekBar.setProgress(date.f());
                break;
            case YEAR:
                binding.seekBar.setMax(201.0F);
                binding.seekBar.setProgress(date.g() - minYear);
                break;
        }
    }

    final void updateLabels() {
        binding.day.setText(String.valueOf(date.b()));
        binding.month.setText(date.e().a(y.FULL, Locale.getDefault()));
        binding.year.setText(String.valueOf(date.g()));
        binding.dayOfWeek.setText(date.c().a(y.FULL, Locale.getDefault()));

        binding.date.setText(DateFormatter.format(getContext(), date));
    }

    private void setSelectedUnit(g.a.a.d.a_2 unit) {
        // Selecting the current unit again does nothing. Otherwise all three labels are deselected
        // first, so exactly one ends up selected.
        if (this.unit != unit) {
            // unit is assigned before updateProgress runs, because a switch on a null enum throws
            // NullPointerException.
            this.unit = unit;
            binding.day.setSelected(false);
            binding.month.setSelected(false);
            binding.year.setSelected(false);
            switch (unit) {
                case DAY_OF_MONTH:
                    binding.day.setSelected(true);
                    break;
                case MONTH_OF_YEAR:
                    binding.month.setSelected(true);
                    break;
                case YEAR:
                    binding.year.setSelected(true);
                    break;
            }
            updateProgress();
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(XDate date);
    }
}
