/*
 * Provides the Today screen: a ContentFragment that always shows the current date in list layout,
 * with sorting and logged items enabled. Its fixed metadata is set in the constructor. The
 * TodayViewModel and the GoogleCalendarViewModel are reached through Lazy delegates that the
 * getters resolve with getValue. The sort order and the logged-items setting are read from the
 * current user on each call. Sort, logged-items and user-updated actions each launch a coroutine
 * with a dedicated lambda and return at once. Entering and leaving the screen are logged to
 * analytics in onCreateView and onDestroy.
 */
package com.prilera.component.today;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import analytics.Analytics;

import calendar.GoogleCalendarViewModel;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prilera.component.content.ContentFragment;
import com.prilera.component.content.ContentLambda;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import compat.ContextResources;

import coroutines.CoroutineLauncher;

import ids.IdUtils;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.time.LocalDate;

import lazy.Lazy;

import producers.FragmentProducer;

import runtime.Reflection;

import todayview.SortByLambda;
import todayview.TodayFactoryLambda;
import todayview.TodayFragmentCompanion;
import todayview.TodayInitBlock;
import todayview.TodayViewModel;
import todayview.UserUpdatedLambda;
import todayview.ViewLoggedItemsLambda;

import views.ViewItem;
import views.ViewItems;

@Keep
public final class TodayFragment extends ContentFragment {
    public static final TodayFragmentCompanion Companion = new TodayFragmentCompanion();

    /**
     * The delegate yields the view model on getValue, and getVm casts the result to
     * TodayViewModel.
     */
    private final Lazy vmDelegate;
    private final Lazy googleCalendarVMDelegate;
    private final String viewId;
    private final ViewItem viewItem;
    private final ViewAsType viewAs;
    private final boolean isForToday;
    /**
     * canCreateHeadings is not assigned anywhere in this class, so getCanCreateHeadings returns
     * the Java default of false.
     */
    private boolean canCreateHeadings;
    private final boolean canSortItems;
    private final boolean canShowLoggedItems;

    public final GoogleCalendarViewModel getGoogleCalendarVM() {
        return (GoogleCalendarViewModel) this.googleCalendarVMDelegate.getValue();
    }

    public TodayFragment() {

        // metadata
        this.viewId = IdUtils.generateViewId(ViewType.TODAY, null);
        this.viewItem = ViewItems.today;
        this.viewAs = ViewAsType.LIST;

        // create view model
        this.vmDelegate = d_2.i(this,
                Reflection.getOrCreateKotlinClass(TodayViewModel.class),
                new FragmentProducer(this, 15),
                new ContentLambda(this, 24),
                new TodayFactoryLambda(this, 1));

        // misc
        this.isForToday = true;
        this.canSortItems = true;
        this.canShowLoggedItems = true;

        // create google calendar view model
        this.googleCalendarVMDelegate = d_2.i(this,
                Reflection.getOrCreateKotlinClass(GoogleCalendarViewModel.class),
                new FragmentProducer(this, 16),
                new ContentLambda(this, 25),
                new TodayFactoryLambda(this, 0));

        // The init block is created last in the constructor, so by then both delegates and all
        // metadata fields are already assigned.
        e_2.s(this).c(new TodayInitBlock(this, null));
    }

    @Override
    public TodayViewModel getVm() {
        return (TodayViewModel) this.vmDelegate.getValue();
    }

    @Override
    public String getViewId() {
        return this.viewId;
    }

    @Override
    public ViewItem getViewItem() {
        return this.viewItem;
    }

    @Override
    public ViewAsType getViewAs() {
        return this.viewAs;
    }

    @Override
    public boolean isForToday() {
        return this.isForToday;
    }

    @Override
    public boolean getCanCreateHeadings() {
        return this.canCreateHeadings;
    }

    @Override
    public boolean getCanSortItems() {
        return this.canSortItems;
    }

    @Override
    public boolean getCanShowLoggedItems() {
        return this.canShowLoggedItems;
    }

    @Override
    public LocalDate getCurrentDate() {
        // A new LocalDate.now() is taken on every call, so a screen left open past midnight
        // reports the new day on the next call.
        LocalDate now = LocalDate.now();
        KotlinIntrinsics.checkNotNullExpressionValue(now, "now()");
        return now;
    }

    @Override
    public Drawable getIcon() {
        Drawable drawable = ContextResources.getDrawable(requireContext(), R.drawable.ic_today_24px);
        // checkNotNull throws if the drawable resource could not be resolved, rather than
        // returning null to callers.
        KotlinIntrinsics.checkNotNull(drawable);
        return drawable;
    }

    @Override
    public SortByType getSortBy() {
        // The sort order is not cached in the fragment, so a change to the current user's
        // todaySortBy shows on the next call.
        return getCurrentUser().todaySortBy;
    }

    @Override
    public boolean isShowParent() {
        // Parents are shown unless the sort is by parent. For example, PARENT_ASC or PARENT_DESC
        // gives false and any other SortByType gives true. Each getSortBy call reads the current
        // user again.
        return !(getSortBy() == SortByType.PARENT_ASC || getSortBy() == SortByType.PARENT_DESC);
    }

    @Override
    public String getTitle() {
        String string = getString(R.string.today);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(R.string.today)");
        return string;
    }

    @Override
    public boolean isShowLoggedItemsActive() {
        return getCurrentUser().todayShowLoggedItems;
    }

    @Override
    public void actionSortBy(SortByType sortBy) {
        KotlinIntrinsics.checkNotNullParameter(sortBy, "sortBy");
        // This returns at once; SortByLambda does the work in a coroutine, so the new sort takes
        // effect after this method has returned.
        CoroutineLauncher.launch$default(e_2.s(this),
                null, 0, new SortByLambda(this, sortBy, null), 3);
    }

    @Override
    public void actionViewLoggedItems() {
        CoroutineLauncher.launch$default(e_2.s(this),
                null, 0, new ViewLoggedItemsLambda(this, null), 3);
    }

    @Override
    public void onUserUpdated() {
        CoroutineLauncher.launch$default(e_2.s(this),
                null, 0, new UserUpdatedLambda(this, null), 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        // The enter event is logged before super builds the view, so it is recorded even if view
        // creation throws.
        Analytics.logEvent(getAnalytics(), "today_enter");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The exit event is logged before super.onDestroy tears the fragment down.
        Analytics.logEvent(getAnalytics(), "today_exit");
        super.onDestroy();
    }
}
