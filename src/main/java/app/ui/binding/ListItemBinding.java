/*
 * Abstract data-binding holder for a list row that keeps its label and content views and a
 * MarginConfig click handler; subclasses must implement setClickHandler, and the field stays null
 * until it is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.factory.MarginConfig;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {

  public MarginConfig clickHandler;

  public final AppCompatTextView label;

  public final LinearLayout content;

  public ListItemBinding(
      DataBindingComponent bindingComponent,
      View root,
      AppCompatTextView label,
      LinearLayout content) {
    super(bindingComponent, root, 0);
    this.label = label;
    this.content = content;
  }

  public abstract void setClickHandler(MarginConfig clickHandler);
}
