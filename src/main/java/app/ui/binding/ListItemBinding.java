package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.factory.MarginConfig;

import d0.b_2;
import d0.f_2;

public abstract class ListItemBinding extends f_2 {

  /**
   * The constructor leaves this null, unlike label and content, which are final and fixed at
   * construction.
   */
  public MarginConfig clickHandler;

  public final AppCompatTextView label;

  public final LinearLayout content;

  public ListItemBinding(
      b_2 bindingComponent,
      View root,
      AppCompatTextView label,
      LinearLayout content) {
    super(0, root, bindingComponent);
    this.label = label;
    this.content = content;
  }

  public abstract void setClickHandler(MarginConfig clickHandler);
}
