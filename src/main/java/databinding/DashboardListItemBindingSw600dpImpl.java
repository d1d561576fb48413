package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The concrete binding of layout-sw600dp/dashboard_list_item.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class DashboardListItemBindingSw600dpImpl extends NoVariableBinding {

    public final com.prilera.core.ui.component.iconview.IconBadgeView badge;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    public final android.view.View divider;

    public DashboardListItemBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, com.prilera.core.ui.component.iconview.IconBadgeView badge, androidx.constraintlayout.widget.ConstraintLayout layout, androidx.appcompat.widget.AppCompatTextView nameText, android.view.View divider) {
        super(bindingComponent, root);
        this.badge = badge;
        this.layout = layout;
        this.nameText = nameText;
        this.divider = divider;
    }
}
