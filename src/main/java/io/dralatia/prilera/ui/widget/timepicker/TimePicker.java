/*
 * Provides a time-of-day picker view. It reads a styled mode attribute once at construction and
 * then forwards every call to one of two delegates: a circular face with hour/minute/AM-PM tabs
 * and a seek bar, or three endless scrolling lists that snap to the top. Each delegate inflates
 * its layout straight into this FrameLayout and keeps its own selected LocalTime. get() and
 * getTime() return that time. Callers observe picks through OnTimeSelectedListener.
 */
package io.dralatia.prilera.ui.widget.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

import io.dralatia.prilera.R;
import io.dralatia.prilera.StyleableResources;
import io.dralatia.prilera.common.anim.AnimConstants;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.core.animation.anims.AnimSequence;
import io.dralatia.prilera.databinding.CircularTimePickerBinding;
import io.dralatia.prilera.databinding.SpinnerTimePickerBinding;
import io.dralatia.prilera.helper.widget.GravitySnapHelper;
import io.dralatia.prilera.helper.widget.circular.CircularPickerView;
import io.dralatia.prilera.helper.widget.picker.ValuePicker;
import io.dralatia.prilera.model.XDate;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.RecyclerUtils;

/**
 * The delegate choice is fixed at construction; later attribute or preference changes need a new
 * view.
 */
public final class TimePicker extends FrameLayout implements ValuePicker<LocalTime> {

  /**
   * Set once in initDelegate during construction and never reassigned, so every public method can
   * use it without a null check.
   */
  private Delegate delegate;

  /**
   * Falls back to the theme's timePickerStyle attribute so themed defaults, including the mode,
   * apply when the layout gives none.
   */
  public TimePicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.timePickerStyle);
  }

  public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDelegate(context, attrs, defStyleAttr, 0);
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_a_time);
  }

  @Override
  public LocalTime get() {
    return delegate.get();
  }

  /**
   * Same value as get(); both read the delegate's selected time.
   */
  public LocalTime getTime() {
    return delegate.get();
  }

  @Override
  public boolean isEnabled() {
    return delegate.isEnabled();
  }

  /**
   * Both delegates return false, so back presses are never consumed here.
   */
  @Override
  public boolean onBackPressed() {
    return delegate.onBackPressed();
  }

  @Override
  public void setEnabled(boolean enabled) {
    delegate.setEnabled(enabled);
  }

  /**
   * The circular delegate takes its displayed date from origin; the spinner delegate ignores
   * origin.
   */
  public void setTime(LocalTime time, XDate origin) {
    this.delegate.setTime(time, origin);
  }

  /**
   * Reads the mode before building the delegate because the delegate inflates its own layout into
   * this view at creation.
   */
  private void initDelegate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.styleable.TimePicker, defStyleAttr, defStyleRes);
    // Index 0 of the TimePicker styleable array holds the mode. The default of 1 means a missing
    // attribute gives the spinner.
    int mode = array.getInt(0, 1);
    array.recycle();

    // Only 0 selects the circular face; any other value, including unknown ones, falls through to
    // the spinner.
    if (mode == 0) {
      this.delegate = new CircularDelegate(context, this);
    } else {
      this.delegate = new SpinnerDelegate(context, this);
    }
  }

  /**
   * Stores the listener on the delegate that already exists; a later call replaces the earlier
   * listener.
   */
  public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
    this.delegate.setListener(listener);
  }

  public interface OnTimeSelectedListener {
    void onTimeSelected(LocalTime time);
  }

  /**
   * Each implementation owns its inflated views and selected time; TimePicker holds no time state
   * of its own.
   */
  private interface Delegate {

    void setListener(OnTimeSelectedListener listener);

    LocalTime get();

    void setTime(LocalTime time, XDate origin);

    boolean isEnabled();

    boolean onBackPressed();

    void setEnabled(boolean enabled);

  }

  /**
   * Static handler methods take the delegate as their first argument, so the listener objects
   * wired in setupViews only need a reference to this delegate.
   */
  static class CircularDelegate implements Delegate {

    /**
     * The single source of truth for the circular face; labels, seek bar and circular view are
     * redrawn from it after each change.
     */
    LocalTime selectedTime;
    CircularTimePickerBinding binding2;
    CircularPickerView circularPicker;
    /**
     * Null until the first setMode call, which setupViews reaches through setTime before any
     * switch reads it.
     */
    ChronoField mode;
    private OnTimeSelectedListener listener;
    private Context context;
    /**
     * Affects only the date and time labels; it never changes selectedTime.
     */
    private LocalDate selectedDate;

    CircularDelegate(Context context, ViewGroup parent) {
      setupViews(context, parent);
    }

    /**
     * The seek bar max matches the field's range, for example 0–11 for HOUR_OF_AMPM, so 15:30 in
     * hour mode gives max 12 and progress 3.
     */
    private void updatePicker() {
      switch (mode) {
        case HOUR_OF_AMPM:
          binding2.seekBar.setMax(12.0F);
          binding2.seekBar.setProgress(selectedTime.get(ChronoField.HOUR_OF_AMPM));
          break;
        case MINUTE_OF_HOUR:
          binding2.seekBar.setMax(60.0F);
          binding2.seekBar.setProgress(selectedTime.get(ChronoField.MINUTE_OF_HOUR));
          break;
        case AMPM_OF_DAY:
          binding2.seekBar.setMax(2.0F);
          binding2.seekBar.setProgress(selectedTime.get(ChronoField.AMPM_OF_DAY));
          break;
      }
    }

    /**
     * Inflates with attachToRoot true, so the circular layout becomes a child of the parent
     * TimePicker.
     */
    private void setupViews(Context context, ViewGroup parent) {
      this.context = context;

      selectedTime = LocalTime.now();
      selectedDate = LocalDate.now();

      LayoutInflater inflater = LayoutInflater.from(context);
      binding2 = DataBindingUtil.inflate(inflater, R.layout.time_picker_circular, parent, true);

      circularPicker = new CircularPickerView(binding2.picker);
      circularPicker.setup();
      circularPicker.setListener(new PickerChangeListener(this));

      binding2.hour.setOnClickListener(new HourClickListener(this));
      binding2.minute.setOnClickListener(new MinuteClickListener(this));
      binding2.amPm.setOnClickListener(new AmPmClickListener(this));
      // An initial max is set before a mode exists; setTime below replaces it through setMode and
      // updatePicker.
      binding2.seekBar.setMax(12.0F);
      binding2.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
      binding2.actionButton.setOnClickListener(new IncrementClickListener(this));
      binding2.actionButton.setOnLongClickListener(new ResetLongClickListener(this));

      // Sets the mode to HOUR_OF_AMPM, which selects the hour tab and fills the labels and seek
      // bar.
      setTime(LocalTime.now());
    }

    /**
     * The equality guard skips redraws when the same tab is tapped again. Because mode starts
     * null, the first call always runs.
     */
    private void setMode(ChronoField mode) {
      if (this.mode != mode) {
        this.mode = mode;

        binding2.hour.setSelected(false);
        binding2.minute.setSelected(false);
        binding2.amPm.setSelected(false);
        switch (mode) {
          case HOUR_OF_AMPM:
            binding2.hour.setSelected(true);
            break;
          case MINUTE_OF_HOUR:
            binding2.minute.setSelected(true);
            break;
          case AMPM_OF_DAY:
            binding2.amPm.setSelected(true);
            break;
        }
        // Refreshes the seek bar whenever the active field changes, so its range always matches
        // the selected tab.
        updatePicker();
      }
    }

    /**
     * Sends the current selectedTime. The time-changing handlers here do not call it, so listeners
     * hear of a change only when this is invoked.
     */
    public static void notifyListener(CircularDelegate delegate, View view) {
      if (delegate.listener != null)
        delegate.listener.onTimeSelected(delegate.selectedTime);
    }

    final void updateLabels() {
      // "h" gives the clock hour 1–12, "mm" gives a zero-padded minute and "a" gives the AM/PM
      // marker; 15:07 shows 3, 07, PM.
      DateTimeFormatter hourFormat = DateTimeFormatter.ofPattern("h");
      binding2.hour.setText(hourFormat.format(selectedTime));

      DateTimeFormatter minuteFormat = DateTimeFormatter.ofPattern("mm");
      binding2.minute.setText(minuteFormat.format(selectedTime));

      DateTimeFormatter amPmFormat = DateTimeFormatter.ofPattern("a");
      binding2.amPm.setText(amPmFormat.format(selectedTime));

      binding2.date.setText(DateFormatter.formatDate(context, selectedDate));
      // The time label is formatted relative to selectedDate, so setTime(time, origin) changes how
      // the same time reads.
      binding2.time.setText(DateFormatter.formatTime(context, selectedTime, DateFormatter.relativeTo(selectedDate)));
    }

    public static void onHourClick(CircularDelegate delegate, View view) {
      delegate.setMode(ChronoField.HOUR_OF_AMPM);
    }

    public static void onMinuteClick(CircularDelegate delegate, View view) {
      delegate.setMode(ChronoField.MINUTE_OF_HOUR);
    }

    /**
     * Adding 12 hours flips AM and PM because LocalTime wraps past midnight; 15:30 becomes 03:30
     * and the minutes stay the same.
     */
    public static void onAmPmClick(CircularDelegate delegate, View view) {
      delegate.selectedTime = delegate.selectedTime.plusHours(12L);
      delegate.updateLabels();
      delegate.circularPicker.refresh();
    }

    /**
     * Adds one unit of the active field's base unit: an hour, a minute, or a half day in AM/PM
     * mode. LocalTime wraps, so 23:59 in minute mode becomes 00:00.
     */
    public static void onIncrementClick(CircularDelegate delegate, View view) {
      delegate.selectedTime = delegate.selectedTime.plus(1L, delegate.mode.getBaseUnit());
      delegate.updatePicker();
      delegate.updateLabels();
      delegate.circularPicker.refresh();
    }

    /**
     * Returns false, leaving the long click unconsumed, when the clock already shows the current
     * hour and minute. Seconds are ignored in that comparison.
     */
    public static boolean onResetLongClick(CircularDelegate delegate, View view) {
      LocalTime current = LocalTime.now();
      if (current.getHour() == delegate.selectedTime.getHour() && current.getMinute() == delegate.selectedTime.getMinute())
        return false;

      delegate.selectedTime = current;
      delegate.updatePicker();
      delegate.updateLabels();
      delegate.circularPicker.refresh();

      // Pulses the time label to 1.5× scale and back in two steps, played one after the other.
      AnimSequence sequence = AnimSequence.create();
      sequence.setDuration(150L);

      Anim anim = Anim.create(delegate.binding2.time);
      anim.setInterpolator(AnimConstants.INTERPOLATOR);
      anim.setScaleX2(1f, 1.5f);
      anim.setScaleY2(1f, 1.5f);
      sequence.add(anim);

      anim = Anim.create(delegate.binding2.time);
      anim.setInterpolator(AnimConstants.INTERPOLATOR);
      anim.setScaleX2(1.5f, 1f);
      anim.setScaleY2(1.5f, 1f);
      sequence.add(anim);
      sequence.playSequentially();
      sequence.start();

      // Consumes the long click so no plain click follows it.
      return true;
    }

    /**
     * Takes only the date part of the origin for the labels, then applies the time like the
     * one-argument overload.
     */
    @Override
    public void setTime(LocalTime time, XDate dateTime) {
      this.selectedDate = dateTime.getDate();
      setTime(time);
    }

    @Override
    public void setListener(OnTimeSelectedListener listener) {
      this.listener = listener;
    }

    /**
     * Each set resets the face to the hour tab; updatePicker runs again because setMode skips its
     * own refresh when the hour tab is already active.
     */
    public void setTime(LocalTime time) {
      selectedTime = time;
      updateLabels();
      setMode(ChronoField.HOUR_OF_AMPM);
      updatePicker();
    }

    @Override
    public LocalTime get() {
      return selectedTime;
    }

    @Override
    public boolean isEnabled() {
      return binding2.getRoot().isEnabled();
    }

    /**
     * Back presses are never handled here, so the host gets them.
     */
    @Override
    public boolean onBackPressed() {
      return false;
    }

    /**
     * Each child is toggled on its own, since disabling the root alone would leave the tabs, seek
     * bar and button clickable.
     */
    @Override
    public void setEnabled(boolean enabled) {
      binding2.getRoot().setEnabled(enabled);
      binding2.hour.setEnabled(enabled);
      binding2.separator.setEnabled(enabled);
      binding2.minute.setEnabled(enabled);
      binding2.amPm.setEnabled(enabled);
      binding2.seekBar.setEnabled(enabled);
      binding2.actionButton.setEnabled(enabled);
    }
  }

  /**
   * Uses three RecyclerViews as endless wheels. Each adapter reports Integer.MAX_VALUE items and
   * labels a position by position modulo the wheel size, and the time is the item snapped to the
   * top of each list.
   */
  static class SpinnerDelegate implements Delegate {

    /**
     * Used as every adapter's item count, which makes the lists effectively endless in both
     * directions from the middle.
     */
    private static final int MAX_NUMBER = Integer.MAX_VALUE;

    SpinnerTimePickerBinding binding;
    private LocalTime selectedTime;
    private OnTimeSelectedListener listener;
    private LinearLayoutManager hoursLayoutManager;
    private LinearLayoutManager minutesLayoutManager;
    private LinearLayoutManager amPmLayoutManager;
    /**
     * 12 or 24, taken from the clock format preference at setup. It is the hour wheel's modulus
     * and decides whether the AM/PM wheel exists.
     */
    private int hourCount;

    SpinnerDelegate(Context context, ViewGroup parent) {
      setupViews(context, parent);
    }

    // Middle of the endless list, rounded down to a multiple of count so that position % count starts at 0
    private static int getStartPosition(int count) {
      int position = MAX_NUMBER / 2;
      if (count > 0) {
        int remainder = position % count;
        if (remainder != 0) {
          position -= remainder;
        }
      }
      return position;
    }

    /**
     * Rebuilds the time from the first visible item of each list, which the top-gravity snap
     * helpers keep aligned with the selection, then notifies the listener on every call.
     */
    final void updateTimeFromScroll() {
      int hour = hoursLayoutManager.findFirstVisibleItemPosition() % hourCount;
      int minute = minutesLayoutManager.findFirstVisibleItemPosition() % 60;
      if (hourCount == 12) {
        // In 12-hour mode an odd AM/PM position adds 12. For example, hour position 1073741823
        // (mod 12 = 3) with AM/PM position 1073741823 (odd) gives 15:00 plus the minute.
        int pos = amPmLayoutManager.findFirstVisibleItemPosition() % 2;
        if (pos == 1) {
          hour = hour + 12;
        }
      }

      // The moduli keep hour in 0–23 and minute in 0–59, so LocalTime.of gets valid values.
      selectedTime = LocalTime.of(hour, minute);
      if (listener != null) {
        listener.onTimeSelected(selectedTime);
      }
    }

    private void setupViews(final Context context, ViewGroup parent) {
      binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.time_picker_spinner, parent, true);
      // A clock format of 1 means 12-hour; any other value gives 24 hours and hides the AM/PM
      // wheel.
      hourCount = Preferences.getClockFormat() == 1 ? 12 : 24;

      // hours
      binding.hoursList.setLayoutManager(hoursLayoutManager = new HoursLayoutManager(this, context));
      binding.hoursList.setAdapter(new SpinnerHoursAdapter(context, binding.hoursList, hourCount));
      binding.hoursList.setHasFixedSize(true);
      binding.hoursList.addOnScrollListener(new HoursScrollListener(this));
      binding.hoursList.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(context, new HoursClickListener(this)));
      // The top-gravity snap keeps a whole item at the top edge, which updateTimeFromScroll reads
      // as the chosen value.
      GravitySnapHelper hoursSnapHelper = new GravitySnapHelper(Gravity.TOP);
      hoursSnapHelper.attachToRecyclerView(binding.hoursList);
      // This is an initial middle position; setTime at the end of setup moves to the actual time.
      binding.hoursList.scrollToPosition(getStartPosition(hourCount));

      // minutes
      binding.minutesList.setLayoutManager(minutesLayoutManager = new MinutesLayoutManager(this, context));
      binding.minutesList.setAdapter(new SpinnerMinutesAdapter(context, binding.minutesList));
      binding.minutesList.setHasFixedSize(true);
      binding.minutesList.addOnScrollListener(new MinutesScrollListener(this));
      binding.minutesList.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(context, new MinutesClickListener(this)));
      GravitySnapHelper minutesSnapHelper = new GravitySnapHelper(Gravity.TOP);
      minutesSnapHelper.attachToRecyclerView(binding.minutesList);
      binding.minutesList.scrollToPosition(getStartPosition(60));

      // am/pm
      if (hourCount == 12) {
        // amPmLayoutManager is created only here, so it stays null in 24-hour mode and each use is
        // guarded by hourCount == 12.
        binding.amPmList.setLayoutManager(amPmLayoutManager = new AmPmLayoutManager(this, context));
        binding.amPmList.setAdapter(new SpinnerAmPmAdapter(context, binding.amPmList));
        binding.amPmList.setHasFixedSize(true);
        binding.amPmList.addOnScrollListener(new AmPmScrollListener(this));
        binding.amPmList.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(context, new AmPmItemClickListener(this)));
        GravitySnapHelper amPmSnapHelper = new GravitySnapHelper(Gravity.TOP);
        amPmSnapHelper.attachToRecyclerView(binding.amPmList);
        binding.amPmList.scrollToPosition(getStartPosition(2));
      } else {
        binding.amPmList.setVisibility(View.GONE);
      }

      // Makes the wheels show the current time on creation. This does not notify a listener.
      setTime(LocalTime.now());
    }

    /**
     * Offsets each wheel from its aligned start so that position modulo count equals the value.
     * For 15:07 in 12-hour mode the hour goes to 1073741820 + 3, the minute to 1073741820 + 7 and
     * AM/PM to 1073741822 + 1; in 24-hour mode the hour goes to 1073741808 + 15.
     */
    private void scrollToSelectedTime() {
      hoursLayoutManager.scrollToPosition(getStartPosition(hourCount) + selectedTime.getHour() % hourCount);
      minutesLayoutManager.scrollToPosition(getStartPosition(60) + selectedTime.getMinute() % 60);

      if (hourCount == 12) {
        amPmLayoutManager.scrollToPosition(getStartPosition(2) + (selectedTime.getHour() >= 12 ? 1 : 0));
      }
    }

    /**
     * The origin is ignored because the wheels show no date.
     */
    @Override
    public void setTime(LocalTime time, XDate origin) {
      setTime(time);
    }

    @Override
    public void setListener(OnTimeSelectedListener listener) {
      this.listener = listener;
    }

    /**
     * Only scrolls the wheels; the listener learns of the new time only if a scroll callback later
     * calls updateTimeFromScroll.
     */
    public void setTime(LocalTime time) {
      this.selectedTime = time;
      scrollToSelectedTime();
    }

    @Override
    public LocalTime get() {
      return selectedTime;
    }

    @Override
    public boolean isEnabled() {
      return binding.getRoot().isEnabled();
    }

    @Override
    public boolean onBackPressed() {
      return false;
    }

    /**
     * Each adapter is told its data changed so every visible item is bound again, and binding
     * copies the list's enabled state onto the item text.
     */
    @Override
    public void setEnabled(boolean enabled) {
      binding.getRoot().setEnabled(enabled);

      binding.separator.setEnabled(enabled);

      binding.hoursList.setEnabled(enabled);
      binding.hoursList.getAdapter().notifyDataSetChanged();

      binding.minutesList.setEnabled(enabled);
      binding.minutesList.getAdapter().notifyDataSetChanged();

      if (hourCount == 12) {
        binding.amPmList.setEnabled(enabled);
        binding.amPmList.getAdapter().notifyDataSetChanged();
      }
    }

    /*
     * View holders and Adapters
     */

    static final class SpinnerHoursAdapter extends RecyclerView.Adapter<SpinnerHoursAdapter.ViewHolder> {

      /**
       * Holds the list itself so binding can read its enabled state, and hourCount so labels match
       * the 12- or 24-hour wheel.
       */
      private final LayoutInflater inflater;
      private final int hourCount;
      private final RecyclerView recyclerView;

      SpinnerHoursAdapter(Context context, RecyclerView recyclerView, int hourCount) {
        setHasStableIds(true);
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.hourCount = hourCount;
      }

      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
        // In 12-hour mode position 0 is labelled 12, giving 12, 1 … 11. In 24-hour mode single
        // digits get a leading zero, giving 00 … 23.
        position %= hourCount;
        if (hourCount == 12) {
          holder.textView.setText(String.valueOf(position == 0 ? 12 : position));
        } else {
          holder.textView.setText(String.valueOf(position < 10 ? "0" + position : position));
        }

        holder.textView.setEnabled(recyclerView.isEnabled());
      }

      @Override
      public int getItemCount() {
        return MAX_NUMBER;
      }

      /**
       * The stable ID is the raw position, so every endless-list slot has a distinct ID even
       * though labels repeat.
       */
      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.time_picker_spinner_item, parent, false));
      }

      static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
          super(itemView);
          this.textView = (TextView) itemView.findViewById(R.id.tvItem);
          // Hours are right-aligned, unlike the minute and AM/PM items, which keep the layout's
          // own gravity.
          this.textView.setGravity(Gravity.RIGHT);
        }

      }

    }

    /**
     * Labels positions 00 … 59 by position modulo 60, repeating along the endless list.
     */
    static final class SpinnerMinutesAdapter extends RecyclerView.Adapter<SpinnerMinutesAdapter.ViewHolder> {

      private final LayoutInflater inflater;
      private final RecyclerView recyclerView;

      SpinnerMinutesAdapter(Context context, RecyclerView recyclerView) {
        setHasStableIds(true);
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
      }

      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
        // Values under 10 get a leading zero, so 7 shows as 07.
        position %= 60;
        holder.textView.setText(String.valueOf(
            position < 10 ? "0" + position : position
        ));

        holder.textView.setEnabled(recyclerView.isEnabled());
      }

      @Override
      public int getItemCount() {
        return MAX_NUMBER;
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.time_picker_spinner_item, parent, false));
      }

      static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
          super(itemView);
          this.textView = (TextView) itemView.findViewById(R.id.tvItem);
        }

      }

    }

    /**
     * Alternates two labels by position parity; updateTimeFromScroll treats odd positions as the
     * afternoon half.
     */
    static final class SpinnerAmPmAdapter extends RecyclerView.Adapter<SpinnerAmPmAdapter.ViewHolder> {

      private final LayoutInflater inflater;
      private final RecyclerView recyclerView;

      SpinnerAmPmAdapter(Context context, RecyclerView recyclerView) {
        setHasStableIds(true);
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
      }

      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
        position %= 2;
        switch (position) {
          case 0:
            // Midnight (LocalTime.MIN) and the last instant of the day (LocalTime.MAX) fall in the
            // two halves of the day, so the formatter gives the morning text for even positions
            // and the afternoon text for odd ones.
            holder.textView.setText(DateFormatter.DayPeriodFormatter.format(LocalTime.MIN));
            break;
          case 1:
            holder.textView.setText(DateFormatter.DayPeriodFormatter.format(LocalTime.MAX));
            break;
        }

        holder.textView.setEnabled(recyclerView.isEnabled());
      }

      @Override
      public int getItemCount() {
        return MAX_NUMBER;
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.time_picker_spinner_item, parent, false));
      }

      static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
          super(itemView);
          this.textView = (TextView) itemView.findViewById(R.id.tvItem);
        }

      }

    }

  }

}
