/*
 * Wraps an inflated user menu layout in one object whose public final fields give typed access to
 * the root FrameLayout and 35 views found below it. Either inflate overload builds the view tree
 * and then calls bind. bind looks up each view by id in a fixed order and throws as soon as one is
 * absent. Only when all are present does it pass them by position to the constructor. After that
 * the binding holds no other state, and its fields never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.CombinedChart;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;

/**
 * Holds the views of layout/user_menu.xml: the user menu: profile, membership, progress chart and links.
 */
public final class UserMenuBinding implements ViewBinding {
    /**
     * The inflated tree itself. bind casts the view it receives to this type, so the layout's top
     * element has to be a FrameLayout.
     */
    public final FrameLayout root;
    public final LinearLayout menu;
    public final ConstraintLayout header;
    public final CircleImageView avatar;
    public final AppCompatImageView membershipIcon;
    public final AppCompatImageView planIcon;
    public final AppCompatImageView syncIcon;
    public final View upgradeDivider;
    /**
     * The binding sets no data or styling on this chart; it only keeps the reference that bind
     * found.
     */
    public final CombinedChart chart;
    public final AppCompatTextView about;
    /**
     * This field and five others in the list are FrameLayouts rather than text views. Each field's
     * type must match the layout's tag for that id, because bind assigns the looked-up view to a
     * local of that type. A mismatch fails there with a ClassCastException.
     */
    public final FrameLayout account;
    public final AppCompatTextView calendar;
    public final FrameLayout discord;
    public final AppCompatTextView email;
    public final FrameLayout facebook;
    public final AppCompatTextView feedback;
    public final AppCompatTextView help;
    public final FrameLayout instagram;
    public final AppCompatTextView integrations;
    public final AppCompatTextView logbook;
    public final AppCompatTextView membership;
    public final AppCompatTextView name;
    public final AppCompatTextView plan;
    public final AppCompatTextView profile;
    public final FrameLayout reddit;
    public final AppCompatTextView settings;
    public final AppCompatTextView share;
    public final LinearLayout stats;
    public final LinearLayout sync;
    public final AppCompatTextView syncedOn;
    public final AppCompatTextView tags;
    public final AppCompatTextView trash;
    public final FrameLayout twitter;
    public final AppCompatTextView upgrade;
    /**
     * The two counts come last, after the alphabetical run from about to upgrade. The
     * constructor's parameters and the call at the end of bind follow this same order.
     */
    public final AppCompatTextView completedCount;
    public final AppCompatTextView pendingCount;

    /**
     * Stores each reference as given and checks none of them; the guarantee that none is null
     * comes from bind, which throws before reaching this call. Most parameters share the type
     * AppCompatTextView, so swapping two arguments in bind's call still compiles. For example, the
     * help view would then land in the feedback field.
     */
    public UserMenuBinding(FrameLayout root, LinearLayout menu, ConstraintLayout header, CircleImageView avatar, AppCompatImageView membershipIcon, AppCompatImageView planIcon, AppCompatImageView syncIcon, View upgradeDivider, CombinedChart chart, AppCompatTextView about, FrameLayout account, AppCompatTextView calendar, FrameLayout discord, AppCompatTextView email, FrameLayout facebook, AppCompatTextView feedback, AppCompatTextView help, FrameLayout instagram, AppCompatTextView integrations, AppCompatTextView logbook, AppCompatTextView membership, AppCompatTextView name, AppCompatTextView plan, AppCompatTextView profile, FrameLayout reddit, AppCompatTextView settings, AppCompatTextView share, LinearLayout stats, LinearLayout sync, AppCompatTextView syncedOn, AppCompatTextView tags, AppCompatTextView trash, FrameLayout twitter, AppCompatTextView upgrade, AppCompatTextView completedCount, AppCompatTextView pendingCount) {
        this.root = root;
        this.menu = menu;
        this.header = header;
        this.avatar = avatar;
        this.membershipIcon = membershipIcon;
        this.planIcon = planIcon;
        this.syncIcon = syncIcon;
        this.upgradeDivider = upgradeDivider;
        this.chart = chart;
        this.about = about;
        this.account = account;
        this.calendar = calendar;
        this.discord = discord;
        this.email = email;
        this.facebook = facebook;
        this.feedback = feedback;
        this.help = help;
        this.instagram = instagram;
        this.integrations = integrations;
        this.logbook = logbook;
        this.membership = membership;
        this.name = name;
        this.plan = plan;
        this.profile = profile;
        this.reddit = reddit;
        this.settings = settings;
        this.share = share;
        this.stats = stats;
        this.sync = sync;
        this.syncedOn = syncedOn;
        this.tags = tags;
        this.trash = trash;
        this.twitter = twitter;
        this.upgrade = upgrade;
        this.completedCount = completedCount;
        this.pendingCount = pendingCount;
    }

    /**
     * Narrows the interface's return type to FrameLayout, so callers can use it as one without a
     * cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater builds no layout params for the root. Any layout_ attributes on
     * the top element are therefore dropped until the caller adds the view with params of its own.
     */
    public static UserMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can build matching layout params; attaching stays
     * off there and is done by hand below. If attachToParent is true, parent must be non-null, or
     * addView throws a NullPointerException. The view is added before bind runs, so if bind then
     * throws, the view is still left in parent.
     */
    public static UserMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.user_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static UserMenuBinding bind(View view) {
        // Reassigned before every lookup, so that when a check fails, missing receives the id that
        // was just searched for.
        int id;
        id = R.id.menu;
        // findChildViewById searches only the views below the root, never the root itself. Its
        // result is cast to the local's type on assignment. A view with this id but another class
        // therefore fails here with a ClassCastException, not with the missing-view error.
        LinearLayout menu = ViewBindings.findChildViewById(view, id);
        // The checks run in this fixed order and stop at the first absent view. If both menu and
        // header are missing, only menu is reported.
        if (menu == null) {
            throw missing(view, id);
        }
        id = R.id.header;
        ConstraintLayout header = ViewBindings.findChildViewById(view, id);
        if (header == null) {
            throw missing(view, id);
        }
        id = R.id.avatar;
        CircleImageView avatar = ViewBindings.findChildViewById(view, id);
        if (avatar == null) {
            throw missing(view, id);
        }
        id = R.id.membershipIcon;
        AppCompatImageView membershipIcon = ViewBindings.findChildViewById(view, id);
        if (membershipIcon == null) {
            throw missing(view, id);
        }
        id = R.id.planIcon;
        AppCompatImageView planIcon = ViewBindings.findChildViewById(view, id);
        if (planIcon == null) {
            throw missing(view, id);
        }
        id = R.id.syncIcon;
        AppCompatImageView syncIcon = ViewBindings.findChildViewById(view, id);
        if (syncIcon == null) {
            throw missing(view, id);
        }
        id = R.id.upgradeDivider;
        View upgradeDivider = ViewBindings.findChildViewById(view, id);
        if (upgradeDivider == null) {
            throw missing(view, id);
        }
        // The chart is found and checked like every other view; binding does no chart setup.
        id = R.id.chart;
        CombinedChart chart = ViewBindings.findChildViewById(view, id);
        if (chart == null) {
            throw missing(view, id);
        }
        id = R.id.about;
        AppCompatTextView about = ViewBindings.findChildViewById(view, id);
        if (about == null) {
            throw missing(view, id);
        }
        id = R.id.account;
        FrameLayout account = ViewBindings.findChildViewById(view, id);
        if (account == null) {
            throw missing(view, id);
        }
        id = R.id.calendar;
        AppCompatTextView calendar = ViewBindings.findChildViewById(view, id);
        if (calendar == null) {
            throw missing(view, id);
        }
        id = R.id.discord;
        FrameLayout discord = ViewBindings.findChildViewById(view, id);
        if (discord == null) {
            throw missing(view, id);
        }
        id = R.id.email;
        AppCompatTextView email = ViewBindings.findChildViewById(view, id);
        if (email == null) {
            throw missing(view, id);
        }
        id = R.id.facebook;
        FrameLayout facebook = ViewBindings.findChildViewById(view, id);
        if (facebook == null) {
            throw missing(view, id);
        }
        id = R.id.feedback;
        AppCompatTextView feedback = ViewBindings.findChildViewById(view, id);
        if (feedback == null) {
            throw missing(view, id);
        }
        id = R.id.help;
        AppCompatTextView help = ViewBindings.findChildViewById(view, id);
        if (help == null) {
            throw missing(view, id);
        }
        id = R.id.instagram;
        FrameLayout instagram = ViewBindings.findChildViewById(view, id);
        if (instagram == null) {
            throw missing(view, id);
        }
        id = R.id.integrations;
        AppCompatTextView integrations = ViewBindings.findChildViewById(view, id);
        if (integrations == null) {
            throw missing(view, id);
        }
        id = R.id.logbook;
        AppCompatTextView logbook = ViewBindings.findChildViewById(view, id);
        if (logbook == null) {
            throw missing(view, id);
        }
        id = R.id.membership;
        AppCompatTextView membership = ViewBindings.findChildViewById(view, id);
        if (membership == null) {
            throw missing(view, id);
        }
        id = R.id.name;
        AppCompatTextView name = ViewBindings.findChildViewById(view, id);
        if (name == null) {
            throw missing(view, id);
        }
        id = R.id.plan;
        AppCompatTextView plan = ViewBindings.findChildViewById(view, id);
        if (plan == null) {
            throw missing(view, id);
        }
        id = R.id.profile;
        AppCompatTextView profile = ViewBindings.findChildViewById(view, id);
        if (profile == null) {
            throw missing(view, id);
        }
        id = R.id.reddit;
        FrameLayout reddit = ViewBindings.findChildViewById(view, id);
        if (reddit == null) {
            throw missing(view, id);
        }
        id = R.id.settings;
        AppCompatTextView settings = ViewBindings.findChildViewById(view, id);
        if (settings == null) {
            throw missing(view, id);
        }
        id = R.id.share;
        AppCompatTextView share = ViewBindings.findChildViewById(view, id);
        if (share == null) {
            throw missing(view, id);
        }
        id = R.id.stats;
        LinearLayout stats = ViewBindings.findChildViewById(view, id);
        if (stats == null) {
            throw missing(view, id);
        }
        id = R.id.sync;
        LinearLayout sync = ViewBindings.findChildViewById(view, id);
        if (sync == null) {
            throw missing(view, id);
        }
        id = R.id.syncedOn;
        AppCompatTextView syncedOn = ViewBindings.findChildViewById(view, id);
        if (syncedOn == null) {
            throw missing(view, id);
        }
        id = R.id.tags;
        AppCompatTextView tags = ViewBindings.findChildViewById(view, id);
        if (tags == null) {
            throw missing(view, id);
        }
        id = R.id.trash;
        AppCompatTextView trash = ViewBindings.findChildViewById(view, id);
        if (trash == null) {
            throw missing(view, id);
        }
        id = R.id.twitter;
        FrameLayout twitter = ViewBindings.findChildViewById(view, id);
        if (twitter == null) {
            throw missing(view, id);
        }
        id = R.id.upgrade;
        AppCompatTextView upgrade = ViewBindings.findChildViewById(view, id);
        if (upgrade == null) {
            throw missing(view, id);
        }
        id = R.id.completedCount;
        AppCompatTextView completedCount = ViewBindings.findChildViewById(view, id);
        if (completedCount == null) {
            throw missing(view, id);
        }
        // This is the last lookup. Reaching the return below means all 35 checks passed.
        id = R.id.pendingCount;
        AppCompatTextView pendingCount = ViewBindings.findChildViewById(view, id);
        if (pendingCount == null) {
            throw missing(view, id);
        }
        // The root is cast only after every child check, so a missing child is reported before a
        // root of the wrong type. The arguments must stay in the constructor's exact order.
        return new UserMenuBinding((FrameLayout) view, menu, header, avatar, membershipIcon, planIcon, syncIcon, upgradeDivider, chart, about, account, calendar, discord, email, facebook, feedback, help, instagram, integrations, logbook, membership, name, plan, profile, reddit, settings, share, stats, sync, syncedOn, tags, trash, twitter, upgrade, completedCount, pendingCount);
    }

    /**
     * Returns the exception instead of throwing it, so each call site can write throw and the
     * compiler sees that branch end. getResourceName turns the numeric id into a package:id/name
     * string, so a missing chart shows up as a name ending in id/chart.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
