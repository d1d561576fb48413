/*
 * Runs the first-launch welcome screen: a six-page swipeable tour with layered parallax
 * animations, and a Google sign-in whose ID token is exchanged for a Firebase Auth session.
 * Control goes from the sign-in click through the Google sign-in intent (request code 1001) and
 * onActivityResult to the Firebase credential sign-in, and then to the auth-state listener, which
 * calls onSignedIn once a user exists. onSignedIn writes starter task lists and an initialized
 * flag to the remote database in one update. When onRemoteDataLoaded accepts the write result, it
 * marks the welcome as done and replaces the task with MainActivity.
 */
package io.dralatia.prilera.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.animation.anims.AnimationHelper;
import io.dralatia.prilera.databinding.ActivityWelcomeBinding;
import io.dralatia.prilera.remote.RemoteDatabase;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.ui.fragment.WelcomeTourFragment;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPicker;
import io.dralatia.prilera.util.ActivityUtils;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.HashGenerator;
import io.dralatia.prilera.util.JsonUtils;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WelcomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final String logTag = Logger.makeTag(WelcomeActivity.class);

    /**
     * Data-binding handle to welcome_activity, set in onCreate; all view access in this class,
     * including from the static callbacks, goes through it.
     */
    ActivityWelcomeBinding binding;
    AnimationHelper animation;

    /**
     * Built in initGoogleSignIn and auto-managed by the activity; startSignIn treats a null client
     * as a Play services error.
     */
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    /**
     * Added in onStart and removed in onStop, so it only fires while the activity is started.
     */
    private FirebaseAuth.AuthStateListener authStateListener;


    /**
     * Builds eight starter lists, each with a fresh id from HashGenerator and a color from
     * ColorPicker.pickColor. Positions count up by one from the current time in milliseconds, in
     * creation order. With a start of 1000, Work gets 1000, Life goals gets 1006, and Personal,
     * made last, gets 1007.
     */
    private static List<XTaskList> createDefaultTaskLists(Context context) {
        List<XTaskList> list = new ArrayList<>();
        long position = System.currentTimeMillis();

        XTaskList workTaskList = new XTaskList();
        workTaskList.setId(HashGenerator.generate());
        workTaskList.setPosition(position++);
        workTaskList.setColor(ColorPicker.pickColor(context));
        workTaskList.setIconId("mc:f5b5");
        workTaskList.setTitle(context.getString(R.string.work));
        list.add(workTaskList);

        XTaskList birthdaysTaskList = new XTaskList();
        birthdaysTaskList.setId(HashGenerator.generate());
        birthdaysTaskList.setPosition(position++);
        birthdaysTaskList.setColor(ColorPicker.pickColor(context));
        birthdaysTaskList.setIconId("md:e7e9");
        birthdaysTaskList.setTitle(context.getString(R.string.birthdays));
        list.add(birthdaysTaskList);

        XTaskList booksToReadTaskList = new XTaskList();
        booksToReadTaskList.setId(HashGenerator.generate());
        booksToReadTaskList.setPosition(position++);
        booksToReadTaskList.setColor(ColorPicker.pickColor(context));
        booksToReadTaskList.setIconId("md:e865");
        booksToReadTaskList.setTitle(context.getString(R.string.books_to_read));
        list.add(booksToReadTaskList);

        XTaskList healthyLifeTaskList = new XTaskList();
        healthyLifeTaskList.setId(HashGenerator.generate());
        healthyLifeTaskList.setPosition(position++);
        healthyLifeTaskList.setColor(ColorPicker.pickColor(context));
        healthyLifeTaskList.setIconId("md:e87d");
        healthyLifeTaskList.setTitle(context.getString(R.string.healthy_life));
        list.add(healthyLifeTaskList);

        XTaskList paymentsTaskList = new XTaskList();
        paymentsTaskList.setId(HashGenerator.generate());
        paymentsTaskList.setPosition(position++);
        paymentsTaskList.setColor(ColorPicker.pickColor(context));
        paymentsTaskList.setIconId("md:e227");
        paymentsTaskList.setTitle(context.getString(R.string.payments));
        list.add(paymentsTaskList);

        XTaskList ideasTaskList = new XTaskList();
        ideasTaskList.setId(HashGenerator.generate());
        ideasTaskList.setPosition(position++);
        ideasTaskList.setColor(ColorPicker.pickColor(context));
        ideasTaskList.setIconId("md:e90f");
        ideasTaskList.setTitle(context.getString(R.string.ideas));
        list.add(ideasTaskList);

        XTaskList lifeGoalsTaskList = new XTaskList();
        lifeGoalsTaskList.setId(HashGenerator.generate());
        lifeGoalsTaskList.setPosition(position++);
        lifeGoalsTaskList.setColor(ColorPicker.pickColor(context));
        lifeGoalsTaskList.setIconId("mc:f64c");
        lifeGoalsTaskList.setTitle(context.getString(R.string.life_goals));
        list.add(lifeGoalsTaskList);

        XTaskList personalTaskList = new XTaskList();
        personalTaskList.setId(HashGenerator.generate());
        // Personal is the only list flagged default, and saveDefaultTaskLists keys the user's
        // default-list entry off exactly this flag.
        personalTaskList.setDefault(true);
        personalTaskList.setPosition(position++);
        personalTaskList.setColor(ColorPicker.pickColor(context));
        personalTaskList.setIconId("md:e7fd");
        personalTaskList.setTitle(context.getString(R.string.personal));
        // Inserted at index 0 rather than appended, so it leads the returned list even though its
        // position value is the highest of the eight.
        list.add(0, personalTaskList);
        return list;
    }


    /**
     * Builds a Firebase credential from the Google account's ID token, passing no access token,
     * and signs in. The completion listener is bound to this activity, so the Task API drops it
     * when the activity stops. A successful sign-in also reaches onSignedIn through the auth-state
     * listener.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Logger.log(logTag, "firebaseAuthWithGoogle:" + acct.P());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new SignInCompleteListener(this));
    }


    /**
     * Flattens the starter lists into one map of absolute database paths and sends them in a
     * single updateChildren call, so every entry is written together. For user U and a list with
     * id L, the keys are task_lists/U/L/task_list, holding the list as JSON, and
     * task_lists/U/default, holding L for the default list. A further key, settings/U/initialized,
     * is set to true. The write outcome goes to a DataWriteListener that holds this activity.
     */
    private void saveDefaultTaskLists(FirebaseUser firebaseUser) {
        String userId = firebaseUser.Q();

        Map<String, Object> map = new HashMap<>();
        for (XTaskList taskList : createDefaultTaskLists(this)) {
            // Only the Personal list passes this test, so exactly one default entry is written.
            if (taskList.isDefault()) {
                String key = MessageFormat.format("task_lists/{0}/default", userId);
                map.put(key, taskList.getId());
            }

            String key = MessageFormat.format("task_lists/{0}/{1}/task_list", userId, taskList.getId());
            map.put(key, JsonUtils.toJson(taskList));
        }

        map.put(MessageFormat.format("settings/{0}/initialized", userId), true);

        RemoteDatabase.getInstance().getReference().updateChildren(map, new DataWriteListener(this));
        map.clear();
    }

    /**
     * Static and given the activity explicitly, so it can be called without an instance reference.
     * It enables and shows the progress view first, which also makes onBackPressed ignore Back
     * until showError resets it. The sign-in intent is launched only when the client exists and
     * its h() check passes. Otherwise the error path hides the progress view again.
     */
    public static void startSignIn(WelcomeActivity activity, View v) {
        activity.binding.signInProgress.setEnabled(true);
        activity.binding.signInProgress.setVisibility(View.VISIBLE);

        if (activity.googleApiClient != null && activity.googleApiClient.h()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient);
            // onActivityResult matches on this same request code.
            activity.startActivityForResult(signInIntent, 1001);
        } else {
            activity.showError(activity.getString(R.string.google_play_services_error));
        }
    }

    /**
     * Records the credential sign-in outcome to Answers as both a sign-up and a login event, each
     * with the same success flag. Only failure is handled here: it logs the task's exception and
     * shows the authentication error. Success continues through the auth-state listener.
     */
    public static void onSignInComplete(WelcomeActivity activity, Task task) {
        Logger.log(logTag, "signInWithCredential:onComplete:" + task.isSuccessful());

        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Google Sign In")
                .putSuccess(task.isSuccessful()));

        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Google Sign In")
                .putSuccess(task.isSuccessful()));

        if (!task.isSuccessful()) {
            Logger.error(logTag, "signInWithCredential", task.getException());
            activity.showError(activity.getString(R.string.authentication_failed));
        }
    }

    /**
     * Decides whether the data write counts as done. A null error or error code -3 marks the data
     * as initialized and the welcome as completed. It then starts MainActivity with NEW_TASK and
     * CLEAR_TASK and finishes this activity. Any other error shows its message and leaves the user
     * on this screen.
     */
    public static void onRemoteDataLoaded(WelcomeActivity activity, DatabaseError authResult, DatabaseReference dataSnapshot) {
        if (authResult == null) {
            Logger.log(logTag, "No remote data found.");
        } else if (authResult.getCode() == -3) {
            // Error code -3 is treated as the user's data already existing remotely
            Logger.log(logTag, "Remote data found.");
        } else {
            Exception e = authResult.toException();
            Logger.log(logTag, "Error initializing DB", e);
            activity.showError(e.getMessage());
            return;
        }

        Preferences.setDataInitialized();
        Preferences.setWelcomeCompleted();

        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Ends the sign-in-running state by disabling and hiding the progress view, which lets Back
     * work again, then shows a long toast. An empty text is replaced by the generic Google sign-in
     * error string.
     */
    private void showError(String text) {
        binding.signInProgress.setEnabled(false);
        binding.signInProgress.setVisibility(View.GONE);
        Toast.makeText(this, StringUtils.isEmpty(text)
                        ? getString(R.string.an_error_occurred_while_signing_in_google_play_services_error) : text,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Runs from the auth-state listener for any non-null current user. It stores the user in
     * Preferences, tells them setup has started and begins the remote write. The progress view is
     * left enabled, so Back stays blocked until the write result is handled or an error is shown.
     */
    private void onSignedIn(final FirebaseUser firebaseUser) {
        Logger.log(logTag, "Account: " + firebaseUser.i() + "|" + firebaseUser.j());
        Preferences.setUser(firebaseUser);
        Toast.makeText(this, R.string.signed_successfully_initializing_your_data_please_wait_3dot, Toast.LENGTH_LONG).show();
        saveDefaultTaskLists(firebaseUser);
    }

    /**
     * Builds the Google sign-in options using the default_web_client_id string resource, and a
     * GoogleApiClient for GOOGLE_SIGN_IN_API. enableAutoManage(this, this) ties the client's
     * connection to the activity lifecycle and sends unresolved connection failures to
     * onConnectionFailed below.
     */
    private void initGoogleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
                .a(getString(R.string.default_web_client_id))
                .c()
                .b()
                .d()
                .build();

        binding.signInButton.setSize(SignInButton.SIZE_WIDE);
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .a(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    /**
     * True while a sign-in is running, tracked only through the progress view's enabled flag.
     */
    private boolean isSignInEnabled() {
        return binding.signInProgress.isEnabled();
    }

    /**
     * Called by the auto-managed client when it cannot connect; shows the Play services error and
     * resets the progress view.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log(logTag, "onConnectionFailed");
        showError(getString(R.string.google_play_services_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the superclass dispatch throws, the message is shown and the Google result is not
        // processed at all.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.log(logTag, "Error calling super onActivityResult(): " + e.getMessage(), e);
            showError(e.getMessage());
            return;
        }

        if (requestCode == 1001) {  // Result of the Google sign-in request
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                Logger.error(logTag, "Result == null on sign");
                showError(getString(R.string.an_error_occurred_while_signing_in_google_play_services_error));
            } else if (result.isSuccess()) {
                // authenticate with firebase
                firebaseAuthWithGoogle(result.getSignInAccount());
            } else if (result.getStatus().getStatusCode() == 12501) {
                // This status code is the case logged as a user cancellation. The status message
                // is passed on, and showError falls back to the generic text when it is empty.
                Logger.log(logTag, "User cancelled sign in: " + result.getStatus());
                binding.signInProgress.setEnabled(false);
                binding.signInProgress.setVisibility(View.GONE);
                showError(result.getStatus().getStatusMessage());
            } else {
                // Any other failure status is logged as an error and reported the same way.
                Logger.error(logTag, "Unknown error on sign in: " + result.getStatus());
                showError(result.getStatus().getStatusMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a sign-in runs, Back is swallowed entirely. Otherwise it steps the tour back one
        // page and only leaves the activity from the first page; on page 3, Back moves to page 2.
        if (!isSignInEnabled()) {
            if (binding.viewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.setStatusBarColor(this, android.R.color.transparent);

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.welcome_activity);
        ActivityUtils.setLightStatusBar(binding.g(), false);

        // Starts in the not-signing-in state so that Back navigates the tour.
        binding.signInProgress.setEnabled(false);

        binding.viewPager.setAdapter(new TourAdapter(getFragmentManager()));
        binding.viewPager.setPageTransformer(true, new CrossfadePageTransformer());
        // A limit of 5 on each side keeps all six tour pages alive from any current page, so the
        // transformer can animate any of them without fragments being recreated.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.pageIndicator.setOnPageChangeListener(new io.dralatia.prilera.ui.activity.PageChangeListener(this));

        binding.signInButton.setOnClickListener(new io.dralatia.prilera.ui.activity.SignInClickListener(this));

        // Must run after the binding is set, since it configures binding.signInButton.
        initGoogleSignIn();

        firebaseAuth = FirebaseAuth.getInstance();
        // Firebase also invokes this once on registration, so a user who is already signed in goes
        // straight to onSignedIn.
        authStateListener = auth -> {
                    FirebaseUser firebaseUser = auth.getCurrentUser();
                    if (firebaseUser != null) {
                        onSignedIn(firebaseUser);
                    }
                };
    }

    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * Animates the tour by pinning each page in place during a swipe and moving its child views
     * instead. position follows the ViewPager convention: 0 is centered, 1 is one page to the
     * right and -1 one page to the left. Each child is looked up by id and skipped when the page's
     * layout lacks it, so one transformer serves all six layouts.
     */
    private final class CrossfadePageTransformer implements ViewPager.PageTransformer {

        /**
         * Used for pages right of center. Offsets scale tx and ty by position times radius and are
         * clamped to tx and ty. The computed alpha is applied as scale and becomes 0 once out of
         * range. With radius 2, position 0.25 gives offsets 0.5*tx and 0.5*ty and scale 0.5, while
         * position 0.75 gives tx, ty and scale 0.
         */
        private void applyCrossfade(float position, float tx, float ty, float radius, View v) {
            float offsetX = tx * (position * radius);
            if (offsetX < tx || offsetX > 0) offsetX = tx;
            float offsetY = ty * (position * radius);
            if (offsetY > ty || offsetY < 0) offsetY = ty;
            float alpha = 1 - position * radius;
            if (alpha > 1 || alpha < 0) alpha = 0;
            v.setTranslationX(offsetX);
            v.setTranslationY(offsetY);
            v.setScaleX(alpha);
            v.setScaleY(alpha);
        }

        /**
         * Mirror used for pages left of center, driven by -position; an out-of-range offset resets
         * to 0 instead of to tx or ty. With radius 2, position -0.25 gives 0.5*tx, 0.5*ty and
         * scale 0.5, while position -0.75 gives offsets of 0 and scale 0.
         */
        private void applyReverseCrossfade(float position, float tx, float ty, float radius, View v) {
            float offsetX = tx * (-position * radius);
            if (offsetX < tx || offsetX > 0) offsetX = 0;
            float offsetY = ty * (-position * radius);
            if (offsetY > ty || offsetY < 0) offsetY = 0;
            float alpha = 1 + position * radius;
            if (alpha > 1 || alpha < 0) alpha = 0;
            v.setTranslationX(offsetX);
            v.setTranslationY(offsetY);
            v.setScaleX(alpha);
            v.setScaleY(alpha);
        }

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            // Translating by -position*pageWidth cancels the pager's own scroll, so the page
            // background stays fixed and only its children appear to move.
            if (0 <= position && position < 1) {
                page.setTranslationX(-position * pageWidth); // keeps the page in place while scrolling
            }
            if (-1 < position && position < 0) {
                page.setTranslationX(-position * pageWidth); // keeps the page in place while scrolling
            }
            if (position <= -1 || position >= 1) { // if left the visible region
                return;
            } else if (position == 0) {
                return; // page at rest in the center of the screen
            }

            // Adding position*pageWidth to a child undoes the page pinning, so these views slide
            // with the swipe while fading out. At position 0.5 they are half transparent and have
            // moved half a page.
            View a00 = page.findViewById(R.id.a00);
            if (a00 != null) {
                a00.setTranslationX(position * pageWidth);
                a00.setAlpha(1 - Math.abs(position));
            }

            View welcomeFragment = page.findViewById(R.id.welcome_fragment);
            if (welcomeFragment != null) {
                welcomeFragment.setAlpha(1 - Math.abs(position));
            }

            View heading = page.findViewById(R.id.tvHeading);
            if (heading != null) {
                heading.setTranslationX(position * pageWidth);
                heading.setAlpha(1 - Math.abs(position));
            }

            View description = page.findViewById(R.id.tvDescription);
            if (description != null) {
                description.setTranslationX(position * pageWidth);
                description.setAlpha(1 - Math.abs(position));
            }

            // Feature offsets in pixels: 70dp to the left and 140dp down, converted with
            // Defaults.dpToPx.
            float ox = -Defaults.dpToPx(70);
            float oy = Defaults.dpToPx(140);

            // Pages right of center use the forward set of feature animations, and pages left of
            // center use the reverse set.
            if (position >= 0) {
                View s1 = page.findViewById(R.id.vSmartphone1);
                View sm1 = page.findViewById(R.id.vSmartphoneMain1);
                View smc1 = page.findViewById(R.id.vSmartphoneContentFab1);
                if (s1 != null) {
                    // pageWidth / 2 is integer division done before the float multiply, so an odd
                    // width such as 1081 uses 540. sm1 and smc1 are expected to be present
                    // whenever s1 is.
                    s1.setTranslationX(pageWidth / 2 * position);
                    sm1.setTranslationX(pageWidth / 2 * position);
                    smc1.setTranslationX(pageWidth / 2 * position);
                }

                View v1 = page.findViewById(R.id.vFeature1);
                if (v1 != null) {
                    ViewCompat.setElevation(v1, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    // vFeature1 moves toward (ox, oy) and shrinks linearly, reaching zero size
                    // only at position 1. The other features reach zero by position 0.5 through
                    // applyCrossfade.
                    v1.setTranslationX(position * ox);
                    v1.setTranslationY(position * oy);
                    v1.setScaleX(1 - position);
                    v1.setScaleY(1 - position);
                }

                View v2 = page.findViewById(R.id.vFeature2);
                if (v2 != null) {
                    ViewCompat.setElevation(v2, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    applyCrossfade(position, ox, oy, 2.0f, v2);
                }

                View v3 = page.findViewById(R.id.vFeature3);
                if (v3 != null) {
                    ViewCompat.setElevation(v3, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    applyCrossfade(position, ox, oy, 2.0f, v3);
                }

                View v4 = page.findViewById(R.id.vFeature4);
                if (v4 != null) {
                    ViewCompat.setElevation(v4, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    applyCrossfade(position, ox, oy, 2.0f, v4);
                }
            } else {
                // Left of center, features 1 to 3 use the reverse crossfade with the same offsets
                // and radius.
                View v1 = page.findViewById(R.id.vFeature1);
                if (v1 != null) {
                    applyReverseCrossfade(position, ox, oy, 2.0f, v1);
                }

                View v2 = page.findViewById(R.id.vFeature2);
                if (v2 != null) {
                    applyReverseCrossfade(position, ox, oy, 2.0f, v2);
                }

                View v3 = page.findViewById(R.id.vFeature3);
                if (v3 != null) {
                    applyReverseCrossfade(position, ox, oy, 2.0f, v3);
                }

                View v4 = page.findViewById(R.id.vFeature4);
                if (v4 != null) {
                    View s4 = page.findViewById(R.id.vSmartphone4);
                    View sm4 = page.findViewById(R.id.vSmartphoneMain4);
                    View smc4 = page.findViewById(R.id.vSmartphoneContentFab4);
                    if (s4 != null) {
                        s4.setTranslationX(pageWidth / 2 * position);
                        sm4.setTranslationX(pageWidth / 2 * position);
                        smc4.setTranslationX(pageWidth / 2 * position);
                    }

                    // vFeature4 follows the phone's half-page parallax, plus a shift of ox scaled
                    // by -position, and grows back to full size as position returns to 0. At
                    // position -0.5 the scale is 0.5, Y is 0.5*oy, and X is minus half of
                    // pageWidth / 2 plus 0.5*ox.
                    v4.setTranslationX(pageWidth / 2 * position + ox * -position);
                    v4.setTranslationY(-position * oy);
                    v4.setScaleX(1 + position);
                    v4.setScaleY(1 + position);
                }
            }


            // These views move at different parallax rates: a01 to a03 at pageWidth / 2.0, a04 and
            // a05 at the integer pageWidth / 3, and a06 to a08 at pageWidth / 2.5. With pageWidth
            // 1000 and position 0.5, that is 250, 166.5 and 200 pixels.
            View a01 = page.findViewById(R.id.a01);
            View a02 = page.findViewById(R.id.a02);
            View a03 = page.findViewById(R.id.a03);
            View a04 = page.findViewById(R.id.a04);
            View a05 = page.findViewById(R.id.a05);

            View a06 = page.findViewById(R.id.a06);
            View a07 = page.findViewById(R.id.a07);
            View a08 = page.findViewById(R.id.a08);

            if (a01 != null) {
                a01.setTranslationX(pageWidth / 2.0f * position);
            }

            if (a02 != null) {
                a02.setTranslationX(pageWidth / 2.0f * position);
            }

            if (a03 != null) {
                a03.setTranslationX(pageWidth / 2.0f * position);
            }

            if (a04 != null) {
                a04.setTranslationX(pageWidth / 3 * position);
            }

            if (a05 != null) {
                a05.setTranslationX(pageWidth / 3 * position);
            }

            if (a06 != null) {
                a06.setTranslationX(pageWidth / 2.5f * position);
            }

            if (a07 != null) {
                a07.setTranslationX(pageWidth / 2.5f * position);
            }

            if (a08 != null) {
                a08.setTranslationX(pageWidth / 2.5f * position);
            }
        }
    }

    /**
     * Supplies the tour pages. a() returns 6, and c(int) maps positions 0 to 5 to
     * WelcomeTourFragment instances built from the layouts welcome_tour_fragment0 to
     * welcome_tour_fragment5. Any other position returns null.
     */
    private static final class TourAdapter extends a.b.g.a.b_2 {

        TourAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int a() {
            return 6;
        }

        @Override
        public Fragment c(int position) {
            WelcomeTourFragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment0);
                    break;
                }
                case 1: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment1);
                    break;
                }
                case 2: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment2);
                    break;
                }
                case 3: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment3);
                    break;
                }
                case 4: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment4);
                    break;
                }
                case 5: {
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment5);
                    break;
                }
            }
            return fragment;
        }
    }
}
