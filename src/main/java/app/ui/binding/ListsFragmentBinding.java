/*
 * Binding that applies MarginConfig.margin to its own views and forwards the config to the
 * included empty-lists binding. setModel records the config, sets dirty bit 2 and schedules a
 * rebind. executeBindings later clears the flags and, when bit 2 or 4 is set, turns the margin
 * into the app bar's elevation and the content's vertical offset. Pending state lives in two
 * places, the flags of this class and the included binding, so hasPendingBindings and
 * invalidateAll both check or reset each one.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.recyclerview.RecyclerView;

import androidx.databinding.DataBindingComponent;
import app.dispatch2.ToStringHelper;
import app.factory.MarginConfig;
import app.wrapper.TaggedWrapper;

public final class ListsFragmentBinding extends ListsBaseBinding {
   /**
    * View index 0 hosts the app_empty_lists include, which is placed at slot 6 of the 17 binding
    * slots; the views listed below take their slots by id.
    */
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      sIncludes = new ViewDataBinding.IncludedLayouts(17);
      sIncludes.setIncludes(0, new String[]{"app_empty_lists"}, new int[]{6}, new int[]{2131558437});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(2131362207, 3);
      sViewsWithIds.put(2131362224, 4);
      sViewsWithIds.put(2131362220, 5);
      sViewsWithIds.put(2131362217, 7);
      sViewsWithIds.put(2131362228, 8);
      sViewsWithIds.put(2131362229, 9);
      sViewsWithIds.put(2131362230, 10);
      sViewsWithIds.put(2131362219, 11);
      sViewsWithIds.put(2131362208, 12);
      sViewsWithIds.put(2131362221, 13);
      sViewsWithIds.put(2131362225, 14);
      sViewsWithIds.put(2131362212, 15);
      sViewsWithIds.put(2131362211, 16);
   }

   public ListsFragmentBinding(DataBindingComponent bindingComponent, View root, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, ConstraintLayout contentLayout, ItemBindingBase emptyListsBinding, TaggedWrapper toolbarBinding, View dividerView, AppCompatImageView iconView, RecyclerView recyclerView, View shadowView, AppCompatImageView logoView, AppCompatTextView titleView, AppCompatImageButton addButton, AppCompatImageButton menuButton, DeleteContinuation headerBinding, View scrimView, AppCompatImageView avatarView, ToStringHelper progressBinding, View spacerView, AppCompatImageView arrowView, FrameLayout containerLayout, CircleImageView avatarImage, AppCompatImageView badgeView) {
      super(bindingComponent, root, coordinatorLayout, appBarLayout, contentLayout, emptyListsBinding, toolbarBinding, dividerView, iconView, recyclerView, shadowView, logoView, titleView, addButton, menuButton, headerBinding, scrimView, avatarView, progressBinding, spacerView, arrowView, containerLayout, avatarImage, badgeView);
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      MarginConfig model = this.model;
      // Mask 6 accepts bit 2 from setModel and bit 4 from invalidateAll; bit 1 is never set in
      // this class.
      long changed = dirtyFlags & 6L;
      int margin;
      if(changed != 0L && model != null) {
         margin = model.margin;
      } else {
         // A null model gives margin 0, which resets the elevation and the offset instead of
         // leaving the old values.
         margin = 0;
      }

      if(changed != 0L) {
         AppBarLayout appBarLayout = this.appBarLayout;
         // One value drives both views: a margin of 8 gives an elevation of 8.0 and a downward
         // shift of 8.0, both in pixels.
         float value = (float)margin;
         appBarLayout.setElevation(value);
         this.contentLayout.setTranslationY(value);
         this.emptyListsBinding.setModel(model);
      }

      // This runs outside the change check, so the included binding applies its own pending
      // changes even when this binding has none.
      executeBindingsOn(this.emptyListsBinding);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // The included binding can be dirty on its own, so its state counts too.
      if(this.emptyListsBinding.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This is an assignment, not an OR, so any earlier bit 2 is dropped. Bit 4 alone still
         // passes the mask of 6, so the model is rebound in full.
         this.mDirtyFlags = 4L;
      }

      this.emptyListsBinding.invalidateAll();
      requestRebind();
   }

   @Override
   public final void setModel(MarginConfig model) {
      this.model = model;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      notifyChange();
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
