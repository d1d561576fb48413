package app.dialogs;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class SheetStatePair {
   /**
    * Companion is a single ShowcasePrefs instance created when the class loads.
    */
   public static final ShowcasePrefs Companion = ShowcasePrefs.INSTANCE;
   public TapTargetView primary;
   public TapTargetView secondary;

   /**
    * Called by the group editor once it is created. No showcase is keyed to that screen (the keyed
    * ones are shown by the list, task and picker screens), so there is nothing to show for it here.
    */
   public void showIfNeeded(androidx.fragment.app.Fragment fragment) {
   }
}
