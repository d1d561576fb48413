/*
 * Holds one sliding-up panel state in a final field.
 */
package app.main;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public final class ItemHolder {
   public final PanelState item;

   public ItemHolder(PanelState item) {
      this.item = item;
   }
}
