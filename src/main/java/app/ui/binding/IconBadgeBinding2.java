package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilera.core.ui.component.iconview.IconBadgeView;

import app.dashboard.ListHeaderModel;
import d0.b_2;
import d0.f_2;

/**
 * Holds the list header views together with their model. The subclass binds them and must
 * implement setModel().
 */
public abstract class IconBadgeBinding2 extends f_2 {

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
    public IconBadgeBinding2(b_2 bindingComponent, View root, IconBadgeView iconBadgeView, ConstraintLayout rootLayout, AppCompatTextView text, View shadow) {
        super(0, root, bindingComponent);
        this.badge = iconBadgeView;
        this.rootLayout = rootLayout;
        this.text = text;
        this.shadow = shadow;
    }

    public abstract void setModel(ListHeaderModel model);
}
