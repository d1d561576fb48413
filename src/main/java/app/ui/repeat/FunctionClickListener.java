/*
 * Forwards each view click to a DialogAction, passing the clicked view through unchanged. The
 * constructor's variant chooses a case of the switch in onClick. However, every case from 0 to 27,
 * and the default, makes the same single invoke call and then returns. So the chosen variant never
 * changes what a click does, and any integer is accepted, including negative numbers and values
 * above 27.
 */
package app.ui.repeat;

import android.view.View;

import integration.DialogAction;

public final class FunctionClickListener implements View.OnClickListener {
   /**
    * Read only by the switch in onClick to choose a branch. Because every branch does the same
    * work, the value has no visible effect.
    */
   public final int variant;
   /**
    * The handler is not checked for null at construction. A null handler throws
    * NullPointerException on the first click rather than when the listener is built.
    */
   public final DialogAction handler;

   public FunctionClickListener(DialogAction handler, int variant) {
      this.variant = variant;
      this.handler = handler;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0: {
            // The same call is repeated in every case below. Changing the behavior for one variant
            // means editing only that variant's case.
            this.handler.invoke(it);
            return;
         }
         case 1: {
            this.handler.invoke(it);
            return;
         }
         case 2: {
            this.handler.invoke(it);
            return;
         }
         case 3: {
            this.handler.invoke(it);
            return;
         }
         case 4: {
            this.handler.invoke(it);
            return;
         }
         case 5: {
            this.handler.invoke(it);
            return;
         }
         case 6: {
            this.handler.invoke(it);
            return;
         }
         case 7: {
            this.handler.invoke(it);
            return;
         }
         case 8: {
            this.handler.invoke(it);
            return;
         }
         case 9: {
            this.handler.invoke(it);
            return;
         }
         case 10: {
            this.handler.invoke(it);
            return;
         }
         case 11: {
            this.handler.invoke(it);
            return;
         }
         case 12: {
            this.handler.invoke(it);
            return;
         }
         case 13: {
            this.handler.invoke(it);
            return;
         }
         case 14: {
            this.handler.invoke(it);
            return;
         }
         case 15: {
            this.handler.invoke(it);
            return;
         }
         case 16: {
            this.handler.invoke(it);
            return;
         }
         case 17: {
            this.handler.invoke(it);
            return;
         }
         case 18: {
            this.handler.invoke(it);
            return;
         }
         case 19: {
            this.handler.invoke(it);
            return;
         }
         case 20: {
            this.handler.invoke(it);
            return;
         }
         case 21: {
            this.handler.invoke(it);
            return;
         }
         case 22: {
            this.handler.invoke(it);
            return;
         }
         case 23: {
            this.handler.invoke(it);
            return;
         }
         case 24: {
            this.handler.invoke(it);
            return;
         }
         case 25: {
            this.handler.invoke(it);
            return;
         }
         case 26: {
            this.handler.invoke(it);
            return;
         }
         case 27: {
            this.handler.invoke(it);
            return;
         }
         // Covers any variant outside 0 to 27, for example 28 or -1, with the same forwarding as
         // the numbered cases.
         default: {
            this.handler.invoke(it);
            return;
         }
      }
   }
}
