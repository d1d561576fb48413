/*
 * Abstract data binding for the detail_binding_base layout. It holds the view references that a
 * concrete subclass passes in, plus the model field, and leaves setModel for that subclass to
 * implement. The static inflate and bind methods both go through the data binding runtime with the
 * default binding component. The runtime builds the concrete class registered for the layout and
 * returns it typed as this base.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.dashboard.GroupHeaderModel;

public abstract class DetailBindingBase extends ViewDataBinding {
   public final ConstraintLayout contentLayout;
   public final View divider;
   public final FrameLayout containerLayout;
   public final FlexboxLayout tagsLayout;
   public final AppCompatTextView actionView;
   public final View footerView;
   public final AppCompatTextView subtitleView;
   public final AppCompatTextView titleView;
   public GroupHeaderModel model;

   public DetailBindingBase(DataBindingComponent bindingComponent, View root, AppCompatTextView titleView, View divider, ConstraintLayout contentLayout, FrameLayout containerLayout, AppCompatTextView subtitleView, FlexboxLayout tagsLayout, AppCompatTextView actionView, View footerView) {
      // The final 0 tells ViewDataBinding that this binding tracks no observable local fields.
      super(bindingComponent, root, 0);
      this.titleView = titleView;
      this.divider = divider;
      this.contentLayout = contentLayout;
      this.containerLayout = containerLayout;
      this.subtitleView = subtitleView;
      this.tagsLayout = tagsLayout;
      this.actionView = actionView;
      this.footerView = footerView;
   }

   public abstract void setModel(GroupHeaderModel model);

    public static DetailBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The one-argument overload passes a null root with attachToRoot false, which gives a view
        // tree that is not attached and that the caller must add itself.
        return ViewDataBinding.<DetailBindingBase>inflateInternal(inflater, R.layout.detail_binding_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DetailBindingBase inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailBindingBase bind(View view) {
        // Builds the binding registered for detail_binding_base over a view that is already
        // inflated, then casts it to this base type.
        return (DetailBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.detail_binding_base);
    }
}
