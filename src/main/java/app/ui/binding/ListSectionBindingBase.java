package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.core.ui.component.recyclerview.RecyclerView;

import calendar.ListItemModel;
import d0.b_2;
import d0.f_2;

public abstract class ListSectionBindingBase extends f_2 {
   public final AppCompatTextView headerView;
   public final RecyclerView itemsList;
   public final LinearLayout listLayout;
   /**
    * Assigning this field sets no dirty bit. ListSectionBinding applies it only on a pass where
    * bit 1 or 2 is already set.
    */
   public ListItemModel itemModel;

   public ListSectionBindingBase(b_2 bindingComponent, View root, AppCompatTextView headerView, LinearLayout listLayout, RecyclerView itemsList) {
      super(0, root, bindingComponent);
      this.headerView = headerView;
      this.listLayout = listLayout;
      this.itemsList = itemsList;
   }
}
