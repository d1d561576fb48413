/*
 * Wraps an inflated collapsing app-bar header and exposes its root and named children as final
 * fields. Callers get an instance either from inflate, which inflates the layout and then calls
 * bind, or from bind on a view they already hold. bind resolves each child by id below the root
 * and throws a NullPointerException naming the id when a required child is absent. It then passes
 * every view to the constructor, which only stores references. The root view is the app bar
 * itself, so root and appBar name the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.iconview.IconView;

/**
 * Holds the views of layout/content_header.xml: the collapsing header of a content screen.
 */
public final class ContentHeaderBinding implements ViewBinding {
    public final AppBarLayout root;
    /**
     * Always the same instance as root, because the constructor assigns both from one argument;
     * there is no separate app bar child.
     */
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout toolbarLayout;
    public final AppCompatImageView logo;
    public final IconView iconLogo;
    public final AppCompatTextView group;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;
    public final AppCompatImageButton menuButton;
    /**
     * navigation, user, avatar and badge get no null check in bind, so these four fields can be
     * null when the inflated layout does not contain those ids; check them before use.
     */
    public final AppCompatImageButton navigation;
    public final FrameLayout user;
    public final CircleImageView avatar;
    public final AppCompatImageView badge;
    public final FlexboxLayout tags;

    /**
     * Does no lookups or checks of its own. A direct caller must pass the root as an AppBarLayout
     * and non-null views for every child that bind treats as required.
     */
    public ContentHeaderBinding(AppBarLayout root, CollapsingToolbarLayout toolbarLayout, AppCompatImageView logo, IconView iconLogo, AppCompatTextView group, AppCompatTextView title, AppCompatTextView subtitle, AppCompatImageButton menuButton, AppCompatImageButton navigation, FrameLayout user, CircleImageView avatar, AppCompatImageView badge, FlexboxLayout tags) {
        this.root = root;
        this.appBar = root;
        this.toolbarLayout = toolbarLayout;
        this.logo = logo;
        this.iconLogo = iconLogo;
        this.group = group;
        this.title = title;
        this.subtitle = subtitle;
        this.menuButton = menuButton;
        this.navigation = navigation;
        this.user = user;
        this.avatar = avatar;
        this.badge = badge;
        this.tags = tags;
    }

    /**
     * Narrows ViewBinding.getRoot to AppBarLayout, so callers need no cast.
     */
    @Override
    public AppBarLayout getRoot() {
        return root;
    }

    public static ContentHeaderBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attach, so the root's layout params from XML are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    public static ContentHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so a given parent only supplies layout params.
        // When attachToParent is true the view is added afterwards by hand and then bound, so bind
        // sees the same tree either way. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View view = inflater.inflate(R.layout.content_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ContentHeaderBinding bind(View view) {
        // One id variable is reused for each lookup, so when a check fails, missing reports
        // exactly the id that was not found.
        int id;
        id = R.id.toolbarLayout;
        CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
        if (toolbarLayout == null) {
            throw missing(view, id);
        }
        id = R.id.logo;
        AppCompatImageView logo = ViewBindings.findChildViewById(view, id);
        if (logo == null) {
            throw missing(view, id);
        }
        id = R.id.iconLogo;
        IconView iconLogo = ViewBindings.findChildViewById(view, id);
        if (iconLogo == null) {
            throw missing(view, id);
        }
        id = R.id.group;
        AppCompatTextView group = ViewBindings.findChildViewById(view, id);
        if (group == null) {
            throw missing(view, id);
        }
        id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }
        id = R.id.subtitle;
        AppCompatTextView subtitle = ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            throw missing(view, id);
        }
        id = R.id.menuButton;
        AppCompatImageButton menuButton = ViewBindings.findChildViewById(view, id);
        if (menuButton == null) {
            throw missing(view, id);
        }
        // From navigation through badge the lookups are not checked, so a null result is stored as
        // is; the checks resume at tags.
        id = R.id.navigation;
        AppCompatImageButton navigation = ViewBindings.findChildViewById(view, id);
        id = R.id.user;
        FrameLayout user = ViewBindings.findChildViewById(view, id);
        id = R.id.avatar;
        CircleImageView avatar = ViewBindings.findChildViewById(view, id);
        id = R.id.badge;
        AppCompatImageView badge = ViewBindings.findChildViewById(view, id);
        id = R.id.tags;
        FlexboxLayout tags = ViewBindings.findChildViewById(view, id);
        if (tags == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException if bind is handed any view other than the header's
        // AppBarLayout root, for example the toolbarLayout child.
        return new ContentHeaderBinding((AppBarLayout) view, toolbarLayout, logo, iconLogo, group, title, subtitle, menuButton, navigation, user, avatar, badge, tags);
    }

    /**
     * Returns the exception instead of throwing it, so each call site reads throw missing(...).
     * getResourceName gives the full package:id/name form and throws Resources.NotFoundException
     * for an id it cannot resolve.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
