package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import adapters.BindingAdapters;
import d0.b_2;
import d0.f_2;
import app.ui.repeat.RepeatViewState;
import views.ViewFinder;

public final class ItemActionBinding extends f_2 {
   public final AppCompatImageButton actionButton;
   public final AppCompatTextView labelView;
   public final LinearLayout rootLayout;
   public RepeatViewState model;
   public long mDirtyFlags;

   /**
    * Unlike the other bindings, root comes first and the binding component last. The super call
    * still receives them in the usual order.
    */
   public ItemActionBinding(View root, LinearLayout rootLayout, AppCompatImageButton actionButton, AppCompatTextView labelView, b_2 bindingComponent) {
      super(0, root, bindingComponent);
      this.actionButton = actionButton;
      this.rootLayout = rootLayout;
      this.labelView = labelView;
   }

   @Override
   public final void q() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      RepeatViewState model = this.model;
      long changed = dirtyFlags & 3L;
      boolean active;
      int iconVisibility;
      Drawable icon;
      String text;
      int backgroundRes;
      // With a null model, iconVisibility 0 (View.VISIBLE) keeps the button shown while the label
      // gets no icon, null text and active false.
      if(changed != 0L && model != null) {
         active = model.active;
         iconVisibility = model.iconVisibility;
         icon = model.icon;
         text = model.text;
         backgroundRes = model.backgroundRes;
      } else {
         icon = null;
         active = false;
         iconVisibility = 0;
         backgroundRes = 0;
         text = null;
      }

      if(changed != 0L) {
         // Only the visibility goes to the button. The icon, the text and the remaining two values
         // all go to the label.
         this.actionButton.setVisibility(iconVisibility);
         ViewFinder.setIcon(this.labelView, icon);
         ViewFinder.setText(this.labelView, text);
         BindingAdapters.setTextColor(this.labelView, backgroundRes);
         BindingAdapters.setVisible(this.labelView, active);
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
