/*
 * Holds the account settings views as public final fields, each set once by the constructor; this
 * class has no inflate or bind, so its caller must find every view first and pass it in. getRoot
 * hands back the LinearLayout root, and the five count getters return the same views as countTags,
 * countGroups, countLists, countHeadings and countTasks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;

/**
 * Holds the views of layout/fragment_settings_account.xml: the account settings: profile, counts, limits and actions.
 */
public final class FragmentSettingsAccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout clearLogbook;
    public final SwitchCompat clearLogbookSwitch;
    /**
     * Each count view is also reachable through a getter below; both paths lead to one object, so
     * text set through either shows on the same row.
     */
    public final AppCompatTextView countGroups;
    public final AppCompatTextView countHeadings;
    public final AppCompatTextView countLists;
    public final AppCompatTextView countTags;
    public final AppCompatTextView countTasks;
    public final AppCompatTextView description;
    public final FrameLayout deleteAccount;
    public final AppCompatTextView email;
    public final FrameLayout upgrade;
    public final CircleImageView avatar;
    public final AppCompatTextView maxGroups;
    public final AppCompatTextView maxHeadings;
    public final AppCompatTextView maxLists;
    public final AppCompatTextView maxTags;
    public final AppCompatTextView maxTasks;
    public final AppCompatTextView membership;
    public final AppCompatTextView name;
    public final AppCompatImageView membershipBadge;
    public final FrameLayout logout;

    // The count rows under the names the counts coroutine reads.
    public AppCompatTextView getTagCount() {
        return countTags;
    }

    public AppCompatTextView getGroupCount() {
        return countGroups;
    }

    public AppCompatTextView getListCount() {
        return countLists;
    }

    public AppCompatTextView getHeadingCount() {
        return countHeadings;
    }

    public AppCompatTextView getTaskCount() {
        return countTasks;
    }

    /**
     * Arguments come in a different order from the fields: root is the twentieth of twenty-two,
     * between name and membershipBadge. Since fourteen parameters share the type
     * AppCompatTextView, a swapped pair still compiles and only shows up as wrong text at run
     * time.
     */
    public FragmentSettingsAccountBinding(ConstraintLayout clearLogbook, SwitchCompat clearLogbookSwitch, AppCompatTextView countGroups, AppCompatTextView countHeadings, AppCompatTextView countLists, AppCompatTextView countTags, AppCompatTextView countTasks, AppCompatTextView description, FrameLayout deleteAccount, AppCompatTextView email, FrameLayout upgrade, CircleImageView avatar, AppCompatTextView maxGroups, AppCompatTextView maxHeadings, AppCompatTextView maxLists, AppCompatTextView maxTags, AppCompatTextView maxTasks, AppCompatTextView membership, AppCompatTextView name, LinearLayout root, AppCompatImageView membershipBadge, FrameLayout logout) {
        // No argument is checked for null, so a missing view passed in fails only when a caller
        // first uses its field.
        this.root = root;
        this.clearLogbook = clearLogbook;
        this.clearLogbookSwitch = clearLogbookSwitch;
        this.countGroups = countGroups;
        this.countHeadings = countHeadings;
        this.countLists = countLists;
        this.countTags = countTags;
        this.countTasks = countTasks;
        this.description = description;
        this.deleteAccount = deleteAccount;
        this.email = email;
        this.upgrade = upgrade;
        this.avatar = avatar;
        this.maxGroups = maxGroups;
        this.maxHeadings = maxHeadings;
        this.maxLists = maxLists;
        this.maxTags = maxTags;
        this.maxTasks = maxTasks;
        this.membership = membership;
        this.name = name;
        this.membershipBadge = membershipBadge;
        this.logout = logout;
    }

    /**
     * The override narrows the return type to LinearLayout, so callers get the root without a
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
