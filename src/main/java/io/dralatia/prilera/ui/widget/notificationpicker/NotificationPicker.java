/*
 * Offers fixed notification offsets, none, 15 or 30 minutes, 1 or 3 hours and 1 day, and shows any
 * other offset as a custom value. setDuration is where the selection is applied: it clears every
 * option's selected state, hides the custom row, then marks the option equal to the offset or
 * falls back to the custom row with formatted text. setup wires click listeners to each option and
 * starts at NONE; get and getDuration both return the stored offset.
 */
package io.dralatia.prilera.ui.widget.notificationpicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import g.a.a.d.b_2;
import g.a.a.f_2;
import io.dralatia.prilera.R;
import io.dralatia.prilera.common.base.picker.ValuePicker;
import io.dralatia.prilera.databinding.NotificationPickerBinding;
import io.dralatia.prilera.util.DateFormatter;

/**
 * A view that allows the user to choose a time for notification. By default this view provides
 * various options for the user to choose from. In addition it may provide a way to provide a custom time for notification.
 */
public final class NotificationPicker extends FrameLayout implements ValuePicker<f_2> {

  public static final f_2 NONE = f_2.a;
  /**
   * Negative amounts mark offsets before the event; setDuration matches against these by equals.
   */
  public static final f_2 FIFTEEN_MINUTES_BEFORE = f_2.a(-15L, b_2.MINUTES);
  public static final f_2 THIRTY_MINUTES_BEFORE = f_2.a(-30L, b_2.MINUTES);
  public static final f_2 ONE_HOUR_BEFORE = f_2.a(-1L, b_2.HOURS);
  public static final f_2 THREE_HOURS_BEFORE = f_2.a(-3L, b_2.HOURS);
  public static final f_2 ONE_DAY_BEFORE = f_2.a(-1L, b_2.DAYS);

  /**
   * Current offset, written only by setDuration and first set to NONE in setup.
   */
  f_2 duration;
  /**
   * Option view now marked selected; the custom value view when nothing fixed matches.
   */
  TextView selectedView;
  OnNotificationSelectedListener listener;
  NotificationPickerBinding binding;

  public NotificationPicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.notificationPickerStyle);
  }

  public NotificationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  /**
   * Text is formatted from duration, so the field must be assigned before this runs.
   */
  private void showCustomDuration() {
    binding.customValue.setText(DateFormatter.formatDuration(getContext(), duration));
    binding.customGroup.setVisibility(VISIBLE);
    binding.customValue.setSelected(true);
    selectedView = binding.customValue;
  }

  private void setup(Context context) {
    // Layout is attached to this view; every setter below relies on binding.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.notification_picker, this, true);
    binding.customValue.setOnClickListener(new CurrentSelectionClickListener(this));
    binding.clear.setOnClickListener(new ClearClickListener(this));
    binding.none.setOnClickListener(new NoNotificationClickListener(this));

    // Labels are lower-cased with the default locale.
    binding.fifteenMinutes.setText(context.getString(R.string.notify_me_15_minutes_before).toLowerCase());
    binding.fifteenMinutes.setOnClickListener(new FifteenMinutesClickListener(this));
    binding.thirtyMinutes.setText(context.getString(R.string.notify_me_30_minutes_before).toLowerCase());
    binding.thirtyMinutes.setOnClickListener(new ThirtyMinutesClickListener(this));
    binding.oneHour.setText(context.getString(R.string.notify_me_1_hour_before).toLowerCase());
    binding.oneHour.setOnClickListener(new OneHourClickListener(this));
    binding.threeHours.setText(context.getString(R.string.notify_me_3_hours_before).toLowerCase());
    binding.threeHours.setOnClickListener(new ThreeHoursClickListener(this));
    binding.oneDay.setText(context.getString(R.string.notify_me_1_day_before).toLowerCase());
    binding.oneDay.setOnClickListener(new OneDayClickListener(this));
    binding.custom.setText(context.getString(R.string.custom_3dot).toLowerCase());
    binding.custom.setOnClickListener(new CustomClickListener(this));

    // Starts with no notification chosen and the custom row hidden.
    setDuration(NONE);
  }

  public void setDuration(f_2 duration) {
    this.duration = duration;
    // Every mark is cleared first so exactly one option ends up selected by the branches below.
    binding.customValue.setSelected(false);
    binding.none.setSelected(false);
    binding.fifteenMinutes.setSelected(false);
    binding.thirtyMinutes.setSelected(false);
    binding.oneHour.setSelected(false);
    binding.threeHours.setSelected(false);
    binding.oneDay.setSelected(false);
    binding.customGroup.setVisibility(GONE);
    // Matching uses equals, so an equal offset built elsewhere picks the same option; an offset
    // matching none falls through to the custom row.
    if (NONE.equals(duration)) {
      binding.none.setSelected(true);
      selectedView = binding.none;
    } else if (FIFTEEN_MINUTES_BEFORE.equals(duration)) {
      binding.fifteenMinutes.setSelected(true);
      selectedView = binding.fifteenMinutes;
    } else if (THIRTY_MINUTES_BEFORE.equals(duration)) {
      binding.thirtyMinutes.setSelected(true);
      selectedView = binding.thirtyMinutes;
    } else if (ONE_HOUR_BEFORE.equals(duration)) {
      binding.oneHour.setSelected(true);
      selectedView = binding.oneHour;
    } else if (THREE_HOURS_BEFORE.equals(duration)) {
      binding.threeHours.setSelected(true);
      selectedView = binding.threeHours;
    } else if (ONE_DAY_BEFORE.equals(duration)) {
      binding.oneDay.setSelected(true);
      selectedView = binding.oneDay;
    } else {
      // Also makes the custom row visible again, undoing the hide above.
      showCustomDuration();
    }
  }

  @Override
  public f_2 get() {
    return duration;
  }

  /**
   * The chosen notification offset.
   */
  public f_2 getDuration() {
    // Same stored offset as get().
    return duration;
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_a_notification);
  }

  @Override
  public boolean onBackPressed() {
    // Never consumes the back press, leaving it to the caller.
    return false;
  }

  /**
   * Interface definition for a callback to be invoked when a notification is selected.
   */
  public interface OnNotificationSelectedListener {
    /**
     * @param offset The chosen notification offset.
     */
    void onNotificationSelected(f_2 offset);
  }

  public void setOnNotificationSelectedListener(OnNotificationSelectedListener listener) {
    // Only stored here; null clears it.
    this.listener = listener;
  }
}
