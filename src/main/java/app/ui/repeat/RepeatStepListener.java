package app.ui.repeat;

import android.view.View;

import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom;

/**
 * Changes a repeat picker's interval by one step per click, then asks a RepeatModeView to update
 * its views. Variant 0 steps by -1. Any other variant, such as 1 or 4, steps by +1.
 */
public final class RepeatStepListener implements View.OnClickListener {
   public final int variant;
   public final RepeatPickerViewCustom picker;
   public final RepeatModeView callback;

   public RepeatStepListener(RepeatPickerViewCustom picker, RepeatModeView callback, int variant) {
      this.variant = variant;
      this.picker = picker;
      this.callback = callback;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0:
            RepeatPickerViewCustom.changeInterval(this.picker, -1);
            // The views are refreshed only after changeInterval, so they show the stepped
            // interval.
            this.callback.updateViews();
            return;
         default:
            RepeatPickerViewCustom.changeInterval(this.picker, 1);
            this.callback.updateViews();
            return;
      }
   }
}
