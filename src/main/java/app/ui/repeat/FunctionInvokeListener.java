package app.ui.repeat;

import android.view.View;

import integration.DialogAction;

/**
 * Passes each clicked view to a DialogAction. Variant 0 and every other variant run identical
 * branches, so the integer given at construction only picks which case runs and never changes the
 * result.
 */
public final class FunctionInvokeListener implements View.OnClickListener {
   public final int variant;
   public final DialogAction handler;

   public FunctionInvokeListener(DialogAction handler, int variant) {
      this.variant = variant;
      this.handler = handler;
   }

   @Override
   public final void onClick(View it) {
      switch (variant) {
         case 0: {
            this.handler.invoke(it);
            return;
         }
         // Any variant other than 0, such as 1 or -5, arrives here and does the same invoke.
         default: {
            this.handler.invoke(it);
            return;
         }
      }
   }
}
