/*
 * Builds a snooze chooser view. On construction it works out up to four preset moments from the
 * current time and inflates a data-bound layout. It then shows each preset's time and wires clicks
 * on each row to store that preset as the selected value and pass it to the change listener. A
 * fifth row hides the presets and shows a full date-time picker, whose changes reach the selected
 * value and the listener the same way. The listener is read at click time, so it may be set after
 * construction.
 */
package io.dralatia.prilera.widget.snoozepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.SnoozePickerBinding;
import io.dralatia.prilera.model.XDateTime;
import io.dralatia.prilera.util.DateFormats;
import io.dralatia.prilera.widget.datetimepicker.DateTimePickerView;
import io.dralatia.prilera.widget.picker.Picker;

import org.a.a.c_2;
import org.a.a.d.f;
import org.a.a.g;
import org.a.a.h;

/**
 * <p>
 * A DateTime picker that is specially tuned for snoozing tasks.
 * </p>
 */
public final class SnoozePicker extends FrameLayout implements Picker<XDateTime> {

    /**
     * The four presets are assigned only in setup, so they reflect the moment the view was built,
     * not the moment a row is clicked.
     */
    private g laterToday;
    private g tomorrow;
    private g thisWeekend;
    private g nextWeek;

    private SnoozePickerBinding binding;
    private OnDateTimeChangedListener dateTimeChangedListener;

    private Picker.PickerDataListener<XDateTime> pickerDataListener;

    /**
     * Null until a row is clicked, the custom picker reports a change, or setDateTime is called.
     */
    private XDateTime selectedTime;

    /**
     * Passes a zero style attribute, while the two-argument constructor passes the snooze picker
     * style attribute.
     */
    public SnoozePicker(Context context) {
        this(context, null, 0);
    }

    public SnoozePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.snoozePickerStyle);
    }

    public SnoozePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SnoozePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * The presets must be computed before the rows are filled in, and the binding must exist
     * before any listener or text is set on its views, so the order below matters.
     */
    private void setup(final Context context) {
        g now = g.a();
        // The zone taken from now is what each preset time is checked against when deciding
        // whether the later-today row is offered.
        h zone = now.k();

        // Later today is the first preset time still ahead of now, if any
        if (DateFormats.MORNING_TIME.b(zone)) laterToday = now.a((f) DateFormats.MORNING_TIME);
        else if (DateFormats.AFTERNOON_TIME.b(zone)) laterToday = now.a((f) DateFormats.AFTERNOON_TIME);
        else if (DateFormats.EVENING_TIME.b(zone)) laterToday = now.a((f) DateFormats.EVENING_TIME);
        else laterToday = null;

        // The cast to f selects the overload of a that takes that type, combining the shifted
        // value with the morning preset.
        tomorrow = now.b(1L).a((f) DateFormats.MORNING_TIME);

        // Friday, Saturday and Sunday share one branch, which shifts both the weekend and the
        // next-week presets; the same three-day test is repeated further down to pick the matching
        // icons and titles.
        if (now.e() == c_2.FRIDAY || now.e() == c_2.SATURDAY || now.e() == c_2.SUNDAY) {
            thisWeekend = now.b(3L).a((f) DateFormats.MORNING_TIME);
            // Adds 7 to the same weekday difference used in the other branch for the weekend
            // preset.
            nextWeek = now.b((long) (c_2.SATURDAY.a() - now.e().a() + 7)).a((f) DateFormats.MORNING_TIME);
        } else {
            thisWeekend = now.b((long) (c_2.SATURDAY.a() - now.e().a())).a((f) DateFormats.MORNING_TIME);
            nextWeek = now.a(1L).a((f) DateFormats.MORNING_TIME);
        }

        // Passing true attaches the inflated layout to this FrameLayout, so the picker needs no
        // further addView of its own.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.snooze_picker, this, true);

        // When no preset is still ahead, the whole row is hidden and no listener is attached for
        // it.
        if (laterToday != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedTime is assigned on every click, whether or not a listener is set.
                    selectedTime = XDateTime.of(laterToday.j(), laterToday.k());
                    if (dateTimeChangedListener != null) {
                        dateTimeChangedListener.onDateTimeChanged(selectedTime);
                    }
                }
            };

            // The icon, title and time views share one listener, so a tap anywhere on the row
            // selects the same preset.
            binding.laterTodayIcon.setOnClickListener(listener);
            binding.laterTodayTitle.setOnClickListener(listener);
            binding.laterTodayTime.setOnClickListener(listener);

            // Only the time part is shown here, while the other rows show the full formatted
            // value.
            binding.laterTodayTime.setText(DateFormats.formatTime(laterToday.k()));
        } else {
            binding.laterTodayRow.setVisibility(GONE);
        }

        {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTime = XDateTime.of(tomorrow.j(), tomorrow.k());
                    if (dateTimeChangedListener != null) {
                        dateTimeChangedListener.onDateTimeChanged(selectedTime);
                    }
                }
            };

            binding.tomorrowIcon.setOnClickListener(listener);
            binding.tomorrowTitle.setOnClickListener(listener);
            binding.tomorrowTime.setOnClickListener(listener);

            binding.tomorrowTime.setText(DateFormats.formatDateTime(tomorrow));
        }

        {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTime = XDateTime.of(thisWeekend.j(), thisWeekend.k());
                    if (dateTimeChangedListener != null) {
                        dateTimeChangedListener.onDateTimeChanged(selectedTime);
                    }
                }
            };

            binding.thisWeekendIcon.setOnClickListener(listener);
            binding.thisWeekendTitle.setOnClickListener(listener);
            binding.thisWeekendTime.setOnClickListener(listener);

            binding.thisWeekendTime.setText(DateFormats.formatDateTime(thisWeekend));

            // On these days the row shows the next-week icon, titled this week on Sunday and next
            // week on Friday or Saturday; otherwise it shows the weekend icon and title.
            if (now.e() == c_2.FRIDAY || now.e() == c_2.SATURDAY || now.e() == c_2.SUNDAY) {
                binding.thisWeekendIcon.setImageResource(R.drawable.ic_next_week_24px);
                binding.thisWeekendTitle.setText(now.e() == c_2.SUNDAY ? R.string.this_week : R.string.next_week);
            } else {
                binding.thisWeekendIcon.setImageResource(R.drawable.ic_weekend_24px);
                binding.thisWeekendTitle.setText(R.string.this_weekend);
            }
        }

        {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTime = XDateTime.of(nextWeek.j(), nextWeek.k());
                    if (dateTimeChangedListener != null) {
                        dateTimeChangedListener.onDateTimeChanged(selectedTime);
                    }
                }
            };

            binding.nextWeekIcon.setOnClickListener(listener);
            binding.nextWeekTitle.setOnClickListener(listener);
            binding.nextWeekTime.setOnClickListener(listener);

            binding.nextWeekTime.setText(DateFormats.formatDateTime(nextWeek));

            // The icons are swapped relative to the block above, so on Friday to Sunday this row
            // shows the weekend icon and next-weekend title.
            if (now.e() == c_2.FRIDAY || now.e() == c_2.SATURDAY || now.e() == c_2.SUNDAY) {
                binding.nextWeekIcon.setImageResource(R.drawable.ic_weekend_24px);
                binding.nextWeekTitle.setText(R.string.next_weekend);
            } else {
                binding.nextWeekIcon.setImageResource(R.drawable.ic_next_week_24px);
                binding.nextWeekTitle.setText(R.string.next_week);
            }
        }

        {
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the preset rows so the custom picker replaces them inside the same
                    // view.
                    binding.snoozeOptions.setVisibility(GONE);

                    // A new picker view is built inside the click handler, using the context
                    // captured by setup.
                    DateTimePickerView pickerView = new DateTimePickerView(context);
                    pickerView.setOnDateTimeChangedListener(new DateTimePickerView.OnDateTimeChangedListener() {
                        @Override
                        public void onDateTimeChanged(XDateTime time) {
                            // The stored value is updated before the outer listener is called, so
                            // get returns the new value inside that callback.
                            selectedTime = time;
                            if (dateTimeChangedListener != null) {
                                dateTimeChangedListener.onDateTimeChanged(selectedTime);
                            }
                        }
                    });

                    binding.dateTimePickerContainer.addView(pickerView);
                    binding.dateTimePickerContainer.setVisibility(VISIBLE);
                }
            };

            // This row has no time text, so only its icon and title get the listener.
            binding.pickDateTimeIcon.setOnClickListener(listener);
            binding.pickDateTimeTitle.setOnClickListener(listener);
        }
    }

    /**
     * Overwrites the selected value without calling the change listener and without changing any
     * row on screen.
     */
    public void setDateTime(XDateTime dateTime) {
        this.selectedTime = dateTime;
    }

    private g dateTime;

    @Override
    public XDateTime get() {
        return selectedTime;
    }

    @Override
    public XDateTime getDateTime() {
        return selectedTime;
    }

    @Override
    public String getKeyword() {
        return getContext().getString(R.string.picker_date_time_keyword);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_date_and_time);
    }

    /**
     * The picker is itself the view to show.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Replaces any earlier listener; null is allowed because every click handler checks for it.
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener dateTimeChangedListener) {
        this.dateTimeChangedListener = dateTimeChangedListener;
    }

    @Override
    public void setOnPickerDataListener(PickerDataListener<XDateTime> listener) {
        this.pickerDataListener = listener;
    }

    /**
     * Called with the new selected value after each preset click and each change reported by the
     * custom picker.
     */
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(XDateTime newDateTime);
    }
}
