/*
 * Second ListsBaseBinding subclass. Unlike ListsFragmentBinding it applies nothing to its own
 * views; a pass only forwards the MarginConfig to the included empty-lists binding and then runs
 * that binding. setModel sets bit 2 and requests a rebind. invalidateAll sets bit 4 and
 * invalidates the included binding too. Either bit lets the next pass forward the model.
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

public final class ListsLandscapeBinding extends ListsBaseBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      // There are 21 binding slots. The app_empty_lists include sits under view index 1, not the
      // root, and takes slot 4.
      sIncludes = new ViewDataBinding.IncludedLayouts(21);
      sIncludes.setIncludes(1, new String[]{"app_empty_lists"}, new int[]{4}, new int[]{2131558437});
      // Each id maps to the slot that holds its view reference in the array the runtime builds.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(2131362224, 2);
      sViewsWithIds.put(2131362220, 3);
      sViewsWithIds.put(2131362208, 5);
      sViewsWithIds.put(2131362209, 6);
      sViewsWithIds.put(2131362210, 7);
      sViewsWithIds.put(2131362221, 8);
      sViewsWithIds.put(2131362222, 9);
      sViewsWithIds.put(2131362223, 10);
      sViewsWithIds.put(2131362225, 11);
      sViewsWithIds.put(2131362226, 12);
      sViewsWithIds.put(2131362227, 13);
      sViewsWithIds.put(2131362212, 14);
      sViewsWithIds.put(2131362213, 15);
      sViewsWithIds.put(2131362214, 16);
      sViewsWithIds.put(2131362218, 17);
      sViewsWithIds.put(2131362211, 18);
      sViewsWithIds.put(2131362216, 19);
      sViewsWithIds.put(2131362215, 20);
   }

   public ListsLandscapeBinding(DataBindingComponent bindingComponent, View root, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, ConstraintLayout contentLayout, ItemBindingBase emptyListsBinding, TaggedWrapper toolbarBinding, View dividerView, AppCompatImageView iconView, RecyclerView recyclerView, View shadowView, AppCompatImageView logoView, AppCompatTextView titleView, AppCompatImageButton addButton, AppCompatImageButton menuButton, DeleteContinuation headerBinding, View scrimView, AppCompatImageView avatarView, ToStringHelper progressBinding, View spacerView, AppCompatImageView arrowView, FrameLayout containerLayout, CircleImageView avatarImage, AppCompatImageView badgeView) {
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
      // This masks bits 2 and 4: setModel sets 2 and invalidateAll sets 4, so either one forwards
      // the model, even when the model is null.
      if((dirtyFlags & 6L) != 0L) {
         this.emptyListsBinding.setModel(model);
      }

      // Called on every pass, not only when the model changed, so changes flagged inside the
      // included binding still reach its views.
      executeBindingsOn(this.emptyListsBinding);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included binding also counts as pending here.
      if(this.emptyListsBinding.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 4L;
      }

      // Invalidates the included binding too, so both levels are bound again on the next pass.
      this.emptyListsBinding.invalidateAll();
      requestRebind();
   }

   @Override
   public final void setModel(MarginConfig model) {
      this.model = model;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      // notifyChange tells observers of this binding, then requestRebind schedules the pass that
      // forwards the model.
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
