/*
 * Connects the empty-tasks screen layout to EmptyTasksFragmentBase. The public constructor has
 * mapBindings collect 7 slots under root, including two included layouts described by sIncludes
 * and views found by id through sViewsWithIds, and turns each raw slot into the type the base
 * expects: included bindings are cast, the slot 1 view is wrapped, slot 3 is checked child by
 * child and turned into an EmptyTasksContentBinding, and slot 2 goes through ToStringHelper.bind.
 * The dirty flags here only say that config must be pushed into the two included bindings, and
 * each executeBindings pass also runs their pending bindings.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import androidx.viewbinding.ViewBindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.prilera.R;
import com.prilera.core.ui.component.fab.Fab;

import app.factory.MarginConfig;
import app.dispatch2.ToStringHelper;
import app.wrapper.TaggedWrapper;

public final class EmptyTasksFragmentBinding extends EmptyTasksFragmentBase {

    /**
     * Slot 0 is the layout holding both includes: app_bar lands in slot 4 and app_empty_tasks in
     * slot 5, each as its own binding object.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
                0,
                new String[]{"app_bar", "app_empty_tasks"},
                new int[]{4, 5},
                new int[]{R.layout.app_bar, R.layout.app_empty_tasks});
    }

    /**
     * Views found by id: animator in slot 1, coordinatorLayout in slot 2, emptyContainer in slot 3
     * and viewEdge in slot 6.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.animator, 1);
        sViewsWithIds.put(R.id.coordinatorLayout, 2);
        sViewsWithIds.put(R.id.emptyContainer, 3);
        sViewsWithIds.put(R.id.viewEdge, 6);
    }

    /**
     * invalidateAll sets bit 0x8, and executeBindings acts on mask 0xc, which covers bit 0x4 as
     * well.
     */
    public long dirtyFlags;

    public EmptyTasksFragmentBinding(View root) {
        this(root, mapBindings(null, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 1, 2 and 3 may be null and then become null arguments; slots 4, 5 and 6 are cast
     * directly, and slot 0 must be a CoordinatorLayout.
     */
    private EmptyTasksFragmentBinding(View root, Object[] objects) {
        super(null, root,
                (SettingsItemBaseBinding) objects[4],
                (CoordinatorLayout) objects[0],
                (BadgeItemBindingBase) objects[5],
                wrapFab(objects[1]),
                bindEmptyContent(objects[3]),
                objects[2] != null ? ToStringHelper.bind((View) objects[2]) : null,
                (FrameLayout) objects[6]);
        // All bits are set first; invalidateAll below narrows the value to 0x8.
        this.dirtyFlags = -1L;
        // Links each included binding back to this one through containingBinding. invalidateAll,
        // which runs next, calls both included bindings without these null checks, so slots 4 and
        // 5 must both be filled.
        if (this.appBarBinding != null) {
            this.appBarBinding.containingBinding = this;
        }
        // The root CoordinatorLayout is the one view whose mapBindings tag is emptied here.
        this.coordinatorLayout.setTag(null);
        if (this.iconBadgeBinding != null) {
            this.iconBadgeBinding.containingBinding = this;
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A null slot stays null; otherwise the view is cast to Fab and wrapped together with the
     * fixed argument 8.
     */
    private static TaggedWrapper wrapFab(Object raw) {
        return raw != null ? new TaggedWrapper((Fab) raw, 8) : null;
    }

    /**
     * Returns null when the slot is empty. Otherwise it looks up each required child by id in a
     * fixed order and throws NullPointerException naming the first missing id, as resolved by
     * getResourceName; ids after the first missing one are not checked.
     */
    private static EmptyTasksContentBinding bindEmptyContent(Object scrollView) {
        if (scrollView == null) {
            return null;
        }

        View view = (View) scrollView;
        int id;
        String missingId;

        // Every lookup follows one pattern: find the child, and if it is absent, resolve the id to
        // its resource name for the message and throw. Children held as plain View are kept
        // without a cast; the rest are cast to AppCompatTextView or LinearLayout and would throw
        // ClassCastException if of another type.
        AppCompatTextView alarmTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361870);
        if (alarmTextView == null) {
            id = 2131361870;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView assignedToMeSectionTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361880);
        if (assignedToMeSectionTextView == null) {
            id = 2131361880;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView assignedToMeTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361882);
        if (assignedToMeTextView == null) {
            id = 2131361882;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        View byAlarmTextView = ViewBindings.findChildViewById(view, 2131361883);
        if (byAlarmTextView == null) {
            id = 2131361883;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView byColorSectionTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361886);
        if (byColorSectionTextView == null) {
            id = 2131361886;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView byColorTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361887);
        if (byColorTextView == null) {
            id = 2131361887;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // required to be present, but not kept
        if (ViewBindings.findChildViewById(view, 2131361888) == null) {
            id = 2131361888;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView byStartDateSectionTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361891);
        if (byStartDateSectionTextView == null) {
            id = 2131361891;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // required to be present, but not kept
        if (ViewBindings.findChildViewById(view, 2131361892) == null) {
            id = 2131361892;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView byStartDateTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361893);
        if (byStartDateTextView == null) {
            id = 2131361893;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView dueTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361894);
        if (dueTextView == null) {
            id = 2131361894;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        View recurringTitle = ViewBindings.findChildViewById(view, 2131361904);
        if (recurringTitle == null) {
            id = 2131361904;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView remindersSectionTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361914);
        if (remindersSectionTextView == null) {
            id = 2131361914;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView remindersTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361915);
        if (remindersTextView == null) {
            id = 2131361915;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView requestedTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361919);
        if (requestedTextView == null) {
            id = 2131361919;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        View requestedTitle = ViewBindings.findChildViewById(view, 2131361920);
        if (requestedTitle == null) {
            id = 2131361920;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatTextView subtasksTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131361924);
        if (subtasksTextView == null) {
            id = 2131361924;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout tagsContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131361949);
        if (tagsContainer == null) {
            id = 2131361949;
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The content binding receives the 16 found children plus the container itself, which must
        // be a ScrollView for the final cast to succeed.
        return new EmptyTasksContentBinding(alarmTextView,
                assignedToMeSectionTextView,
                assignedToMeTextView,
                byAlarmTextView,
                byColorSectionTextView,
                byColorTextView,
                byStartDateSectionTextView,
                byStartDateTextView,
                dueTextView,
                recurringTitle,
                remindersSectionTextView,
                remindersTextView,
                requestedTextView,
                requestedTitle,
                subtasksTextView,
                tagsContainer,
                (ScrollView) view);
    }

    /**
     * Pending if this binding's flags are nonzero; only when they are zero are the two included
     * bindings asked, and either one reporting pending work makes the result true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return appBarBinding.hasPendingBindings()
                || iconBadgeBinding.hasPendingBindings();
    }

    /**
     * Marks config as pending, invalidates both included bindings so they rebind in full, then
     * requests a rebind of this one.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        appBarBinding.invalidateAll();
        iconBadgeBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Snapshots and clears the flags under the lock. Example: after invalidateAll the flags are
     * 0x8, 0x8 & 0xc = 8, so config is passed to the app bar through setViewModel and to the icon
     * badge by writing its field directly.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MarginConfig localizedConfig = this.config;

        if ((dirtyFlags & 0xcL) != 0) {
            appBarBinding.setViewModel(localizedConfig);
            // The icon badge is cast to IconBadgeItemBinding2 to reach its config field and dirty
            // flags, so any other binding type in slot 5 throws ClassCastException here. The lock
            // taken is the badge's own, then its bit 0x1 is set and it is notified and asked to
            // rebind.
            IconBadgeItemBinding2 iconBadge = (IconBadgeItemBinding2) iconBadgeBinding;
            iconBadge.config = localizedConfig;
            synchronized (iconBadge) {
                iconBadge.dirtyFlags |= 0x1L;
            }
            iconBadge.notifyChange();
            iconBadge.requestRebind();
        }

        // Runs on every pass, even when no bit of 0xc was set, so pending work in either included
        // binding is flushed together with this one.
        appBarBinding.executePendingBindings();
        iconBadgeBinding.executePendingBindings();
    }

    /**
     * Returns false for every field, so observed changes do not trigger a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id; config is read from the inherited config field, so assign that
     * field and call invalidateAll.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
