package app.ui.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Plain holder of three views. It keeps no dirty flags and does no binding of its own.
 */
public final class TitleRowBinding {
   public final ConstraintLayout contentLayout;
   public final LinearLayout rootLayout;
   public final AppCompatTextView titleView;

   public TitleRowBinding(LinearLayout rootLayout, AppCompatTextView titleView, ConstraintLayout contentLayout) {
      this.rootLayout = rootLayout;
      this.titleView = titleView;
      this.contentLayout = contentLayout;
   }
}
