/*
 * Abstract data binding that ListsFragmentBinding and ListsLandscapeBinding extend. It holds
 * references to the coordinator, app bar, content area, recycler view, buttons, images and several
 * nested bindings, all fixed at construction. Both subclasses pass the same constructor arguments
 * through unchanged, so code typed to this base can reach either layout's views. setModel is left
 * abstract; both subclasses store the MarginConfig, set a dirty bit and request a rebind, and a
 * later pass hands the config to the empty-lists binding.
 */
package app.ui.binding;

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
import androidx.databinding.ViewDataBinding;
import app.dispatch2.ToStringHelper;
import app.factory.MarginConfig;
import app.wrapper.TaggedWrapper;

public abstract class ListsBaseBinding extends ViewDataBinding {
   /**
    * Subclass setModel implementations store the value here before flagging it; a direct
    * assignment sets no flag.
    */
   public MarginConfig model;
   public final CoordinatorLayout coordinatorLayout;
   public final AppBarLayout appBarLayout;
   public final ConstraintLayout contentLayout;
   /**
    * Binding of the included app_empty_lists layout. Both subclasses forward the model to it and
    * run its pending bindings on every pass.
    */
   public final ItemBindingBase emptyListsBinding;
   public final TaggedWrapper toolbarBinding;
   public final View dividerView;
   public final AppCompatImageView iconView;
   public final RecyclerView recyclerView;
   public final View shadowView;
   public final AppCompatImageView logoView;
   public final AppCompatTextView titleView;
   public final AppCompatImageButton addButton;
   public final AppCompatImageButton menuButton;
   public final DeleteContinuation headerBinding;
   public final View scrimView;
   public final AppCompatImageView avatarView;
   public final ToStringHelper progressBinding;
   public final View spacerView;
   public final AppCompatImageView arrowView;
   public final FrameLayout containerLayout;
   public final CircleImageView avatarImage;
   public final AppCompatImageView badgeView;

   public ListsBaseBinding(DataBindingComponent bindingComponent, View root, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, ConstraintLayout contentLayout, ItemBindingBase emptyListsBinding, TaggedWrapper toolbarBinding, View dividerView, AppCompatImageView iconView, RecyclerView recyclerView, View shadowView, AppCompatImageView logoView, AppCompatTextView titleView, AppCompatImageButton addButton, AppCompatImageButton menuButton, DeleteContinuation headerBinding, View scrimView, AppCompatImageView avatarView, ToStringHelper progressBinding, View spacerView, AppCompatImageView arrowView, FrameLayout containerLayout, CircleImageView avatarImage, AppCompatImageView badgeView) {
      // The 1 declares one observable local field slot to the data binding runtime.
      super(bindingComponent, root, 1);
      this.coordinatorLayout = coordinatorLayout;
      this.appBarLayout = appBarLayout;
      this.contentLayout = contentLayout;
      this.emptyListsBinding = emptyListsBinding;
      this.toolbarBinding = toolbarBinding;
      this.dividerView = dividerView;
      this.iconView = iconView;
      this.recyclerView = recyclerView;
      this.shadowView = shadowView;
      this.logoView = logoView;
      this.titleView = titleView;
      this.addButton = addButton;
      this.menuButton = menuButton;
      this.headerBinding = headerBinding;
      this.scrimView = scrimView;
      this.avatarView = avatarView;
      this.progressBinding = progressBinding;
      this.spacerView = spacerView;
      this.arrowView = arrowView;
      this.containerLayout = containerLayout;
      this.avatarImage = avatarImage;
      this.badgeView = badgeView;
   }

   /**
    * The implementations shown store the model, set dirty bit 2, notify observers and request a
    * rebind.
    */
   public abstract void setModel(MarginConfig model);
}
