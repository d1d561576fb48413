package app.dialogs;

import showcase.ShowcaseView;

public final class SheetStatePair {
   /**
    * Companion is a single ShowcasePrefs instance created when the class loads.
    */
   public static final ShowcasePrefs Companion = ShowcasePrefs.INSTANCE;
   public ShowcaseView primary;
   public ShowcaseView secondary;
}
