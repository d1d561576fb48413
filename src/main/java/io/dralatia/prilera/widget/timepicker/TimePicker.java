/*
 * Lets the user set a time by selecting the hour, minute or AM/PM label and then moving a seek
 * bar, with a toggle and a time button alongside. The chosen time lives in time, seeded in setup,
 * and selectedField records which label the seek bar currently edits. setSelectedField highlights
 * one label and calls updateSeekBar to give the bar that field's range and current value.
 * updateLabels rewrites every label from time and date. The listener objects all receive this
 * picker.
 */
package io.dralatia.prilera.widget.timepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.databinding.TimePickerBinding;
import io.dralatia.prilera.model.XTime;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.picker.Picker;
import io.dralatia.prilera.widget.fonttextview.FontLoader;

import org.a.a.h;
import org.a.a.l;
import org.a.a.b.c_2;
import org.a.a.d.a_2;

public final class TimePicker extends FrameLayout implements Picker<XTime> {

  TimePickerBinding binding;
  private h date;
  l time;
  /**
   * Null until setup's first setSelectedField; updateSeekBar switches on it, so it must be set
   * before that method runs.
   */
  a_2 selectedField;

  OnTimeChangedListener timeChangedListener;
  Picker.OnPickerDataListener<XTime> pickerDataListener;

  public TimePicker(final Context context) {
    this(context, null);
  }

  public TimePicker(final Context context, final AttributeSet attrs) {
    this(context, attrs, R.attr.timePickerStyle);
  }

  public TimePicker(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(21)
  public TimePicker(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  @Override
  public String applyKeyword(String text) {
    // Uses the same formatting call as the tvTime label, so the inserted text matches what the
    // picker shows; every keyword occurrence is replaced.
    String formattedTime = DateTextFormatter.formatTime(getContext(), time, DateTextFormatter.timeFormatFor(date));
    return text.replace(getKeyword(), formattedTime);
  }

  @Override
  public String getKeyword() {
    return getContext().getString(R.string.picker_time_keyword);
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_a_time);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public XTime get() {
    return XTime.of(time);
  }

  @Override
  public void setOnPickerDataListener(OnPickerDataListener<XTime> pickerDataListener) {
    this.pickerDataListener = pickerDataListener;
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
    this.timeChangedListener = listener;
  }

  public XTime getTime() {
    return XTime.of(time);
  }

  private void setup(final Context context) {
    time = l.a();

    binding = (TimePickerBinding) android.a.e.a(LayoutInflater.from(context), R.layout.time_picker, this, true);
    binding.toggle.setTypeface(FontLoader.getTypeface(context, 303));
    binding.toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, context));
    binding.tvHour.setOnClickListener(new HourClickListener(this));
    binding.tvMinute.setOnClickListener(new MinuteClickListener(this));
    binding.tvAmPm.setOnClickListener(new AmPmClickListener(this));
    // Initial range of 12 matches the hour field that setup selects last; it is set before the
    // seek-bar listener is registered.
    binding.seekBar.setMax(12.0F);
    binding.seekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this));
    binding.btnTime.setOnClickListener(new TimeClickListener(this));
    binding.btnTime.setOnLongClickListener(new TimeLongClickListener(this));

    // Needs binding inflated first, since every label is written through it.
    updateLabels();
    // selectedField is still null here, so this passes the equality check and also sets the seek
    // bar's range and progress.
    setSelectedField(a_2.HOUR_OF_AMPM);
  }

  final void setSelectedField(a_2 field) {
    // Choosing the already selected field does nothing, so the seek bar is not reset.
    if (selectedField != field) {
      selectedField = field;
      // All three are cleared first so exactly one label shows as selected.
      binding.tvHour.setSelected(false);
      binding.tvMinute.setSelected(false);
      binding.tvAmPm.setSelected(false);
      switch (field) {
        case HOUR_OF_AMPM:
          binding.tvHour.setSelected(true);
          break;
        case MINUTE_OF_HOUR:
          binding.tvMinute.setSelected(true);
          break;
        case AMPM_OF_DAY:
          binding.tvAmPm.setSelected(true);
          break;
      }
      updateSeekBar();
    }
  }

  final void updateLabels() {
    c_2 hourFormatter = c_2.a("h");
    binding.tvHour.setText(hourFormatter.a(time));

    c_2 minuteFormatter = c_2.a("mm");
    binding.tvMinute.setText(minuteFormatter.a(time));

    c_2 ampmFormatter = c_2.a("a");
    binding.tvAmPm.setText(ampmFormatter.a(time));

    // The date and full-time labels go through DateTextFormatter, with the time format picked from
    // date.
    binding.tvDate.setText(DateTextFormatter.formatDate(getContext(), date));
    binding.tvTime.setText(DateTextFormatter.formatTime(getContext(), time, DateTextFormatter.timeFormatFor(date)));
  }

  final void updateSeekBar() {
    // Each field gets its own range, hour 12, minute 60 and AM/PM 2, and the progress comes from
    // time's value for that same field.
    switch (selectedField) {
      case HOUR_OF_AMPM:
        binding.seekBar.setMax(12.0F);
        binding.seekBar.setProgress(time.c(a_2.HOUR_OF_AMPM));
        break;
      case MINUTE_OF_HOUR:
        binding.seekBar.setMax(60.0F);
        binding.seekBar.setProgress(time.c(a_2.MINUTE_OF_HOUR));
        break;
      case AMPM_OF_DAY:
        binding.seekBar.setMax(2.0F);
        binding.seekBar.setProgress(time.c(a_2.AMPM_OF_DAY));
        break;
    }
  }

  public interface OnTimeChangedListener {
    void onTimeChanged(XTime time);
  }
}
