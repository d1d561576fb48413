/*
 * Pushes a RepeatViewState onto a row made of an image button and a text label. Within this class
 * only invalidateAll sets a dirty bit, so after assigning model a caller needs invalidateAll,
 * which also requests a rebind. executeBindings then reads the state's getters once and applies
 * them to both views.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.ui.repeat.RepeatViewState;

public final class ItemActionBinding extends ViewDataBinding {
   public final AppCompatImageButton actionButton;
   public final AppCompatTextView labelView;
   public final LinearLayout rootLayout;
   public RepeatViewState model;
   public long mDirtyFlags;

   public ItemActionBinding(View root, LinearLayout rootLayout, AppCompatImageButton actionButton, AppCompatTextView labelView, DataBindingComponent bindingComponent) {
      super(bindingComponent, root, 0);
      this.actionButton = actionButton;
      this.rootLayout = rootLayout;
      this.labelView = labelView;
      // Tags the root with this binding so the data binding runtime can find the binding again
      // from the view.
      setRootTag(root);
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // The flags are read and cleared together under the lock, so a change flagged while this
      // pass runs is kept for the next pass.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      RepeatViewState model = this.model;
      // Mask 3 covers bits 1 and 2; invalidateAll stores 2, and 2 & 3 = 2, so that pass applies
      // the values.
      long changed = dirtyFlags & 3L;
      boolean active;
      int iconVisibility;
      Drawable icon;
      String text;
      int backgroundRes;
      if(changed != 0L && model != null) {
         active = model.getActive();
         iconVisibility = model.getIconVisibility();
         icon = model.getIcon();
         text = model.getText();
         backgroundRes = model.getFontRes();
      } else {
         // With no model, every value falls to a default that is still written: visibility 0
         // (View.VISIBLE), no icon, null text, font resource 0 and not activated.
         icon = null;
         active = false;
         iconVisibility = 0;
         backgroundRes = 0;
         text = null;
      }

      if(changed != 0L) {
         this.actionButton.setVisibility(iconVisibility);
         TextViewBindingAdapter.setDrawableStart(this.labelView, icon);
         TextViewBindingAdapter.setText(this.labelView, text);
         BindingAdapters.setFontRes(this.labelView, backgroundRes);
         BindingAdapters.setActivated(this.labelView, active);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      requestRebind();
   }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
