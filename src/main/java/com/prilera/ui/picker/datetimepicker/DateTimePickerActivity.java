/*
 * Hosts a date-time picker for an alarm and applies the picked value as a do date. onCreate
 * applies the theme and starts InitializeContinuation. Between onStart and onStop the activity
 * listens on the injected EventBus and acts only on events tagged with request code 3001. A
 * DateTimeSelectedEvent reads the XAlarm extra from the launching intent and, depending on its
 * type, checks the pick against the list's or the task's deadline before launching
 * ListDoDateContinuation or TaskDoDateContinuation. The list and task fields are this shared
 * state, and each must be assigned before a pick of its type arrives.
 */
package com.prilera.ui.picker.datetimepicker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.l_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.z0_2;

import eventbus.EventBus;
import eventbus.Subscribe;

import common.AppSettings;
import common.Reflection;

import com.prilera.model.XAlarm;
import com.prilera.model.XDateTime;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.AlarmType;

import lists.ListViewModel;

import datetime.DateTimePickerActivityCompanion;
import datetime.DateTimeSelectedEvent;
import datetime.DateTimeViewModelFactory;
import datetime.ListDoDateContinuation;
import datetime.InitializeContinuation;
import datetime.TaskDoDateContinuation;

import io.dralatia.prilera.R;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import injection.DispatchingInjector;
import injection.HasInjector;

import intrinsics.KotlinIntrinsics;

import utils.DateFormats;
import utils.ErrorDialogs;
import utils.Logger;

import viewmodels.TaskEditorViewModel;

import logging.AppLogger;

import coroutines.CoroutineLauncher;

import pickerevents.DismissEvent;

import producers.ViewModelFactoryProvider;
import producers.ViewModelStoreProvider;

public final class DateTimePickerActivity extends AppCompatActivity implements HasInjector {

    public static final DateTimePickerActivityCompanion Companion = new DateTimePickerActivityCompanion();
    /**
     * Injected before use; androidInjector throws an uninitialized-property exception instead of
     * returning null.
     */
    public DispatchingInjector dispatchingInjector;
    public z0_2 viewModelFactory;
    /**
     * Must be injected before onStart, which registers on it, and stays in use until onStop
     * unregisters.
     */
    public EventBus events;
    public final ViewModelLazy taskViewModel;
    /**
     * Read only by the list branch of the selection handler; a list-type pick that arrives while
     * this is unassigned throws.
     */
    public XList list;
    /**
     * Read only by the task branch of the selection handler, with the same rule as list.
     */
    public XTask task;
    public final ViewModelLazy dateTimeViewModel;

    /**
     * Both view models are created lazily, on first access, and each gets its own
     * DateTimeViewModelFactory and store and factory providers. The field taskViewModel resolves
     * to ListViewModel, while dateTimeViewModel resolves to TaskEditorViewModel.
     */
    public DateTimePickerActivity() {
        DateTimeViewModelFactory factory = new DateTimeViewModelFactory(this, 1);
        this.dateTimeViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TaskEditorViewModel.class), new ViewModelStoreProvider(this, 3), factory, new ViewModelFactoryProvider(this, 3));
        DateTimeViewModelFactory factory1 = new DateTimeViewModelFactory(this, 0);
        this.taskViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ListViewModel.class), new ViewModelStoreProvider(this, 4), factory1, new ViewModelFactoryProvider(this, 4));
    }

    @Override
    public final DispatchingInjector androidInjector() {
        DispatchingInjector injector = this.dispatchingInjector;
        if (injector == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("dispatchingInjector");
            throw null;
        }
        return injector;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that the windows and views the activity
        // creates already use it.
        this.setTheme(AppSettings.theme());
        super.onCreate(bundle);
        // Startup work runs as a coroutine in InitializeContinuation, not inline in onCreate.
        CoroutineLauncher.launch(com.bumptech.glide.e_2.s(this), null, 0, new InitializeContinuation(this, null), 3);
    }

    @Subscribe
    public final void onEvent(DismissEvent event) {
        KotlinIntrinsics.checkNotNullParameter(event, "event");
        // Any other request code is ignored, so dismissals on the shared bus that are meant for
        // other screens leave this one open.
        if (event.requestCode == 3001) {
            this.finish();
        }
    }

    @Subscribe
    public final void onEvent(DateTimeSelectedEvent event) {
        KotlinIntrinsics.checkNotNullParameter(event, "event");
        // Picks carrying any other request code are ignored.
        if (event.requestCode == 3001) {
            Intent intent = this.getIntent();
            KotlinIntrinsics.checkNotNullExpressionValue(intent, "intent");
            Parcelable parcelable;
            if (Build.VERSION.SDK_INT >= 33) {
                // Typed lookup on API 33+, falling back to the legacy lookup if it fails
                Parcelable extracted;
                try {
                    extracted = (Parcelable) l_2.t(intent);
                }
                catch (NullPointerException e) {
                    Logger logger = AppLogger.logger;
                    logger.ensureInitialized();
                    logger.error(e, "Error extracting parcelable");
                    extracted = intent.getParcelableExtra("alarm");
                }
                parcelable = extracted;
            } else {
                parcelable = intent.getParcelableExtra("alarm");
            }
            // The activity has to be started with an "alarm" extra; without one, it fails here.
            KotlinIntrinsics.checkNotNull(parcelable);
            AlarmType type = ((XAlarm) parcelable).getType();
            // Only ordinals 0 and 1 are handled: 0 updates the list's do date and 1 the task's.
            // Any other alarm type leaves the pick unapplied.
            int ordinal = type.ordinal();
            XDateTime dateTime = event.dateTime;
            switch (ordinal) {
                case 0: {
                    XList list = this.list;
                    if (list == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                    XDateTime deadline = list.getDeadline();
                    // The do date has to be before the deadline
                    if (dateTime != null && deadline != null && dateTime.getDate().compareTo(deadline.getDate()) >= 0) {
                        // A pick on the deadline's own day gives compareTo 0 and is rejected, the
                        // same as a later day. A pick one day earlier gives a negative result and
                        // passes. A null pick or a null deadline skips the check.
                        ErrorDialogs errorDialogs = ErrorDialogs.INSTANCE;
                        DateTimeFormatter formatter = DateFormats.formatter;
                        ErrorDialogs.show(errorDialogs, this, this.getString(R.string.date_must_be_lower_than_x, DateFormats.formatDate(deadline.getDate(), FormatStyle.MEDIUM)));
                        break;
                    }
                    XList list1 = this.list;
                    if (list1 == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                    // If the do date is unchanged, nothing is launched; null replacing null counts
                    // as unchanged.
                    if (KotlinIntrinsics.areEqual(list1.getDoDate(), dateTime)) break;
                    // The picked value, which may be null, goes to ListDoDateContinuation.
                    CoroutineLauncher.launch(com.bumptech.glide.e_2.s(this), null, 0, new ListDoDateContinuation(this, dateTime, null), 3);
                    break;
                }
                case 1: {
                    XTask task = this.task;
                    if (task == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    XDateTime deadline = task.getDeadline();
                    // Same rule as the list branch, but checked against the task's own deadline.
                    if (dateTime != null && deadline != null && dateTime.getDate().compareTo(deadline.getDate()) >= 0) {
                        ErrorDialogs errorDialogs = ErrorDialogs.INSTANCE;
                        DateTimeFormatter formatter = DateFormats.formatter;
                        ErrorDialogs.show(errorDialogs, this, this.getString(R.string.date_must_be_lower_than_x, DateFormats.formatDate(deadline.getDate(), FormatStyle.MEDIUM)));
                        break;
                    }
                    XTask task1 = this.task;
                    if (task1 == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    // An unchanged task do date launches nothing.
                    if (KotlinIntrinsics.areEqual(task1.getDoDate(), dateTime)) break;
                    CoroutineLauncher.launch(com.bumptech.glide.e_2.s(this), null, 0, new TaskDoDateContinuation(this, dateTime, null), 3);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus eventBus = this.events;
        if (eventBus == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        // Registering here and unregistering in onStop means events reach this activity only while
        // it is started.
        eventBus.register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus eventBus = this.events;
        if (eventBus == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        eventBus.unregister(this);
    }
}
