/*
 * Picker for a minute-based repeat rule, following the same pattern as the day and hour pickers.
 * The interval comes from a circular seek bar with a maximum of 30 and from an incrementer; an
 * ends button shows a modal list popup anchored beneath it. setup wires listener objects that are
 * handed this picker and use its package-visible repeat, blockIndex, date, seekBar, endsPopup and
 * listener fields. setRepeat records the rule and date, moves the seek bar and then calls
 * updateViews to rebuild both the interval text and the end text.
 */
package io.dralatia.prilera.widget.repeatpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XMinutely;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;

public final class RepeatMinutePicker extends FrameLayout {

  private TextView everyText;
  private TextView endsText;

  CircularSeekBar seekBar;
  ListPopupWindow endsPopup;

  private Resources resources;

  XMinutely repeat;
  int blockIndex;
  /**
   * Null until setRepeat provides a value; nothing in this class reads it.
   */
  org.a.a.h date;

  RepeatPicker.OnRepeatChangedListener listener;

  public RepeatMinutePicker(Context context) {
    this(context, null);
  }

  public RepeatMinutePicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.repeatMinutePickerStyle);
  }

  public RepeatMinutePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public RepeatMinutePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  private void setup(Context context) {
    resources = getResources();

    View rootView = LayoutInflater.from(context).inflate(R.layout.repeat_minute_picker, this);

    everyText = (TextView) rootView.findViewById(R.id.tvEvery);
    endsText = (TextView) rootView.findViewById(R.id.tvEnds);

    seekBar = (CircularSeekBar) rootView.findViewById(R.id.csbSelector);
    seekBar.setMax(30.0F);
    seekBar.setOnSeekBarChangeListener(new MinutePickerSeekListener(this));

    View incrementer = rootView.findViewById(R.id.llIncrementer);
    incrementer.setOnClickListener(new MinutePickerIncrementListener(this));

    ImageButton endsButton = (ImageButton) rootView.findViewById(R.id.ibEnds);
    endsButton.setOnClickListener(new MinutePickerEndsClickListener(this, context, endsButton));

    endsPopup = new ListPopupWindow(context);
    endsPopup.setOnItemClickListener(new MinutePickerPopupItemListener(this, context));
    endsPopup.setModal(true);
    endsPopup.setAnchorView(endsButton);

    // Assigned ahead of updateViews, which needs a non-null repeat.
    repeat = XMinutely.EVERY_MINUTE;

    updateViews();
  }

  final void updateViews() {
    everyText.setText(resources.getString(R.string.r_every_x, resources
      .getQuantityString(R.plurals.minutes, repeat.getEvery(), repeat.getEvery() == 1 ? "" : repeat.getEvery()).trim()));
    endsText.setText(DateTextFormatter.format(getContext(), repeat));
  }

  public void setOnRepeatChangedListener(RepeatPicker.OnRepeatChangedListener listener) {
    this.listener = listener;
  }

  public void setRepeat(XMinutely repeat, org.a.a.h date) {
    this.repeat = repeat;
    this.date = date;
    // repeat may not be null. An interval of 15 yields blockIndex 14 / 30 = 0 and progress 15; 31
    // yields blockIndex 1 and progress 31 - 30 = 1.
    this.blockIndex = (this.repeat.getEvery() - 1) / 30;
    // The progress is the position within the current block.
    seekBar.setProgress(this.repeat.getEvery() - this.blockIndex * 30);
    updateViews();
  }

  public XMinutely getRepeat() {
    return repeat;
  }
}
