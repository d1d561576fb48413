package app.dialogs;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class SheetStatePair {
   /**
    * Companion is a single ShowcasePrefs instance created when the class loads.
    */
   public static final ShowcasePrefs Companion = ShowcasePrefs.INSTANCE;
   public TapTargetView primary;
   public TapTargetView secondary;
}
