package app.ui.repeat;

import android.view.View;

/**
 * Forwards each click to a RepeatDaySelectListener along with the clicked view. Variants 0 through
 * 5 and the default all make the same invoke call, so the integer given at construction does not
 * change the outcome of a click.
 */
public final class ItemClickListener implements View.OnClickListener {
   public final int variant;
   /**
    * Not checked for null, so a null action fails only when a click arrives.
    */
   public final RepeatDaySelectListener action;

   public ItemClickListener(RepeatDaySelectListener action, int variant) {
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
         // Variants outside 0 to 5, such as 6 or -1, land here and behave the same way.
         default: {
            this.action.invoke(it);
            return;
         }
      }
   }
}
