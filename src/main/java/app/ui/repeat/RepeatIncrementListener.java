package app.ui.repeat;

import android.view.View;

import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom;

/**
 * Moves a repeat picker's interval down or up by one when clicked, then calls updateViews on a
 * RepeatModeView. Variant 0 decrements. Any other variant, such as 1 or 2, increments.
 */
public final class RepeatIncrementListener implements View.OnClickListener {
   public final int variant;
   public final RepeatPickerViewCustom picker;
   public final RepeatModeView callback;

   public RepeatIncrementListener(RepeatPickerViewCustom picker, RepeatModeView callback, int variant) {
      this.variant = variant;
      this.picker = picker;
      this.callback = callback;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0:
            RepeatPickerViewCustom.changeInterval(this.picker, -1);
            // The refresh comes after the interval change, so it reflects the new interval.
            this.callback.updateViews();
            return;
         default:
            RepeatPickerViewCustom.changeInterval(this.picker, 1);
            this.callback.updateViews();
            return;
      }
   }
}
