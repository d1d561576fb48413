/*
 * A composite picker that builds one XDateTimeRepeat from a calendar, an all-day switch, a time
 * picker, a repeat panel and a notification panel. Each static handler replaces one part (date,
 * time, repeat or duration) by rebuilding the value with XDateTimeRepeat.of and copying the other
 * parts from the current value. setup inflates the layout, creates listener objects that hold this
 * picker and stores them in fields, then calls setDateTimeRepeat. That method pushes the value
 * into every sub-view with its listener detached, so the sub-views' callbacks cannot rewrite the
 * value while it is being loaded. A null time means all day, and onDoneClick hands the current
 * value to the registered listener.
 */
package io.dralatia.prilera.ui.widget.datetimerepeatpicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import g.a.a.f_2;
import g.a.a.o;
import g.a.a.r;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.widget.circular.CircularPickerView;
import io.dralatia.prilera.core.widget.picker.ValuePicker;
import io.dralatia.prilera.databinding.DateTimeRepeatPickerBinding;
import io.dralatia.prilera.model.XDate;
import io.dralatia.prilera.model.XDateTimeRepeat;
import io.dralatia.prilera.model.XRepeat;
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView;
import io.dralatia.prilera.ui.widget.notificationpicker.NotificationPicker;
import io.dralatia.prilera.ui.widget.repeatpicker.RepeatPicker;
import io.dralatia.prilera.ui.widget.timepicker.TimePicker;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.TaskFactory;

public final class DateTimeRepeatPicker extends FrameLayout implements ValuePicker<XDateTimeRepeat> {

  DateTimeRepeatPickerBinding binding;

  CircularPickerView presenter;

  /**
   * Current value, replaced rather than changed by every handler; its time is null exactly when
   * the all-day switch is on. Handlers read it without a null check, so setup sets it before any
   * listener can fire.
   */
  XDateTimeRepeat dateTimeRepeat;

  private
  OnDateTimeRepeatSelectedListener listener;

  private
  CompactCalendarView.OnCompactCalendarViewListener calendarListener;

  private
  CompoundButton.OnCheckedChangeListener allDayListener;

  private boolean showAllDay;

  private boolean showRepeat;

  private boolean showNotification;

  private
  TimePicker.OnTimeSelectedListener timeListener;

  private
  RepeatPicker.OnRepeatSelectedListener repeatListener;

  private
  NotificationPicker.OnNotificationSelectedListener notificationListener;

  public DateTimeRepeatPicker(Context context) {
    this(context, null, R.attr.dateTimeRepeatPickerStyle);
  }

  public DateTimeRepeatPicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.dateTimeRepeatPickerStyle);
  }

  public DateTimeRepeatPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The three flags start true and are changed only through their setters.
    showAllDay = true;
    showRepeat = true;
    showNotification = true;
    setup(context);
  }

  // Invoked by the notification listener once a duration is picked.
  public static void onNotificationSelected(DateTimeRepeatPicker picker, Context context, f_2 duration) {
    // Date, time and repeat are copied unchanged and only the duration is replaced; the label is
    // then formatted from the new value and the panel collapsed.
    picker.dateTimeRepeat = XDateTimeRepeat.of(picker.dateTimeRepeat.getDate(), picker.dateTimeRepeat.getTime(),
        picker.dateTimeRepeat.getRepeat(), duration);
    picker.binding.notification.setText(DateFormatter.formatDuration(context, picker.dateTimeRepeat.getDuration()));
    picker.binding.notificationPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  // Hands the current value to the registered listener.
  public static void onDoneClick(DateTimeRepeatPicker picker, View view) {
    // Read into a local so the null check and the call use the same reference; with no listener
    // registered, a done click does nothing.
    OnDateTimeRepeatSelectedListener listener = picker.listener;
    if (listener != null) {
      listener.onDateTimeRepeatSelected(picker.dateTimeRepeat);
    }
  }

  // All day drops the time; otherwise the time picker's value is used.
  public static void onAllDayChanged(DateTimeRepeatPicker picker, CompoundButton button, boolean allDay) {
    picker.binding.timePicker.setEnabled(!allDay);
    if (allDay) {
      // Turning all day on drops the time to null while keeping date, repeat and duration.
      picker.dateTimeRepeat = XDateTimeRepeat.of(picker.dateTimeRepeat.getDate(), null,
          picker.dateTimeRepeat.getRepeat(), picker.dateTimeRepeat.getDuration());
    } else {
      // Turning all day off takes the time back from the time picker, which still shows the time
      // given by setDateTimeRepeat or the last pick; for a value loaded with a null time, that is
      // the default time from TaskFactory.defaultDateTime.
      picker.dateTimeRepeat = XDateTimeRepeat.of(picker.dateTimeRepeat.getDate(), picker.binding.timePicker.get(),
          picker.dateTimeRepeat.getRepeat(), picker.dateTimeRepeat.getDuration());
    }
    // Every-hour repeat is offered only for values that have a time, the same rule
    // setDateTimeRepeat applies when loading.
    picker.binding.repeatPicker.setEveryHourEnabled(!allDay);
  }

  public static void onTimeSelected(DateTimeRepeatPicker picker, r time) {
    picker.dateTimeRepeat = XDateTimeRepeat.of(picker.dateTimeRepeat.getDate(), time,
        picker.dateTimeRepeat.getRepeat(), picker.dateTimeRepeat.getDuration());
  }

  public static void onRepeatSelected(DateTimeRepeatPicker picker, XRepeat repeat) {
    // Only the repeat is replaced, and the label is formatted from the rebuilt value before the
    // panel collapses.
    picker.dateTimeRepeat = XDateTimeRepeat.of(picker.dateTimeRepeat.getDate(), picker.dateTimeRepeat.getTime(),
        repeat, picker.dateTimeRepeat.getDuration());
    picker.binding.repeat.setText(DateFormatter.formatRepeat(picker.getContext(), picker.dateTimeRepeat.getRepeat()));
    picker.binding.repeatPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  public static void onAllDayClick(DateTimeRepeatPicker picker, View view) {
    SwitchCompat allDay = picker.binding.allDay;
    // Tapping the row flips the switch; because its change listener stays attached, the all-day
    // change handling then runs for the new state.
    allDay.setChecked(!allDay.isChecked());
  }

  private void setup(Context context) {
    // Order matters: the binding comes first, and every listener field is assigned before the
    // final setDateTimeRepeat call, which reattaches those fields.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_time_repeat_picker, this, true);

    presenter = new CircularPickerView(binding.circularPicker);
    presenter.initialize();
    presenter.setListener(new PresenterListener(this));

    binding.calendar.setUseThreeLetterAbbreviation(true);
    binding.calendar.setListener(calendarListener = new CalendarDateListener(this));

    binding.allDay.setOnCheckedChangeListener(allDayListener = new CheckedChangeListener(this));
    binding.allDayContainer.setOnClickListener(new ToggleClickListener(this));
    binding.timePicker.setOnTimeSelectedListener(timeListener = new TimeSelectedListener(this));

    binding.repeatPanel.a(new RepeatPanelListener(this));
    binding.repeatPicker.setOnRepeatSelectedListener(repeatListener = new RepeatSelectedListener(this));

    binding.notificationPanel.a(new NotificationPanelListener(this, context));
    binding.notificationPicker.setOnNotificationSelectedListener(
        notificationListener = new NotificationListener(this, context));

    setDateTimeRepeat(XDateTimeRepeat.of(o.i()));
  }

  public void setDateTimeRepeat(XDateTimeRepeat dateTimeRepeat) {
    this.dateTimeRepeat = dateTimeRepeat;

    // When the value is all day, the default time from TaskFactory fills in so the calendar and
    // time picker still have a full date-time to show.
    o dt = dateTimeRepeat.getDate().atTime(dateTimeRepeat.getTime() != null
                                      ? dateTimeRepeat.getTime()
                                      : TaskFactory.defaultDateTime().getTime());

    // Update date
    binding.calendar.setListener(null);
    // Same detach-and-restore pattern as DatePicker, using the stored calendarListener.
    binding.calendar.setCurrentDate(dt.toLocalDate());
    binding.calendar.setListener(calendarListener);
    binding.month.setText(DateFormatter.MONTH_FORMATTER.a(binding.calendar.getFirstDayOfCurrentMonth()));

    // All Day
    binding.allDay.setOnCheckedChangeListener(null);
    // With its change listener removed, setting the switch here does not run the all-day handling
    // and rebuild the value.
    binding.allDay.setChecked(dateTimeRepeat.getTime() == null);
    binding.allDay.setOnCheckedChangeListener(allDayListener);

    binding.timePicker.setOnTimeSelectedListener(null);
    // The time picker always receives a time, the default one when the value is all day, along
    // with the selected date.
    binding.timePicker.setTime(dt.toLocalTime(), XDate.of(dt.toLocalDate()));
    binding.timePicker.setOnTimeSelectedListener(timeListener);
    // A disabled time picker keeps its displayed time, which is what unchecking all day later
    // reads back.
    binding.timePicker.setEnabled(dateTimeRepeat.getTime() != null);

    binding.repeatPicker.setOnRepeatSelectedListener(null);
    // The repeat picker also gets the date, so it has the date the repeat starts from.
    binding.repeatPicker.setRepeat(dateTimeRepeat.getRepeat(), dateTimeRepeat.getDate());
    binding.repeatPicker.setEveryHourEnabled(dateTimeRepeat.getTime() != null);
    binding.repeatPicker.setOnRepeatSelectedListener(repeatListener);

    // Repeat
    binding.repeat.setText(DateFormatter.formatRepeat(getContext(), dateTimeRepeat.getRepeat()));
    binding.repeatPanel.a(new PanelCollapseListener(this));
    // Loading a value always leaves both sliding panels collapsed.
    binding.repeatPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

    // Notification
    binding.notificationPicker.setOnNotificationSelectedListener(null);
    binding.notificationPicker.setDuration(dateTimeRepeat.getDuration());
    binding.notificationPicker.setOnNotificationSelectedListener(notificationListener);

    binding.notification.setText(DateFormatter.formatDuration(getContext(), dateTimeRepeat.getDuration()));
    binding.notificationPanel.a(new PanelExpandListener(this));
    binding.notificationPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  /**
   * Returns the currently selected value.
   *
   * @return The currently selected value.
   */
  @Override public XDateTimeRepeat get() {
    return dateTimeRepeat;
  }

  @Override public String getTitle() {
    return getContext().getString(R.string.pick_date_and_time);
  }

  @Override public boolean onBackPressed() {
    if (binding != null) {
      // The repeat panel is checked first, so if both panels are expanded one press collapses only
      // the repeat panel; returning true marks the press as consumed.
      if (binding.repeatPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
        binding.repeatPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        return true;
      }
      if (binding.notificationPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
        binding.notificationPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        return true;
      }
    }
    // With no panel expanded, the press is left for the caller to handle.
    return false;
  }

  public void setOnDateTimeRepeatSelectedListener(
      OnDateTimeRepeatSelectedListener onDateTimeRepeatSelectedListener) {
    listener = onDateTimeRepeatSelectedListener;
  }

  public void setShowAllDay(boolean showAllDay) {
    this.showAllDay = showAllDay;
  }

  public void setShowNotification(boolean showNotification) {
    this.showNotification = showNotification;
  }

  public void setShowRepeat(boolean showRepeat) {
    this.showRepeat = showRepeat;
  }

  public interface OnDateTimeRepeatSelectedListener {

    void onDateTimeRepeatSelected(XDateTimeRepeat value);
  }
}
