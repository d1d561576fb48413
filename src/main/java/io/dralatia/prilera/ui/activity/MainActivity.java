/*
 * MainActivity runs the main screen, a sliding-panel layout that hosts navigation, content and
 * search fragments, along with Google/Firebase sign-in and in-app billing. onCreate injects
 * dependencies and sends the user to WelcomeActivity if the welcome flow is not complete.
 * Otherwise it builds the view models, binds the layout, sets up sign-in and starts billing setup,
 * which queries the inventory once setup succeeds. The EventBus subscribers open search and task
 * fragments, change the panel state, request permissions and sign out. onResume marks the app
 * active, queries the inventory again and applies any intent saved by onCreate or onNewIntent. The
 * public static methods take the activity as an argument and act on its fields, so outside objects
 * can report sign-out completion, auth changes, inventory results and panel changes to it.
 */
package io.dralatia.prilera.ui.activity;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Pair;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.dralatia.prilera.R;
import io.dralatia.prilera.billing.IabHelper;
import io.dralatia.prilera.billing.IabResult;
import io.dralatia.prilera.billing.Inventory;
import io.dralatia.prilera.billing.Skus;
import io.dralatia.prilera.common.DataStore;
import io.dralatia.prilera.common.Screen;
import io.dralatia.prilera.common.TaskListManager;
import io.dralatia.prilera.common.viewtype.ViewTypeSwitcher;
import io.dralatia.prilera.core.vm.TaskListViewModel;
import io.dralatia.prilera.databinding.MainActivityBinding;
import io.dralatia.prilera.event.NewTaskEvent;
import io.dralatia.prilera.event.OpenTaskEvent;
import io.dralatia.prilera.event.SearchEvent;
import io.dralatia.prilera.event.ShowNavigationEvent;
import io.dralatia.prilera.event.SignOutEvent;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.plan.dialog.PlanDialog;
import io.dralatia.prilera.service.FloatingActionWhenCopyingTextService;
import io.dralatia.prilera.theme.ThemeManager;
import io.dralatia.prilera.ui.fragment.DashboardViewModel;
import io.dralatia.prilera.ui.fragment.NavigationRootFragment;
import io.dralatia.prilera.ui.fragment.SettingsFragment;
import io.dralatia.prilera.ui.fragment.TaskFragment;
import io.dralatia.prilera.ui.fragment.TasksViewModel;
import io.dralatia.prilera.ui.fragment.core.ContentFragment;
import io.dralatia.prilera.ui.fragment.core.NavigationFragment;
import io.dralatia.prilera.ui.fragment.core.SearchFragment;
import io.dralatia.prilera.util.AppUtils;
import io.dralatia.prilera.util.KeyUtils;
import io.dralatia.prilera.util.LayoutHelper;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.PermissionRequestEvent;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.Prefs;
import io.dralatia.prilera.util.ProcessPhoenix;
import io.dralatia.prilera.util.Strings;
import io.dralatia.prilera.util.ThemeHelper;
import io.dralatia.prilera.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN;

/**
 * Besides being an activity, it supplies the fragment injector for Dagger and receives Google API
 * connection failures, because setupGoogleSignIn registers it with enableAutoManage.
 */
public final class MainActivity extends AppCompatActivity implements HasSupportFragmentInjector,
        GoogleApiClient.OnConnectionFailedListener {

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = Logger.makeTag(MainActivity.class);

    @Inject
    DataStore dataStore;

    /**
     * This field is not injected; setupViewModels fills it. It stays null on the welcome-redirect
     * path.
     */
    TasksViewModel tasksViewModel;

    @Inject
    TaskListManager taskListManager;

    @Inject
    ViewTypeSwitcher viewTypeSwitcher;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    DispatchingAndroidInjector<Fragment> androidInjector;

    private LayoutHelper layoutHelper;
    /**
     * Set only by setupViews. Event handlers, updateStatusBar and the static helpers all
     * dereference it, so they must run after setupViews.
     */
    MainActivityBinding binding;

    /**
     * Declared as TaskListViewModel but holds the DashboardViewModel instance. processIntent
     * refreshes it after replacing the task lists.
     */
    private TaskListViewModel taskListViewModel;

    /**
     * Null until setupGoogleSignIn runs, and null again after disconnectGoogleApi. signOut checks
     * for null before using it.
     */
    private GoogleApiClient googleApiClient;

    private FirebaseAuth firebaseAuth;
    /**
     * Created in setupFirebase, added in onStart and removed in onStop, so auth callbacks only
     * arrive while the activity is started.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    private IabHelper iabHelper;
    /**
     * The same listener instance is passed to every queryInventory call, so each inventory result
     * is routed through it.
     */
    private IabHelper.QueryInventoryFinishedListener inventoryListener;

    /**
     * Holds an intent that has not yet been applied. onCreate and onNewIntent set it, and
     * processIntent clears it on resume, so each intent is handled at most once.
     */
    private Intent newIntent;

    private void onAccountSignedIn(FirebaseUser user) {
        // Reached only with a non-null user (see onAuthStateChanged). The user is saved to Prefs
        // first, then synced.
        Logger.debug(TAG, "Account: " + user.i() + "|" + user.j());
        Prefs.saveUser(user);
        Prefs.syncUser(user);
    }

    private void showMessage(String message, int code) {
        // onInventoryLoaded passes the plan name as the message and the previous plan value as the
        // code.
        PlanDialog.show(AppUtils.findActivity((Context) this), message, code);
    }

    private void setupGoogleSignIn() {
        // Requests an ID token for the web client id from resources. enableAutoManage ties the
        // client's connection to this activity's lifecycle and sends failures to
        // onConnectionFailed.
        synchronized (this) {
            GoogleSignInOptions options = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.f)
                    .a(getString(R.string.default_web_client_id))
                    .c()
                    .b()
                    .d()
                    .build();
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.enableAutoManage(this, this);
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, options);
            googleApiClient = builder.build();
        }
    }

    private void disconnectGoogleApi() {
        if (googleApiClient != null) {
            // Auto-management is stopped before the client itself is shut down. Nulling the field
            // afterwards makes later signOut calls take the direct restart branch.
            googleApiClient.stopAutoManage(this);
            googleApiClient.d();
            googleApiClient = null;
        }
    }

    private void initNothing() {

    }

    private void setupFirebase() {
        // The Google client is built before Firebase is fetched. The auth listener is only created
        // here; onStart registers it. The copy-text service is started each time this setup path
        // runs.
        setupGoogleSignIn();
        firebaseAuth = FirebaseAuth.getInstance();
        authStateListener = new AuthListener(this);

        startService(new Intent(this, FloatingActionWhenCopyingTextService.class));
    }

    private void setupBilling() {
        final MainActivity activity = this;

        inventoryListener = new InventoryListener(this);

        // The billing key is assembled by KeyUtils from eight string resources, in this order, and
        // passed to IabHelper.
        String key = KeyUtils.assemble(this, new String[]{
                getString(R.string.f1b_key),
                getString(R.string.f2b_key),
                getString(R.string.f3b_key),
                getString(R.string.f4b_key),
                getString(R.string.f5b_key),

                getString(R.string.f6b_key),
                getString(R.string.f7b_key),
                getString(R.string.f8b_key)
        });

        iabHelper = new IabHelper(this, key);

        // Setup finishes asynchronously. On failure it only logs, and the inventory is queried
        // only on success. The queryInventory call in onResume relies on isReady to skip the query
        // until this completes.
        iabHelper.startSetup(result -> {
            if (!result.isSuccess()) {
                Logger.warn(MainActivity.TAG, "IAB: Problem setting up In-app Billing: " + result);
            } else {
                activity.queryInventory();
            }
        });
    }

    private void setupViews() {
        XTheme theme = ThemeManager.getInstance().getCurrentTheme();

        // Setup the data binding
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity);

        // The helper watches the content view from here until onDestroy stops it.
        layoutHelper = new LayoutHelper(this, findViewById(android.R.id.content));
        layoutHelper.start();

        binding.getRoot().addOnLayoutChangeListener(new LayoutChangeListener(this));

        // The panel starts EXPANDED. The settings observer is bound to this activity's lifecycle.
        binding.slidingLayout.a(new PanelSlideListener(this, theme));
        binding.slidingLayout.setPanelState(PanelState.EXPANDED);
        Prefs.getSettings().a(this, new SettingsObserver(this));

        // Applies the same rule that updateStatusBar uses for the EXPANDED state, since the panel
        // has just been expanded.
        if (theme.isContentLightStatusBarEnabled()) {
            UiUtils.setLightStatusBar(binding.statusBar);
        } else {
            UiUtils.clearLightStatusBar(binding.statusBar);
        }
    }

    private void setupViewModels() {
        // Both instances come from one factory and are scoped to this activity, so fragments that
        // ask the activity's provider get the same instances.
        taskListViewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel.class);
        tasksViewModel = ViewModelProviders.of(this, viewModelFactory).get(TasksViewModel.class);
    }

    private void restartApp() {
        // A failure to disconnect is logged and swallowed so the restart still happens. The order
        // matters: finish the activity, clear Prefs, then restart the process.
        try {
            disconnectGoogleApi();
        } catch (Exception ex) {
            Logger.error(TAG, "Error clearing Google API Client", ex);
        }

        finish();

        Prefs.clear();

        ProcessPhoenix.restart(this);
    }

    private void processIntent() {
        // Acts only when the intent carries a "task-lists" extra. The lists are replaced and
        // refreshed, and the view type is read as an ordinal that defaults to SUMMARY. An ordinal
        // outside the enum's range throws, and the catch below logs it, which skips the navigation
        // step.
        if (newIntent != null) {
            try {
                ArrayList taskLists = newIntent.getParcelableArrayListExtra("task-lists");
                if (taskLists != null) {
                    taskListManager.setTaskLists(taskLists);

                    taskListViewModel.refresh();

                    ViewType viewType = ViewType.values()[newIntent.getIntExtra("view-type",
                            ViewType.SUMMARY.ordinal())];
                    if (viewType != null) {
                        Prefs.setViewType(viewType);
                    }

                    // If no fragment has this tag, the lookup returns null. That fails the
                    // instanceof test, the cast fragment is then dereferenced, and the resulting
                    // exception is logged by the catch below.
                    Screen navigationScreen = findNavigationScreen("navigation-screen");
                    if (!(navigationScreen instanceof NavigationRootFragment)) {
                        ((Fragment) navigationScreen).getFragmentManager().e();
                    } else {
                        if (navigationScreen.onBackPressed()) {
                            navigationScreen.onBackPressed();
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.error(TAG, "Error processing new intent", ex);
            }

            // Cleared even after a failure, so a bad intent is not retried on every resume.
            newIntent = null;
        }
    }

    private void queryInventory() {
        try {
            // Does nothing until billing setup is ready. Two separate SKU lists are passed: the
            // Plus items and the six Premium items. Results arrive in inventoryListener, and any
            // exception is logged instead of thrown.
            if (iabHelper.isReady()) {
                List<String> skuList = new ArrayList<>();
                skuList.add(Skus.PLUS);
                skuList.add(Skus.PLUS_PROMO);

                List<String> moreSkuList = new ArrayList<>();
                moreSkuList.add(Skus.PREMIUM_YEARLY);
                moreSkuList.add(Skus.PREMIUM_MONTHLY);
                moreSkuList.add(Skus.PREMIUM_YEARLY_LEGACY);
                moreSkuList.add(Skus.PREMIUM_MONTHLY_LEGACY);
                moreSkuList.add(Skus.PREMIUM_MONTHLY_PROMO);
                moreSkuList.add(Skus.PREMIUM_YEARLY_PROMO);

                iabHelper.queryInventory(true, skuList, moreSkuList,
                        inventoryListener);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "IAB: Error retrieving inventory", ex);
        }
    }

    private void initNothingElse() {

    }

    private void signOut() {
        // When a Google client exists and its h() check passes, restartApp waits for
        // SignOutCallback. Otherwise the app restarts immediately.
        FirebaseAuth.getInstance().b();
        if (googleApiClient != null && googleApiClient.h()) {
            Auth.j.c(googleApiClient)
                    .setResultCallback(new SignOutCallback(this));
        } else {
            restartApp();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reported through a long toast only; no retry is attempted here.
        Logger.debug(TAG, "onConnectionFailed");
        Toast.makeText(this, R.string.google_play_services_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return androidInjector;
    }

    @Override
    public void onBackPressed() {
        // Back is offered to the search fragment (which may be absent), then the navigation
        // fragment, then the content fragment; the first to return true consumes it. The chain
        // assumes the navigation and content fragments exist.
        SearchFragment f = getSearchFragment();
        if (f != null && f.onBackPressed()) {

        } else if (getNavigationFragment().onBackPressed()) {

        } else if (!getContentFragment().onBackPressed()) {
            // If nothing consumed back, an ANCHORED or COLLAPSED panel is expanded instead of
            // leaving. For example, with a COLLAPSED panel the first back press only sets it to
            // EXPANDED, and a later press marks the app inactive and runs the default behaviour.
            if (binding.slidingLayout.getPanelState() != PanelState.ANCHORED
                    && binding.slidingLayout.getPanelState() != PanelState.COLLAPSED) {
                Prefs.setActive(false);
                super.onBackPressed();
            } else {
                binding.slidingLayout.setPanelState(PanelState.EXPANDED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, because fragments restored during that call may
        // ask supportFragmentInjector for the injector.
        AndroidInjection.inject(this);

        initNothingElse();
        initNothing();

        UiUtils.setStatusBarColor(this, ThemeHelper.getStatusBarColor());

        super.onCreate(savedInstanceState);

        if (!Prefs.isWelcomeCompleted()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            // Calling finish inside onCreate makes the framework skip onStart and onResume and go
            // to onDestroy. That is why the setup fields stay null here and onDestroy null-checks
            // them.
            finish();
        } else {
            // Saved so that the first onResume can apply the launch intent through processIntent.
            newIntent = getIntent();

            // setupViews has to run before the observers, events and lifecycle methods that use
            // binding. The billing setup started here may finish after onResume.
            setupViewModels();
            setupViews();
            setupFirebase();
            setupBilling();

            // The observer is bound to this activity's lifecycle.
            dataStore.getData().a(this, new DataObserver(this));

            if (!Prefs.isFirstRunHandled()) {
                AppUtils.handleFirstRun(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both helpers are null on the welcome-redirect path, hence the checks.
        if (layoutHelper != null) {
            layoutHelper.stop();
        }

        if (iabHelper != null) {

            try {
                // Errors while disposing are logged, and the field is nulled regardless.
                iabHelper.dispose();
            } catch (Exception e) {
                Logger.error(TAG, "IAB: Problem disposing helper", e);
            }
            iabHelper = null;
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Screen.Event event) {
        int code = event.getFlags();
        String screenName = event.getScreenName();

        if ("navigation-screen".equals(screenName)) {
            PanelState state = binding.slidingLayout.getPanelState();
            if ((code & 0x40) == 0x40 &&
                    (state == ANCHORED || state == COLLAPSED || state == HIDDEN)) {
                binding.getRoot().postDelayed(new ShowNavigationRunnable(this, event), 300);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchEvent event) {
        // The touch point and any non-empty query go into the arguments. The fragment is placed in
        // the search container under FRAGMENT_TAG, which getSearchFragment uses to find it for
        // back handling, and it is put on the back stack.
        Fragment fragment = new SearchFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putFloat("x", event.getX());
        fragment.getArguments().putFloat("y", event.getY());
        if (!Strings.isEmpty(event.getQuery())) {
            fragment.getArguments().putString("query", event.getQuery());
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.search, fragment, SearchFragment.FRAGMENT_TAG);
        transaction.addToBackStack(SearchFragment.BACK_STACK_NAME);
        transaction.a();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignOutEvent event) {
        signOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewTaskEvent event) {
        // A new task opens as editable (read-only false, new-data true) in the card container
        // under the "content-screen" tag.
        Fragment fragment = new TaskFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putParcelable("task", event.getTask());
        fragment.getArguments().putBoolean("read-only", false);
        fragment.getArguments().putBoolean("new-data", true);
        fragment.getArguments().putFloat("x", event.getX());
        fragment.getArguments().putFloat("y", event.getY());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.a(R.id.card, fragment, "content-screen");
        transaction.addToBackStack(TaskFragment.BACK_STACK_NAME);
        transaction.a();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowNavigationEvent event) {
        // A pinned panel keeps its current state.
        if (!Prefs.isPanelPinned()) {
            binding.slidingLayout.setPanelState(PanelState.EXPANDED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenTaskEvent event) {
        // An existing task opens read-only. It is added to the card container under the tag the
        // event supplies, which lets callers find it later.
        Fragment fragment = new TaskFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putParcelable("task", event.getTask().copyOf());
        fragment.getArguments().putBoolean("read-only", true);
        fragment.getArguments().putBoolean("new-data", false);
        fragment.getArguments().putFloat("x", event.getX());
        fragment.getArguments().putFloat("y", event.getY());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.a(R.id.card, fragment, event.getTag());
        transaction.addToBackStack(TaskFragment.BACK_STACK_NAME);
        transaction.a();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsFragment.SettingChangedEvent event) {
        // Only setting id 18 is acted on; every other id is ignored.
        switch (event.getId()) {
            case 18:
                updateStatusBar();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavigationFragment.OnMenuCloseEvent event) {
        onBackPressed();
    }

    /**
     * With no threadMode, this subscriber runs on whatever thread posts the event. The permission
     * is first mapped to a small index, and that index then selects the request code: overlay
     * 1002, location 1003, contacts 1004, storage 1006, calendar 1008.
     */
    @Subscribe
    public void onEvent(PermissionRequestEvent event) {
        String permission = event.getPermission();

        int code;
        switch (permission) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                code = 0;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                code = 1;
                break;
            case Manifest.permission.WRITE_CALENDAR:
                code = 2;
                break;
            case Manifest.permission.READ_CONTACTS:
                code = 3;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                code = 4;
                break;
            default:
                code = -1;
        }

        switch (code) {
            case 0:
                PermissionUtils.request(this, 1002, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
                break;
            case 1:
                PermissionUtils.request(this, 1003, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                break;
            case 2:
                PermissionUtils.request(this, 1008, new String[]{Manifest.permission.WRITE_CALENDAR});
                break;
            case 3:
                PermissionUtils.request(this, 1004, new String[]{Manifest.permission.READ_CONTACTS});
                break;
            case 4:
                PermissionUtils.request(this, 1006, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            default:
                Logger.info(TAG, "Invalid permission request received = " + event.getPermission());
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The intent is stored here, not applied; processIntent applies it on the onResume that
        // follows.
        newIntent = intent;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The restored panel state may differ from the EXPANDED state assumed in setupViews, so
        // the status bar is recomputed.
        updateStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The active flag is set here and reset in onStop and on the final back press.
        Prefs.setActive(true);

        // Safe to call before billing setup finishes, because queryInventory checks isReady.
        queryInventory();

        processIntent();

        // Asked again on every resume for as long as Prefs reports it is needed.
        if (Prefs.shouldRequestLocationPermission()) {
            PermissionUtils.request(this, 1003, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the EventBus call in onStop, so the subscriber methods only fire between
        // onStart and onStop.
        EventBus.getDefault().b(this);

        firebaseAuth.a(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Prefs.setActive(false);

        EventBus.getDefault().c(this);

        // Removes the listener that onStart added.
        if (authStateListener != null) {
            firebaseAuth.b(authStateListener);
        }
    }

    private Screen findNavigationScreen(String name) {
        // Each lookup returns null when no fragment has the tag. The cast throws if the tagged
        // fragment is of another type.
        return (Screen) getSupportFragmentManager().findFragmentByTag(name);
    }

    final ContentFragment getContentFragment() {
        return (ContentFragment) getSupportFragmentManager().findFragmentByTag(ContentFragment.NAME);
    }

    private NavigationFragment getNavigationFragment() {
        return (NavigationFragment) getSupportFragmentManager().findFragmentByTag(NavigationFragment.NAME);
    }

    private SearchFragment getSearchFragment() {
        return (SearchFragment) getSupportFragmentManager().findFragmentByTag(SearchFragment.FRAGMENT_TAG);
    }

    final void updateStatusBar() {
        // EXPANDED uses the theme's content setting, while HIDDEN and COLLAPSED use its navigation
        // setting. In ANCHORED and any other state, the status bar is left unchanged.
        XTheme xTheme = ThemeManager.getInstance().getCurrentTheme();

        switch (binding.slidingLayout.getPanelState()) {
            case EXPANDED:
                if (xTheme.isContentLightStatusBarEnabled()) {
                    UiUtils.setLightStatusBar(binding.statusBar);
                } else {
                    UiUtils.clearLightStatusBar(binding.statusBar);
                }
                break;
            case HIDDEN:
            case COLLAPSED:
                if (xTheme.isNavigationLightStatusBarEnabled()) {
                    UiUtils.setLightStatusBar(binding.statusBar);
                } else {
                    UiUtils.clearLightStatusBar(binding.statusBar);
                }
                break;
        }
    }

    public static void switchViewType(MainActivity activity, Pair<ViewType, ViewType> viewTypePair) {
        // Switches the view type from the first value to the second, then expands the panel.
        activity.viewTypeSwitcher.change(viewTypePair.first, viewTypePair.second);
        activity.binding.slidingLayout.setPanelState(EXPANDED);
    }

    public static void onSignOutComplete(MainActivity activity, Status status) {
        // The status is ignored, so the app restarts whether or not the Google sign-out succeeded.
        activity.restartApp();
    }

    public static void onAuthStateChanged(MainActivity activity, FirebaseAuth auth) {
        // A login event is logged on every call, with success equal to user != null. A null user
        // is logged as a failure and nothing else happens.
        FirebaseUser user = auth.getCurrentUser();

        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Google Sign In")
                .putSuccess(user != null));

        if (user != null) {
            activity.onAccountSignedIn(user);
        }
    }

    public static void onNavigationScreenEvent(MainActivity activity, Screen.Event event) {
        // The screen named in the event must exist. A collapsible screen leaves the panel
        // COLLAPSED; any other screen hides it.
        if (activity.findNavigationScreen(event.getScreenName()).isCollapsible()) {
            activity.binding.slidingLayout.setPanelState(COLLAPSED);
        } else {
            activity.binding.slidingLayout.setPanelState(HIDDEN);
        }
    }

    public static void onInventoryLoaded(MainActivity activity, IabResult result, Inventory inventory) {
        // Plans are checked in priority order: any of the six Premium SKUs, then Plus, then Basic.
        // Premium never shows a dialog. For example, with a previous plan of PLAN_BASIC and a
        // PLUS_PROMO purchase, the plan becomes Plus and the dialog shows "Plus" with code
        // PLAN_BASIC.
        if (result.isSuccess()) {
            if (inventory.hasPurchase(Skus.PREMIUM_MONTHLY)
                    || inventory.hasPurchase(Skus.PREMIUM_YEARLY)
                    || inventory.hasPurchase(Skus.PREMIUM_YEARLY_PROMO)
                    || inventory.hasPurchase(Skus.PREMIUM_MONTHLY_PROMO)
                    || inventory.hasPurchase(Skus.PREMIUM_MONTHLY_LEGACY)
                    || inventory.hasPurchase(Skus.PREMIUM_YEARLY_LEGACY)) {
                Prefs.setPlan(Prefs.PLAN_PREMIUM);
            } else if (inventory.hasPurchase(Skus.PLUS)
                    || inventory.hasPurchase(Skus.PLUS_PROMO)) {
                Prefs.setPlan(Prefs.PLAN_PLUS);

                if (Prefs.getPreviousPlan() != Prefs.PLAN_PLUS) {
                    activity.showMessage("Plus", Prefs.getPreviousPlan());
                }
            } else {
                Prefs.setPlan(Prefs.PLAN_BASIC);

                if (Prefs.getPreviousPlan() != Prefs.PLAN_BASIC) {
                    activity.showMessage("Basic", Prefs.getPreviousPlan());
                }
            }
        } else {
            // A failed query leaves the stored plan unchanged.
            Logger.warn(MainActivity.TAG,
                    "IAB: Inventory cannot be retrieved: " + result);
        }
    }

    public static void onTouchEnabledChanged(MainActivity activity, Boolean enabled) {
        // Turns dragging of the panel by touch on or off.
        activity.binding.slidingLayout.setTouchEnabled(enabled);
    }

    /**
     * An immutable event holding a panel state, built only through create.
     */
    public static final class OnStateChangeEvent {
        private final PanelState state;

        private OnStateChangeEvent(PanelState state) {
            this.state = state;
        }

        public static OnStateChangeEvent create(PanelState state) {
            return new OnStateChangeEvent(state);
        }

        public PanelState getState() {
            return state;
        }
    }

    /**
     * An immutable event holding the panel's slide offset, built only through create.
     */
    public static final class OnSlidingEvent {
        private final float slideOffset;

        private OnSlidingEvent(float slideOffset) {
            this.slideOffset = slideOffset;
        }

        public static OnSlidingEvent create(float slideOffset) {
            return new OnSlidingEvent(slideOffset);
        }
    }
}
