/*
 * Displays one calendar event in a card and offers to open it in the system calendar app. onAttach
 * passes this fragment and its back-press callback to the hosting activity, and onCreate reads the
 * event from the arguments under "event". onCreateView logs an analytics entry, inflates the
 * data-binding layout, attaches a view state built from the context and the event, and wires two
 * click listeners. onViewCreated then applies insets to the root and the card. Closing posts a
 * CloseEditorEvent on the shared bus instead of finishing anything itself.
 */
package com.prilera.component.eventeditor;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.l_2;
import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.z0_2;

import appstate.CurrentState;

import bindings.EventEditorBinding;
import bindings.EventEditorBindingImpl;

import bus.EventBus;

import com.prilera.model.XEvent;

import editor.CloseEditorEvent;

import editorsupport.BackPressedCallback;
import editorsupport.EventEditorClickListener;
import editorsupport.EventEditorFragmentCompanion;
import editorsupport.EventEditorViewState;

import insets.InsetsHelper;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import logging.AppLogger;

import pickers.AlarmPicker;

import services.VibratorService;

import strings.StringsKt;

import tracking.Analytics;

import ui.Showcase;

import util.ErrorDialogs;
import util.Logger;

@Keep
public final class EventEditorFragment extends Fragment implements AlarmPicker {
    public static final EventEditorFragmentCompanion Companion = new EventEditorFragmentCompanion();
    public z0_2 factory;
    public EventBus events;
    public CurrentState currentState;
    public Analytics analytics;
    public Showcase showcase;
    public VibratorService vibratorService;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private EventEditorBinding _binding;
    /**
     * Set once in onCreate from the arguments; code that reads it while it is still null throws an
     * uninitialized-property exception.
     */
    private XEvent event;
    /**
     * Created once with the fragment, so the same instance is handed to the activity on every
     * attach.
     */
    private final BackPressedCallback onBackPressedCallback =
            new BackPressedCallback(this);

    /**
     * Nothing is closed here directly; the event goes to the injected bus, and whatever listens
     * for it does the closing.
     */
    public final void close() {
        EventBus events = this.getEvents();
        events.post(new CloseEditorEvent());
    }

    /**
     * Valid only while the view exists; before onCreateView or after onDestroyView, _binding is
     * null and checkNotNull throws.
     */
    private final EventEditorBinding getBinding() {
        EventEditorBinding binding = this._binding;
        KotlinIntrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Builds a calendar content URI from the numeric prefix of the event id and starts an
     * ACTION_VIEW intent for it. Any exception along the way, such as a malformed id or no app
     * able to handle the intent, is shown in an error dialog instead of crashing.
     */
    public static void openInCalendar(EventEditorFragment this_openInCalendar,View view) {
        KotlinIntrinsics.checkNotNullParameter(this_openInCalendar,"this$0");
        try {
            XEvent event = this_openInCalendar.event;
            if (event == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("event");
                throw null;
            }
            // The calendar event id is the part of the id before the ':'
            String substring = event.getId().substring(0,StringsKt.indexOf(this_openInCalendar.event.getId(),':',0,false,6));
            KotlinIntrinsics.checkNotNullExpressionValue(substring,
                    "this as java.lang.String\u2026ing(startIndex, endIndex)");
            // For example, an id of "42:7" gives the prefix "42", eventId 42 and the URI
            // CONTENT_URI/42; a non-numeric prefix makes parseLong throw NumberFormatException,
            // which the catch below reports.
            long eventId = Long.parseLong(substring);
            Uri eventUri = CalendarContract.Events.CONTENT_URI;
            Uri uri = ContentUris.withAppendedId(eventUri,eventId);
            KotlinIntrinsics.checkNotNullExpressionValue(uri,"withAppendedId(CalendarC\u2026nts.CONTENT_URI, eventId)");
            Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
            KotlinIntrinsics.checkNotNullExpressionValue(intent,"Intent(ACTION_VIEW).setData(uri)");
            this_openInCalendar.startActivity(intent);
        } catch (Exception e) {
            ErrorDialogs.show(ErrorDialogs.INSTANCE,this_openInCalendar.getContext(),e.getMessage());
        }
    }

    /**
     * Static click handler with the fragment passed in explicitly; it only delegates to close(),
     * so the close button and the bus path are one path.
     */
    public static void onCloseClicked(EventEditorFragment this_onCloseClicked,View view) {
        KotlinIntrinsics.checkNotNullParameter(this_onCloseClicked,"this$0");
        this_onCloseClicked.close();
    }

    /**
     * Each injected getter follows the same pattern: it returns the field, or throws an
     * uninitialized-property exception if injection has not happened yet, so none of them returns
     * null.
     */
    public final Analytics getAnalytics() {
        Analytics analytics = this.analytics;
        if (analytics == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
        return analytics;
    }

    public final CurrentState getCurrentState() {
        CurrentState currentState = this.currentState;
        if (currentState == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("currentState");
            throw null;
        }
        return currentState;
    }

    public final EventBus getEvents() {
        EventBus events = this.events;
        if (events == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        return events;
    }

    public final z0_2 getFactory() {
        z0_2 factory = this.factory;
        if (factory == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("factory");
            throw null;
        }
        return factory;
    }

    public final Showcase getShowcase() {
        Showcase showcase = this.showcase;
        if (showcase == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("showcase");
            throw null;
        }
        return showcase;
    }

    public final VibratorService getVibratorService() {
        VibratorService vibratorService = this.vibratorService;
        if (vibratorService == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("vibratorService");
            throw null;
        }
        return vibratorService;
    }

    @Override
    public void onAttach(Context context) {
        KotlinIntrinsics.checkNotNullParameter(context,"context");
        super.onAttach(context);
        // Runs on every attach and hands this fragment together with its back-press callback to
        // the host activity.
        this.requireActivity().u.a(this,this.onBackPressedCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no bundle was set, so the fragment must be created with
        // arguments, as EventEditorActivity does.
        Bundle arguments = this.requireArguments();
        KotlinIntrinsics.checkNotNullExpressionValue(arguments,"requireArguments()");
        Parcelable parcelableExtra;
        if (Build.VERSION.SDK_INT >= 33) {
            {
                try {
                    // As in the activity, a NullPointerException here is logged and the untyped
                    // getParcelable("event") is used as the fallback.
                    parcelableExtra = (Parcelable)l_2.w(arguments);
                } catch (NullPointerException e) {
                    Logger logger = AppLogger.LOGGER;
                    logger.prepare();
                    logger.e(e,"Error extracting parcelable");
                    parcelableExtra = arguments.getParcelable("event");
                }
            }
        } else {
            parcelableExtra = arguments.getParcelable("event");
        }
        // A bundle without "event" fails here, so event is non-null once onCreate has completed.
        KotlinIntrinsics.checkNotNull(parcelableExtra);
        this.event = ((XEvent)parcelableExtra);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater,"inflater");
        // Logged on every view creation, while the exit entry is logged only in onDestroy, so
        // recreating the view after onDestroyView logs a second enter without a matching exit.
        Analytics.logEvent(this.getAnalytics(),"event_editor_enter");
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Static reads that load the binding classes before inflating
        int marker = EventEditorBinding.INIT_MARKER;
        DataBinderMapperImpl mapper = androidx.databinding.b_2.a;
        // Inflated with attachToParent set to false; the container supplies only layout
        // parameters, and the fragment manager attaches the returned root.
        this._binding = (EventEditorBinding)androidx.databinding.e_2
                .I(layoutInflater,R.layout.event_editor_fragment, container,false,null);
        EventEditorBinding binding = this.getBinding();
        Context requireContext = this.requireContext();
        KotlinIntrinsics.checkNotNullExpressionValue(requireContext,"requireContext()");
        XEvent event = this.event;
        if (event == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("event");
            throw null;
        }
        // The view state is built from the context and the event and assigned straight to the
        // binding implementation.
        EventEditorViewState viewState = new EventEditorViewState(requireContext,event);
        EventEditorBindingImpl bindingImpl = (EventEditorBindingImpl)binding;
        bindingImpl.state = viewState;
        // Marks the state as changed and schedules a rebind
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.u();
        bindingImpl.M();
        // Both listeners are EventEditorClickListener instances that differ only in the integer
        // passed: 0 for the root and 1 for the open-in-calendar button.
        this.getBinding().root.setOnClickListener(new EventEditorClickListener(
                this,0));
        View openButton = this.getBinding().openInCalendarButton;
        int flags = 0 << 1;
        openButton.setOnClickListener(
                new EventEditorClickListener(this,1));
        return this.getBinding().root;
    }

    @Override
    public void onDestroy() {
        Analytics.logEvent(this.getAnalytics(),"event_editor_exit");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference releases the destroyed views while the fragment instance lives
        // on; getBinding throws after this until the next onCreateView.
        this._binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(view,"view");
        // Insets are applied here, after inflation, because the root and the card both come from
        // the binding that onCreateView has just created.
        FrameLayout root = this.getBinding().root;
        KotlinIntrinsics.checkNotNullExpressionValue(root,"binding.root");
        InsetsHelper.applyInsets(root,3);
        ConstraintLayout card = this.getBinding().card;
        KotlinIntrinsics.checkNotNullExpressionValue(card,"binding.card");
        InsetsHelper.applyCardInsets(card);
    }

    /**
     * The injection setters reject null, so once a service has been assigned it can never be
     * cleared back to null through them.
     */
    public final void setAnalytics(Analytics analytics) {
        KotlinIntrinsics.checkNotNullParameter(analytics,"<set-?>");
        this.analytics = analytics;
    }

    public final void setCurrentState(CurrentState currentState) {
        KotlinIntrinsics.checkNotNullParameter(currentState,"<set-?>");
        this.currentState = currentState;
    }

    public final void setEvents(EventBus events) {
        KotlinIntrinsics.checkNotNullParameter(events,"<set-?>");
        this.events = events;
    }

    public final void setFactory(z0_2 factory) {
        KotlinIntrinsics.checkNotNullParameter(factory,"<set-?>");
        this.factory = factory;
    }

    public final void setShowcase(Showcase showcase) {
        KotlinIntrinsics.checkNotNullParameter(showcase,"<set-?>");
        this.showcase = showcase;
    }

    public final void setVibratorService(VibratorService vibratorService) {
        KotlinIntrinsics.checkNotNullParameter(vibratorService,"<set-?>");
        this.vibratorService = vibratorService;
    }
}
