/*
 * Shows a LabelModel in one text view, copying its text, color and visible fields straight from
 * the model. Assigning the public model field marks nothing dirty. invalidateAll sets the flag and
 * requests a rebind, and the pass that follows reads all three fields at once.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.binding.BindingAdapters;
import calendar.LabelModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class LabelBinding extends ViewDataBinding {
   public LabelModel model;
   public long mDirtyFlags;
   public final AppCompatTextView labelView;

   public LabelBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView labelView) {
      super(bindingComponent, root, 0);
      this.labelView = labelView;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         // Clearing the flags inside the lock keeps any change flagged during the pass for the
         // next one.
         this.mDirtyFlags = 0L;
      }

      LabelModel model = this.model;
      // Only bits 1 and 2 matter here; the value 2 stored by invalidateAll passes this test.
      long changed = dirtyFlags & 3L;
      boolean visible;
      String text;
      int color;
      if(changed != 0L && model != null) {
         visible = model.visible;
         text = model.text;
         color = model.color;
      } else {
         // A null model yields null text, color 0 and visible false, and these are still written
         // to the view because the flag was set.
         visible = false;
         text = null;
         color = 0;
      }

      if(changed != 0L) {
         TextViewBindingAdapter.setText(this.labelView, text);
         BindingAdapters.setTextColor(this.labelView, color);
         BindingAdapters.setVisible(this.labelView, visible);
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
