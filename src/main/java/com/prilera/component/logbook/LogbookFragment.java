/*
 * Sets up the logbook screen as a ContentFragment. The view id, view item, list layout and three
 * disabled flags are fixed in the constructor and returned by the getters, and the view model is
 * created lazily. onCreateView and onDestroy log entry and exit events around the base class
 * lifecycle, and the view sets the empty-state hint. updateCount adds up the item counts to fill
 * the app bar subtitle, and reordering is rejected.
 */
package com.prilera.component.logbook;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.r1_2;

import membership.MembershipChecks;

import compat.ContextCompat;

import items.Count;
import items.Item;
import items.ViewItem;
import items.ViewItems;

import common.Reflection;

import com.bumptech.glide.d_2;
import com.prilera.component.content.ContentFragment;
import com.prilera.component.content.FactoryProducer;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import io.dralatia.prilera.R;

import java.security.SecureRandom;
import java.util.List;
import java.util.Objects;

import logbook.LogbookFragmentCompanion;
import logbook.LogbookViewModel;

import ids.IdGenerator;

import analytics.Analytics;

import lazy.Lazy;

import producers.ViewModelOwnerSupplier;

@Keep
public final class LogbookFragment extends ContentFragment {

    public static final LogbookFragmentCompanion Companion = new LogbookFragmentCompanion();
    private final String viewId;
    private final Lazy vmDelegate;
    private final ViewItem viewItem;
    private final ViewAsType viewAs;
    private final boolean isShowDate;
    private final boolean canCreateTasks;
    private final boolean canCreateHeadings;

    public LogbookFragment() {
        SecureRandom random = IdGenerator.RANDOM;
        // The id is built from ViewType.LOGBOOK with null as the second argument.
        this.viewId = IdGenerator.generateId(ViewType.LOGBOOK, null);
        this.viewItem = ViewItems.LOGBOOK;
        this.viewAs = ViewAsType.LIST;
        // Dates are hidden, and this screen never offers to create tasks or headings.
        this.isShowDate = false;
        this.canCreateTasks = false;
        this.canCreateHeadings = false;
        // The view model is obtained through d_2.i with its class and three suppliers; getVm casts
        // the value it returns.
        vmDelegate = d_2.i(
                this,
                Reflection.getOrCreateKotlinClass(LogbookViewModel.class),
                new r1_2(this, 24),
                new FactoryProducer(this, 11),
                new ViewModelOwnerSupplier(this, 17));
    }

    @Override
    public String getViewId() {
        return viewId;
    }

    @Override
    public LogbookViewModel getVm() {
        return (LogbookViewModel) vmDelegate.getValue();
    }

    @Override
    public ViewItem getViewItem() {
        return viewItem;
    }

    @Override
    public boolean isShowDate() {
        return isShowDate;
    }

    @Override
    public boolean getCanCreateTasks() {
        return canCreateTasks;
    }

    @Override
    public boolean getCanCreateHeadings() {
        return canCreateHeadings;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The enter event is logged before the base view is built. Fragment views can be
        // recreated, so this can run more than once before the single exit event in onDestroy.
        Analytics.logEvent(getAnalytics(), "logbook_enter");

        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The hint is set once the base view exists, and the view from super is returned
        // unchanged.
        getBinding().content.hint.setText(R.string.you_can_complete_a_task_ir_a_list_by_tapping_on_its_circular_checkbox);
        return onCreateView;
    }

    @Override
    public Drawable getIcon() {
        // requireNonNull turns a drawable that fails to load into a NullPointerException instead
        // of returning null.
        return Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_logbook_24px));
    }

    @Override
    public String getTitle() {
        return getString(R.string.logbook);
    }

    @Override
    public void onDestroy() {
        Analytics.logEvent(getAnalytics(), "logbook_exit");
        super.onDestroy();
    }

    @Override
    public void reorder(List<? extends Item> items) {
        // Every call throws, whatever list is passed.
        throw new UnsupportedOperationException("This view doesn't support reordering");
    }

    @Override
    public ViewAsType getViewAs() {
        return viewAs;
    }

    @Override
    public void updateCount(Count count) {
        // The total adds all four counts: for example 2 tasks, 1 heading, 0 lists and 3 notes give
        // 6.
        int totalCount = (count.tasks + count.headings) + count.lists + count.notes;
        String loggedCount;

        if (totalCount > 0) {
            // getQuantityString chooses the plural form for totalCount and also inserts it as the
            // format argument.
            loggedCount = getResources().getQuantityString(R.plurals.x_logged_items, totalCount, totalCount);
        } else {
            // A total of zero, or a negative total, uses the fixed string instead of the plural.
            loggedCount = getString(R.string.no_logged_items);
        }

        MembershipChecks.setSubtitle(getBinding().appBar.subtitle, loggedCount);
    }
}
