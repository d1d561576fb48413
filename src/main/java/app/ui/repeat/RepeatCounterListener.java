package app.ui.repeat;

import android.view.View;

import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom;

/**
 * Steps a repeat picker's interval by one on each click, then refreshes a RepeatModeView. Variant
 * 0 passes -1 to changeInterval, and every other variant passes +1. For example, variant 1 or 7
 * steps the interval up.
 */
public final class RepeatCounterListener implements View.OnClickListener {
   public final int variant;
   public final RepeatPickerViewCustom picker;
   public final RepeatModeView callback;

   public RepeatCounterListener(RepeatPickerViewCustom picker, RepeatModeView callback, int variant) {
      this.variant = variant;
      this.picker = picker;
      this.callback = callback;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0:
            RepeatPickerViewCustom.changeInterval(this.picker, -1);
            // updateViews runs after changeInterval, so the mode view sees the interval after the
            // step.
            this.callback.updateViews();
            return;
         default:
            RepeatPickerViewCustom.changeInterval(this.picker, 1);
            this.callback.updateViews();
            return;
      }
   }
}
