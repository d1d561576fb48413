/*
 * Picker for a monthly repeat rule. It combines an interval chosen on a circular seek bar capped
 * at 30 plus an incrementer, a choice between two mutually exclusive labels (day of month or day
 * of week), and an ends popup anchored to its button. The listener objects built in setup receive
 * this picker and share its package-visible fields. The selected state of onDayOfMonthText acts as
 * the mode flag: setup and setRepeat set it, with matching white or default text colors, before
 * calling updateViews, which reads it to decide which on-text to build.
 */
package io.dralatia.prilera.widget.repeatpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XMonthly;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;

import java.util.Locale;

public final class RepeatMonthPicker extends FrameLayout {

  private TextView everyText;
  private TextView endsText;
  private TextView onText;

  TextView onDayOfMonthText;
  TextView onDayOfWeekText;

  CircularSeekBar seekBar;
  ListPopupWindow endsPopup;

  private Resources resources;

  XMonthly repeat;
  int blockIndex;
  org.a.a.h date;

  /**
   * Captured from the day-of-month label before that label is turned white, so whichever label is
   * deselected can get its original color back.
   */
  int defaultTextColor;

  /**
   * Label values for the two mode choices; setup seeds them from org.a.a.h.a() and setRepeat
   * refreshes them from its date argument, not from the rule.
   */
  int dayOfMonth;
  org.a.a.c_2 dayOfWeek;
  int weekOfMonth;

  RepeatPicker.OnRepeatChangedListener listener;

  public RepeatMonthPicker(Context context) {
    this(context, null);
  }

  public RepeatMonthPicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.repeatMonthPickerStyle);
  }

  public RepeatMonthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public RepeatMonthPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  private void setup(Context context) {
    resources = getResources();

    View rootView = LayoutInflater.from(context).inflate(R.layout.repeat_month_picker, this);

    everyText = (TextView) rootView.findViewById(R.id.tvEvery);
    onText = (TextView) rootView.findViewById(R.id.tvOn);
    endsText = (TextView) rootView.findViewById(R.id.tvEnds);

    seekBar = (CircularSeekBar) rootView.findViewById(R.id.csbSelector);
    seekBar.setMax(30.0F);
    seekBar.setOnSeekBarChangeListener(new MonthPickerSeekListener(this));

    View incrementer = rootView.findViewById(R.id.llIncrementer);
    incrementer.setOnClickListener(new MonthPickerIncrementListener(this));

    onDayOfMonthText = (TextView) rootView.findViewById(R.id.tvOnDayOnMonth);
    // Must be read before the setTextColor below, or the white would be recorded as the default.
    defaultTextColor = onDayOfMonthText.getCurrentTextColor();
    onDayOfMonthText.setSelected(true);
    onDayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    onDayOfMonthText.setOnClickListener(new MonthPickerDayOfMonthListener(this));

    onDayOfWeekText = (TextView) rootView.findViewById(R.id.tvOnDayOfWeek);
    onDayOfWeekText.setOnClickListener(new MonthPickerDayOfWeekListener(this));

    ImageButton endsButton = (ImageButton) rootView.findViewById(R.id.ibEnds);
    endsButton.setOnClickListener(new MonthPickerEndsClickListener(this, context, endsButton));

    endsPopup = new ListPopupWindow(context);
    endsPopup.setOnItemClickListener(new MonthPickerPopupItemListener(this, context));
    endsPopup.setModal(true);
    endsPopup.setAnchorView(endsButton);

    // Seeds the label fields, then a default rule with interval 1 on dayOfMonth, which matches the
    // day-of-month label selected above.
    org.a.a.h now = org.a.a.h.a();
    this.dayOfMonth = now.g();
    this.dayOfWeek = now.i();
    this.weekOfMonth = now.c(org.a.a.d.a_2.ALIGNED_WEEK_OF_MONTH);

    // set the default repeat
    repeat = XMonthly.of(dayOfMonth, 1);
    onDayOfMonthText.setText(String.valueOf(dayOfMonth));
    // short day name, cut to at most two characters
    String shortDayName = dayOfWeek.a(org.a.a.b.w.SHORT, Locale.getDefault());
    // Math.min keeps substring in range when the short name is under two characters, so "Mon"
    // becomes "Mo" and a one-character name stays whole.
    onDayOfWeekText.setText(shortDayName.substring(0, Math.min(2, shortDayName.length())));

    updateViews();
  }

  final void updateViews() {
    everyText.setText(resources.getString(R.string.r_every_x, resources
        .getQuantityString(R.plurals.months, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery()).trim()));
    // The selection state decides the mode; in day-of-month mode the day shown comes from repeat,
    // not from the dayOfMonth field.
    if (onDayOfMonthText.isSelected()) {
      onText.setText(resources.getString(R.string.r_on_day_x, repeat.getDayOfMonth()));
    } else {
      String text = null;
      // Weeks 1 to 4 use ordinal strings and 5 uses the "last" string, each filled with a name
      // built from repeat.getDayOfWeek() using the FULL style and the default locale; any other
      // value leaves text null.
      switch (repeat.getWeekOfMonth()) {
      case 1:
        text =
            resources.getString(R.string.r_on_the_first_x,
                org.a.a.c_2.a(repeat.getDayOfWeek()).a(org.a.a.b.w.FULL, Locale.getDefault()));
        break;
      case 2:
        text =
            resources.getString(R.string.r_on_the_second_x,
                org.a.a.c_2.a(repeat.getDayOfWeek()).a(org.a.a.b.w.FULL, Locale.getDefault()));
        break;
      case 3:
        text =
            resources.getString(R.string.r_on_the_third_x,
                org.a.a.c_2.a(repeat.getDayOfWeek()).a(org.a.a.b.w.FULL, Locale.getDefault()));
        break;
      case 4:
        text =
            resources.getString(R.string.r_on_the_fourth_x,
                org.a.a.c_2.a(repeat.getDayOfWeek()).a(org.a.a.b.w.FULL, Locale.getDefault()));
        break;
      case 5:
        text =
            resources.getString(R.string.r_on_the_last_x,
                org.a.a.c_2.a(repeat.getDayOfWeek()).a(org.a.a.b.w.FULL, Locale.getDefault()));
        break;
      }
      onText.setText(text);
    }
    endsText.setText(DateTextFormatter.format(getContext(), repeat));
  }

  public void setOnRepeatChangedListener(RepeatPicker.OnRepeatChangedListener listener) {
    this.listener = listener;
  }

  public void setRepeat(XMonthly repeat, org.a.a.h date) {
    this.repeat = repeat;
    this.date = date;
    // An interval of 45 gives blockIndex 44 / 30 = 1 and seek-bar progress 45 - 30 = 15.
    this.blockIndex = (this.repeat.getEvery() - 1) / 30;

    // day of month or day of week
    if (repeat.getDayOfMonth() != -1) {
      // Day-of-month rule: select and whiten this label and restore the other's default color; a
      // day of month of -1 takes the else branch, which marks a day-of-week rule.
      onDayOfMonthText.setSelected(true);
      onDayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
      onDayOfWeekText.setSelected(false);
      onDayOfWeekText.setTextColor(defaultTextColor);
    } else {
      onDayOfWeekText.setSelected(true);
      onDayOfWeekText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
      onDayOfMonthText.setSelected(false);
      onDayOfMonthText.setTextColor(defaultTextColor);
    }

    // The progress is the position within the current block.
    seekBar.setProgress(this.repeat.getEvery() - this.blockIndex * 30);

    // date is dereferenced here, so it must be non-null; the labels take their values from it, and
    // these can differ from the day stored in the rule.
    this.dayOfMonth = date.g();
    this.dayOfWeek = date.i();
    this.weekOfMonth = date.c(org.a.a.d.a_2.ALIGNED_WEEK_OF_MONTH);

    onDayOfMonthText.setText(String.valueOf(dayOfMonth));
    String shortDayName = dayOfWeek.a(org.a.a.b.w.SHORT, Locale.getDefault());
    onDayOfWeekText.setText(shortDayName.substring(0, Math.min(2, shortDayName.length())));

    // Runs after the selection is set, so updateViews builds the on-text for the chosen mode.
    updateViews();
  }

  public XMonthly getRepeat() {
    return repeat;
  }
}
