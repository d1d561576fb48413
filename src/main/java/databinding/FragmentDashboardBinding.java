/*
 * Binds the dashboard screen under a CoordinatorLayout root: app-bar widgets, four smart-list
 * rows, the lists RecyclerView and four included layouts. Each included layout is held as its own
 * binding. bind first resolves the app-bar views without checks, then the required views, throwing
 * a NullPointerException that names the first absent id. For each include it finds the include's
 * root by id and hands it to that layout's bind, which runs its own required checks and can throw
 * with an inner id. margins is a plain public field with no dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;

/**
 * Holds the views of layout/fragment_dashboard.xml: the dashboard: header, smart views, lists, fab and the selection sheets.
 */
public class FragmentDashboardBinding extends NoVariableBinding {
    /**
     * appbar through add get no null check in bind, so any of them can be null when the layout
     * lacks that id; guard before use.
     */
    public final AppBarLayout appbar;
    public final ConstraintLayout appbarContent;
    public final AppCompatImageButton search;
    public final FrameLayout user;
    public final CircleImageView userIcon;
    public final AppCompatImageView userBadge;
    public final AppCompatImageButton settings;
    public final AppCompatImageButton add;
    public final View dashboardInbox;
    public final View dashboardToday;
    public final View dashboardUpcoming;
    public final View dashboardLogbook;
    public final RecyclerView content;
    /**
     * Included layouts are stored as bindings, not views; reach inner views through them, for
     * example fab.fab for the button or toolbar.actions for the menu.
     */
    public final DashboardContentViewBinding contentView;
    public final FabLayoutBinding fab;
    public final DashboardToolbarBinding toolbar;
    public final DashboardSheetActionsBinding sheetActions;
    /** The insets applied to the screen; set by the fragment. */
    public app.factory.MarginConfig margins;

    /**
     * Only stores references after passing bindingComponent and root up; bind supplies non-null
     * values for the required views, but a direct caller must ensure this itself.
     */
    public FragmentDashboardBinding(DataBindingComponent bindingComponent, CoordinatorLayout root, AppBarLayout appbar, ConstraintLayout appbarContent, AppCompatImageButton search, FrameLayout user, CircleImageView userIcon, AppCompatImageView userBadge, AppCompatImageButton settings, AppCompatImageButton add, View dashboardInbox, View dashboardToday, View dashboardUpcoming, View dashboardLogbook, RecyclerView content, DashboardContentViewBinding contentView, FabLayoutBinding fab, DashboardToolbarBinding toolbar, DashboardSheetActionsBinding sheetActions) {
        super(bindingComponent, root);
        this.appbar = appbar;
        this.appbarContent = appbarContent;
        this.search = search;
        this.user = user;
        this.userIcon = userIcon;
        this.userBadge = userBadge;
        this.settings = settings;
        this.add = add;
        this.dashboardInbox = dashboardInbox;
        this.dashboardToday = dashboardToday;
        this.dashboardUpcoming = dashboardUpcoming;
        this.dashboardLogbook = dashboardLogbook;
        this.content = content;
        this.contentView = contentView;
        this.fab = fab;
        this.toolbar = toolbar;
        this.sheetActions = sheetActions;
    }

    public static FragmentDashboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand only when asked, so bind
        // always sees the same tree; attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static FragmentDashboardBinding bind(View view) {
        // One id variable serves every lookup, so a failed check passes missing the id that
        // failed; optional views come first, then required ones in field order.
        int id;
        id = R.id.appbar;
        AppBarLayout appbar = ViewBindings.findChildViewById(view, id);
        id = R.id.appbarContent;
        ConstraintLayout appbarContent = ViewBindings.findChildViewById(view, id);
        id = R.id.search;
        AppCompatImageButton search = ViewBindings.findChildViewById(view, id);
        id = R.id.user;
        FrameLayout user = ViewBindings.findChildViewById(view, id);
        id = R.id.userIcon;
        CircleImageView userIcon = ViewBindings.findChildViewById(view, id);
        id = R.id.userBadge;
        AppCompatImageView userBadge = ViewBindings.findChildViewById(view, id);
        id = R.id.settings;
        AppCompatImageButton settings = ViewBindings.findChildViewById(view, id);
        id = R.id.add;
        AppCompatImageButton add = ViewBindings.findChildViewById(view, id);
        // From here every lookup is required; the first absent id stops bind with a
        // NullPointerException.
        id = R.id.dashboardInbox;
        View dashboardInbox = ViewBindings.findChildViewById(view, id);
        if (dashboardInbox == null) {
            throw missing(view, id);
        }
        id = R.id.dashboardToday;
        View dashboardToday = ViewBindings.findChildViewById(view, id);
        if (dashboardToday == null) {
            throw missing(view, id);
        }
        id = R.id.dashboardUpcoming;
        View dashboardUpcoming = ViewBindings.findChildViewById(view, id);
        if (dashboardUpcoming == null) {
            throw missing(view, id);
        }
        id = R.id.dashboardLogbook;
        View dashboardLogbook = ViewBindings.findChildViewById(view, id);
        if (dashboardLogbook == null) {
            throw missing(view, id);
        }
        id = R.id.content;
        RecyclerView content = ViewBindings.findChildViewById(view, id);
        if (content == null) {
            throw missing(view, id);
        }
        // Each include follows the same two steps: find the include's root by its outer id and
        // require it, then bind it with its own binding class. A child missing inside the include
        // is reported under the inner id.
        id = R.id.contentView;
        View contentViewView = ViewBindings.findChildViewById(view, id);
        if (contentViewView == null) {
            throw missing(view, id);
        }
        DashboardContentViewBinding contentView = DashboardContentViewBinding.bind(contentViewView);
        id = R.id.fab;
        View fabView = ViewBindings.findChildViewById(view, id);
        if (fabView == null) {
            throw missing(view, id);
        }
        // FabLayoutBinding.bind looks up the id fab again. This still resolves to the inner button
        // because that lookup searches only below fabView.
        FabLayoutBinding fab = FabLayoutBinding.bind(fabView);
        id = R.id.toolbar;
        View toolbarView = ViewBindings.findChildViewById(view, id);
        if (toolbarView == null) {
            throw missing(view, id);
        }
        DashboardToolbarBinding toolbar = DashboardToolbarBinding.bind(toolbarView);
        id = R.id.sheetActions;
        View sheetActionsView = ViewBindings.findChildViewById(view, id);
        if (sheetActionsView == null) {
            throw missing(view, id);
        }
        DashboardSheetActionsBinding sheetActions = DashboardSheetActionsBinding.bind(sheetActionsView);
        // The null argument means no custom DataBindingComponent is used. The cast throws
        // ClassCastException unless the view is the screen's CoordinatorLayout root.
        return new FragmentDashboardBinding(null, (CoordinatorLayout) view, appbar, appbarContent, search, user, userIcon, userBadge, settings, add, dashboardInbox, dashboardToday, dashboardUpcoming, dashboardLogbook, content, contentView, fab, toolbar, sheetActions);
    }

    /**
     * Returned so call sites can write throw missing(...); getResourceName throws
     * Resources.NotFoundException for an id it cannot resolve.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
