/*
 * Plain view binding for the widget_settings_activity layout, with no data binding runtime.
 * inflate creates the view, and bind looks up the two required children and wraps them together
 * with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prilera.R;

public final class TitleRowBinding {
   public final ConstraintLayout contentLayout;
   public final LinearLayout rootLayout;
   public final AppCompatTextView titleView;

   public TitleRowBinding(LinearLayout rootLayout, AppCompatTextView titleView, ConstraintLayout contentLayout) {
      this.rootLayout = rootLayout;
      this.titleView = titleView;
      this.contentLayout = contentLayout;
   }

   public static TitleRowBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TitleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attach false and adds the view afterwards, because with attach true the
      // inflater would return the parent instead of the new view that bind needs.
      View view = inflater.inflate(R.layout.widget_settings_activity, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   // The widget settings screen: its preview row, title and root; a missing one is reported by its id name.
   public static TitleRowBinding bind(View view) {
      int id = R.id.widget_preview_container;
      LinearLayout rootLayout = ViewBindings.findChildViewById(view, id);
      if (rootLayout != null) {
         id = R.id.widget_title;
         AppCompatTextView titleView = ViewBindings.findChildViewById(view, id);
         if (titleView != null) {
            // The root view itself becomes contentLayout; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new TitleRowBinding(rootLayout, titleView, (ConstraintLayout) view);
         }
      }
      // Reached when either lookup returns null. Because id still holds the one that failed, a
      // missing title is reported as widget_title.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
