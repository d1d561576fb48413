/*
 * Concrete binding for the list_section layout, built on ListSectionBindingBase. Each pass shows
 * or hides the header text view from the item model's visible flag and touches nothing else. The
 * static inflate and bind overloads go through the data binding runtime with the default
 * component. Assigning itemModel marks nothing dirty; invalidateAll sets the flag and asks for a
 * rebind, and hasPendingBindings reports whether a flag is still waiting.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

import app.binding.BindingAdapters;
import calendar.ListItemModel;
import androidx.databinding.DataBindingComponent;

public final class ListSectionBinding extends ListSectionBindingBase {
   /**
    * Pairs the reminders view id with slot 2 in the array of views the runtime collects for this
    * layout.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.reminders, 2);
   }

   public ListSectionBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView headerView, LinearLayout listLayout, RecyclerView itemsList) {
      super(bindingComponent, root, headerView, listLayout, itemsList);
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      ListItemModel itemModel = this.itemModel;
      // invalidateAll stores 2, which this mask of 3 lets through.
      long changed = 3L & dirtyFlags;
      boolean visible;
      // A null itemModel leaves visible false, so the header is given false instead of keeping its
      // previous state.
      if(changed != 0L && itemModel != null) {
         visible = itemModel.visible;
      } else {
         visible = false;
      }

      if(changed != 0L) {
         BindingAdapters.setVisible(this.headerView, visible);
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

    public static ListSectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ListSectionBinding>inflateInternal(inflater, R.layout.list_section, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListSectionBinding inflate(LayoutInflater inflater) {
        // Produces a tree that is not attached: the parent is null and attach is false.
        return inflate(inflater, null, false);
    }

    public static ListSectionBinding bind(View view) {
        // Binds a list_section view that is already inflated; the cast relies on the runtime
        // mapping that layout to this class.
        return (ListSectionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_section);
    }
}
