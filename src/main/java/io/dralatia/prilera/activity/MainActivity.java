/*
 * MainActivity is the app's main screen. It hosts a menu fragment, a toolbar fragment and a
 * content fragment, and it reacts to events that those fragments and receivers post on EventBus.
 * Content fragments are always added under the tag "current", and currentFragment() finds the
 * active one by that tag. The activity turns each event into fragment transactions, toolbar and
 * FAB updates, top-shadow fades and one-time showcase overlays. It also runs the sliding settings
 * sheet, the Google sign-in client, the billing helper and the themed background. The EventBus
 * subscription is bracketed by onResume and onPause, and the Firebase auth listener by onStart and
 * onStop, so events arrive only while the screen is in front.
 */
package io.dralatia.prilera.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.ViewAnimations;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.anims.AnimQueue;
import io.dralatia.prilera.animation.anims.AnimationBuilder;
import io.dralatia.prilera.billing.BillingHelper;
import io.dralatia.prilera.billing.Sku;
import io.dralatia.prilera.callback.AddedStateProvider;
import io.dralatia.prilera.data.AppDataHolder;
import io.dralatia.prilera.databinding.MainActivityBinding;
import io.dralatia.prilera.databinding.SettingsViewBinding;
import io.dralatia.prilera.fragment.BaseFragment;
import io.dralatia.prilera.fragment.DateProvider;
import io.dralatia.prilera.fragment.DayFragment;
import io.dralatia.prilera.fragment.ListsFragment;
import io.dralatia.prilera.fragment.MenuFragment;
import io.dralatia.prilera.fragment.SettingsFragment;
import io.dralatia.prilera.fragment.TaskEditorFragment;
import io.dralatia.prilera.fragment.TaskFragment;
import io.dralatia.prilera.fragment.TaskListEditorFragment;
import io.dralatia.prilera.fragment.TaskListProvider;
import io.dralatia.prilera.fragment.TaskListViewFragment;
import io.dralatia.prilera.fragment.ThreeDaysFragment;
import io.dralatia.prilera.fragment.ToolbarFragment;
import io.dralatia.prilera.fragment.ViewFragment;
import io.dralatia.prilera.manager.DataSync;
import io.dralatia.prilera.manager.ReminderSettings;
import io.dralatia.prilera.manager.TaskNotifications;
import io.dralatia.prilera.manager.ThemeManager;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.provider.TaskFactory;
import io.dralatia.prilera.receiver.AlarmActionReceiver;
import io.dralatia.prilera.service.BubbleService;
import io.dralatia.prilera.util.AnimUtils;
import io.dralatia.prilera.util.AppInfo;
import io.dralatia.prilera.util.CustomTypefaceSpan;
import io.dralatia.prilera.util.DayUtil;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.util.DisplayUtils;
import io.dralatia.prilera.util.Log;
import io.dralatia.prilera.util.PermissionRequestEvent;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.ProcessPhoenix;
import io.dralatia.prilera.util.UiUtils;
import io.dralatia.prilera.util.UriPaths;
import io.dralatia.prilera.util.DateTextFormatter;
import io.dralatia.prilera.widget.color.ThemeColors;
import io.dralatia.prilera.widget.fab.FabController;
import io.dralatia.prilera.widget.fonttextview.FontLoader;
import io.dralatia.prilera.widget.smoothprogressbar.SmoothProgressDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class answers Google API connection failures through onConnectionFailed. It implements
 * AddedStateProvider by reporting the started flag, which is true only between onStart and onStop.
 */
public final class MainActivity extends android.support.v7.a.m implements GoogleApiClient.OnConnectionFailedListener, AddedStateProvider {
    final static String logTag = Log.makeTag(MainActivity.class);
    /**
     * Starting vertical offset of the menu icon, 15dp converted to pixels. onCreate applies it
     * before the icon is first shown.
     */
    final static float offsetPx = DisplayUtils.dpToPx(15);
    /**
     * Guards the settings slide animation. getAndSet(true) both checks and claims it, so a second
     * tap or back press during a running slide starts nothing. Inside this class it is only ever
     * set to true; the open and close animation listeners each receive this activity.
     */
    final AtomicBoolean settingsAnimating = new AtomicBoolean();
    /**
     * Read by onBackPressed to decide whether back should slide the settings sheet away. It is
     * reset to false just before the open slide starts.
     */
    final AtomicBoolean settingsOpen = new AtomicBoolean();
    /**
     * Dirty markers keyed by an editor fragment's TAG. Action 1 of an editor event stores false,
     * and a change action stores true. When the editor is popped, a true value makes the content
     * underneath refresh.
     */
    private final WeakHashMap<String, Boolean> fragmentFlags = new WeakHashMap<>();
    /**
     * Binding for main_activity. It is assigned in onCreate and stays null when onCreate leaves
     * early for the welcome screen.
     */
    MainActivityBinding binding;
    /**
     * Stays null until the settings sheet is opened for the first time. The permission,
     * activity-result, sign-out and subscription code all check it before touching the switches.
     */
    SettingsViewBinding settingsBinding;
    /**
     * Pref key of the showcase overlay currently on screen, or null when none is shown. It
     * survives recreation through onSaveInstanceState, and a back press clears it.
     */
    String currentShowcase;
    /**
     * Reused from the FragmentManager after recreation. Its isOpen state decides what back, the
     * FAB and quick add do.
     */
    MenuFragment menuFragment;
    FabController fabController;
    /**
     * True while a connection resolution or error dialog is pending, so that repeated failure
     * callbacks do not stack more dialogs. It is saved and restored under "resolving-error".
     */
    boolean resolvingError;
    private BillingHelper billingHelper;
    private BillingHelper.InventoryListener billingListener;
    /**
     * Set in onStart and cleared in onStop. isAdded returns it.
     */
    private boolean started = false;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authListener;
    private ToolbarFragment toolbarFragment;
    private GoogleApiClient googleApiClient;
    /**
     * The last top-shadow alpha animation. fadeIn and fadeOut cancel it before starting their own,
     * so that two fades never run at once on the same view.
     */
    private AnimationBuilder fadeAnim;
    private FirebaseAnalytics analytics;
    /**
     * Set together with quickTaskCreated when an editor reports a creation (action 5), and cleared
     * when an editor starts (action 1). Both editor handlers read them again when their editor
     * closes (action 4).
     */
    private boolean newTaskCreated;
    private boolean quickTaskCreated;
    /**
     * Drives the occasional FAB pulse. Two nextBoolean calls must both return true, which gives a
     * chance of 1 in 4 for each closed editor that created something.
     */
    private Random random = new Random();
    /**
     * True once a list has been picked from the menu (actions 6 with lists, 7 and 8). Menu action
     * 1 clears it. Action 4 pushes the menu's task list into the content only while it is set.
     */
    private boolean listSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initPreLayout();
        // Runs before super.onCreate, so the status bar color is in place before any layout is
        // inflated.
        UiUtils.setStatusBarColor(this, R.color.app_statusbar_background);
        super.onCreate(savedInstanceState);
        // Users who have not finished the welcome flow are sent to WelcomeActivity, and this
        // instance finishes. The early return leaves binding, firebaseAuth, authListener and every
        // other field below unset.
        if (!DeviceUtil.hasCompletedWelcome(this)) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        analytics = FirebaseAnalytics.a(this);
        binding = android.a.e.a(this, R.layout.main_activity);
        // Called for every global layout pass of the root view. RootLayoutListener receives this
        // activity.
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        // With fitsSystemWindows off, the root draws under the status bar. The next two lines pad
        // the main panel and the settings container by exactly the status-bar height, so their
        // content starts below it.
        UiUtils.setFitsSystemWindows(binding.rootLayout, false);
        binding.mainPanel.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        binding.settingsContainer.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        // The menu icon starts disabled, fully transparent and pushed down by offsetPx.
        // showMenuIcon later enables it and animates it into place.
        binding.menuIcon.setEnabled(false);
        binding.menuIcon.setAlpha(0f);
        binding.menuIcon.setTranslationY(offsetPx);
        ((SmoothProgressDrawable) binding.progressBar.getIndeterminateDrawable()).setCallbacks(new ProgressCallbacks(this));

        // FabController wraps the floating action button. The click and long-click listeners
        // receive this activity, which exposes onFabPressed and onQuickAddRequested for the two
        // FAB actions.
        fabController = new FabController((FloatingActionButton) findViewById(R.id.ma_fab));
        fabController.setOnFabClickListener(new FabClickListener(this));
        fabController.setOnFabLongClickListener(new FabLongClickListener(this));

        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the FragmentManager has already restored the menu and toolbar
        // fragments, so they are looked up by tag instead of being created a second time. New
        // instances are only made when none exist. They are added in the transaction below only
        // when there is no saved state.
        menuFragment = (MenuFragment) fragmentManager.findFragmentByTag(MenuFragment.TAG);
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }

        toolbarFragment = (ToolbarFragment) fragmentManager.findFragmentByTag(ToolbarFragment.TAG);
        if (toolbarFragment == null) {
            toolbarFragment = new ToolbarFragment();
        }

        // Needs binding, because it paints binding.background, so it must run after the layout is
        // inflated.
        applyTheme();

        firebaseAuth = FirebaseAuth.a();
        // The listener is only created here. onStart attaches it to firebaseAuth and onStop
        // removes it.
        authListener = new AccountStateListener(this);

        buildGoogleClient();

        // The bubble service is started on every creation that gets past the welcome check.
        startService(new Intent(this, BubbleService.class));

        setupBilling();

        // On recreation the restored fragments already exist, so only the two flags are read back.
        // No transaction or showcase runs in this branch.
        if (savedInstanceState != null) {
            resolvingError = savedInstanceState.getBoolean("resolving-error", false);
            currentShowcase = savedInstanceState.getString("showcase", null);
        } else {
            ViewFragment fragment;
            String prefKey;
            // Picks the first content view from the stored default: -1 gives the day view, -2 the
            // three-day view, and any other value the lists view. For example, a stored 0 falls to
            // default and opens ListsFragment. These codes match the -1, -2 and -3 item codes that
            // MenuFragment.getSelectedItem returns further down.
            switch (DeviceUtil.getDefaultView(this)) {
                default:
                    logAnalyticsEvent("menu-lists-selected", "menu-lists-selected", "menu", "select_content");
                    prefKey = "pref_lists_sc_shown";
                    fragment = new ListsFragment();
                    break;
                case -1:
                    logAnalyticsEvent("menu-day-selected", "menu-day-selected", "menu", "select_content");
                    prefKey = "pref_day_sc_shown";
                    fragment = new DayFragment();
                    break;
                case -2:
                    logAnalyticsEvent("menu-three-days-selected", "menu-three-days-selected", "menu", "select_content");
                    prefKey = "pref_three_days_sc_shown";
                    fragment = new ThreeDaysFragment();
                    break;
            }

            // The three fragments go in one transaction. The content fragment takes the tag
            // "current", which currentFragment and every event handler use to find it.
            fragmentManager.beginTransaction()
                    .add(R.id.ma_flMenu, menuFragment, MenuFragment.TAG)
                    .add(R.id.ma_ilContent, fragment, "current")
                    .add(R.id.ma_flToolbar, toolbarFragment, ToolbarFragment.TAG)
                    .commit();

            // Each showcase is keyed by its pref key, so it appears only until DeviceUtil records
            // that key as shown.
            if (!DeviceUtil.isShowcaseShown(this, prefKey)) {
                showShowcase(prefKey);
            }
        }
    }

    /**
     * Shows the sign-out overlay on the settings sheet if the sheet is inflated, then calls the
     * Firebase auth instance first. When a Google client exists and its i() check is true, a
     * Google sign-in sign-out is requested and SignOutCallback handles the result. Otherwise the
     * app restarts at once through restartApp.
     */
    final void signOut() {
        if (settingsBinding != null) {
            settingsBinding.signOutOverlay.setEnabled(true);
            settingsBinding.signOutOverlay.setVisibility(View.VISIBLE);
        }
        FirebaseAuth.a().d();
        if (googleApiClient != null && googleApiClient.i()) {
            Auth.k.b(googleApiClient).setResultCallback(new SignOutCallback(this));
        } else {
            restartApp();
        }
    }

    /**
     * Tears down the Google client, clears DeviceUtil's stored data, finishes this activity and
     * calls ProcessPhoenix.triggerRebirth. The disconnect is wrapped in try/catch because it
     * dereferences googleApiClient, which is already null after an earlier disconnect. A failure
     * there is only logged, so the clear and restart still happen.
     */
    final void restartApp() {
        try {
            disconnectGoogleClient();
        } catch (Exception e) {
            Log.e(logTag, "Error clearing Google API Client", e);
        }

        DeviceUtil.clear(this);

        finish();

        ProcessPhoenix.triggerRebirth(this);
    }

    private void initPreLayout() {
    }

    /**
     * Logs two account fields, stores the account through DeviceUtil and then asks DataSync for a
     * sync. The sync comes after the save, so it runs against the newly saved account.
     */
    private void handleAccount(com.google.firebase.auth.m account) {
        Log.d(logTag, "Account: " + account.c() + "|" + account.e());
        DeviceUtil.saveAccount(this, account);
        DataSync.requestSync();
    }

    /**
     * The inventory listener is created before the helper, because queryBillingInventory passes it
     * on every query. Setup runs through startSetup with BillingSetupListener. Until setup is
     * done, queries are skipped.
     */
    private void setupBilling() {
        billingListener = new PurchasesListener(this);
        billingHelper = new BillingHelper(
                this, DayUtil.buildKey(this, new String[]{})
        );
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * Queries one in-app SKU (LIFETIME) and two subscription SKUs (YEARLY, MONTHLY), and
     * PurchasesListener gets the result. Before setup finishes, isSetupDone is false and the call
     * does nothing. Any exception, including one from a helper nulled in onDestroy, is logged and
     * not rethrown, so onResume goes on normally.
     */
    final void queryBillingInventory() {
        try {
            if (billingHelper.isSetupDone()) {
                List<String> moreItemSkus = new ArrayList<>();
                moreItemSkus.add(Sku.LIFETIME);
                List<String> moreSubsSkus = new ArrayList<>();
                moreSubsSkus.add(Sku.YEARLY);
                moreSubsSkus.add(Sku.MONTHLY);
                billingHelper.queryInventory(true, moreItemSkus, moreSubsSkus, billingListener);
            }
        } catch (Exception e) {
            Log.e(logTag, "IAB: Error retrieving inventory", e);
        }
    }

    /**
     * Writes the two values that onCreate reads back, under the same keys "resolving-error" and
     * "showcase".
     */
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(logTag, "onSaveInstanceState");
        outState.putBoolean("resolving-error", resolvingError);
        outState.putString("showcase", currentShowcase);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the activity as started, attaches the auth listener and refreshes the subscription
     * label. The label refresh does nothing until the settings sheet exists.
     */
    public void onStart() {
        Log.d(logTag, "onStart");
        super.onStart();
        started = true;
        firebaseAuth.a(authListener);
        updateSubscriptionText();
    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        DeviceUtil.setInForeground(this, true);
        EventBus.a().a(this);
        refreshState();
        queryBillingInventory();
    }

    /**
     * Undoes onResume in reverse order: EventBus first, then the foreground flag.
     */
    @Override
    protected void onPause() {
        Log.d(logTag, "onStop");
        EventBus.a().b(this);
        DeviceUtil.setInForeground(this, false);
        super.onPause();
    }

    /**
     * The auth listener is removed only when it exists. It is null when onCreate returned early at
     * the welcome check.
     */
    public void onStop() {
        Log.d(logTag, "onStop");
        started = false;
        if (authListener != null) {
            firebaseAuth.b(authListener);
        }
        super.onStop();
    }

    /**
     * Disposes the billing helper if one exists. A failure while disposing is logged, and the
     * field is nulled either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            }
            catch (Exception e) {
                Log.e(logTag, "IAB: Problem disposing helper", e);
            }
            billingHelper = null;
        }
    }

    /**
     * Back is handled in a fixed order of priority. A visible showcase comes first, then the open
     * settings sheet, then the open menu, and only then the content fragment. The keyboard is
     * hidden before any of these.
     */
    public void onBackPressed() {
        DisplayUtils.hideKeyboard(binding.e());
        // Dismissing a showcase with back counts as seeing it. The key is stored and the overlay's
        // first child fades out and is removed.
        if (currentShowcase != null) {
            DeviceUtil.setShowcaseShown(this, currentShowcase);
            if (binding.showcaseContainer.getChildCount() > 0) {
                ViewAnimations.fadeOutAndRemove(binding.showcaseContainer.getChildAt(0), binding.showcaseContainer);
            }
            currentShowcase = null;
        } else if (settingsOpen.get()) {
            // The close slide mirrors the open one over 300ms. For a 1080px wide screen the main
            // panel moves from -1080 to 0 and the settings container moves from 0 to 1080. If a
            // slide is already running, back does nothing.
            if (!settingsAnimating.getAndSet(true)) {
                Point screenSize = DisplayUtils.getScreenSize(this);
                AnimQueue.create()
                        .setListener(new SettingsCloseListener(this, screenSize))
                        .setInterpolator(Interpolators.standard)
                        .setDuration(300L)
                        .add(
                                Anim.forView(binding.mainPanel)
                                        .animateTranslationX(-screenSize.x, 0f)
                        )
                        .add(
                                Anim.forView(binding.settingsContainer)
                                        .animateTranslationX(0f, screenSize.x)
                        )
                        .start();
            }
        } else if (menuFragment.isOpen()) {
            BaseFragment fragment = currentFragment();
            // TaskListEditorFragment and SettingsFragment are added to the menu's content
            // container, so while the menu is open they get back first. For any other content,
            // back closes the menu.
            if (fragment instanceof TaskListEditorFragment || fragment instanceof SettingsFragment) {
                fragment.handleBackPressed();
            } else {
                menuFragment.close();
            }
        } else {
            // The content fragment gets the first chance to consume back. Only a false return
            // falls through to the default activity behavior.
            if (!currentFragment().handleBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request 1002 is location. The switch is resynced from DeviceUtil rather than from
            // grantResults, and the menu is told that the permission changed. Both steps are
            // skipped while the settings sheet has never been opened.
            case 1002:
                if (settingsBinding != null) {
                    settingsBinding.locationSwitch.setChecked(DeviceUtil.isLocationEnabled(this));
                    menuFragment.onLocationPermissionChanged();
                }
                break;
            case 1004:
                // An interrupted request delivers empty results
                DeviceUtil.setBubbleAfterCallEnabled(this, grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED);

                if (settingsBinding != null) {
                    settingsBinding.bubbleCallSwitch.setChecked(DeviceUtil.isBubbleAfterCallEnabled(this));
                }
                break;
            default:
                // Any other code, including 1003 for contacts, goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // 1000 is the request code that onConnectionFailed passes when it starts a resolution
            // or error dialog. Only RESULT_OK continues, and the client's e() call is made only
            // when both its j() and i() checks are false.
            case 1000:
                if (resultCode == RESULT_OK) {
                    if (!googleApiClient.j()
                            && !googleApiClient.i()) {
                        googleApiClient.e();
                    }
                }
                break;
            // 1001 is the overlay-permission request. When UriPaths.isAtLeastM() is true, the real
            // state is read from Settings.canDrawOverlays; otherwise the switch is simply checked.
            // The stored setting then copies the switch, and nothing changes while the settings
            // sheet does not exist.
            case 1001:
                if (settingsBinding != null) {
                    if (UriPaths.isAtLeastM()) {
                        settingsBinding.bubbleSwitch.setChecked(Settings.canDrawOverlays(this));
                    } else {
                        settingsBinding.bubbleSwitch.setChecked(true);
                    }
                    DeviceUtil.setBubbleEnabled(this, settingsBinding.bubbleSwitch.isChecked());
                }
                break;
        }
    }

    /**
     * resolvingError is set to true before any dialog or resolution is started, so failures
     * reported while one is pending are ignored. When result.a() is true, result.a(this, 1000) is
     * tried, and a SendIntentException from it replaces the client with a freshly built one.
     * Otherwise the error code is logged and an availability dialog with the same request code is
     * shown, with ErrorDialogCancelListener handling cancellation.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!resolvingError) {
            Log.d(logTag, "onConnectionFailed");
            if (result.a()) {
                try {
                    resolvingError = true;
                    result.a(this, 1000);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(logTag, e.getMessage(), e);
                    disconnectGoogleClient();
                    buildGoogleClient();
                }
            } else {
                Log.e(logTag, "Connection failed with code " + result.c());
                resolvingError = true;
                GoogleApiAvailability.a().a
                        (
                                this,
                                result.c(),
                                1000,
                                new ErrorDialogCancelListener(this)
                        ).show();
            }
        }
    }

    //@formatter:off

    // =====================================================================================================================================================================================
    //
    //
    // EVENTS START HERE
    //
    //
    // =====================================================================================================================================================================================

    // =====================================================================================================================================================================================
    //
    //
    // TASK LIST VIEW
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(TaskListViewFragment.OpenTaskEvent event) {
        // The task opens against the current fragment's list when that fragment is a
        // TaskListProvider, and against the default list otherwise. Any notification for the task
        // is dismissed first. The TaskFragment is added on top under "current" with a back stack
        // entry. findFragmentByTag returns the most recently added match, so the task fragment
        // becomes current, and popping it makes the fragment underneath current again.
        BaseFragment fragment = currentFragment();
        XTaskList target;
        if (fragment instanceof TaskListProvider) {
            target = ((TaskListProvider) fragment).getTaskList();
        } else {
            target = AppDataHolder.taskLists.get(this).getDefaultList();
        }

        TaskNotifications.get(this).dismiss(this, event.getTask());
        TaskFragment fragmentNext = new TaskFragment();
        fragmentNext.setArguments(new Bundle());
        fragmentNext.getArguments().putParcelable("task-list", target);
        fragmentNext.getArguments().putParcelable("task", event.getTask());
        fragmentNext.getArguments().putFloat("", event.getX());
        fragmentNext.getArguments().putFloat("", event.getY());
        fragmentNext.getArguments().putBoolean("from-intent", event.isFromIntent());
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_ilContent, fragmentNext, "current")
                .addToBackStack(TaskFragment.TAG)
                .commit();
    }

    @Subscribe
    public void onEvent(TaskListViewFragment.NewTaskEvent event) {
        // Start new task fragment
        TaskEditorFragment task = new TaskEditorFragment();
        task.setArguments(new Bundle());
        // The event's task is passed as it is here, while the edit handler below passes a copy.
        task.getArguments().putParcelable("task", event.getTask());
        task.getArguments().putFloat("", event.getX());
        task.getArguments().putFloat("", event.getY());
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_ilContent, task, "current")
                .addToBackStack(TaskEditorFragment.TAG)
                .commit();
    }

    @Subscribe
    public void onEvent(TaskListViewFragment.EditTaskEvent event) {
        // Start task editor fragment in edit mode
        TaskEditorFragment task = new TaskEditorFragment();
        task.setArguments(new Bundle());
        // copyOf means the editor changes a copy and not the object the list view passed in.
        // "edit-mode" is read again from these arguments when the editor closes, to suppress the
        // quick-task showcase.
        task.getArguments().putParcelable("task", event.getTask().copyOf());
        task.getArguments().putFloat("", event.getX());
        task.getArguments().putFloat("", event.getY());
        task.getArguments().putBoolean("edit-mode", true);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_ilContent, task, "current")
                .addToBackStack(TaskEditorFragment.TAG)
                .commit();
    }

    @Subscribe
    public void onEvent(TaskListViewFragment.EditTaskListEvent event) {
        // Start task list editor fragment in edit mode
        TaskListEditorFragment list = new TaskListEditorFragment();
        list.setArguments(new Bundle());
        // The list is copied for the same reason as in the task edit handler. This editor is added
        // to the main content container, while openNewTaskList puts a new-list editor in the menu
        // container.
        list.getArguments().putParcelable("task-list", event.getTaskList().copyOf());
        list.getArguments().putFloat("", event.getX());
        list.getArguments().putFloat("", event.getY());
        list.getArguments().putBoolean("edit-mode", true);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_ilContent, list, "current")
                .addToBackStack(TaskListEditorFragment.TAG)
                .commit();
    }

    @Subscribe
    public void onEvent(BaseFragment.Event event) {
        // Bits of the mask: 1 is the title, 2 the nav icon, 4 the toolbar menu, 8 FAB visibility,
        // 0x10 the top shadow and 0x20 a menu refresh.
        BaseFragment fragment = currentFragment();

        // Each bit of the mask tells which part of the screen must be updated
        int mask = event.getFlags();

        // While the menu is open over ordinary content, the fragment's title, icon and menu bits
        // are ignored. Mask 0x20 only refreshes the menu, and any other mask forces the menu-mode
        // toolbar: app name, the X state (which a navigation click treats like ARROW), the
        // settings menu and a shown FAB. For example, mask 0x21 with the menu open over the lists
        // view only calls menuFragment.refresh().
        if (menuFragment.isOpen() && !(fragment instanceof TaskListEditorFragment || fragment instanceof SettingsFragment)) {
            if ((mask & 0x20) == 0x20) {
                menuFragment.refresh();
            } else {
                toolbarFragment.animateTitle(getString(R.string.app_name));
                toolbarFragment.animateIcon(com.b.a.a_2.b_2.X);
                toolbarFragment.setMenu(R.menu.main_activity_settings_menu);
                fabController.show();
            }
        } else {
            // Here each bit is tested on its own. For example, mask 0x05 updates the title and the
            // toolbar menu and leaves the icon, FAB and shadow as they are.
            if ((mask & 0x20) == 0x20) {
                menuFragment.refresh();
            }

            if ((mask & 1) == 1) {
                toolbarFragment.animateTitle(fragment.getTitle());
            }

            if ((mask & 2) == 2) {
                toolbarFragment.animateIcon(fragment.getIconState());
            }

            if ((mask & 4) == 4) {
                // A menu resource of 0 means the fragment has no menu, so it is cleared. Otherwise
                // the fragment prepares the inflated menu before the typeface is applied, so the
                // titles it sets get restyled too.
                if (fragment.getMenuRes() != 0) {
                    toolbarFragment.setMenu(fragment.getMenuRes());
                    fragment.onPrepareMenu(toolbarFragment.getMenu());
                    applyMenuTypeface(toolbarFragment.getMenu());
                } else {
                    toolbarFragment.clearMenu();
                }
            }

            if ((mask & 8) == 8) {
                if (fragment.hasFab()) {
                    fabController.show();
                } else {
                    fabController.hide();
                }
            }

            if ((mask & 0x10) == 0x10) {
                if (fragment.hasTopShadow()) {
                    fadeIn();
                } else {
                    fadeOut();
                }
            }
        }
    }

    /**
     * Replaces each menu item title with a SpannableString that carries the font-303 typeface
     * across its whole length. It only affects the items present at call time, so it must run
     * after setMenu and onPrepareMenu. A title set later loses the styling.
     */
    private void applyMenuTypeface(Menu menu) {
        Typeface typeface = FontLoader.getTypeface(this, 303);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // MENU VIEW
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(MenuFragment.Event event) {
        // The numeric actions come from MenuFragment. fragmentNext and prefKey are only used by
        // action 6.
        BaseFragment fragmentNext = null;
        String prefKey = null;
        switch (event.getAction()) {
            case 1:
                // Action 1 clears listSelected, fades the top shadow in, shows the menu icon and
                // animates the toolbar to its menu-expanded or content state.
                listSelected = false;
                fadeIn();
                showMenuIcon();
                showToolbar();
                break;
            case 2:
                if (!DeviceUtil.isShowcaseShown(this, "pref_menu_sc_shown")) {
                    showShowcase("pref_menu_sc_shown");
                }
                break;
            case 3:
                fadeOut();
                hideMenuIcon();
                break;
            case 4:
                showToolbar();

                BaseFragment fr = currentFragment();
                // The event's task list is only pushed into the content when a list was picked
                // from the menu since the last action 1, and the content can take a list.
                if (listSelected && fr instanceof TaskListProvider) {
                    ((TaskListProvider) fr).setTaskList(event.getTaskList());
                }
                break;
            case 5:
                // The icon is placed one menu_icon_spacing above the menu's offset. For example,
                // an offset of 300px and a spacing of 48px give a target translationY of 252px.
                float top = menuFragment.getOffset() - getResources().getDimension(R.dimen.menu_icon_spacing);
                Anim.forView(binding.menuIcon)
                        .setInterpolator(Interpolators.standard)
                        .setDuration(200L)
                        .setListener(new MenuIconOffsetListener(this, top))
                        .animateTranslationY(top)
                        .start();
                break;
            case 6:
                // The content view is chosen by the menu's selected item: -3 lists, -1 day, -2
                // three days. Only the lists view receives the event's task list as an argument,
                // and only day and three-days name a showcase key.
                switch (menuFragment.getSelectedItem()) {
                    case -3:
                        logAnalyticsEvent("menu-lists-selected", "menu-lists-selected", "menu", "select_content");
                        fragmentNext = new ListsFragment();
                        Bundle extras = new Bundle();
                        extras.putParcelable("task-list", event.getTaskList());
                        fragmentNext.setArguments(extras);
                        listSelected = true;
                        break;
                    case -1:
                        logAnalyticsEvent("menu-day-selected", "menu-day-selected", "menu", "select_content");
                        fragmentNext = new DayFragment();
                        prefKey = "pref_day_sc_shown";
                        break;
                    case -2:
                        logAnalyticsEvent("menu-three-days-selected", "menu-three-days-selected", "menu", "select_content");
                        fragmentNext = new ThreeDaysFragment();
                        prefKey = "pref_three_days_sc_shown";
                        break;
                }

                // The old "current" fragment is removed and the new one added in one transaction
                // with no back stack entry. Back therefore does not return to the previous view.
                FragmentManager fragmentManager = getFragmentManager();
                Fragment create = fragmentManager.findFragmentByTag("current");
                fragmentManager.beginTransaction()
                        .remove(create)
                        .add(R.id.ma_ilContent, fragmentNext, "current")
                        .commit();

                if (prefKey != null && !DeviceUtil.isShowcaseShown(this, prefKey)) {
                    showShowcase(prefKey);
                }
                break;
            case 7:
                listSelected = true;
                break;
            case 8:
                updateCurrentFragment();
                listSelected = true;
                break;
            case 9:
                // Settings is added to the menu content container with a back stack entry.
                // SettingsFragment action 4 pops it again.
                SettingsFragment settingsFragment = new SettingsFragment();
                settingsFragment.setArguments(new Bundle());
                settingsFragment.getArguments().putFloat("", event.getX());
                settingsFragment.getArguments().putFloat("", event.getY());
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.ma_flMenuContent, settingsFragment, "current")
                        .addToBackStack(SettingsFragment.TAG)
                        .commit();
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // TOOLBAR VIEW
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(ToolbarFragment.NavigationClickEvent event) {
        // BURGER toggles the menu. ARROW and X both behave exactly like the system back button,
        // with all of its priorities.
        switch (event.getIconState()) {
            case BURGER:
                menuFragment.toggle();
                break;
            case ARROW:
            case X:
                onBackPressed();
                break;
        }
    }

    @Subscribe
    public void onEvent(ToolbarFragment.NavigationLongClickEvent event) {
        // A long press on BURGER also toggles the menu. On X it only closes an open menu without
        // any further back handling. ARROW is ignored.
        switch (event.getIconState()) {
            case BURGER:
                menuFragment.toggle();
                break;
            case X:
                if (menuFragment.isOpen()) {
                    menuFragment.close();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(ToolbarFragment.MenuItemClickEvent event) {
        switch (event.getItemId()) {
            case R.id.action_settings:
                // The sheet is placed one screen width off to the right, made visible and filled
                // by setupSettingsView before the slide starts. Over 300ms the main panel moves
                // from 0 to minus the width and the sheet moves from the width to 0. The flag
                // claim prevents a second open while a slide runs.
                if (!settingsAnimating.getAndSet(true)) {
                    settingsOpen.set(false);
                    Point screenSize = DisplayUtils.getScreenSize(this);
                    binding.settingsContainer.setTranslationX(screenSize.x);
                    binding.settingsContainer.setVisibility(View.VISIBLE);
                    setupSettingsView();
                    AnimQueue.create()
                            .setListener(new SettingsOpenListener(this, screenSize))
                            .setInterpolator(Interpolators.standard)
                            .setDuration(300L)
                            .add(
                                    Anim.forView(binding.mainPanel)
                                            .animateTranslationX(0f, -screenSize.x)
                            )
                            .add(
                                    Anim.forView(binding.settingsContainer)
                                            .animateTranslationX(screenSize.x, 0f)
                            )
                            .start();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(SettingsFragment.Event event) {
        switch (event.getAction()) {
            case 4:
                // The pop is immediate, so the settings fragment is gone before any later code
                // looks up "current".
                getFragmentManager().popBackStackImmediate();
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // OTHER EVENTS
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(AlarmActionReceiver.Event event) {
        switch (event.getAction()) {
            case 1:
                // Action 1 reloads the content, but only when it is a TaskListViewFragment.
                refreshCurrentFragment();
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // TASK FRAGMENT
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(TaskFragment.Event event) {
        // Action 1 resets the dirty flag. Actions 5 through 9 and 11 mark it dirty. Action 4 pops
        // the task fragment and refreshes the content only if something marked it dirty. Action 10
        // refreshes at once.
        switch (event.getAction()) {
            case 1:
                fragmentFlags.put(TaskFragment.TAG, false);
                break;
            case 2:
                if (!DeviceUtil.isShowcaseShown(this, "pref_task_sc_shown")) {
                    showShowcase("pref_task_sc_shown");
                }
                break;
            case 4:
                // Popping immediately comes before the refresh, so that currentFragment returns
                // the view underneath and not the closing task fragment.
                getFragmentManager().popBackStackImmediate();
                if (fragmentFlags.get(TaskFragment.TAG)) {
                    refreshCurrentFragment();
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
                fragmentFlags.put(TaskFragment.TAG, true);
                break;
            case 10:
                refreshCurrentFragment();
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // TASK EDITOR FRAGMENT
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(TaskEditorFragment.Event event) {
        // Action 1 resets the dirty flag and both creation flags when an editor session starts.
        // Action 5 logs the creation with the task's text as the item name and sets all three
        // flags. Actions 6 and 7 set the dirty flag directly, and 8 refreshes at once.
        switch (event.getAction()) {
            case 1:
                fragmentFlags.put(TaskEditorFragment.TAG, false);
                newTaskCreated = false;
                quickTaskCreated = false;
                break;
            case 2:
                if (!DeviceUtil.isShowcaseShown(this, "pref_new_task_assisted_sc_shown")) {
                    showShowcase("pref_new_task_assisted_sc_shown");
                }
                break;
            case 4:
                // After the pop, the content refreshes if the editor changed data. The FAB pulses
                // with a chance of 1 in 4 after a creation. The quick-task showcase appears only
                // after a creation in a non-edit session whose key is not yet shown. "edit-mode"
                // is read from the closing editor's own arguments through event.getFragment().
                getFragmentManager().popBackStackImmediate();
                if (fragmentFlags.get(TaskEditorFragment.TAG)) {
                    refreshCurrentFragment();
                }
                // Now and then pulse the fab after a task was created
                if (newTaskCreated && random.nextBoolean() && random.nextBoolean())
                    fabController.pulse();
                // Show new quick task showcase if needed
                if (quickTaskCreated && !event.getFragment().getArguments().getBoolean("edit-mode") && !DeviceUtil.isShowcaseShown(this, "pref_new_quick_task_sc_shown")) {
                    showShowcase("pref_new_quick_task_sc_shown");
                }
                break;
            case 6:
                fragmentFlags.put(TaskEditorFragment.TAG, false);
                break;
            case 7:
                fragmentFlags.put(TaskEditorFragment.TAG, true);
                break;
            case 8:
                refreshCurrentFragment();
                break;
            case 5:
                logAnalyticsEvent("task-created", event.getTask().getText(), "task", "select_content");
                newTaskCreated = true;
                quickTaskCreated = true;
                fragmentFlags.put(TaskEditorFragment.TAG, true);
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // TASK LIST EDITOR FRAGMENT
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(TaskListEditorFragment.Event event) {
        // Mirrors the task editor handler, and it shares the same newTaskCreated and
        // quickTaskCreated fields, so action 1 of either editor clears what the other set. On
        // close, a dirty flag calls update() on the content instead of refresh(), and it also
        // refreshes the menu.
        switch (event.getAction()) {
            case 1:
                fragmentFlags.put(TaskListEditorFragment.TAG, false);
                newTaskCreated = false;
                quickTaskCreated = false;
                break;
            case 2:
                if (!DeviceUtil.isShowcaseShown(this, "pref_new_task_list_assisted_sc_shown")) {
                    showShowcase("pref_new_task_list_assisted_sc_shown");
                }
                break;
            case 4:
                getFragmentManager().popBackStackImmediate();
                if (fragmentFlags.get(TaskListEditorFragment.TAG)) {
                    updateCurrentFragment();
                    menuFragment.refresh();
                }
                // Now and then pulse the fab after a list was created
                if (newTaskCreated && random.nextBoolean() && random.nextBoolean())
                    fabController.pulse();
                // Show new quick task list showcase if needed
                if (quickTaskCreated && !event.getFragment().getArguments().getBoolean("edit-mode") && !DeviceUtil.isShowcaseShown(this, "pref_new_quick_task_list_sc_shown")) {
                    showShowcase("pref_new_quick_task_list_sc_shown");
                }
                break;
            case 6:
                fragmentFlags.put(TaskListEditorFragment.TAG, false);
                break;
            case 7:
                fragmentFlags.put(TaskListEditorFragment.TAG, true);
                break;
            case 5:
                // The list's title becomes the analytics item name, just as the task text does for
                // tasks.
                logAnalyticsEvent("task-list-created", event.getTaskList().getTitle(), "task", "select_content");
                newTaskCreated = true;
                quickTaskCreated = true;
                fragmentFlags.put(TaskListEditorFragment.TAG, true);
                break;
        }
    }

    // =====================================================================================================================================================================================
    //
    //
    // OTHER EVENTS
    //
    //
    // =====================================================================================================================================================================================

    @Subscribe
    public void onEvent(PermissionRequestEvent event) {
        // Maps each permission to its request code: 1001 overlay, 1002 location, 1003 contacts. In
        // this class 1001 is answered in onActivityResult and 1002 in onRequestPermissionsResult.
        // Any other permission string is ignored.
        switch (event.getPermission()) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                PermissionUtils.request(this, 1001, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                PermissionUtils.request(this, 1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                break;
            case Manifest.permission.READ_CONTACTS:
                PermissionUtils.request(this, 1003, new String[]{Manifest.permission.READ_CONTACTS});
                break;
        }
    }

    //@formatter:on

    // =====================================================================================================================================================================================
    //
    //
    // HELPER METHODS START HERE
    //
    //
    // =====================================================================================================================================================================================

    /**
     * Build a {@link GoogleApiClient} to access GoogleSignIn apis.
     */
    private synchronized void buildGoogleClient() {
        // The sign-in options take default_web_client_id from resources. The built client replaces
        // googleApiClient. onConnectionFailed calls disconnectGoogleClient and then this method,
        // so the old client is released before a new one is stored.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d)
                .a(getString(R.string.default_web_client_id))
                .a()
                .b()
                .c()
                .d();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .a(this, this)
                .a(this)
                .a(Auth.f, gso)
                .b();
    }

    /**
     * Calls three methods on the current client and then nulls the field. Any later use has to
     * check for null, as signOut does. A second call while the field is null throws, which
     * restartApp catches.
     */
    private void disconnectGoogleClient() {
        googleApiClient.b(this);
        googleApiClient.a((android.support.v4.app.s) this);
        googleApiClient.g();
        googleApiClient = null;
    }

    /**
     * Inflates settings_view into the settings container and sets every control from the values
     * stored in DeviceUtil, ThemeManager and ReminderSettings at that moment. Each switch is given
     * its checked state before its change listener is attached, so the initial setChecked calls do
     * not fire the listeners.
     */
    private void setupSettingsView() {
        com.b.a.a_2 navigationIcon = new com.b.a.a_2(this, Color.WHITE, com.b.a.a_2.d_2.THIN);
        navigationIcon.a(com.b.a.a_2.b_2.ARROW);

        settingsBinding = android.a.e.a(
                LayoutInflater.from(this), R.layout.settings_view, binding.settingsContainer, true
        );

        settingsBinding.temperatureRow.setOnClickListener(new TemperatureClickListener(this));
        settingsBinding.toolbar.setNavigationIcon(navigationIcon);
        settingsBinding.toolbar.setNavigationOnClickListener(new SettingsNavigationListener(this, navigationIcon));
        settingsBinding.subscriptionRow.setOnClickListener(new SubscriptionClickListener(this));
        // The label prefers premium over plus, and falls back to basic when neither is set.
        settingsBinding.subscriptionText.setText(DeviceUtil.isPremium(this) ? R.string.premium : DeviceUtil.isPlus(this) ? R.string.plus : R.string.basic);
        settingsBinding.vibrateSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        settingsBinding.vibrateSwitch.setChecked(DeviceUtil.isVibrateEnabled(this));
        settingsBinding.vibrateSwitch.setOnCheckedChangeListener(new VibrateChangeListener(this));
        settingsBinding.locationSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        settingsBinding.locationSwitch.setChecked(DeviceUtil.isLocationEnabled(this));
        settingsBinding.locationSwitch.setOnCheckedChangeListener(new LocationChangeListener(this));
        settingsBinding.temperatureText.setText(DeviceUtil.isCelsius(this) ? R.string.ce : R.string.fa);
        // A distance unit of 1 shows km and any other value shows mi. The next two lines show a
        // time format of 1 as 12-hour and anything else as 24-hour.
        settingsBinding.distanceText.setText(DeviceUtil.getDistanceUnit(this) == 1 ? R.string.km : R.string.mi);
        settingsBinding.distanceRow.setOnClickListener(new DistanceClickListener(this));
        settingsBinding.timeFormatText.setText(DeviceUtil.getTimeFormat(this) == 1 ? R.string.h12 : R.string.h24);
        settingsBinding.timeFormatRow.setOnClickListener(new TimeFormatClickListener(this));
        // The unlock, charge and call bubble switches depend on the main bubble switch. When
        // bubbles are off they are disabled and dimmed to alpha 0.5.
        boolean enabled = DeviceUtil.isBubbleEnabled(this);
        settingsBinding.bubbleSwitch.setTypeface(FontLoader.getTypeface(this, 304));
        settingsBinding.bubbleSwitch.setChecked(enabled);
        settingsBinding.bubbleSwitch.setOnCheckedChangeListener(new BubbleChangeListener(this));
        settingsBinding.bubbleUnlockSwitch.setEnabled(enabled);
        settingsBinding.bubbleUnlockSwitch.setAlpha(enabled ? 1f : 0.5f);
        settingsBinding.bubbleUnlockSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        settingsBinding.bubbleUnlockSwitch.setChecked(DeviceUtil.isBubbleOnUnlockEnabled(this));
        settingsBinding.bubbleUnlockSwitch.setOnCheckedChangeListener(new BubbleUnlockChangeListener(this));
        settingsBinding.bubbleChargeSwitch.setEnabled(enabled);
        settingsBinding.bubbleChargeSwitch.setAlpha(enabled ? 1f : 0.5f);
        settingsBinding.bubbleChargeSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        settingsBinding.bubbleChargeSwitch.setChecked(DeviceUtil.isBubbleOnChargeEnabled(this));
        settingsBinding.bubbleChargeSwitch.setOnCheckedChangeListener(new BubbleChargeChangeListener(this));
        settingsBinding.bubbleCallSwitch.setEnabled(enabled);
        settingsBinding.bubbleCallSwitch.setAlpha(enabled ? 1f : 0.5f);
        settingsBinding.bubbleCallSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        settingsBinding.bubbleCallSwitch.setChecked(DeviceUtil.isBubbleAfterCallEnabled(this));
        settingsBinding.bubbleCallSwitch.setOnCheckedChangeListener(new BubbleCallChangeListener(this));
        settingsBinding.themeText.setText(ThemeManager.getInstance().getTheme(this).getName());
        settingsBinding.themeRow.setOnClickListener(new ThemeClickListener(this));
        settingsBinding.blurSwitch.setTypeface(FontLoader.getTypeface(this, 302));
        // Blur only makes sense over an image theme. Without an image the switch is disabled,
        // dimmed and unchecked, whatever value is stored.
        settingsBinding.blurSwitch.setEnabled(ThemeManager.getInstance().getTheme(this).hasImage());
        settingsBinding.blurSwitch.setAlpha(ThemeManager.getInstance().getTheme(this).hasImage() ? 1f : 0.5f);
        settingsBinding.blurSwitch.setChecked(ThemeManager.getInstance().getTheme(this).hasImage() && DeviceUtil.isBackgroundBlurEnabled(this));
        settingsBinding.blurSwitch.setOnCheckedChangeListener(new BlurChangeListener(this));
        settingsBinding.reminderTitle.setText(ReminderSettings.getInstance().getTitle(this));
        settingsBinding.reminderSummary.setText(ReminderSettings.getInstance().getSummary(this));
        settingsBinding.reminderRow.setOnClickListener(new ReminderClickListener(this));
        settingsBinding.versionText.setText(getString(R.string.v_x, AppInfo.getVersionName((Context) this)));
        settingsBinding.rateRow.setOnClickListener(new RateClickListener(this));
        settingsBinding.feedbackRow.setOnClickListener(new FeedbackClickListener(this));
        settingsBinding.signOutRow.setOnClickListener(new SignOutClickListener(this));
        // SRC_IN with white tints the sheet's spinner white while keeping its shape.
        settingsBinding.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns whatever fragment is tagged "current", which is the most recently added one while
     * editors or settings are stacked. It returns null when none is tagged; instanceof checks on
     * null are false, so the refresh and provider branches then do nothing.
     */
    final BaseFragment currentFragment() {
        return (BaseFragment) getFragmentManager().findFragmentByTag("current");
    }

    private void refreshState() {
        // Premium users get a location permission request on every resume. The menu is refreshed
        // before the content so that the content sees current menu state.
        if (DeviceUtil.isPremium(this)) {
            PermissionUtils.request(this, 1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
        menuFragment.refresh();
        // With the menu open the content is only updated, and with it closed it is fully
        // refreshed. Both calls apply only to a TaskListViewFragment.
        if (menuFragment.isOpen()) {
            updateCurrentFragment();
        } else {
            refreshCurrentFragment();
        }
        updateFabState();
    }

    /**
     * Asks a TaskListViewFragment content to refresh(). Any other content is left alone.
     */
    final void refreshCurrentFragment() {
        BaseFragment ce = currentFragment();
        if (ce instanceof TaskListViewFragment) {
            ((TaskListViewFragment) ce).refresh();
        }
    }

    /**
     * The same lookup as refreshCurrentFragment, but it calls update() instead of refresh().
     */
    private void updateCurrentFragment() {
        BaseFragment ce = currentFragment();
        if (ce instanceof TaskListViewFragment) {
            ((TaskListViewFragment) ce).update();
        }
    }

    final void updateSubscriptionText() {
        if (settingsBinding != null) {
            // Levels 2 and 3 show plus and premium. Levels 0 and 1, and any unknown level, show
            // basic. The location switch is resynced at the same time, because onStart reaches
            // here after returning from other screens. Nothing happens before the sheet exists.
            switch (DeviceUtil.getSubscriptionLevel(this)) {
                case 2:
                    settingsBinding.subscriptionText.setText(R.string.plus);
                    break;
                case 3:
                    settingsBinding.subscriptionText.setText(R.string.premium);
                    break;
                case 0:
                case 1:
                default:
                    settingsBinding.subscriptionText.setText(R.string.basic);
                    break;
            }
            settingsBinding.locationSwitch.setChecked(DeviceUtil.isLocationEnabled(this));
        }
    }

    final void applyTheme() {
        XTheme theme = ThemeManager.getInstance().getTheme(this);
        // A theme without an image gets a flat background color taken from its primary color
        // resource.
        if (!theme.hasImage()) {
            int color = android.support.v4.b.b_2.c(this, theme.getPrimaryColor());
            binding.background.setBackgroundColor(color);
        } else {
            try {
                // The image theme loads its background resource through Glide with the screen
                // width and height, adds a transformation built with 25 and 2 when blur is
                // enabled, and delivers the result to BackgroundTarget sized to the screen. Any
                // exception falls back to the flat primary color.
                Point screenSize = DisplayUtils.getScreenSize(this);
                BitmapRequestBuilder<Integer, Bitmap> builder = Glide
                        .a(this)
                        .a(Integer.valueOf(theme.getBackgroundImage()))
                        .h()
                        .a(screenSize.x, screenSize.y)
                        .a();
                if (DeviceUtil.isBackgroundBlurEnabled(this)) {
                    builder.a(new Transformation[]{new a.a.a.a.a_2(this, 25, 2)});
                }
                builder.a(new BackgroundTarget(this, screenSize.x, screenSize.y));
            } catch (Exception ex) {
                int color = android.support.v4.b.b_2.c(this, theme.getPrimaryColor());
                binding.background.setBackgroundColor(color);
                Log.e(logTag, "Error loading background", ex);
            }
        }
    }

    private void showToolbar() {
        updateToolbar(true);
    }

    /**
     * When the menu is expanded, the toolbar shows the app name, the X state and the settings
     * menu. Otherwise it mirrors the current fragment's title, icon and menu, with the same menu
     * rules as bit 4 in BaseFragment.Event. animate chooses between animated and immediate
     * changes.
     */
    private void updateToolbar(boolean animate) {
        if (menuFragment.isExpanded()) {
            if (!animate) {
                toolbarFragment.setTitle(getString(R.string.app_name));
                toolbarFragment.setIcon(com.b.a.a_2.b_2.X);
            } else {
                toolbarFragment.animateTitle(getString(R.string.app_name));
                toolbarFragment.animateIcon(com.b.a.a_2.b_2.X);
            }
            toolbarFragment.setMenu(R.menu.main_activity_settings_menu);
        } else {
            BaseFragment fragment = currentFragment();
            if (!animate) {
                toolbarFragment.setTitle(fragment.getTitle());
                toolbarFragment.setIcon(fragment.getIconState());
            } else {
                toolbarFragment.animateTitle(fragment.getTitle());
                toolbarFragment.animateIcon(fragment.getIconState());
            }
            if (fragment.getMenuRes() != 0) {
                toolbarFragment.setMenu(fragment.getMenuRes());
                fragment.onPrepareMenu(toolbarFragment.getMenu());
                applyMenuTypeface(toolbarFragment.getMenu());
            } else {
                toolbarFragment.clearMenu();
            }
        }
    }

    private void fadeIn() {
        // Skips the animation when the shadow is already fully opaque. Otherwise the running fade
        // is cancelled and a 200ms fade to 1 starts from the current alpha. For example, a shadow
        // caught at 0.4 in the middle of a fade-out climbs from 0.4 to 1.
        if (binding.topShadow.getAlpha() < 1f) {
            AnimUtils.cancel(fadeAnim);
            fadeAnim = Anim.forView(binding.topShadow)
                    .setInterpolator(Interpolators.standard)
                    .setDuration(200L)
                    .setListener(new FadeInListener(this))
                    .animateAlpha(1f)
                    .start();
        }
    }

    private void fadeOut() {
        // The mirror of fadeIn: it fades only when some alpha is left, and it cancels the other
        // fade first.
        if (binding.topShadow.getAlpha() > 0f) {
            AnimUtils.cancel(fadeAnim);
            fadeAnim = Anim.forView(binding.topShadow)
                    .setInterpolator(Interpolators.standard)
                    .setDuration(200L)
                    .setListener(new FadeOutListener(this))
                    .animateAlpha(0f)
                    .start();
        }
    }

    private void showMenuIcon() {
        // The icon is enabled before it moves, so it can be tapped during the animation. It moves
        // to the same target as menu action 5, the menu offset minus menu_icon_spacing.
        // hideMenuIcon uses the alpha arguments in swapped order.
        binding.menuIcon.setEnabled(true);
        float top = menuFragment.getOffset() - getResources().getDimension(R.dimen.menu_icon_spacing);
        Anim.forView(binding.menuIcon)
                .setInterpolator(Interpolators.standard)
                .setDuration(200L)
                .setListener(new MenuIconShowListener(this, top))
                .animateTranslationY(top)
                .animateAlpha(1f, 0.5f)
                .start();
    }

    private void hideMenuIcon() {
        // Sends the icon back to translationY 0. The icon is not disabled here;
        // MenuIconHideListener receives this activity.
        Anim.forView(binding.menuIcon)
                .setInterpolator(Interpolators.standard)
                .setDuration(200L)
                .setListener(new MenuIconHideListener(this))
                .animateTranslationY(0f)
                .animateAlpha(0.5f, 1f)
                .start();
    }

    /**
     * Packs the three values under item_id, item_name and content_type and logs them under
     * eventName. Every call in this class passes "select_content".
     */
    private void logAnalyticsEvent(String itemId, String itemName, String itemCategory, String eventName) {
        Bundle taskBundle = new Bundle();
        taskBundle.putString("item_id", itemId);
        taskBundle.putString("item_name", itemName);
        taskBundle.putString("content_type", itemCategory);
        analytics.a(eventName, taskBundle);
    }

    /**
     * A new task is seeded from the current content: its list for a TaskListProvider, its date for
     * a DateProvider, and otherwise the value returned by org.a.a.h.a(). x and y are the FAB
     * center from onFabPressed.
     */
    private void openTaskEditor(float x, float y) {
        XTask task;
        BaseFragment fragment = currentFragment();
        if (fragment instanceof TaskListProvider) {
            TaskListProvider frag = (TaskListProvider) fragment;
            task = TaskFactory.createForList(frag.getTaskList());
        } else if (fragment instanceof DateProvider) {
            DateProvider frag = (DateProvider) fragment;
            task = TaskFactory.createForDate(this, frag.getDate());
        } else {
            task = TaskFactory.createForDate(this, org.a.a.h.a());
        }

        TaskEditorFragment fragmentNext = new TaskEditorFragment();
        fragmentNext.setArguments(new Bundle());
        fragmentNext.getArguments().putParcelable("task", task);
        fragmentNext.getArguments().putFloat("", x);
        fragmentNext.getArguments().putFloat("", y);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_ilContent, fragmentNext, "current")
                .addToBackStack(TaskEditorFragment.TAG)
                .commit();
    }

    /**
     * A new list gets the theme's default color. Its editor is added to the menu content container
     * with a back stack entry, which onBackPressed relies on when the menu is open.
     */
    private void openNewTaskList(float x, float y) {
        XTaskList list = new XTaskList();
        list.setColor(ThemeColors.getDefaultColor(this));
        TaskListEditorFragment fragmentNext = new TaskListEditorFragment();
        fragmentNext.setArguments(new Bundle());
        fragmentNext.getArguments().putParcelable("task-list", list);
        fragmentNext.getArguments().putFloat("", x);
        fragmentNext.getArguments().putFloat("", y);
        getFragmentManager()
                .beginTransaction()
                .add(R.id.ma_flMenuContent, fragmentNext, "current")
                .addToBackStack(TaskListEditorFragment.TAG)
                .commit();
    }

    /**
     * QuickAddTaskActivity receives the current list as "task-list", or the current date formatted
     * as text under "date", or no extra at all. The FAB is hidden first.
     * overridePendingTransition(0, 0) turns off the window animation, so the quick-add screen
     * appears without the usual transition.
     */
    private void openQuickAddTask() {
        BaseFragment fragment = currentFragment();
        Intent intent;
        if (fragment instanceof TaskListProvider) {
            TaskListProvider frag = (TaskListProvider) fragment;
            intent = new Intent(this, QuickAddTaskActivity.class);
            intent.putExtra("task-list", frag.getTaskList());
        } else if (fragment instanceof DateProvider) {
            DateProvider frag = (DateProvider) fragment;
            intent = new Intent(this, QuickAddTaskActivity.class);
            intent.putExtra("date", DateTextFormatter.format(frag.getDate()));
        } else {
            intent = new Intent(this, QuickAddTaskActivity.class);
        }

        fabController.hide();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void openQuickAddTaskList() {
        fabController.hide();
        Intent intent = new Intent(this, QuickAddTaskListActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the editor from the FAB's center point. For example, bounds (900, 1600, 1040, 1740)
     * give (970, 1670). With the menu closed it opens a new task editor, and with the menu open a
     * new list editor.
     */
    final void onFabPressed() {
        Rect rect = fabController.getBounds();
        if (!menuFragment.isOpen()) {
            openTaskEditor(rect.centerX(), rect.centerY());
        } else {
            openNewTaskList(rect.centerX(), rect.centerY());
        }
    }

    @Override
    public boolean isAdded() {
        return started;
    }

    /**
     * Chooses between the two quick-add screens by the same menu-open test as onFabPressed.
     */
    final void onQuickAddRequested() {
        if (!menuFragment.isOpen()) {
            openQuickAddTask();
        } else {
            openQuickAddTaskList();
        }
    }

    /**
     * Only the three content views (-3 lists, -1 day, -2 three days) drive the FAB, and only while
     * the controller is not locked. Otherwise its visibility is left as it is.
     */
    final void updateFabState() {
        int currentItem = menuFragment.getSelectedItem();
        if ((currentItem == -3 || currentItem == -1 || currentItem == -2)
                && !fabController.isLocked()) {

            if (currentFragment().hasFab()) {
                fabController.show();
            } else {
                fabController.hide();
            }
        }
    }

    /**
     * Displays showcase for specified preference key
     *
     * @param prefKey for which showcase must be displayed
     */
    private void showShowcase(String prefKey) {
        // An unknown key leaves layoutId at -1, and nothing is shown or recorded.
        int layoutId = -1;
        switch (prefKey) {
            case "pref_lists_sc_shown":
                layoutId = R.layout.showcase_lists;
                break;
            case "pref_day_sc_shown":
                layoutId = R.layout.showcase_day;
                break;
            case "pref_three_days_sc_shown":
                layoutId = R.layout.showcase_three_days;
                break;
            case "pref_menu_sc_shown":
                layoutId = R.layout.showcase_menu;
                break;
            case "pref_task_sc_shown":
                layoutId = R.layout.showcase_task;
                break;
            case "pref_new_task_assisted_sc_shown":
                layoutId = R.layout.showcase_new_task_assisted;
                break;
            case "pref_new_task_list_assisted_sc_shown":
                layoutId = R.layout.showcase_new_task_list_assisted;
                break;
            case "pref_new_quick_task_sc_shown":
                layoutId = R.layout.showcase_new_quick_task;
                break;
            case "pref_new_quick_task_list_sc_shown":
                layoutId = R.layout.showcase_new_quick_task_list;
                break;
            case "pref_main_sc_shown":
                layoutId = R.layout.showcase_main;
        }
        if (layoutId != -1) {
            // currentShowcase is set right away, before the delayed post, so a back press during
            // the 200ms wait already treats the showcase as shown. The view is inflated without
            // being attached, and ShowcaseRunnable receives it. ShowcaseTouchListener gets the
            // key.
            currentShowcase = prefKey;
            View view = LayoutInflater.from(this).inflate(layoutId, binding.showcaseContainer, false);
            view.setOnTouchListener(new ShowcaseTouchListener(this, prefKey));
            binding.showcaseContainer.postDelayed(new ShowcaseRunnable(this, view), 200L);
        }
    }
}
