/*
 * Runs the navigation panel's toolbar, background and dim overlay around a child screen fragment
 * kept under the tag "navigation-screen". onActivityCreated places a TaskListFragment there on
 * first creation, and getScreen looks it up each time rather than holding a reference. Toolbar
 * clicks and back presses are forwarded to that screen, which in turn sends NavigationScreen.Event
 * messages whose flag bits say which parts of the toolbar to refresh. Theme setting changes redo
 * colours and background through updateTheme. showDim and hideDim animate the overlay and share
 * dimAnim, so a new animation cancels the running one.
 */
package io.dralatia.prilera.ui.fragment.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import a.b.h.a.b_2;
import b.b.a.e_2;
import b.c.a.g.a.f_2;
import b.c.a.g.d_2;

import io.dralatia.prilera.R;
import io.dralatia.prilera.common.NavigationScreen;
import io.dralatia.prilera.common.ui.AnimConstants;
import io.dralatia.prilera.common.ui.TextHelper;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.core.animation.anims.AnimationHelper;
import io.dralatia.prilera.databinding.NavigationFragmentBinding;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.theme.ThemeProvider;
import io.dralatia.prilera.ui.activity.MainActivity;
import io.dralatia.prilera.ui.fragment.SettingsFragment;
import io.dralatia.prilera.ui.fragment.TaskListFragment;
import io.dralatia.prilera.util.AnimUtils;
import io.dralatia.prilera.util.BackPressHandler;
import io.dralatia.prilera.util.BlurTransformation;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.DeviceUtils;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NavigationFragment extends Fragment implements BackPressHandler {
    public static final String NAME = "NavigationFragment";
    private static final String TAG = Logger.tag(NavigationFragment.class);

    /**
     * Holds the last dim animation started by showDim or hideDim. Each of them cancels it first,
     * so two alpha animations never run on the overlay together.
     */
    private AnimationHelper dimAnim;
    /**
     * Serves as the toolbar's navigation icon. Its a() value goes to the screen on each click, and
     * onEvent feeds it the screen's icon state and the theme icon colours.
     */
    private e_2 mmdToolbar;
    private NavigationFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        XTheme xTheme = ThemeProvider.getInstance().getCurrentTheme();

        binding = DataBindingUtil.inflate(inflater, R.layout.navigation_fragment, container, false);
        // With a translucent status bar the toolbar container would sit under it, so it is pushed
        // down by the status bar height.
        if (DeviceUtils.hasTranslucentStatusBar()) {
            ((RelativeLayout.LayoutParams) binding.toolbarContainer.getLayoutParams()).topMargin = Defaults.getStatusBarHeight();
        }

        mmdToolbar = new e_2(activity, b_2.a(activity, xTheme.getNavigationToolbarInactiveIconColor()), e_2.Stroke.THIN, 400);
        binding.toolbar.setNavigationIcon(mmdToolbar);

        // The icon state is read when the click happens, not when the listener is created.
        binding.toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClicked(mmdToolbar.a()));
        binding.toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        // This is called only after the binding exists, because updateTheme writes into the
        // binding's views.
        updateTheme();

        return binding.getRoot();
    }

    private NavigationScreen getScreen() {
        // Returns whatever fragment holds the tag, cast to NavigationScreen. The fragment added in
        // onActivityCreated is the one expected here.
        return (NavigationScreen) getFragmentManager().findFragmentByTag("navigation-screen");
    }

    private boolean onToolbarMenuItemClick(MenuItem item) {
        return getScreen().onMenuItemClick(item);
    }

    private void onToolbarNavigationClicked(e_2.IconState state) {
        // A screen that handles the click itself returns true. Otherwise an OnMenuCloseEvent is
        // handed to the default EventBus.
        if (!getScreen().onNavigationClick(state)) {
            EventBus.getDefault().a(OnMenuCloseEvent.of());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore the fragment manager brings back the tagged screen itself, so adding it
        // again would put a second copy under the same tag.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().a();
            transaction.b(R.id.navigation_screen, new TaskListFragment(), "navigation-screen");
            transaction.a();
        }
    }

    @Override
    public boolean onBackPressed() {
        return getScreen().onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().b(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().c(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainActivity.OnSlidingEvent event) {
        if (isAdded()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavigationScreen.Event event) {
        // Events that name any other screen are ignored.
        if (!"navigation-screen".equals(event.getScreenName())) {
            return;
        }

        FragmentActivity activity = getActivity();
        XTheme xTheme = ThemeProvider.getInstance().getCurrentTheme();
        NavigationScreen screen = getScreen();

        // Each bit is tested on its own, so one event can trigger several updates. For example,
        // flags 0x0A refresh the title (2) and the toolbar colours (8) but leave the menu, icon
        // and dim alone.
        int action = event.getFlags();
        // toolbar menu
        if ((action & 0x10) == 16) {
            // The menu is cleared first so the screen builds it from empty each time. Title
            // colour, tinting and onPrepareToolbarMenu run only when onCreateToolbarMenu returns
            // true.
            binding.toolbar.getMenu().clear();
            if (screen.onCreateToolbarMenu(getActivity().getMenuInflater(), binding.toolbar.getMenu())) {
                if (screen.isActive()) {
                    binding.title.setTextColor(b_2.a(activity, xTheme.getNavigationToolbarActiveIconColor()));
                    Defaults.tintMenu(activity, binding.toolbar.getMenu(), xTheme.getNavigationToolbarActiveIconColor());
                }
                else {
                    binding.title.setTextColor(b_2.a(activity, xTheme.getNavigationToolbarInactiveIconColor()));
                    Defaults.tintMenu(activity, binding.toolbar.getMenu(), xTheme.getNavigationToolbarInactiveIconColor());
                }
                screen.onPrepareToolbarMenu(binding.toolbar.getMenu());
            }
        }
        // title
        if ((action & 2) == 2) {
            TextHelper.setText(binding.title, screen.getTitle());
        }
        // navigation icon state
        if ((action & 4) == 4) {
            mmdToolbar.a(screen.getIconState());
        }
        // toolbar colors
        if ((action & 8) == 8) {
            // The container background is cast to a TransitionDrawable with inactive and active
            // layers. Both layers are replaced so that new theme colours take effect.
            TransitionDrawable drawable = (TransitionDrawable) binding.toolbarContainer.getBackground();
            drawable.setDrawableByLayerId(R.id.inactive, new ColorDrawable(b_2.a(activity, xTheme.getNavigationToolbarInactiveColor())));
            drawable.setDrawableByLayerId(R.id.active, new ColorDrawable(b_2.a(activity, xTheme.getNavigationToolbarActiveColor())));
            if (screen.isActive()) {
                mmdToolbar.a(b_2.a(activity, xTheme.getNavigationToolbarActiveIconColor()));
                // The drawable's level marks which side the transition ended on: 0 for inactive
                // and 1 for active. Checking it stops a repeated active event from restarting the
                // 200 ms transition.
                if (drawable.getLevel() == 0) {
                    drawable.startTransition(200);
                    drawable.setLevel(1);
                }
            }
            else {
                mmdToolbar.a(b_2.a(activity, xTheme.getNavigationToolbarInactiveIconColor()));
                // The transition is reversed only when the marker says the forward one ran, and
                // then the marker is reset to 0.
                if (drawable.getLevel() == 1) {
                    drawable.reverseTransition(200);
                    drawable.setLevel(0);
                }
            }
        }
        // dim overlay
        if ((action & 0x20) == 32) {
            if (screen.shouldShowDim()) {
                showDim();
            }
            else {
                hideDim();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsFragment.SettingChangedEvent event) {
        // Only settings 18 and 19 cause a re-theme; every other setting id is ignored.
        if (event.getSetting() == 18 || event.getSetting() == 19) {
            updateTheme();

            NavigationScreen screen = getScreen();
            // A missing screen is tolerated here and only the icon tint update is skipped.
            if (screen != null) {
                XTheme xTheme = ThemeProvider.getInstance().getCurrentTheme();
                mmdToolbar.a(b_2.a(getContext(),
                    screen.isActive() ? xTheme.getNavigationToolbarActiveIconColor() : xTheme.getNavigationToolbarInactiveIconColor()));
            }
        }
    }

    private void updateTheme() {
        FragmentActivity activity = getActivity();
        XTheme xTheme = ThemeProvider.getInstance().getCurrentTheme();

        binding.title.setTextColor(b_2.a(activity, xTheme.getNavigationToolbarInactiveIconColor()));
        // Without a background image a flat colour is used. Otherwise the image is requested with
        // options sized to the screen, and the callback below swaps it in as a BitmapDrawable once
        // the bitmap arrives.
        if (!xTheme.hasNavigationBackgroundImage()) {
            binding.background.setBackgroundColor(b_2.a(activity, xTheme.getNavigationBackgroundColor()));
        }
        else {
            try {
                Point point = Defaults.getScreenSize(activity);
                d_2 options = new d_2();
                options.a(point.x, point.y);
                // The blur preference picks between the plain transformation and the same
                // transformation paired with BlurTransformation.
                if (Preferences.isNavigationBackgroundBlurred()) {
                    options.b(new b.c.a.c.i_2<>(new b.c.a.c.d.a.h_2(), new BlurTransformation(activity, 25, 2)));
                }
                else {
                    options.b(new b.c.a.c.d.a.h_2());
                }

                b.c.a.j<Bitmap> request = b.c.a.c_2.a(this).a();
                request.a(xTheme.getNavigationBackgroundImage());
                request.a(options);
                request.a(new f_2<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource, b.c.a.g.b.d_2<? super Bitmap> transition) {
                        binding.background.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                });
            }
            catch (Exception ex) {
                // Anything thrown while building the request falls back to the flat background
                // colour and is logged.
                binding.background.setBackgroundColor(b_2.a(activity, xTheme.getNavigationBackgroundColor()));
                Logger.error(TAG, "Error loading menu background", ex);
            }
        }
        // This runs in every branch, so the dim overlay colour follows the theme even when the
        // image request throws.
        binding.dim.setBackgroundColor(b_2.a(activity, xTheme.getNavigationFrontDimColor()));
    }

    private void hideDim() {
        AnimUtils.cancel(dimAnim);
        binding.dim.setEnabled(false);
        // If the overlay is already fully transparent no animation starts, and its visibility is
        // left as it was.
        if (binding.dim.getAlpha() > 0) {
            Anim anim = Anim.create(binding.dim);
            anim.setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set on cancel as well as on end, so a fade cut short does not leave
                    // the overlay visible at a partial alpha.
                    binding.dim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    binding.dim.setVisibility(View.GONE);
                }
            });

            anim.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);
            anim.setDuration(200);
            anim.setAlpha2(0f);
            dimAnim = anim.start();
        }
    }

    private void showDim() {
        AnimUtils.cancel(dimAnim);
        binding.dim.setEnabled(true);
        // Visibility is set before the fade-in starts so the alpha change can be seen.
        binding.dim.setVisibility(View.VISIBLE);
        if (binding.dim.getAlpha() < 1) {
            Anim anim = Anim.create(binding.dim);
            anim.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);
            anim.setDuration(200);
            // The shown state ends at 0.7 alpha rather than 1. So the alpha < 1 check above is
            // still true for an overlay already shown, and showing again restarts a fade to the
            // same 0.7.
            anim.setAlpha2(0.7f);
            dimAnim = anim.start();
        }
    }

    /**
     * Carries no data, so its arrival alone is the message. The private constructor leaves of() as
     * the only way to create one.
     */
    public static final class OnMenuCloseEvent {

        public static OnMenuCloseEvent of() {
            return new OnMenuCloseEvent();
        }

        private OnMenuCloseEvent() {}
    }
}
