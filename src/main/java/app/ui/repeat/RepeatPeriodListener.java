package app.ui.repeat;

import android.view.View;

import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom;

/**
 * Steps a repeat picker's interval on click and then calls updateState on a RepeatPagerView.
 * Variant 0 passes -1 to changeInterval. Every other value, for example 1 or -3, passes +1.
 */
public final class RepeatPeriodListener implements View.OnClickListener {
   public final int variant;
   public final RepeatPickerViewCustom picker;
   public final RepeatPagerView holder;

   public RepeatPeriodListener(RepeatPickerViewCustom picker, RepeatPagerView holder, int variant) {
      this.variant = variant;
      this.picker = picker;
      this.holder = holder;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0:
            RepeatPickerViewCustom.changeInterval(this.picker, -1);
            // updateState follows changeInterval, so the pager sees the interval after the step.
            this.holder.updateState();
            return;
         default:
            RepeatPickerViewCustom.changeInterval(this.picker, 1);
            this.holder.updateState();
            return;
      }
   }
}
