/*
 * Abstract data-binding holder for a badge row. The constructor stores the label, icon, badge view
 * and container it is given, and passes the root view to ViewDataBinding with zero observable
 * fields. The listener field is not set here, so it stays null until a caller assigns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.core.ui.component.iconview.IconBadgeView;

import app.factory.MarginConfig;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BadgeItemBindingBase extends ViewDataBinding {
  public MarginConfig listener;
  public final AppCompatTextView label;
  public final AppCompatImageView icon;
  public final IconBadgeView badge;
  public final LinearLayout container;

  public BadgeItemBindingBase(View view, LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatTextView labelView, IconBadgeView iconBadgeView, DataBindingComponent bindingComponent) {
    super(bindingComponent, view, 0);
    this.label = labelView;
    this.icon = appCompatImageView;
    this.badge = iconBadgeView;
    this.container = linearLayout;
  }
}
