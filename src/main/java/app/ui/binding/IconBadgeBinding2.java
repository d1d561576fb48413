package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.component.iconview.IconBadgeView;

import app.dashboard.ListHeaderModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the list header views together with their model. The subclass binds them and must
 * implement setModel().
 */
public abstract class IconBadgeBinding2 extends ViewDataBinding {

    public static final int UNSET;
    public ListHeaderModel model;
    public final IconBadgeView badge;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView text;
    public final View shadow;

    static {
        UNSET = 0;
    }

    /**
     * Arguments are positional: iconBadgeView becomes badge, and subclasses must pass the views in
     * this order.
     */
    public IconBadgeBinding2(DataBindingComponent bindingComponent, View root, IconBadgeView iconBadgeView, ConstraintLayout rootLayout, AppCompatTextView text, View shadow) {
        super(bindingComponent, root, 0);
        this.badge = iconBadgeView;
        this.rootLayout = rootLayout;
        this.text = text;
        this.shadow = shadow;
    }

    public abstract void setModel(ListHeaderModel model);
}
