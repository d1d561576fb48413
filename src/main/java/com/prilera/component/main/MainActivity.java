/*
 * Runs the main screen for users who are logged in. When CurrentState reports no login, onCreate
 * sends the user to the welcome flow instead. The incoming intent is kept in currentIntent, from
 * onCreate and again from onNewIntent. onResume reads one extra from it per call, alarm, task,
 * list or route in that order, and hands it to coroutines, CurrentState, fragments, dialogs or
 * other activities. onPause and onDestroy broadcast a refresh to every items widget, and onPause
 * also enqueues a sync. With a side panel showing, back first acts on an open SettingsFragment.
 */
package com.prilera.component.main;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w0_2;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.z0_2;

import bindings.MainFragmentBinding;

import ch.q_2;

import com.bumptech.glide.e_2;
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider;
import com.prilera.component.groupeditor.GroupEditorActivity;
import com.prilera.component.listeditor.ListEditorActivity;
import com.prilera.component.search.SearchActivity;
import com.prilera.component.settings.SettingsFragment;
import com.prilera.component.taskeditor.TaskEditorActivity;
import com.prilera.component.welcome.WelcomeActivity;
import com.prilera.model.XAlarm;
import com.prilera.model.XList;
import com.prilera.model.XTask;
import com.prilera.model.type.AlarmType;
import com.prilera.model.type.ViewType;
import com.prilera.worker.SyncWorker;

import common.AppSettings;

import dialogs.FeedbackDialog;
import dialogs.JoinCommunitiesDialog;
import dialogs.ReportBugDialog;

import groupeditor.GroupEditorLauncher;

import java.util.Iterator;

import kg.c_2;
import kg.d_2;

import listeditor.ListEditorLauncher;

import lists.ListViewModel;

import main.ListAlarmCoroutine;
import main.MainActivityCompanion;
import main.MainFragmentHost;
import main.TaskAlarmCoroutine;
import main.ViewModelFactoryProducer;

import rd.h_2;

import state.CurrentState;

import sync.SyncScheduler;

import taskeditor.TaskEditorLauncher;

import tasks.TaskEditorViewModel;

import ui.CoroutineLauncher;

import viewbinding.MainActivityBinder;

import viewmodel.ViewModelCreationProvider;
import viewmodel.ViewModelStoreProvider;

import welcome.WelcomeLauncher;

public final class MainActivity extends AppCompatActivity implements d_2 {
    public final ViewModelLazy mainViewModel;
    public final ViewModelLazy secondaryViewModel;
    public static final MainActivityCompanion Companion = new MainActivityCompanion();
    /**
     * Only read through x(), which fails while this is null, so it must be set before onCreate
     * reaches the login check.
     */
    public CurrentState currentState;

    public z0_2 viewModelFactory;
    public c_2 dispatchingInjector;
    /**
     * The latest intent to arrive. onResume removes each extra once it has been handled, so a
     * later resume does not run the same action again.
     */
    public Intent currentIntent;

    public MainActivity() {

        // Neither ViewModelLazy creates its view model here. Each one only holds the class, a
        // store provider, a factory producer and a creation provider bound to this activity, and
        // the instance is built on the first read of the lazy value.
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 1);
        mainViewModel = new ViewModelLazy(
                q_2.a(TaskEditorViewModel.class),
                new ViewModelStoreProvider(this, 1),
                factoryProducer,
                new ViewModelCreationProvider(this, 1));

        ViewModelFactoryProducer factoryProducer1 = new ViewModelFactoryProducer(this, 0);
        secondaryViewModel = new ViewModelLazy(
                q_2.a(ListViewModel.class),
                new ViewModelStoreProvider(this, 2),
                factoryProducer1,
                new ViewModelCreationProvider(this, 2));
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition when this activity finishes.
        overridePendingTransition(0, 0);
    }

    @Override
    public final c_2 n() {
        // Same guard as the other activities: an unset injector ends in throw null rather than a
        // null return.
        c_2 dispatchingAndroidInjector = dispatchingInjector;

        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        } else {
            h_2.k0("dispatchingInjector");
            throw null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Without a side panel, back always falls through to the default handling.
        if (CoroutineLauncher.hasSidePanel(this)) {
            Iterable iterable = u().c.f();
            h_2.m(iterable, "supportFragmentManager.fragments");
            // Walks the fragments and stops at the first SettingsFragment. If there is none,
            // candidate is left null.
            Iterator iterator = iterable.iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
            } while (!(((Fragment) candidate) instanceof SettingsFragment));

            Fragment fragment;
            fragment = (Fragment) candidate;
            boolean popActivityStack;
            FragmentManager manager;
            // The custom pop is chosen only when a SettingsFragment exists and its child fragment
            // manager returns false from P(). Every other case uses the default back behaviour.
            if (fragment != null
                    && (manager = fragment.getChildFragmentManager()) != null
                    && !manager.P()) {
                popActivityStack = true;
            } else {
                popActivityStack = false;
            }

            if (popActivityStack) {
                manager = u();
                manager.getClass();
                // The w0_2 operation, with name null, id -1 and flags 0, is queued on the
                // activity's own fragment manager, not on the settings fragment's child manager.
                manager.v(new w0_2(manager, (String) null, -1, 0), false);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // As in the bootstrap screen, the theme must come before super.onCreate.
        setTheme(AppSettings.getThemeId());
        super.onCreate(savedInstanceState);

        // A user who is not logged in is sent to the welcome flow, and this activity finishes
        // without inflating anything. currentIntent stays null in that case.
        if (!x().isLoggedIn()) {
            WelcomeActivity.Companion.getClass();
            WelcomeLauncher.start(this);
            finish();
        } else {
            // The intent is stored rather than acted on here, because onResume does all of the
            // extra handling.
            currentIntent = getIntent();
            // Passing 0 clears the window animations for this activity.
            getWindow().setWindowAnimations(0);

            {
                View rootView = getLayoutInflater().inflate(io.dralatia.prilera.R.layout.main_activity, null, false);
                // Stops with a clear message if the layout gives no root view.
                if (rootView == null) {
                    throw new NullPointerException("rootView");
                }
                {
                    FragmentContainerView view2 = (FragmentContainerView) rootView;
                    // The root of main_activity is itself the FragmentContainerView, so the same
                    // view is passed as both arguments and later used as the content view.
                    MainActivityBinder binding = new MainActivityBinder(28, view2, view2);
                    FragmentContainerView fragmentContainerView = (FragmentContainerView) binding.root;
                    super.setContentView(fragmentContainerView);

                    CoroutineLauncher.register(this);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Asks for the ids of every placed ViewItemsWidgetProvider widget. The array is sent even
        // when it is empty, in which case no widget has anything to refresh.
        int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
                new ComponentName(this, ViewItemsWidgetProvider.class));
        Intent intent = new Intent(this, ViewItemsWidgetProvider.class);
        // The intent names its target explicitly, so only ViewItemsWidgetProvider gets the REFRESH
        // action. The ids travel under the standard appWidgetIds extra key.
        intent.setAction("com.prilera.intent.REFRESH");
        intent.putExtra("appWidgetIds", appWidgetIds);

        super.sendBroadcast(intent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onNewIntent before onResume when the activity is brought back with a new
        // intent, so the new extras are the ones processed next.
        currentIntent = intent;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen enqueues a SyncWorker run through SyncScheduler, and then widgets are
        // refreshed the same way as in onDestroy.
        SyncScheduler.enqueue(SyncWorker.Companion, this, false, 6);

        int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
                new ComponentName(this, ViewItemsWidgetProvider.class));
        Intent intent = new Intent(this, ViewItemsWidgetProvider.class);
        intent.setAction("com.prilera.intent.REFRESH");
        intent.putExtra("appWidgetIds", appWidgetIds);

        super.sendBroadcast(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = currentIntent;
        // A null intent skips all handling, for example after the welcome redirect.
        if (intent != null) {
            try {
                Parcelable parcelable;
                Object parcelable2;

                // Only the first matching extra is handled on each resume. For example, an intent
                // carrying both task and route opens the task now and leaves route for the next
                // resume.
                if (intent.hasExtra("alarm")) {
                    // From API 33 on, the extra is read through l_2.t. If that throws a
                    // NullPointerException, the error is logged and the code falls back to
                    // getParcelableExtra.
                    if (Build.VERSION.SDK_INT >= 33) {
                        try {
                            parcelable2 = (Parcelable) androidx.activity.l_2.t(intent);
                        } catch (NullPointerException extractError) {
                            fj.b_2.a.k();
                            fj.b_2.a.e(extractError, "Error extracting parcelable");
                            parcelable2 = (Parcelable) intent.getParcelableExtra("alarm");
                        }
                    } else {
                        parcelable2 = (Parcelable) intent.getParcelableExtra("alarm");
                    }

                    // A value of the wrong type throws ClassCastException here, which the outer
                    // catch logs.
                    XAlarm alarm = (XAlarm) parcelable2;
                    h_2.k(alarm);

                    AlarmType type = alarm.getType();
                    // Only TASK and LIST alarms start a coroutine. Any other type is ignored, but
                    // its alarm extra is still removed.
                    switch (type) {
                        case TASK:
                            CoroutineLauncher.launch(e_2.s(this), null, 0, new TaskAlarmCoroutine(this, alarm, null), 3);
                            break;
                        case LIST:
                            CoroutineLauncher.launch(e_2.s(this), null, 0, new ListAlarmCoroutine(this, alarm, null), 3);
                            break;
                        default:
                            break;
                    }

                    intent.removeExtra("alarm");
                } else if (intent.hasExtra("task")) {

                    if (Build.VERSION.SDK_INT >= 33) {
                        try {
                            parcelable = (Parcelable) androidx.activity.l_2.r(intent);
                        } catch (NullPointerException extractError) {
                            fj.b_2.a.k();
                            fj.b_2.a.e(extractError, "Error extracting parcelable");
                            parcelable = (Parcelable) intent.getParcelableExtra("task");
                        }
                    } else {
                        parcelable = (Parcelable) intent.getParcelableExtra("task");
                    }

                    XTask task = (XTask) parcelable;
                    h_2.k(task);
                    // The task goes straight to CurrentState.openTask, with no coroutine.
                    x().openTask(task);
                    intent.removeExtra("task");
                } else if (intent.hasExtra("list")) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        try {
                            parcelable2 = (Parcelable) androidx.activity.l_2.v(intent);
                        } catch (NullPointerException extractError) {
                            fj.b_2.a.k();
                            fj.b_2.a.e(extractError, "Error extracting parcelable");
                            parcelable2 = (Parcelable) intent.getParcelableExtra("list");
                        }
                    } else {
                        parcelable2 = (Parcelable) intent.getParcelableExtra("list");
                    }

                    XList list = (XList) parcelable2;
                    h_2.k(list);

                    // A list extra switches the view to TASKS scoped to that list.
                    x().setView(ViewType.TASKS, list);
                    intent.removeExtra("list");
                } else if (intent.hasExtra("route")) {
                    String route = intent.getStringExtra("route");

                    // A null route matches no case, but the route extra is still removed below.
                    if (route != null) {
                        switch (route) {
                            case "dashboard":
                                // Looks up the fragment tagged MainFragment. If it is found and is
                                // a MainFragmentHost, its sliding panel is collapsed. If it is
                                // absent, nothing happens.
                                Fragment fragment = u().D("MainFragment");
                                MainFragmentHost mfh = fragment instanceof MainFragmentHost ? (MainFragmentHost) fragment : null;
                                if (mfh != null) {
                                    MainFragmentBinding binding = ((MainFragment) mfh).binding;
                                    // A MainFragment whose binding is not yet set ends in throw
                                    // null, and the outer catch logs it.
                                    if (binding == null) {
                                        h_2.k0("binding");
                                        throw null;
                                    }

                                    binding.slidingPanel.setPanelState(xe.e_2.COLLAPSED);
                                }
                                break;
                            case "settings":
                            case "settings-theme-and-ui":
                            case "settings-date-and-time":
                            case "settings-notifications":
                            case "settings-productivity":
                            case "settings-integrations":
                            case "account":
                            case "subscription":
                            case "support":
                            case "about":
                                SettingsFragment.Companion.getClass();

                                // The plain settings route opens the settings root
                                Bundle bundle = new Bundle();
                                // The plain settings route stores a null navigate-to so the
                                // settings root opens. Every other route is passed on as is, so
                                // settings-productivity gives navigate-to equal to
                                // settings-productivity.
                                bundle.putString("navigate-to", "settings".equals(route) ? null : route);
                                Fragment fragment2 = (new SettingsFragment());
                                fragment2.setArguments(bundle);

                                {
                                    androidx.fragment.app.z0_2 transaction = (u());
                                    transaction.getClass();
                                    androidx.fragment.app.a_2 tx = (new androidx.fragment.app.a_2(transaction));

                                    // Builds a transaction on the activity's fragment manager. The
                                    // slide pair is passed twice, and the SettingsFragment goes
                                    // into main_modal with tag ModalFragment, the same string also
                                    // passed to c. onBackPressed searches the fragments for this
                                    // SettingsFragment.
                                    tx.k(io.dralatia.prilera.R.anim.slide_up_fade_in, io.dralatia.prilera.R.anim.slide_down_fade_out, io.dralatia.prilera.R.anim.slide_up_fade_in, io.dralatia.prilera.R.anim.slide_down_fade_out);
                                    tx.j(io.dralatia.prilera.R.id.main_modal, fragment2, "ModalFragment");
                                    tx.c("ModalFragment");
                                    tx.e(false);
                                }
                                break;
                            case "send-feedback":
                                (new FeedbackDialog()).o(u(), "feedback_dialog");
                                break;
                            case "search":
                                SearchActivity.Companion.getClass();
                                startActivity(new Intent(this, SearchActivity.class));
                                break;
                            case "report-bug":
                                (new ReportBugDialog()).o(u(), "report_a_bug_dialog");
                                break;
                            case "join-prilera":
                                (new JoinCommunitiesDialog()).o(u(), "join_our_communities_dialog");
                                break;
                            case "add":
                                // The launch uses default null arguments throughout. The trailing
                                // numbers are passed exactly as written.
                                TaskEditorLauncher.launch(TaskEditorActivity.Companion, this, null, null, null, null, null, null, 510);
                                break;
                            case "add-list":
                                ListEditorLauncher.launch(ListEditorActivity.Companion, this, null, null, 6);
                                break;
                            case "add-group":
                                GroupEditorActivity.Companion.getClass();
                                GroupEditorLauncher.launch(this, null);
                                break;
                            case "inbox":
                                // The four view routes only change the CurrentState view, with no
                                // list. A route string that matches no case does nothing.
                                x().setView(ViewType.INBOX, null);
                                break;
                            case "today":
                                x().setView(ViewType.TODAY, null);
                                break;
                            case "upcoming":
                                x().setView(ViewType.UPCOMING, null);
                                break;
                            case "logbook":
                                x().setView(ViewType.LOGBOOK, null);
                        }
                    }
                    // The extra is removed only after its case has run. If an earlier step throws,
                    // the removal is skipped.
                    intent.removeExtra("route");
                }
            } catch (Exception e) {
                // Any failure is logged here. Because removeExtra comes after the work, an extra
                // whose handling threw is still present and will be tried again on the next
                // resume.
                fj.b_2.a.e(e, "Error processing intent");
            }
        }
    }

    /**
     * Returns currentState, and uses h_2.k0 with throw null when it is unset, so callers never get
     * null.
     */
    public final CurrentState x() {
        CurrentState state = currentState;
        if (state != null) {
            return state;
        } else {
            h_2.k0("currentState");
            throw null;
        }
    }
}
