/*
 * Shows a paged welcome tour and turns a Google sign-in into a Firebase sign-in. onCreate wires
 * the pager, page indicator, sign-in button and Firebase auth listener, then builds a Google API
 * client through setupGoogleSignIn. The sign-in result comes back through onActivityResult, where
 * the Google ID token is exchanged for a Firebase credential. After sign-in, onSignedIn stores the
 * user, drops the Google client and starts a sync. Three pieces of state are shared across these
 * steps: resolvingError, which survives recreation; the enabled flag of signInProgress, which
 * marks a sign-in in progress; and googleApiClient, which is rebuilt after every teardown.
 */
package io.dralatia.prilera.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentSender;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.anims.AnimationBuilder;
import io.dralatia.prilera.core.AddedStateProvider;
import io.dralatia.prilera.databinding.ActivityWelcomeBinding;
import io.dralatia.prilera.fragment.WelcomeTourFragment;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.util.DisplayUtils;
import io.dralatia.prilera.util.Log;
import io.dralatia.prilera.util.StringUtils;
import io.dralatia.prilera.util.UiUtils;
import io.dralatia.prilera.sync.SyncManager;
import io.dralatia.prilera.data.DataSync;

/**
 * Implements OnConnectionFailedListener so the client built in setupGoogleSignIn reports failures
 * to onConnectionFailed here, and AddedStateProvider through isAdded.
 */
public final class WelcomeActivity extends android.support.v7.a.m implements GoogleApiClient.OnConnectionFailedListener, AddedStateProvider {
    static final String TAG = Log.tag(WelcomeActivity.class);
    // Request codes for sign in and for launching the resolution activity
    private static final int REQUEST_SIGN_IN = 1002;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    ActivityWelcomeBinding binding;
    AnimationBuilder animations;
    /**
     * Null between disconnectGoogleApi and the next setupGoogleSignIn; the null checks in
     * onBackPressed and disconnectGoogleApi rely on that.
     */
    GoogleApiClient googleApiClient;
    // Bool to track whether the app is already resolving an error
    boolean resolvingError;
    private FirebaseAuth firebaseAuth;
    /**
     * Created once in onCreate and passed to firebaseAuth in both onStart and onStop, so the same
     * instance is used each time.
     */
    private FirebaseAuth.a_2 authStateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.setStatusBarColor(this, android.R.color.transparent);
        super.onCreate(savedInstanceState);

        // setup binding and pager
        binding = DataBindingUtil.setContentView(this, R.layout.welcome_activity);
        UiUtils.setFitsSystemWindows(binding.getRoot(), false);

        binding.viewPager.setAdapter(new WelcomeTourAdapter(getFragmentManager()));
        binding.viewPager.setPageTransformer(true, new WelcomeTourPageTransformer());
        // The adapter reports six pages, so a limit of 5 keeps every tour page's fragment alive
        // whichever page is showing.
        binding.viewPager.setOffscreenPageLimit(5);

        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.pageIndicator.setOnPageChangeListener(new TourPageChangeListener(this));

        // setup signin
        binding.signInButton.setOnClickListener(new SignInClickListener(this));

        firebaseAuth = FirebaseAuth.getInstance();
        authStateListener = new WelcomeAuthStateListener(this);

        setupGoogleSignIn();
        // The enabled flag of signInProgress is used as the "sign-in in progress" marker:
        // onBackPressed reads it, and showError and the cancel paths clear it. It starts false.
        binding.signInProgress.setEnabled(false);

        // Restores the flag written by onSaveInstanceState under the same key, so a resolution
        // that was open before recreation is not started a second time; defaults to false when
        // absent.
        if (savedInstanceState != null) {
            resolvingError = savedInstanceState.getBoolean("resolving-error", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // The key must match the one read in onCreate.
        outState.putBoolean("resolving-error", resolvingError);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // attach auth state listener
        firebaseAuth.a(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // detach auth state listener since the activity is stopped
        if (authStateListener != null) {
            firebaseAuth.b(authStateListener);
        }
    }

    @Override
    public void onBackPressed() {
        // While a sign-in is in progress, Back abandons it instead of leaving the screen: the
        // current client is torn down, a fresh one is built, and the progress view is disabled and
        // hidden.
        if (binding.signInProgress.isEnabled()) {
            if (googleApiClient != null) {
                googleApiClient.g();
            }
            disconnectGoogleApi();

            // Rebuilding here leaves a usable client for the next tap on the sign-in button,
            // because disconnectGoogleApi set googleApiClient to null.
            setupGoogleSignIn();
            binding.signInProgress.setEnabled(false);
            binding.signInProgress.setVisibility(View.GONE);
        } else {
            // With no sign-in running, Back steps the tour back one page; only on page 0 does it
            // fall through to the default Back behaviour.
            if (binding.viewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        }
    }

    // Called when the connection to Google APIs fails
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While one resolution is pending, later failures are ignored so that resolution screens
        // and dialogs do not stack.
        if (!resolvingError) {
            Log.d(TAG, "onConnectionFailed");
            if (result.hasResolution()) {
                try {
                    // Set before launching, so a failure reported while the resolution UI is open
                    // is skipped by the guard above.
                    resolvingError = true;
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, e.getMessage(), e);
                    resolvingError = false;
                    disconnectGoogleApi();
                    setupGoogleSignIn();
                }
            } else {
                Log.e(TAG, "Connection failed with code " + result.getErrorCode());
                // With no resolution available, an error dialog is shown under
                // REQUEST_RESOLVE_ERROR, and the flag stays true; in this class only
                // onActivityResult clears it for that code.
                resolvingError = true;
                GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(),
                        REQUEST_RESOLVE_ERROR, new ConnectionErrorDialogListener(this)).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_RESOLVE_ERROR:
                // Cleared for every result code, but only a cancel gives the user feedback; any
                // other result just lets later failures be handled again.
                resolvingError = false;
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d(TAG, "Resolve error cancelled");
                    showError(getString(R.string.the_operation_was_cancelled));
                }
                break;

            case REQUEST_SIGN_IN:
                // On a cancelled result the intent is not parsed at all; the case breaks right
                // after the toast.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d(TAG, "Sign in cancelled");
                    showError(getString(R.string.the_operation_was_cancelled));
                    break;
                }

                // extract sign-in result
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    firebaseAuthWithGoogle(result.getSignInAccount());
                } else {
                    int errorCode = result.getStatus().getStatusCode();
                    // A SIGN_IN_CANCELLED status only hides the progress view with no toast,
                    // unlike the RESULT_CANCELED case above, which shows the "cancelled" message.
                    if (errorCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Log.d(TAG, "User cancelled sign in: " + result.getStatus());
                        binding.signInProgress.setEnabled(false);
                        binding.signInProgress.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "Unknown error on sign in: " + result.getStatus());
                        // Any other failed status shows its message; if that message is empty,
                        // showError falls back to the generic internet-connection text.
                        showError(result.getStatus().getStatusMessage());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Always disables and hides signInProgress before the toast, so every error path also ends the
     * in-progress state that onBackPressed checks. For example, passing "" shows the generic
     * string resource instead of an empty toast.
     */
    private void showError(String message) {
        binding.signInProgress.setEnabled(false);
        binding.signInProgress.setVisibility(View.GONE);
        Toast.makeText(this, StringUtils.isEmpty(message) ? getString(R.string.an_error_occurred_while_signing_in_please_verify_your_internet_connection) : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the user through DeviceUtil first, then releases the Google client, initialises
     * DataSync and only then starts SyncManager, handing SignedInListener this activity twice.
     */
    private void onSignedIn(final com.google.firebase.auth.m user) {
        Log.d(TAG, "Account: " + user.c() + "|" + user.e());

        DeviceUtil.saveUser(this, user);
        disconnectGoogleApi();
        DataSync.initialize();

        SyncManager.getInstance().sync(
                this,
                new SignedInListener(this, this));
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.a());

        // The Google ID token is the only input; the access-token argument of getCredential is
        // passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The outcome is handled by SignInCompleteListener, which is given this activity.
        firebaseAuth.signInWithCredential(credential)
                .a(this, new SignInCompleteListener(this));
    }

    /**
     * Builds a new GoogleSignInOptions (requesting an ID token for the default_web_client_id
     * string) and a client that uses it. Called from onCreate and, after disconnectGoogleApi, from
     * the Back and failed-resolution paths.
     */
    private void setupGoogleSignIn() {
        // setup google signin
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d)
                .a(getString(R.string.default_web_client_id))
                .a()
                .b()
                .c()
                .build();

        // The button's scopes come from the same options object the client is built with, so the
        // two stay in agreement.
        binding.signInButton.setScopes(gso.getScopeArray());
        binding.signInButton.setSize(SignInButton.SIZE_WIDE);

        // enableAutoManage permits only one managed client per id in an activity, which is why
        // each rebuild path releases the old client via disconnectGoogleApi (stopAutoManage)
        // before calling this. This activity is registered both through auto-manage and as an
        // explicit failure listener.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void disconnectGoogleApi() {
        // release the client so that a new one is built for the next sign in
        if (googleApiClient != null) {
            googleApiClient.b(this);
            // Auto-management is stopped before the reference is dropped, so a later
            // setupGoogleSignIn can register a new managed client.
            googleApiClient.stopAutoManage(this);
            googleApiClient.g();
            googleApiClient = null;
        }
    }

    @Override
    public boolean isAdded() {
        // Always reports true, whatever the lifecycle state.
        return true;
    }

    /**
     * Drives the tour animation from each page's position: 0 is the centred page, positive values
     * lie to its right and negative values to its left, with ±1 one full page away. Each child
     * view is looked up by id on every call, and any that a page layout lacks is skipped.
     */
    private final class WelcomeTourPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View pageView, float offset) {
            // pageWidth is an int, so every pageWidth / 2 and pageWidth / 3 below is integer
            // division.
            final int pageWidth = pageView.getWidth();

            // Together these two checks cover the open range (-1, 1). Example: offset 0.5 on a
            // 1080-pixel page passes -540 to a_2.d.
            if (0f <= offset && offset < 1) {
                com.d.c.a_2.d(pageView, -offset * pageWidth);
            }
            if (-1 < offset && offset < 0) {
                com.d.c.a_2.d(pageView, -offset * pageWidth);
            }

            // At offset 0 or at ±1 and beyond, nothing below runs, so the child views keep the
            // values set by the last in-range call.
            if (offset <= -1 || offset >= 1 || offset == 0) {
                return;
            }

            // slide and fade out a00
            final View titleView = pageView.findViewById(R.id.a00);
            if (titleView != null) {
                // Children get offset * pageWidth, the opposite sign of what the page itself got.
                // Alpha is 1 - |offset|, so offset -0.25 gives 0.75.
                com.d.c.a_2.d(titleView, offset * pageWidth);
                com.d.c.a_2.a(titleView, 1 - Math.abs(offset));
            }

            // fade out welcome view
            final View welcomeImg = pageView.findViewById(R.id.welcome_fragment);
            if (welcomeImg != null) {
                com.d.c.a_2.a(welcomeImg, 1 - Math.abs(offset));
            }

            // fade out heading
            final View tvHeading = pageView.findViewById(R.id.tvHeading);
            if (tvHeading != null) {
                com.d.c.a_2.d(tvHeading, offset * pageWidth);
                com.d.c.a_2.a(tvHeading, 1 - Math.abs(offset));
            }

            // fade out description
            final View tvDescription = pageView.findViewById(R.id.tvDescription);
            if (tvDescription != null) {
                com.d.c.a_2.d(tvDescription, offset * pageWidth);
                com.d.c.a_2.a(tvDescription, 1 - Math.abs(offset));
            }

            // dx is the negation of dpToPx(70) and dy is dpToPx(140); the clamps in
            // animateFeatureIn/Out treat dx as the lower bound below 0 and dy as the upper bound
            // above 0.
            final float dx = -DisplayUtils.dpToPx(70);
            final float dy = DisplayUtils.dpToPx(140);

            // vOffset >= 0 is a page coming in from the right; the else branch handles a page
            // leaving to the left.
            float vOffset = offset;
            if (vOffset >= 0) {
                // slide smartphone
                final View smartphone1 = pageView.findViewById(R.id.vSmartphone1);
                final View smartphoneMain1 = pageView.findViewById(R.id.vSmartphoneMain1);
                final View smartphoneContentFab1 = pageView.findViewById(R.id.vSmartphoneContentFab1);
                if (smartphone1 != null) {
                    // Example: pageWidth 1080 gives 540 per unit, so vOffset 0.5 passes 270.
                    com.d.c.a_2.d(smartphone1, vOffset * (pageWidth / 2));
                    com.d.c.a_2.d(smartphoneMain1, vOffset * (pageWidth / 2));
                    com.d.c.a_2.d(smartphoneContentFab1, vOffset * (pageWidth / 2));
                }

                // fly feature1 in from bottom
                final View vFeature1 = pageView.findViewById(R.id.vFeature1);
                if (vFeature1 != null) {
                    android.support.v4.view.ak.d(vFeature1, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    // Feature 1 is scaled linearly and not clamped: at vOffset 0.5 it gets 0.5*dx,
                    // 0.5*dy and 0.5 for both b and c. Features 2 to 4 use k = 2 instead and reach
                    // their limits at vOffset 0.5.
                    com.d.c.a_2.d(vFeature1, vOffset * dx);
                    com.d.c.a_2.e(vFeature1, vOffset * dy);
                    com.d.c.a_2.b(vFeature1, 1 - vOffset);
                    com.d.c.a_2.c(vFeature1, 1 - vOffset);
                }

                // fly feature2 in from bottom
                final View vFeature2 = pageView.findViewById(R.id.vFeature2);
                if (vFeature2 != null) {
                    android.support.v4.view.ak.d(vFeature2, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    // Features 2 to 4 share k = 2 on the way in, so they get identical values.
                    animateFeatureIn(vOffset, dx, dy, 2, vFeature2);
                }

                // fly feature3 in from bottom
                final View vFeature3 = pageView.findViewById(R.id.vFeature3);
                if (vFeature3 != null) {
                    android.support.v4.view.ak.d(vFeature3, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    animateFeatureIn(vOffset, dx, dy, 2, vFeature3);
                }

                // fly feature4 in from bottom
                final View vFeature4 = pageView.findViewById(R.id.vFeature4);
                if (vFeature4 != null) {
                    android.support.v4.view.ak.d(vFeature4, getResources().getDimension(R.dimen.welcome_feature_elevation));
                    animateFeatureIn(vOffset, dx, dy, 2, vFeature4);
                }
            } else {
                // fly feature1 out
                final View vFeature1 = pageView.findViewById(R.id.vFeature1);
                if (vFeature1 != null) {
                    // Features 1 to 3 share the clamped leaving curve with k = 2.
                    animateFeatureOut(vOffset, dx, dy, 2, vFeature1);
                }

                // fly feature2 out
                final View vFeature2 = pageView.findViewById(R.id.vFeature2);
                if (vFeature2 != null) {
                    animateFeatureOut(vOffset, dx, dy, 2, vFeature2);
                }

                // fly feature3 out
                final View vFeature3 = pageView.findViewById(R.id.vFeature3);
                if (vFeature3 != null) {
                    animateFeatureOut(vOffset, dx, dy, 2, vFeature3);
                }

                // fly feature4 out
                final View vFeature4 = pageView.findViewById(R.id.vFeature4);
                if (vFeature4 != null) {
                    final View smartphone4 = pageView.findViewById(R.id.vSmartphone4);
                    final View smartphoneMain4 = pageView.findViewById(R.id.vSmartphoneMain4);
                    final View smartphoneContentFab4 = pageView.findViewById(R.id.vSmartphoneContentFab4);
                    if (smartphone4 != null) {
                        com.d.c.a_2.d(smartphone4, vOffset * (pageWidth / 2));
                        com.d.c.a_2.d(smartphoneMain4, vOffset * (pageWidth / 2));
                        com.d.c.a_2.d(smartphoneContentFab4, vOffset * (pageWidth / 2));
                    }

                    // Feature 4 combines the half-page slide with a push of -vOffset * dx.
                    // Example: vOffset -0.5 and pageWidth 1080 give -270 + 0.5 * dx.
                    com.d.c.a_2.d(vFeature4, vOffset * (pageWidth / 2) + (-vOffset) * dx);
                    com.d.c.a_2.e(vFeature4, -vOffset * dy);
                    // Written as 1 - (-vOffset), this equals 1 + vOffset: 1 at the centre and 0.5
                    // at vOffset -0.5.
                    com.d.c.a_2.b(vFeature4, (1 - (-vOffset)));
                    com.d.c.a_2.c(vFeature4, (1 - (-vOffset)));
                }
            }

            // slide a01
            final View a01 = pageView.findViewById(R.id.a01);
            final View a02 = pageView.findViewById(R.id.a02);
            final View a03 = pageView.findViewById(R.id.a03);
            final View a04 = pageView.findViewById(R.id.a04);
            final View a05 = pageView.findViewById(R.id.a05);
            final View a06 = pageView.findViewById(R.id.a06);
            final View a07 = pageView.findViewById(R.id.a07);
            final View a08 = pageView.findViewById(R.id.a08);

            // Each divisor sets its own rate. Example with pageWidth 1000: a01–a03 use 2.0f → 500
            // per unit, a04–a05 use the int 3 → 333 (integer division), and a06–a08 use 2.5f →
            // 400.
            if (a01 != null) {
                float div = 2.0f;
                com.d.c.a_2.d(a01, vOffset * (pageWidth / div));
            }
            if (a02 != null) {
                float div = 2.0f;
                com.d.c.a_2.d(a02, vOffset * (pageWidth / div));
            }
            if (a03 != null) {
                float div = 2.0f;
                com.d.c.a_2.d(a03, vOffset * (pageWidth / div));
            }
            if (a04 != null) {
                int div = 3;
                com.d.c.a_2.d(a04, vOffset * (pageWidth / div));
            }
            if (a05 != null) {
                int div = 3;
                com.d.c.a_2.d(a05, vOffset * (pageWidth / div));
            }
            if (a06 != null) {
                float div = 2.5f;
                com.d.c.a_2.d(a06, vOffset * (pageWidth / div));
            }
            if (a07 != null) {
                float div = 2.5f;
                com.d.c.a_2.d(a07, vOffset * (pageWidth / div));
            }
            if (a08 != null) {
                float div = 2.5f;
                com.d.c.a_2.d(a08, vOffset * (pageWidth / div));
            }
        }

        /**
         * Scales by -vOffset * k. Example with k 2 and vOffset -0.25: 0.5*dx, 0.5*dy and alpha
         * 0.5. At vOffset -0.75 the values would be 1.5*dx, 1.5*dy and -0.5, all out of range, so
         * all three become 0.
         */
        private void animateFeatureOut(float vOffset, float dx, float dy, float k, View vFeature) {
            float vFeatureDx = (-vOffset) * k * dx;
            if (vFeatureDx < dx || vFeatureDx > 0) {
                vFeatureDx = 0;
            }

            float vFeatureDy = (-vOffset) * k * dy;
            if (vFeatureDy > dy || vFeatureDy < 0) {
                vFeatureDy = 0;
            }

            // Out-of-range alpha is set to 0, not clamped to a bound.
            float vFeatureAlpha = 1 - (-vOffset) * k;
            if (vFeatureAlpha > 1 || vFeatureAlpha < 0) {
                vFeatureAlpha = 0;
            }

            com.d.c.a_2.d(vFeature, vFeatureDx);
            com.d.c.a_2.e(vFeature, vFeatureDy);
            com.d.c.a_2.b(vFeature, vFeatureAlpha);
            com.d.c.a_2.c(vFeature, vFeatureAlpha);
        }

        /**
         * Scales by vOffset * k. Example with k 2 and vOffset 0.25: 0.5*dx, 0.5*dy and alpha 0.5.
         * At vOffset 0.75 the translations become dx and dy and alpha is 0, so past the page
         * midpoint the feature sits fully offset and at zero.
         */
        private void animateFeatureIn(float vOffset, float dx, float dy, float k, View vFeature) {
            // out-of-range translations are clamped to dx / dy
            float vFeatureDx = vOffset * k * dx;
            if (vFeatureDx < dx || vFeatureDx > 0) {
                vFeatureDx = dx;
            }

            float vFeatureDy = vOffset * k * dy;
            if (vFeatureDy > dy || vFeatureDy < 0) {
                vFeatureDy = dy;
            }

            float vFeatureAlpha = 1 - vOffset * k;
            // Only the translations fall back to their bounds; alpha is set to 0 once out of
            // range.
            if (vFeatureAlpha > 1 || vFeatureAlpha < 0) {
                vFeatureAlpha = 0;
            }

            com.d.c.a_2.d(vFeature, vFeatureDx);
            com.d.c.a_2.e(vFeature, vFeatureDy);
            com.d.c.a_2.b(vFeature, vFeatureAlpha);
            com.d.c.a_2.c(vFeature, vFeatureAlpha);
        }
    }

    /**
     * Maps each of the six tour positions to a WelcomeTourFragment built from its own layout.
     */
    private static final class WelcomeTourAdapter extends android.support.b.a.f {
        WelcomeTourAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int position) {
            // Stays null for any position outside 0–5, so that case returns null.
            WelcomeTourFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment0);
                    break;

                case 1:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment1);
                    break;

                case 2:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment2);
                    break;

                case 3:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment3);
                    break;

                case 4:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment4);
                    break;

                case 5:
                    fragment = WelcomeTourFragment.newInstance(R.layout.welcome_tour_fragment5);
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int b() {
            return 6;
        }
    }
}
