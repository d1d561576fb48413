/*
 * Holds the wide-screen dashboard's views, which the constructor receives already resolved. These
 * are the coordinator, app bar and header, the inbox, today, upcoming and logbook rows with their
 * icons, the list, the empty text, and three nested bindings for included layouts. Nothing here
 * looks up views or checks them for null. Arguments are matched by position alone, so a caller
 * must pass them in exactly the constructor's order.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The concrete binding of layout-sw600dp/dashboard_fragment.xml. The module mapper finds its views and hands them in; the
 * layout binds no variables, so a bind only clears the dirty flags.
 */
public class DashboardFragmentBindingImpl extends NoVariableBinding {
    /**
     * Static, so one map is shared by every instance of this binding class.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Created once when the class loads and shared by all instances.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(21);
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    /**
     * A data binding of an included layout, so it takes part in the data-binding lifecycle.
     * includedViewBinding below is a plain view binding that only holds its root view.
     */
    public final DashboardIncludedBinding contentBinding;
    public final android.view.View inboxItem;
    public final androidx.appcompat.widget.AppCompatImageView inboxIcon;
    public final com.prilera.core.ui.component.recyclerview.RecyclerView recyclerView;
    public final android.view.View logbookItem;
    public final androidx.appcompat.widget.AppCompatImageView logbookIcon;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;
    public final DashboardIncludedViewBinding includedViewBinding;
    public final android.view.View todayItem;
    public final androidx.appcompat.widget.AppCompatImageView todayIcon;
    /**
     * Typed from the layoutbinding package, not this one, so it is a different class from the two
     * included bindings above.
     */
    public final layoutbinding.IncludedViewBinding otherViewBinding;
    public final android.view.View upcomingItem;
    public final androidx.appcompat.widget.AppCompatImageView upcomingIcon;

    /**
     * Passes bindingComponent and root to NoVariableBinding and then only stores references. Any
     * view passed as null stays null in its field.
     */
    public DashboardFragmentBindingImpl(DataBindingComponent bindingComponent, View root, androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, com.google.android.material.appbar.AppBarLayout appBarLayout, androidx.constraintlayout.widget.ConstraintLayout headerLayout, DashboardIncludedBinding contentBinding, Object unused6, android.view.View inboxItem, androidx.appcompat.widget.AppCompatImageView inboxIcon, com.prilera.core.ui.component.recyclerview.RecyclerView recyclerView, android.view.View logbookItem, androidx.appcompat.widget.AppCompatImageView logbookIcon, androidx.appcompat.widget.AppCompatTextView emptyText, Object unused13, Object unused14, DashboardIncludedViewBinding includedViewBinding, android.view.View todayItem, androidx.appcompat.widget.AppCompatImageView todayIcon, layoutbinding.IncludedViewBinding otherViewBinding, android.view.View upcomingItem, androidx.appcompat.widget.AppCompatImageView upcomingIcon, Object unused21, Object unused22, Object unused23) {
        super(bindingComponent, root);
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.headerLayout = headerLayout;
        this.contentBinding = contentBinding;
        this.inboxItem = inboxItem;
        this.inboxIcon = inboxIcon;
        this.recyclerView = recyclerView;
        this.logbookItem = logbookItem;
        this.logbookIcon = logbookIcon;
        this.emptyText = emptyText;
        this.includedViewBinding = includedViewBinding;
        this.todayItem = todayItem;
        this.todayIcon = todayIcon;
        this.otherViewBinding = otherViewBinding;
        this.upcomingItem = upcomingItem;
        this.upcomingIcon = upcomingIcon;
    }
}
