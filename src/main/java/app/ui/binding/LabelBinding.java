package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import adapters.BindingAdapters;
import calendar.LabelModel;
import d0.b_2;
import d0.f_2;
import views.ViewFinder;

public final class LabelBinding extends f_2 {
   public LabelModel model;
   public long mDirtyFlags;
   public final AppCompatTextView labelView;

   public LabelBinding(b_2 bindingComponent, View root, AppCompatTextView labelView) {
      super(0, root, bindingComponent);
      this.labelView = labelView;
   }

   @Override
   public final void q() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      LabelModel model = this.model;
      // Mask 3 covers bit 1 and bit 2, the bit that u() sets.
      long changed = dirtyFlags & 3L;
      boolean visible;
      String text;
      int color;
      // A null model clears the text, passes color 0 and passes visible false.
      if(changed != 0L && model != null) {
         visible = model.visible;
         // The cast throws ClassCastException if model.text holds anything other than a String or
         // null.
         text = (String)model.text;
         color = model.color;
      } else {
         visible = false;
         text = null;
         color = 0;
      }

      if(changed != 0L) {
         ViewFinder.setText(this.labelView, text);
         BindingAdapters.setTextColor(this.labelView, color);
         BindingAdapters.setVisible(this.labelView, visible);
      }

   }

   @Override
   public final boolean t() {
      synchronized(this) {
         if(this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void u() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      this.x();
   }
}
