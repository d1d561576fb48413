/*
 * Hosts a settings screen for a view-items widget. The constructor sets up a holder for a
 * ViewItemsWidgetSettingsViewModel and hands SettingsCoroutine and SubscribeCoroutine this
 * fragment. onCreate caches two theme colors, and onCreateView inflates the layout, checks every
 * required child view, and wires click and seek-bar listeners that each receive this fragment.
 * While the fragment is started it is passed to the events object, through i on start and l on
 * stop. A SubscriptionEvent opens GetSubscribedActivity, and a WidgetEvent with code 5001 launches
 * ViewSelectedCoroutine. The events and widget fields are read but never assigned in this class,
 * so they must be set from outside before onStart and before a selection can be acted on.
 */
package com.prilera.appwidgets.viewitems;

import producers.DatePickerLambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.r1_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import bj.e_2;
import bj.k_2;

import ch.q_2;

import settings.AppSettings;

import com.prilera.c503.CurrentUser;
import com.prilera.component.getsubscribed.GetSubscribedActivity;
import com.prilera.model.XWidget;
import com.prilera.ui.component.iconview.IconBadgeView;

import state.CurrentState;

import io.dralatia.prilera.R;

import databinding.ViewItemsWidgetSettingsBinding;

import viewmodels.ViewItemsWidgetSettingsViewModel;

import pickers.AlarmPicker;

import finders.ViewFinder;

import lambdas.ViewModelFactoryLambda;
import lambdas.ViewModelOwnerLambda;

import suppliers.ViewModelOwnerSupplier;

import widgets.ClickListener;
import widgets.SeekBarChangeListener;
import widgets.SettingsCoroutine;
import widgets.SubscribeCoroutine;
import widgets.ViewSelectedCoroutine;
import widgets.WidgetEvent;

import dispatch.Dispatcher;

import lazy.LazyValue;

import events.SubscriptionEvent;

import companions.ActivityCompanion;

import intrinsics.KotlinIntrinsics;

import coroutines.CoroutineLauncher;

public final class ViewItemsWidgetSettingsFragment extends Fragment implements AlarmPicker {
    public CurrentState settingsStore;
    public Dispatcher dispatcher;
    /**
     * Must be assigned before onStart. onStart, onStop and onEvent(WidgetEvent) each throw
     * UninitializedPropertyAccessException while it is null.
     */
    public e_2 events;
    public CurrentUser currentUser;

    /**
     * Both colors are filled in onCreate, so they hold 0 until then.
     */
    public int accentColor;
    public int secondaryTextColor;

    /**
     * Set by onCreateView once all required views are found. It stays null if that method throws.
     */
    public ViewItemsWidgetSettingsBinding binding;
    /**
     * Holder built in the constructor; getViewModel reads it through getValue().
     */
    public final x0_2 viewModel;

    /**
     * Stays null until assigned from outside. While it is null, onEvent(WidgetEvent) does nothing
     * with code 5001 events.
     */
    public XWidget widget;

    public z0_2 viewModelFactory;

    public ViewItemsWidgetSettingsFragment() {
        // A lazy value built over ownerProducer supplies the owner. That same owner feeds both the
        // owner lambda and the factory lambda passed to the holder below.
        ViewModelOwnerSupplier factoryProducer = new ViewModelOwnerSupplier(this, 10);
        r1_2 ownerProducer = new r1_2(this, 2);
        LazyValue owner = AppSettings.lazy(3, new DatePickerLambda(ownerProducer, 2));
        viewModel = com.bumptech.glide.d_2.i(
            this,
            q_2.a(ViewItemsWidgetSettingsViewModel.class),
            new ViewModelOwnerLambda(owner, 1),
            new ViewModelFactoryLambda(owner, 1),
            factoryProducer
        );
        // Both coroutine objects receive this fragment during construction, before onCreate. At
        // that point binding is still null and both colors are 0.
        com.bumptech.glide.e_2.s(this).c(new SettingsCoroutine(this, null));
        com.bumptech.glide.e_2.s(this).c(new SubscribeCoroutine(this, null));
    }

    /**
     * Takes the fragment as a parameter, so code that holds only a fragment reference can call it.
     * The cast assumes the holder yields a ViewItemsWidgetSettingsViewModel; any other type throws
     * ClassCastException.
     */
    public static final ViewItemsWidgetSettingsViewModel getViewModel(ViewItemsWidgetSettingsFragment fragment) {
        return (ViewItemsWidgetSettingsViewModel) fragment.viewModel.getValue();
    }


    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // requireContext() throws IllegalStateException when the fragment is not attached. In
        // onCreate it is attached, so both lookups use the hosting context.
        Context ctx = requireContext();
        KotlinIntrinsics.checkNotNullExpressionValue(ctx, "requireContext()");
        // Each color is computed once per onCreate from a theme attribute and cached. A recreated
        // fragment computes it again.
        this.accentColor = com.bumptech.glide.d_2.o(ctx, R.attr.colorAccent);

        Context ctx2 = requireContext();
        KotlinIntrinsics.checkNotNullExpressionValue(ctx2, "requireContext()");
        this.secondaryTextColor = com.bumptech.glide.d_2.o(ctx2, R.attr.app_colorSecondaryTextLight);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so container only supplies layout parameters here. The fragment
        // machinery attaches the returned view itself.
        View root = inflater.inflate(R.layout.view_items_widget_settings_fragment, container, false);
        // Every required view is looked up in turn; resId names the one reported when it is missing
        int resId = R.id.barrier_icon;
        // Example: if the layout lacks theme_description, the lookups from barrier_icon through
        // theme_dark_default_value succeed and resId is left at R.id.theme_description. The
        // nesting then falls through, and the exception below names that ID.
        if ((Barrier) ViewFinder.findChildView(root, R.id.barrier_icon) != null) {
            resId = R.id.list_icon;
            IconBadgeView listIcon = (IconBadgeView) ViewFinder.findChildView(root, R.id.list_icon);
            if (listIcon != null) {
                resId = R.id.opacity;
                ConstraintLayout opacity = (ConstraintLayout) ViewFinder.findChildView(root, R.id.opacity);
                if (opacity != null) {
                    resId = R.id.opacity_description;
                    AppCompatTextView opacityDescription = (AppCompatTextView) ViewFinder.findChildView(root,
                            R.id.opacity_description);
                    if (opacityDescription != null) {
                        resId = R.id.opacity_seek_bar;
                        AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewFinder.findChildView(root,
                                R.id.opacity_seek_bar);
                        if (seekBar != null) {
                            resId = R.id.opacity_title;
                            if ((AppCompatTextView) ViewFinder.findChildView(root, R.id.opacity_title) != null) {
                                // The inflated root itself is cast to ConstraintLayout, so the
                                // layout's top element must be one, or a ClassCastException
                                // follows. barrier_icon, opacity_title, separator, theme and
                                // theme_title are only checked for presence and are not kept.
                                ConstraintLayout rootLayout = (ConstraintLayout) root;
                                resId = R.id.separator;
                                if (ViewFinder.findChildView(root, R.id.separator) != null) {
                                    resId = R.id.theme;
                                    if ((ConstraintLayout) ViewFinder.findChildView(root, R.id.theme) != null) {
                                        resId = R.id.theme_dark_default_value;
                                        AppCompatImageView themeDark = (AppCompatImageView) ViewFinder.findChildView(root,
                                                R.id.theme_dark_default_value);
                                        if (themeDark != null) {
                                            resId = R.id.theme_description;
                                            AppCompatTextView themeDescription = (AppCompatTextView) ViewFinder.findChildView(
                                                    root, R.id.theme_description);
                                            if (themeDescription != null) {
                                                resId = R.id.theme_light_default_value;
                                                AppCompatImageView themeLight = (AppCompatImageView) ViewFinder.findChildView(
                                                        root, R.id.theme_light_default_value);
                                                if (themeLight != null) {
                                                    resId = R.id.theme_title;
                                                    if ((AppCompatTextView) ViewFinder.findChildView(root, R.id.theme_title) != null) {
                                                        resId = R.id.view;
                                                        ConstraintLayout viewLayout = (ConstraintLayout) ViewFinder.findChildView(
                                                                root, R.id.view);
                                                        if (viewLayout != null) {
                                                            resId = R.id.view_icon;
                                                            AppCompatImageView viewIcon = (AppCompatImageView) ViewFinder.findChildView(
                                                                    root, R.id.view_icon);
                                                            if (viewIcon != null) {
                                                                resId = R.id.view_title;
                                                                AppCompatTextView viewTitle = (AppCompatTextView) ViewFinder.findChildView(
                                                                        root, R.id.view_title);
                                                                if (viewTitle != null) {
                                                                    resId = R.id.widget;
                                                                    AppCompatImageView widgetPreview = (AppCompatImageView) ViewFinder.findChildView(
                                                                            root, R.id.widget);
                                                                    if (widgetPreview != null) {
                                                                        // The binding receives the twelve kept views in
                                                                        // constructor order. rootLayout is the inflated
                                                                        // root, so binding.root returned below is the same
                                                                        // view that was inflated.
                                                                        this.binding = new ViewItemsWidgetSettingsBinding(listIcon,
                                                                                opacity, opacityDescription, seekBar, rootLayout,
                                                                                themeDark, themeDescription, themeLight, viewLayout,
                                                                                viewIcon, viewTitle, widgetPreview);
                                                                        // Each ClickListener gets this fragment and a
                                                                        // distinct number: 0 for the dark theme image, 1 for
                                                                        // the light theme image, 2 for the opacity layout
                                                                        // and 3 for the view layout. The seek bar gets its
                                                                        // own SeekBarChangeListener with 0.
                                                                        themeDark.setOnClickListener(new ClickListener(this, 0));

                                                                        ViewItemsWidgetSettingsBinding binding = this.binding;
                                                                        // binding was assigned just above, so these checks
                                                                        // fail only if the field is cleared between steps.
                                                                        // Each step reads the field again rather than
                                                                        // reusing a local.
                                                                        if (binding == null) {
                                                                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding.themeLightDefaultValue.setOnClickListener(new ClickListener(this, 1));

                                                                        ViewItemsWidgetSettingsBinding binding2 = this.binding;
                                                                        if (binding2 == null) {
                                                                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding2.opacity.setOnClickListener(new ClickListener(this, 2));

                                                                        ViewItemsWidgetSettingsBinding binding3 = this.binding;
                                                                        if (binding3 == null) {
                                                                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding3.opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 0));

                                                                        ViewItemsWidgetSettingsBinding binding4 = this.binding;
                                                                        if (binding4 == null) {
                                                                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding4.view.setOnClickListener(new ClickListener(this, 3));

                                                                        ViewItemsWidgetSettingsBinding binding5 = this.binding;
                                                                        if (binding5 == null) {
                                                                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        ConstraintLayout bindingRoot = binding5.root;
                                                                        KotlinIntrinsics.checkNotNullExpressionValue(bindingRoot, "binding.root");
                                                                        return bindingRoot;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. getResourceName turns resId into its full
        // resource name for the message, and the exception propagates out of onCreateView.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(resId)));
    }

    // region Event Handlers


    @k_2
    public final void onEvent(SubscriptionEvent event) {
        // Every SubscriptionEvent opens GetSubscribedActivity from the fragment's context,
        // whatever its contents. requireContext() throws if the event arrives while the fragment
        // is detached.
        KotlinIntrinsics.checkNotNullParameter(event, "event");
        ActivityCompanion companion = GetSubscribedActivity.Companion;
        Context context = requireContext();
        KotlinIntrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // This only dereferences GetSubscribedActivity.Companion; the intent below is built
        // directly rather than through the companion.
        companion.getClass();
        Intent intent = new Intent(context, GetSubscribedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Its annotation is marked sticky. Only code 5001 is handled; any other code returns without
     * touching the events object or the widget.
     */
    @k_2(sticky = true)
    public final void onEvent(WidgetEvent event) {
        KotlinIntrinsics.checkNotNullParameter(event, "event");
        int eventId = event.code;
        if (eventId == 5001) {
            // events is checked before widget. A 5001 event therefore throws when events is unset,
            // even if widget is still null.
            e_2 eventBus = this.events;
            if (eventBus == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
                throw null;
            }
            // Passed to the bus only once a widget is loaded; while widget is still null the
            // selected value stays sticky.
            if (this.widget != null) {
                // Example: a 5001 event arriving with a loaded widget is passed to j on the events
                // object. ViewSelectedCoroutine is then launched with event.value and this
                // fragment, through CoroutineLauncher.launch on the object from e_2.s(this).
                eventBus.j(event);
                ViewSelectedCoroutine coroutine = new ViewSelectedCoroutine(event.value, this, null);
                CoroutineLauncher.launch(com.bumptech.glide.e_2.s(this), null, 0, coroutine, 3);
            }
        }
    }
    // endregion

    @Override
    public final void onStart() {
        // The fragment is passed to i after super.onStart(), and onStop passes it to l after
        // super.onStop(). The two calls bracket the started period and must stay paired.
        super.onStart();
        e_2 eventBus = this.events;
        if (eventBus == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        eventBus.i(this);
    }

    @Override
    public final void onStop() {
        // Mirrors onStart; an unset events field throws here as well.
        super.onStop();
        e_2 eventBus = this.events;
        if (eventBus == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        eventBus.l(this);
    }

    public static final int INITIAL_VALUE = 0;
}
