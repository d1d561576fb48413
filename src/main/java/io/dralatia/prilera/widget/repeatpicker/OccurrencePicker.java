/*
 * Picker for an occurrence count, chosen with a circular seek bar capped at 30 plus an incrementer
 * view, and shown as localized plural text. The seek and increment listeners receive this picker,
 * and the package-visible occurrences, blockIndex, seekBar and listener fields are the state they
 * share with it. setup and setOccurrences both end with updateText, so after either the label
 * matches the stored count.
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
import android.widget.TextView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.widget.circularseekbar.CircularSeekBar;

public final class OccurrencePicker extends FrameLayout {

  private TextView afterText;

  CircularSeekBar seekBar;

  private Resources resources;

  /**
   * Starts at 1 from setup; blockIndex is the zero-based group of 30 that the count falls into.
   */
  int occurrences;
  int blockIndex;

  /**
   * Stays null until setOnOccurrenceChangedListener is called.
   */
  OnOccurrenceChangedListener listener;

  public OccurrencePicker(Context context) {
    this(context, null);
  }

  public OccurrencePicker(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.occurrencePickerStyle);
  }

  public OccurrencePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public OccurrencePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  private void setup(Context context) {
    resources = getResources();

    View rootView = LayoutInflater.from(context).inflate(R.layout.occurrence_picker, this);

    afterText = (TextView) rootView.findViewById(R.id.tvAfter);

    seekBar = (CircularSeekBar) rootView.findViewById(R.id.csbSelector);
    seekBar.setMax(30.0F);
    seekBar.setOnSeekBarChangeListener(new OccurrenceSeekListener(this));

    View incrementer = rootView.findViewById(R.id.llIncrementer);
    incrementer.setOnClickListener(new OccurrenceIncrementListener(this));

    occurrences = 1;

    updateText();
  }

  final void updateText() {
    afterText.setText(resources.getString(R.string.r_after_x, resources
        .getQuantityString(R.plurals.occurrences, occurrences, occurrences)));
  }

  public void setOnOccurrenceChangedListener(OnOccurrenceChangedListener listener) {
    this.listener = listener;
  }

  public void setOccurrences(Integer occurrences) {
    // Null or negative input falls back to 1. Zero is kept, giving blockIndex 0 because -1 / 30
    // truncates to 0, and progress 0.
    this.occurrences = occurrences != null && occurrences >= 0 ? occurrences : 1;
    // For 45, blockIndex is 44 / 30 = 1 and progress is 45 - 30 = 15; 30 stays in block 0 at
    // progress 30, and 31 starts block 1 at progress 1.
    this.blockIndex = (this.occurrences - 1) / 30;

    // The progress is the offset within its block.
    seekBar.setProgress(this.occurrences - this.blockIndex * 30);

    updateText();
  }

  public int getOccurrences() {
    return occurrences;
  }

  public interface OnOccurrenceChangedListener {
    void onOccurrenceChanged(int occurrences);
  }
}
