/*
 * Base binding for a list header row built from the icon_badge2 layout. It holds the badge, root
 * layout, text and shadow views plus the ListHeaderModel. The static inflate and bind methods
 * obtain the concrete subclass through the data binding runtime with the default component.
 */
package app.ui.binding;

import com.prilera.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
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
public abstract class DashboardListItemBinding extends ViewDataBinding {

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
    public DashboardListItemBinding(DataBindingComponent bindingComponent, View root, IconBadgeView iconBadgeView, ConstraintLayout rootLayout, AppCompatTextView text, View shadow) {
        // The 0 passed on is the count of observable fields this binding listens to, so it watches
        // none.
        super(bindingComponent, root, 0);
        this.badge = iconBadgeView;
        this.rootLayout = rootLayout;
        this.text = text;
        this.shadow = shadow;
    }

    public abstract void setModel(ListHeaderModel model);

    /**
     * attachToRoot is passed through to the data binding inflater, so here the view is attached
     * during inflation rather than added afterwards.
     */
    public static DashboardListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DashboardListItemBinding>inflateInternal(inflater, R.layout.icon_badge2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DashboardListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DashboardListItemBinding bind(View view) {
        // bind expects a view inflated from icon_badge2; the runtime picks the binding class
        // registered for that layout, and the result is cast to this type.
        return (DashboardListItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.icon_badge2);
    }
}
