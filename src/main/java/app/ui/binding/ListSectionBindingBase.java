/*
 * Abstract base that holds the header text view, the list layout and the recycler view of a list
 * section, plus the item model that a subclass reads when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

import calendar.ListItemModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ListSectionBindingBase extends ViewDataBinding {
   public final AppCompatTextView headerView;
   public final RecyclerView itemsList;
   public final LinearLayout listLayout;
   /**
    * This field is public and has no setter; the subclass decides when a new value reaches the
    * views.
    */
   public ListItemModel itemModel;

   public ListSectionBindingBase(DataBindingComponent bindingComponent, View root, AppCompatTextView headerView, LinearLayout listLayout, RecyclerView itemsList) {
      super(bindingComponent, root, 0);
      this.headerView = headerView;
      this.listLayout = listLayout;
      this.itemsList = itemsList;
   }
}
