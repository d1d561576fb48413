/*
 * A calendar-based picker that holds one XDate and exposes it through the ValuePicker interface.
 * The constructor inflates the layout in setup, attaches a CalendarListener built with this view,
 * then calls setDate with an initial value. setDate stores the date, moves the calendar to it with
 * the listener detached, and refreshes the month and selected-date labels. get returns whatever
 * setDate last stored.
 */
package io.dralatia.prilera.ui.widget.datepicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import g.a.a.l;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.widget.picker.ValuePicker;
import io.dralatia.prilera.databinding.DatePickerBinding;
import io.dralatia.prilera.model.XDate;
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView;
import io.dralatia.prilera.util.DateFormatter;

public final class DatePicker extends FrameLayout implements ValuePicker<XDate> {

  /**
   * Assigned once in setup before any other member touches the layout; setDate and the labels
   * depend on it being non-null.
   */
  DatePickerBinding binding;

  XDate date;

  /**
   * Kept in a field so setDate can reattach the same listener instance after detaching it around
   * its own calendar update.
   */
  private
  CompactCalendarView.OnCompactCalendarViewListener calendarListener;

  OnDateSelectedListener onDateSelectedListener;

  public DatePicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.datePickerStyle);
  }

  public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  private void setup(Context context) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_picker, this, true);

    binding.calendar.setUseThreeLetterAbbreviation(true);
    // The listener is stored before setDate runs at the end of setup, because setDate restores
    // calendarListener and would otherwise reattach null.
    binding.calendar.setListener(calendarListener = new CalendarListener(this, context));

    setDate(XDate.of(l.h()));
  }

  public void setDate(XDate date) {
    this.date = date;

    l dt = this.date.getDate();
    // Detaching around setCurrentDate means the calendar's own callbacks during this programmatic
    // change never reach CalendarListener.
    binding.calendar.setListener(null);
    binding.calendar.setCurrentDate(dt);
    binding.calendar.setListener(calendarListener);

    // The month label is read back from the calendar's first day of its current month rather than
    // from dt, so it matches what the calendar actually shows.
    binding.month.setText(DateFormatter.MONTH_FORMATTER.a(binding.calendar.getFirstDayOfCurrentMonth()));
    binding.selectedDate.setText(DateFormatter.formatDate(getContext(), dt));
  }

  /**
   * Returns the currently selected date.
   *
   * @return The currently selected date.
   */
  @Override public XDate get() {
    return date;
  }

  @Override public String getTitle() {
    return getContext().getString(R.string.pick_a_date);
  }

  @Override public boolean onBackPressed() {
    // Nothing inside this picker needs closing, so the back press is reported as not consumed.
    return false;
  }

  public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
    this.onDateSelectedListener = onDateSelectedListener;
  }

  public interface OnDateSelectedListener {

    void onDateSelected(XDate value);
  }
}
