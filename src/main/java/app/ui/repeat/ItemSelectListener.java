package app.ui.repeat;

import android.view.View;

/**
 * Sends each click to a RepeatDaySelectListener with the clicked view. Each of the cases 0 through
 * 10, plus the default, contains the same invoke call, so every variant gives the same result. The
 * variant only picks which identical case runs.
 */
public final class ItemSelectListener implements View.OnClickListener {
   public final int variant;
   /**
    * Stored without a null check. A null action throws only when onClick first runs, not at
    * construction.
    */
   public final RepeatDaySelectListener action;

   public ItemSelectListener(RepeatDaySelectListener action, int variant) {
      this.variant = variant;
      this.action = action;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0: {
            this.action.invoke(it);
            return;
         }
         case 1: {
            this.action.invoke(it);
            return;
         }
         case 2: {
            this.action.invoke(it);
            return;
         }
         case 3: {
            this.action.invoke(it);
            return;
         }
         case 4: {
            this.action.invoke(it);
            return;
         }
         case 5: {
            this.action.invoke(it);
            return;
         }
         case 6: {
            this.action.invoke(it);
            return;
         }
         case 7: {
            this.action.invoke(it);
            return;
         }
         case 8: {
            this.action.invoke(it);
            return;
         }
         case 9: {
            this.action.invoke(it);
            return;
         }
         case 10: {
            this.action.invoke(it);
            return;
         }
         // Catches every variant outside 0 to 10, for example 11 or a negative value, and forwards
         // the click like the numbered cases do.
         default: {
            this.action.invoke(it);
            return;
         }
      }
   }
}
