/*
 * Provides the Upcoming screen: a ContentFragment that can switch between list and board layouts,
 * with a date picker in its header that sets the current date. The constructor sets fixed icons
 * and texts and creates delegates for the view model, date picker, calendar view model and event
 * view model. It also registers an init block and a load block, in that order. Each switch of
 * layout binds the newly inflated content and attaches a listener to it. An event bus message with
 * code 7003 moves the picker to the date that message carries.
 */
package com.prilera.component.upcoming;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import analytics.Analytics;

import bindings.BoardBinding;
import bindings.ListBinding;

import bus.EventMessage;

import calendar.GoogleCalendarViewModel;

import callbacks.BoardChangeListener;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prilera.component.content.ContentFragment;
import com.prilera.component.content.ContentLambda;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;
import com.prilera.ui.component.recyclerview.RecyclerView;

import compat.ContextResources;

import coroutines.CoroutineLauncher;

import events.DatePickerViewModel;

import ids.IdUtils;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import java.time.LocalDate;
import java.util.List;

import lambdas.DatePickerLambda;

import lazy.Lazy;
import lazy.LazyImpl;

import producers.FragmentProducer;

import runtime.Lazies;
import runtime.Reflection;

import subscription.Subscribe;

import upcomingview.DatePickerListener;
import upcomingview.UpcomingDatePicker;
import upcomingview.UpcomingFactoryLambda;
import upcomingview.UpcomingFragmentCompanion;
import upcomingview.UpcomingInitBlock;
import upcomingview.UpcomingLoadLambda;
import upcomingview.UpcomingViewModel;
import upcomingview.UserUpdatedLambda;
import upcomingview.ViewAsLambda;

import viewmodels.OwnerExtrasLambda;
import viewmodels.OwnerStoreLambda;

import views.ViewItem;
import views.ViewItems;

@Keep
public final class UpcomingFragment extends ContentFragment {
    public static final UpcomingFragmentCompanion Companion = new UpcomingFragmentCompanion();

    private final Lazy vmDelegate;
    private final Lazy datePickerDelegate;
    private final Lazy googleCalendarVMDelegate;
    private final Lazy eventVmDelegate;
    private final String viewId;
    private final ViewItem viewItem;
    private final boolean canSwitchView;
    private final int viewAsListIcon;
    private final boolean isShowTimeOnly;
    private final int viewAsBoardIcon;

    /**
     * needsBoardIndicator and canCreateHeadings are not assigned in this class, so their getters
     * return false.
     */
    private final int viewAsBoardText;
    private boolean needsBoardIndicator;
    private boolean canCreateHeadings;
    private final int viewAsListText;

    /**
     * A new binding is made each time the matching layout is chosen, and the binding for the other
     * layout is left as it was, so only the one for the current layout refers to live views.
     */
    public ListBinding listBinding;
    public BoardBinding boardBinding;
    public boolean ignoreListener;

    public final UpcomingDatePicker getDatePicker() {
        return (UpcomingDatePicker) this.datePickerDelegate.getValue();
    }

    public final GoogleCalendarViewModel getGoogleCalendarVM() {
        return (GoogleCalendarViewModel) this.googleCalendarVMDelegate.getValue();
    }

    public final DatePickerViewModel getEventVm() {
        return (DatePickerViewModel) this.eventVmDelegate.getValue();
    }

    public UpcomingFragment() {
        this.viewId = IdUtils.generateViewId(ViewType.UPCOMING, null);
        this.viewItem = ViewItems.upcoming;
        this.canSwitchView = true;
        this.viewAsListIcon = R.drawable.ic_view_as_schedule_22px;
        this.viewAsBoardIcon = R.drawable.ic_view_as_day_22px;
        this.isShowTimeOnly = true;
        // The list layout is labelled as a schedule and the board layout, set below, as a day
        // view.
        this.viewAsListText = R.string.schedule_view;

        // create the view model
        this.vmDelegate = d_2.i(this,
                Reflection.getOrCreateKotlinClass(UpcomingViewModel.class),
                new FragmentProducer(this, 17),
                new ContentLambda(this, 26),
                new UpcomingFactoryLambda(this, 3));

        // board view
        this.viewAsBoardText = R.string.day_view;

        // date picker
        this.datePickerDelegate = new LazyImpl(new UpcomingFactoryLambda(this, 0));

        // The date picker delegate assigned above is a plain LazyImpl, not a view-model delegate.
        // The picker is built on the first getDatePicker call and the same instance is reused for
        // the life of the fragment.
        this.googleCalendarVMDelegate = d_2.i(this,
                Reflection.getOrCreateKotlinClass(GoogleCalendarViewModel.class),
                new FragmentProducer(this, 18),
                new ContentLambda(this, 27),
                new UpcomingFactoryLambda(this, 2));

        //create events view model
        Lazy ownerDelegate = Lazies.lazy(3, new DatePickerLambda(new FragmentProducer(this, 19), 21));

        // Unlike the other two view models, this one takes both its store and its extras from
        // ownerDelegate, which wraps a FragmentProducer in a lazily built DatePickerLambda.
        this.eventVmDelegate = d_2.i(this,
                Reflection.getOrCreateKotlinClass(DatePickerViewModel.class),
                new OwnerStoreLambda(ownerDelegate, 20),
                new OwnerExtrasLambda(ownerDelegate, 20),
                new UpcomingFactoryLambda(this, 1));

        // The init block is registered before the load block; both are created after every
        // delegate has been assigned.
        e_2.s(this).c(new UpcomingInitBlock(this, null));
        e_2.s(this).c(new UpcomingLoadLambda(this, null));
    }

    @Override
    public UpcomingViewModel getVm() {
        return (UpcomingViewModel) this.vmDelegate.getValue();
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
        // Before the current user is initialized this falls back to LIST, so the getter can be
        // called before the user has loaded.
        if (getCurrentUserIsInitialized()) {
            return getCurrentUser().upcomingViewAs;
        } else {
            return ViewAsType.LIST;
        }
    }

    @Override
    public boolean getCanSwitchView() {
        return this.canSwitchView;
    }

    @Override
    public int getViewAsListIcon() {
        return this.viewAsListIcon;
    }

    @Override
    public int getViewAsBoardIcon() {
        return this.viewAsBoardIcon;
    }

    @Override
    public boolean isShowTimeOnly() {
        return this.isShowTimeOnly;
    }

    @Override
    public int getViewAsListText() {
        return this.viewAsListText;
    }

    @Override
    public int getViewAsBoardText() {
        return this.viewAsBoardText;
    }

    @Override
    public boolean getNeedsBoardIndicator() {
        return this.needsBoardIndicator;
    }

    @Override
    public boolean getCanCreateHeadings() {
        return this.canCreateHeadings;
    }

    @Override
    public LocalDate getCurrentDate() {
        // The current date is whatever the picker holds, not today, and calling this builds the
        // picker if it does not exist yet.
        return getDatePicker().getDate();
    }

    @Override
    public Drawable getIcon() {
        Drawable drawable = ContextResources.getDrawable(requireContext(), R.drawable.ic_upcoming_24px);
        KotlinIntrinsics.checkNotNull(drawable);
        return drawable;
    }

    @Override
    public String getTitle() {
        String string = getString(R.string.upcoming);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(R.string.upcoming)");
        return string;
    }

    @Override
    public void viewAsList() {
        super.viewAsList();

        // After super has inflated the list layout, the first child of itemsContainer is taken as
        // the RecyclerView. An empty container throws NullPointerException, and a child of any
        // other type throws ClassCastException.
        View rootView = getBinding().itemsContainer.getChildAt(0);
        if (rootView == null) throw new NullPointerException("rootView");

        RecyclerView itemsView = (RecyclerView) rootView;
        listBinding = new ListBinding(itemsView);

        itemsView.j(new androidx.recyclerview.widget.t(this, 3));
    }

    @Override
    public void viewAsBoard() {
        super.viewAsBoard();

        View rootView = getBinding().itemsContainer.getChildAt(0);
        // Unlike the list path there is no null check here, so bind receives whatever the first
        // child is. Each switch to board view adds a new BoardChangeListener to the newly bound
        // board's callbacks.
        boardBinding = BoardBinding.bind(rootView);

        ((List) boardBinding.board.changeCallbacks.callbacks).add(new BoardChangeListener(this, 1));
    }

    @Override
    public void onUserUpdated() {
        CoroutineLauncher.launch$default(e_2.s(this),
                null, 0, new UserUpdatedLambda(this, null), 3);
    }

    @Override
    public void actionViewAs() {
        CoroutineLauncher.launch$default(e_2.s(this),
                null, 0, new ViewAsLambda(this, null), 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");

        Analytics.logEvent(getAnalytics(), "upcoming_enter");

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        UpcomingFragment upcomingFragment = this;
        // Both listeners are set again each time the view is created, replacing those from any
        // earlier view.
        getDatePicker().setOnMonthClickListener(new DatePickerListener(upcomingFragment, 0));
        getDatePicker().setOnDateChangedListener(new DatePickerListener(upcomingFragment, 1));
        // The picker instance outlives the fragment's views, and a view can have only one parent,
        // so it is detached from its old header first. Without this, addView would throw
        // IllegalStateException when the view is created a second time.
        if (getDatePicker().getParent() instanceof ViewGroup) {
            ((ViewGroup) getDatePicker().getParent()).removeView(getDatePicker());
        }
        getBinding().header.container.addView(getDatePicker());

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The exit event is logged before super.onDestroy runs.
        Analytics.logEvent(getAnalytics(), "upcoming_exit");
        super.onDestroy();
    }

    @Subscribe
    public final void onEvent(EventMessage event) {
        KotlinIntrinsics.checkNotNullParameter(event, "event");
        // Only code 7003 is handled and every other code is ignored. Setting the picker's date
        // also changes what getCurrentDate returns.
        if (event.code == 7003) {
            getDatePicker().setDate(event.date);
        }
    }
}
