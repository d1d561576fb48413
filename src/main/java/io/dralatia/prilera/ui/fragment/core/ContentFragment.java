/*
 * Hosts the child screen fragment tagged "content-screen" inside a header-and-toolbar shell and
 * keeps that shell in step with it. Navigation events on the EventBus carry a bitmask saying which
 * parts of the shell to refresh from the child screen: toolbar visibility, title, navigation icon,
 * active colors, menu and the dim overlay. The header shows the selected task lists and tags with
 * their icons and an open-task count, rebuilt whenever the shared task view model reports a
 * successful load. Back presses and toolbar clicks are forwarded to the child screen. Theme colors
 * or a background image are applied when the view is created and again after two particular
 * settings change.
 */
package io.dralatia.prilera.ui.fragment.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.b.a.e_2;
import b.e.a.d_2;

import c.a.a.a_2;

import io.dralatia.prilera.R;
import io.dralatia.prilera.common.NavigationScreen;
import io.dralatia.prilera.common.Result;
import io.dralatia.prilera.common.SelectedTags;
import io.dralatia.prilera.common.SelectedTaskLists;
import io.dralatia.prilera.common.TasksPage;
import io.dralatia.prilera.common.ui.AnimConstants;
import io.dralatia.prilera.common.ui.TitleHelper;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.core.animation.anims.AnimSequence;
import io.dralatia.prilera.core.animation.anims.AnimationHelper;
import io.dralatia.prilera.databinding.ContentFragmentBinding;
import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.helper.ThemeProvider;
import io.dralatia.prilera.model.ViewType;
import io.dralatia.prilera.model.XTaskList;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.ui.activity.MainActivity;
import io.dralatia.prilera.ui.fragment.ContentScreenFragment;
import io.dralatia.prilera.ui.fragment.SettingsFragment;
import io.dralatia.prilera.ui.fragment.TasksViewModel;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;
import io.dralatia.prilera.ui.widget.iconpicker.IconDrawable;
import io.dralatia.prilera.util.AnimUtils;
import io.dralatia.prilera.util.BackPressHandler;
import io.dralatia.prilera.util.BlurTransformation;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.DeviceUtils;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.TagFormatter;
import io.dralatia.prilera.util.TaskListComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BackPressHandler by returning true when the press was consumed, either by dismissing
 * the showcase or by the child screen's own answer.
 */
public final class ContentFragment extends Fragment implements BackPressHandler {

    public static final String NAME = "ContentFragment";
    private static final String TAG = Logger.getTag(ContentFragment.class);

    /**
     * Matches the five icon views taskListIcon1 to taskListIcon5; updateHeader never fills more
     * slots than this.
     */
    private static final int MAX_HEADER_ICON_COUNT = 5;
    /**
     * Used when the toolbar collapses the header: animateToolbarIn shrinks the list icons to half
     * size and the title to 80 percent, and animateToolbarOut returns both to 1.
     */
    private static final float TASK_LIST_ICON_SCALE_FACTOR = 0.5f;
    private static final float TASK_LIST_TITLE_SCALE_FACTOR = 0.8f;

    /**
     * Assigned in onCreateView; every other method reaches its views through it, so none of them
     * may run before onCreateView.
     */
    ContentFragmentBinding binding;

    /**
     * factory, selectedTaskLists and selectedTags are not assigned anywhere in this class, yet
     * setupViewModel and updateHeader read them during onCreateView, so they must already be set
     * by then.
     */
    ViewModelProvider.Factory factory;

    SelectedTaskLists selectedTaskLists;

    SelectedTags selectedTags;

    /**
     * Non-null only while the showcase tap target is on screen; its dismiss listener sets it back
     * to null, and onBackPressed checks it first.
     */
    private b.e.a.r tapTargetView;
    /**
     * True only during the picker's own callback, so the selected-date observer in setupViewModel
     * does not write the date straight back into the picker that produced it.
     */
    private boolean ignoreSelectedDateEvent;
    /**
     * Set as the toolbar's navigation icon; the value of its a() at click time is what the child
     * screen receives for toolbar and navigation clicks.
     */
    private e_2 mmdToolbar;
    /**
     * Holds the last dim fade that was started, so showDim and hideDim can cancel it before
     * running the opposite fade.
     */
    private AnimationHelper dimAnim;

    public ContentFragmentBinding getBinding() {
        return binding;
    }

    /**
     * On first creation only, a transaction places a new ContentScreenFragment into
     * R.id.content_screen under the tag that getScreen() and the event filter look up. When the
     * activity is recreated the fragment manager restores the existing child, so adding another
     * here would create a second one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().a();
            transaction.b(R.id.content_screen, new ContentScreenFragment(), "content-screen");
            transaction.a();
        }
    }

    /**
     * A visible tap target absorbs the back press and is dismissed. Otherwise the child screen
     * decides whether the press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (tapTargetView != null) {
            tapTargetView.a(false);
            return true;
        }
        return getScreen().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a_2.a(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires the toolbar and date picker, then sets an empty header, the
     * card elevation and the theme, and attaches the observers. mmdToolbar must be created before
     * updateTheme runs, because updateTheme recolors it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        XTheme theme = ThemeProvider.getInstance().getTheme();

        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.content_fragment,
                container, false);

        // The listener removes itself on the first layout pass, so the showcase is scheduled only
        // once per view. After the 600 ms delay, isAdded() skips the showcase if the fragment has
        // been detached in the meantime.
        binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.getRoot().removeOnLayoutChangeListener(this);
                binding.getRoot().postDelayed(() -> {
                    if (isAdded()) {
                        showcase();
                    }
                }, 600);
            }
        });

        // Only on tablets is the status bar strip sized to the status bar height and shown. On
        // other devices it keeps the layout's own settings.
        if (DeviceUtils.isTablet()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.statusBarBackground.getLayoutParams();
            lp.height = Defaults.getStatusBarHeight();
            binding.statusBarBackground.setVisibility(View.VISIBLE);
        }

        binding.contentLayout.setEnabled(true);

        mmdToolbar = new e_2(
                activity,
                a.b.h.a.b_2.a(activity, theme.getContentToolbarInactiveIconColor()),
                e_2.Stroke.THIN,
                400);
        binding.toolbar.setNavigationIcon(mmdToolbar);
        // Both click listeners read mmdToolbar.a() when the click happens, so the child screen
        // gets the icon's current state rather than its state at setup time.
        binding.toolbar.setOnClickListener(v -> onToolbarClicked(mmdToolbar.a()));
        binding.toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClicked(mmdToolbar.a()));
        binding.toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        // This sets the starting visibility. Later view-type changes are handled by the observer
        // in setupViewModel, which also toggles the task count.
        binding.datePicker.setVisibility(Preferences.getViewType() == ViewType.TIMELINE ? View.VISIBLE : View.GONE);
        binding.datePicker.setOnDateSelectedListener(date -> {
            // keep the picker from being updated with the date it just reported
            ignoreSelectedDateEvent = true;
            Preferences.setSelectedDate(date);
            // This depends on timing. If setSelectedDate delivered its live-data update after
            // returning instead of during the call, the flag would already be false here and the
            // picker would receive its own date back.
            ignoreSelectedDateEvent = false;
        });

        // set initial empty header
        updateHeader(-1, -1);

        // set elevation
        ViewCompat.a(binding.contentCard, getResources().getDimension(R.dimen.content_elevation));

        // update theme
        updateTheme();

        // setup view model
        setupViewModel();

        return binding.getRoot();
    }

    /**
     * Events for other tags are ignored. Each bit of the flags is handled on its own, so several
     * parts can refresh in one event. For example, flags 6 (2 | 4) update only the title and the
     * navigation icon, and 63 updates all six parts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavigationScreen.Event event) {
        if ("content-screen".equals(event.getTag())) {
            FragmentActivity activity = getActivity();
            XTheme theme = ThemeProvider.getInstance().getTheme();
            NavigationScreen screen = getScreen();

            int flags = event.getFlags();
            // The toolbar layout is made VISIBLE before animating it in, because animateToolbarOut
            // leaves it INVISIBLE.
            if ((flags & 1) == 1) {
                // reveal-hide toolbar layout
                if (screen.isToolbarVisible()) {
                    binding.toolbarLayout.setVisibility(View.VISIBLE);
                    if (screen.isToolbarAlone()) {
                        animateToolbarAloneIn();
                    } else {
                        animateToolbarIn();
                    }
                } else {
                    animateToolbarOut();
                }
            }

            if ((flags & 2) == 2) {
                // title
                TitleHelper.setTitle(binding.toolbarTitle, screen.getTitle());
            }

            if ((flags & 4) == 4) {
                // navigation icon
                mmdToolbar.a(screen.getNavigationIcon());
            }

            // The background is cast to TransitionDrawable, so the toolbar layout's background
            // must be one. Its level records which end the transition is at: 0 for inactive and 1
            // for active. A repeated event with an unchanged state therefore does not run the
            // transition again.
            if ((flags & 8) == 8) {
                // navigation icon color
                TransitionDrawable background = (TransitionDrawable) binding.toolbarLayout.getBackground();
                if (screen.isActive()) {
                    mmdToolbar.a(
                            a.b.h.a.b_2.a(activity, theme.getContentToolbarActiveIconColor()));
                    if (background.getLevel() == 0) {
                        background.startTransition(200);
                        background.setLevel(1);
                    }
                } else {
                    mmdToolbar.a(
                            a.b.h.a.b_2.a(activity, theme.getContentToolbarInactiveIconColor()));
                    if (background.getLevel() == 1) {
                        background.reverseTransition(200);
                        background.setLevel(0);
                    }
                }
            }

            // The menu is cleared and reinflated from the child screen. The title color and menu
            // tint follow the active state, but only when inflateMenu reports a menu. Otherwise
            // the title keeps its previous color and prepareMenu is not called.
            if ((flags & 16) == 16) {
                // menu
                binding.toolbar.getMenu().clear();
                boolean hasMenu = screen.inflateMenu(getActivity().getMenuInflater(), binding.toolbar.getMenu());
                if (hasMenu) {
                    if (screen.isActive()) {
                        binding.toolbarTitle.setTextColor(
                                a.b.h.a.b_2.a(activity, theme.getContentToolbarActiveIconColor()));
                        Defaults.tintMenu(activity, binding.toolbar.getMenu(), theme.getContentToolbarActiveIconColor());
                    } else {
                        binding.toolbarTitle.setTextColor(
                                a.b.h.a.b_2.a(activity, theme.getContentToolbarInactiveIconColor()));
                        Defaults.tintMenu(activity, binding.toolbar.getMenu(), theme.getContentToolbarInactiveIconColor());
                    }
                    screen.prepareMenu(binding.toolbar.getMenu());
                }
            }

            // Bit 32 shows or hides the dim overlay according to the child screen's isDimmed().
            if ((flags & 32) == 32) {
                if (screen.isDimmed()) {
                    showDim();
                } else {
                    hideDim();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainActivity.OnSlidingEvent event) {
        if (!isAdded()) {
            return;
        }
    }

    /**
     * Setting ids 18 and 19 re-run updateTheme. Any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsFragment.SettingChangedEvent event) {
        switch (event.getSettingId()) {
            case 18:
            case 19:
                updateTheme();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This call and the one in onStop bracket the started period, so the @Subscribe handlers
        // belong to the fragment only while it is started.
        EventBus.a().b(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.a().c(this);
    }

    /**
     * Slides the header up by its full height while fading it out, and moves the toolbar layout up
     * so it sits where the header's top was. With a 200 px header and a 56 px toolbar, the header
     * ends at -200 and the toolbar at -144. The end listener writes the same final values
     * directly.
     */
    private void animateToolbarAloneIn() {
        AnimSequence sequence = AnimSequence.create();
        sequence.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.header.setTranslationY(-binding.header.getHeight());
                binding.header.setAlpha(0f);
                binding.toolbarLayout.setTranslationY(-(binding.header.getHeight() - binding.toolbarLayout.getHeight()));
                binding.toolbarLayout.setAlpha(1f);
            }
        });
        sequence.setDuration(200);
        sequence.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);

        Anim anim = Anim.create(binding.header);
        anim.setTranslationY2(-binding.header.getHeight());
        anim.setAlpha2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.toolbarLayout);
        anim.setTranslationY2(-(binding.header.getHeight() - binding.toolbarLayout.getHeight()));
        anim.setAlpha2(1f);
        sequence.add(anim);

        sequence.start();
    }

    /**
     * Collapses the header under the toolbar. The title rises and shrinks, tags and count fade
     * out, and the icons shrink and stack to the left 30 dp apart. The end listener re-applies
     * every final value.
     */
    private void animateToolbarIn() {
        // The title rises 18 dp when exactly one list is selected and 14 dp otherwise.
        final float taskListTitleTranslationY = Defaults.dp(selectedTaskLists.getSize() == 1 ? -18.f : -14.f);
        // The icon lift is half of the gap between the icon container and the middle of the space
        // left under the toolbar. With a 300 px header container, a 100 px toolbar and a 60 px
        // icon container, that is ((300 - 100) / 2 - 60) * 0.5 = 20. TIMELINE adds dp(-10). The
        // heights are read when this runs.
        final float taskListIconTranslationY =
                (Preferences.getViewType() == ViewType.TIMELINE
                ?
                        Defaults.dp(-10f)
                :
                        0)
                + ((((float) binding.headerContainer.getHeight() - (float) binding.toolbarLayout.getHeight()) / 2f) - ((float) Defaults.getViewHeight(binding.taskListIconContainer))) * 0.5f;

        AnimSequence sequence = AnimSequence.create();
        sequence.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.taskListTitle.setTranslationY(taskListTitleTranslationY);
                binding.taskListTitle.setScaleX(TASK_LIST_TITLE_SCALE_FACTOR);
                binding.taskListTitle.setScaleY(TASK_LIST_TITLE_SCALE_FACTOR);

                binding.tags.setAlpha(0f);
                binding.taskCount.setAlpha(0f);

                binding.taskListIcon1.setTranslationY(taskListIconTranslationY);
                binding.taskListIcon1.setScaleX(TASK_LIST_ICON_SCALE_FACTOR);
                binding.taskListIcon1.setScaleY(TASK_LIST_ICON_SCALE_FACTOR);

                binding.taskListIcon2.setTranslationX(-Defaults.dp(30));
                binding.taskListIcon2.setTranslationY(taskListIconTranslationY);
                binding.taskListIcon2.setScaleX(TASK_LIST_ICON_SCALE_FACTOR);
                binding.taskListIcon2.setScaleY(TASK_LIST_ICON_SCALE_FACTOR);

                binding.taskListIcon3.setTranslationX(-Defaults.dp(60));
                binding.taskListIcon3.setTranslationY(taskListIconTranslationY);
                binding.taskListIcon3.setScaleX(TASK_LIST_ICON_SCALE_FACTOR);
                binding.taskListIcon3.setScaleY(TASK_LIST_ICON_SCALE_FACTOR);

                binding.taskListIcon4.setTranslationX(-Defaults.dp(90));
                binding.taskListIcon4.setTranslationY(taskListIconTranslationY);
                binding.taskListIcon4.setScaleX(TASK_LIST_ICON_SCALE_FACTOR);
                binding.taskListIcon4.setScaleY(TASK_LIST_ICON_SCALE_FACTOR);

                binding.taskListIcon5.setTranslationX(-Defaults.dp(120));
                binding.taskListIcon5.setTranslationY(taskListIconTranslationY);
                binding.taskListIcon5.setScaleX(TASK_LIST_ICON_SCALE_FACTOR);
                binding.taskListIcon5.setScaleY(TASK_LIST_ICON_SCALE_FACTOR);

                binding.toolbarLayout.setTranslationY(0);
                binding.toolbarLayout.setAlpha(1f);
            }
        });
        sequence.setDuration(200);
        sequence.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);

        Anim anim = Anim.create(binding.taskListTitle);
        anim.setTranslationY2(taskListTitleTranslationY);
        anim.setScaleX2(TASK_LIST_TITLE_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_TITLE_SCALE_FACTOR);
        sequence.add(anim);

        anim = Anim.create(binding.tags);
        anim.setAlpha2(new float[]{0});
        sequence.add(anim);

        anim = Anim.create(binding.taskCount);
        anim.setAlpha2(new float[]{0});
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon1);
        anim.setScaleX2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setTranslationY2(taskListIconTranslationY);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon2);
        anim.setScaleX2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setTranslationX2(-Defaults.dp(30));
        anim.setTranslationY2(taskListIconTranslationY);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon3);
        anim.setScaleX2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setTranslationX2(-Defaults.dp(60));
        anim.setTranslationY2(taskListIconTranslationY);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon4);
        anim.setScaleX2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setTranslationX2(-Defaults.dp(90));
        anim.setTranslationY2(taskListIconTranslationY);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon5);
        anim.setScaleX2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setScaleY2(TASK_LIST_ICON_SCALE_FACTOR);
        anim.setTranslationX2(-Defaults.dp(120));
        anim.setTranslationY2(taskListIconTranslationY);
        sequence.add(anim);

        anim = Anim.create(binding.toolbarLayout);
        anim.setTranslationY2(0f);
        anim.setAlpha2(1f);
        sequence.add(anim);

        sequence.start();
    }

    /**
     * Returns the title, tags, count, header and all five icons to their natural position, scale
     * and alpha. The toolbar layout slides down by its own height and fades out. The end listener
     * then sets it INVISIBLE, which is why bit 1 makes it VISIBLE again before animating it in.
     */
    private void animateToolbarOut() {
        AnimSequence sequence = AnimSequence.create();
        sequence.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.taskListTitle.setScaleX(1.f);
                binding.taskListTitle.setScaleY(1.f);
                binding.taskListTitle.setTranslationY(0f);

                binding.tags.setAlpha(1f);
                binding.taskCount.setAlpha(1f);

                binding.header.setTranslationY(0f);
                binding.header.setAlpha(1f);

                binding.taskListIcon1.setScaleX(1.f);
                binding.taskListIcon1.setScaleY(1.f);
                binding.taskListIcon1.setTranslationY(0f);

                binding.taskListIcon2.setScaleX(1.f);
                binding.taskListIcon2.setScaleY(1.f);
                binding.taskListIcon2.setTranslationX(0);
                binding.taskListIcon2.setTranslationY(0f);

                binding.taskListIcon3.setScaleX(1.f);
                binding.taskListIcon3.setScaleY(1.f);
                binding.taskListIcon3.setTranslationX(0);
                binding.taskListIcon3.setTranslationY(0f);

                binding.taskListIcon4.setScaleX(1.f);
                binding.taskListIcon4.setScaleY(1.f);
                binding.taskListIcon4.setTranslationX(0);
                binding.taskListIcon4.setTranslationY(0f);

                binding.taskListIcon5.setScaleX(1.f);
                binding.taskListIcon5.setScaleY(1.f);
                binding.taskListIcon5.setTranslationX(0);
                binding.taskListIcon5.setTranslationY(0f);

                binding.toolbarLayout.setVisibility(View.INVISIBLE);
                binding.toolbarLayout.setTranslationY(binding.toolbarLayout.getHeight());
                binding.toolbarLayout.setAlpha(0f);
            }
        });
        sequence.setDuration(200);
        sequence.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);

        Anim anim = Anim.create(binding.taskListTitle);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.tags);
        anim.setAlpha2(1f);
        sequence.add(anim);

        anim = Anim.create(binding.taskCount);
        anim.setAlpha2(1f);
        sequence.add(anim);

        anim = Anim.create(binding.header);
        anim.setTranslationY2(0f);
        anim.setAlpha2(1f);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon1);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon2);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationX2(0);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon3);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationX2(0);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon4);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationX2(0);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.taskListIcon5);
        anim.setScaleX2(1.f);
        anim.setScaleY2(1.f);
        anim.setTranslationX2(0);
        anim.setTranslationY2(0f);
        sequence.add(anim);

        anim = Anim.create(binding.toolbarLayout);
        anim.setTranslationY2(binding.toolbarLayout.getHeight());
        anim.setAlpha2(0f);
        sequence.add(anim);

        sequence.start();
    }

    /**
     * The cancel must come before VISIBLE. If cancelling runs hideDim's cancel listener, that
     * listener sets the view GONE, and the VISIBLE here has to override it. The fade goes to 0.7,
     * and it runs whenever alpha is below 1, including when it is already 0.7.
     */
    private void showDim() {
        AnimUtils.cancel(dimAnim);
        binding.dim.setEnabled(true);
        binding.dim.setVisibility(View.VISIBLE);
        if (binding.dim.getAlpha() < 1.f) {
            Anim anim = Anim.create(binding.dim);
            anim.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);
            anim.setDuration(200);
            anim.setAlpha2(0.7f);
            dimAnim = anim.start();
        }
    }

    /**
     * The overlay is disabled at once, while it is still fading. Its listeners set it GONE whether
     * the fade ends or is cancelled. When alpha is already 0, nothing runs and the visibility is
     * left unchanged.
     */
    private void hideDim() {
        AnimUtils.cancel(dimAnim);
        binding.dim.setEnabled(false);
        if (binding.dim.getAlpha() > 0.f) {
            Anim anim = Anim.create(binding.dim);
            anim.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    binding.dim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.dim.setVisibility(View.GONE);
                }
            });
            anim.setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR);
            anim.setDuration(200);
            anim.setAlpha2(0f);
            dimAnim = anim.start();
        }
    }

    /**
     * Looks up the child added in onActivityCreated by its tag and casts it, so that child must
     * implement NavigationScreen. Callers use the result without a null check.
     */
    private NavigationScreen getScreen() {
        return (NavigationScreen) getFragmentManager().a("content-screen");
    }

    /**
     * The three toolbar handlers below only forward to the child screen. The click handlers pass
     * the navigation icon state read at click time.
     */
    private void onToolbarClicked(e_2.IconState state) {
        getScreen().onToolbarClicked(state);
    }

    private boolean onToolbarMenuItemClick(MenuItem item) {
        return getScreen().onMenuItemClick(item);
    }

    private void onToolbarNavigationClicked(e_2.IconState state) {
        getScreen().onNavigationClicked(state);
    }

    /**
     * All observers are tied to this fragment's lifecycle. The TasksViewModel comes from the
     * activity's provider, so it is shared with anything else in the same activity that asks for
     * it.
     */
    private void setupViewModel() {
        Preferences.getSelectedDateLiveData().observe(this, selectedDate -> {
            if (!ignoreSelectedDateEvent) {
                binding.datePicker.setDate(selectedDate);
            }
        });
        Preferences.getViewTypeLiveData().observe(this, next -> {
            // The task count and the date picker are mutually exclusive: TIMELINE shows the picker
            // and hides the count, and every other view type does the reverse.
            if (next.first == ViewType.TIMELINE) {
                binding.taskCount.setVisibility(View.GONE);
                binding.datePicker.setVisibility(View.VISIBLE);
            } else {
                binding.taskCount.setVisibility(View.VISIBLE);
                binding.datePicker.setVisibility(View.GONE);
            }
        });
        TasksViewModel taskViewModel = ViewModelProviders.of(getActivity(), factory).get(TasksViewModel.class);
        // Only SUCCESS updates the header; any other status leaves the last values in place. For
        // 10 tasks with 4 done, the header gets updateHeader(6, 10).
        taskViewModel.getTasksState().observe(this, state -> {
            switch (state.getStatus()) {
                case SUCCESS:
                    Result<TasksPage> result = state.getData();
                    int totalTaskCount = result.getValue().getTotalCount();
                    int doneTaskCount = result.getValue().getDoneCount();
                    updateHeader(totalTaskCount - doneTaskCount, totalTaskCount);
                    break;
                default:
                    break;
            }
        });

        // A change in the selected lists or tags only asks the view model to refresh. The header
        // is rebuilt later, when the resulting tasks state arrives.
        selectedTaskLists.getLiveData().observe(this, taskLists -> taskViewModel.refresh());
        selectedTags.getLiveData().observe(this, tags -> taskViewModel.refresh());
    }

    /**
     * Shown once, keyed by the "sc-navigation" preference. The flag is stored as soon as the
     * target is created, not when it is dismissed, so it will not appear again even if it is
     * closed some other way.
     */
    final void showcase() {
        if (!Preferences.isShowcaseShown("sc-navigation")) {
            FragmentActivity activity = getActivity();
            d_2 tapTarget =
                    d_2.a(
                            binding.menuHandle,
                            getString(R.string.your_menu),
                            getString(R.string.tap_here_or_swipe_down_to_access_your_menu))
                            .c(R.color.app_accent)
                            .a(0.95f)
                            .d(R.color.white)
                            .g(30)
                            .a(18)
                            .f(R.color.app_primary_text)
                            .a(FontHelper.getFont(getActivity(), 303))
                            .b(android.R.color.black)
                            .b(true)
                            .a(false)
                            .c(false)
                            .d(true)
                            .e(50);

            tapTargetView =
                    b.e.a.r.a(activity, tapTarget, new b.e.a.r.Listener() {
                        @Override
                        public void onTargetDismissed(b.e.a.r tv, boolean userInitiated) {
                            // Clearing the reference returns onBackPressed to forwarding presses
                            // to the child screen.
                            tapTargetView = null;
                        }
                    });
            Preferences.setShowcaseShown("sc-navigation");
        }
    }

    /**
     * All icons and the tags line are hidden first, then re-shown as needed. The count text checks
     * cases in order: a total of 0 gives "no tasks", -1 (the initial placeholder) gives empty
     * text, 0 uncompleted gives "all completed", and anything else uses the plural, e.g. (6, 10)
     * gives quantity 6 with arguments 6 and 10.
     */
    private void updateHeader(int uncompletedTaskCount, int totalTaskCount) {
        // content header
        binding.tags.setVisibility(View.GONE);
        binding.taskListIcon1.setVisibility(View.GONE);
        binding.taskListIcon2.setVisibility(View.GONE);
        binding.taskListIcon3.setVisibility(View.GONE);
        binding.taskListIcon4.setVisibility(View.GONE);
        binding.taskListIcon5.setVisibility(View.GONE);
        if (totalTaskCount == 0) {
            binding.taskCount.setText(R.string.plural_no_tasks);
        } else if (totalTaskCount == -1) {
            binding.taskCount.setText(null);
        } else if (uncompletedTaskCount == 0) {
            binding.taskCount.setText(R.string.all_completed);
        } else {
            binding.taskCount.setText(getResources().getQuantityString(R.plurals.x_tasks_of_y, uncompletedTaskCount, uncompletedTaskCount, totalTaskCount));
        }

        FragmentActivity activity = getActivity();
        // With no list selected, the title is "all" or the formatted tags. The tags line stays
        // hidden because the tags are already in the title, and a default icon is drawn in white
        // at 10 percent alpha.
        if (selectedTaskLists.getSize() == 0) {
            if (selectedTags.getSize() == 0) {
                binding.taskListTitle.setText(R.string.all);
            } else {
                binding.taskListTitle.setText(TagFormatter.format(selectedTags));
            }
            ImageView view = binding.taskListIcon1;
            IconDrawable icon = new IconDrawable(activity, IconHelper.DEFAULT_ICON_ID);
            icon.setColor(
                    ColorUtils.withAlpha(Color.WHITE, 0.1f));
            view.setImageDrawable(icon);
            binding.taskListIcon1.setVisibility(View.VISIBLE);
        } else if (selectedTaskLists.getSize() == 1) {
            XTaskList taskList = selectedTaskLists.getItems().iterator().next();
            binding.taskListTitle.setText(taskList.getTitle());
            ImageView view = binding.taskListIcon1;
            IconDrawable icon = new IconDrawable(activity, taskList.getIconId());
            icon.setColor(taskList.getColor());
            view.setImageDrawable(icon);
            binding.taskListIcon1.setVisibility(View.VISIBLE);

            if (selectedTags.getSize() > 0) {
                binding.tags.setText(TagFormatter.format(selectedTags));
                binding.tags.setVisibility(View.VISIBLE);
            }
        } else {
            // Lists are sorted by title and joined with ", ". Icon slots count down from min(size,
            // 5). With lists A, B and C, A gets icon 3, B icon 2 and C icon 1. With seven lists,
            // the first five fill slots 5 to 1, while the last two reach index 0 and -1, match no
            // case and add only their titles.
            StringBuilder titleBuilder = new StringBuilder();
            List<XTaskList> taskLists = new ArrayList<>(selectedTaskLists.getItems());
            Collections.sort(taskLists, TaskListComparators.BY_TITLE);
            Iterator<XTaskList> iterator = taskLists.iterator();
            int index = Math.min(taskLists.size(), MAX_HEADER_ICON_COUNT);
            while (iterator.hasNext()) {
                XTaskList taskList = iterator.next();
                titleBuilder.append(taskList.getTitle());
                switch (index) {
                    case 1:
                        ImageView view = binding.taskListIcon1;
                        IconDrawable icon = new IconDrawable(activity, taskList.getIconId());
                        icon.setColor(taskList.getColor());
                        view.setImageDrawable(icon);
                        binding.taskListIcon1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        view = binding.taskListIcon2;
                        icon = new IconDrawable(activity, taskList.getIconId());
                        icon.setColor(taskList.getColor());
                        view.setImageDrawable(icon);
                        binding.taskListIcon2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        view = binding.taskListIcon3;
                        icon = new IconDrawable(activity, taskList.getIconId());
                        icon.setColor(taskList.getColor());
                        view.setImageDrawable(icon);
                        binding.taskListIcon3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        view = binding.taskListIcon4;
                        icon = new IconDrawable(activity, taskList.getIconId());
                        icon.setColor(taskList.getColor());
                        view.setImageDrawable(icon);
                        binding.taskListIcon4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        view = binding.taskListIcon5;
                        icon = new IconDrawable(activity, taskList.getIconId());
                        icon.setColor(taskList.getColor());
                        view.setImageDrawable(icon);
                        binding.taskListIcon5.setVisibility(View.VISIBLE);
                        break;
                }
                if (iterator.hasNext()) {
                    titleBuilder.append(", ");
                }
                --index;
            }
            binding.taskListTitle.setText(titleBuilder.toString());

            if (selectedTags.getSize() > 0) {
                binding.tags.setText(TagFormatter.format(selectedTags));
                binding.tags.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the navigation icon to the inactive color and re-themes the date picker, then applies
     * either the solid content color or the background image. The solid color is also used as the
     * fallback if setting up the image request throws.
     */
    private void updateTheme() {
        FragmentActivity activity = getActivity();
        XTheme theme = ThemeProvider.getInstance().getTheme();
        int strongBackgroundColor = a.b.h.a.b_2.a(activity, theme.getContentBackgroundColor());

        // toolbar
        mmdToolbar.a(
                a.b.h.a.b_2.a(activity, theme.getContentToolbarInactiveIconColor()));

        // header
        binding.datePicker.applyTheme();

        // background
        if (!theme.hasContentBackgroundImage()) {
            // Without a background image, the status bar strip and the content layout get the same
            // solid color.
            binding.statusBarBackground.setBackgroundColor(strongBackgroundColor);
            binding.contentLayout.setBackgroundColor(strongBackgroundColor);
        } else {
            try {
                // The image is requested at the screen size. The blur setting only decides whether
                // BlurTransformation is added alongside the h_2 transformation.
                Point size = Defaults.getScreenSize(activity);
                b.c.a.g.d_2 options = new b.c.a.g.d_2();
                options.a(size.x, size.y);

                if (!Preferences.isBlurEnabled()) {
                    options.b(new b.c.a.c.d.a.h_2());
                } else {
                    options.b(
                            new b.c.a.c.i_2(
                                    new b.c.a.c.d.a.h_2(),
                                    new BlurTransformation(activity, 25, 2)));
                }

                // Loads the theme's background image value, boxed as an Integer, with the options
                // above, and hands the resulting Bitmap to the callback below.
                b.c.a.c_2
                        .a(this)
                        .a()
                        .a(Integer.valueOf(theme.getContentBackgroundImage()))
                        .a(options)
                        .a(new b.c.a.g.a.f_2<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, b.c.a.g.b.d_2<? super Bitmap> transition) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                                // On tablets the bitmap is split at the status bar height. For a
                                // 1080x1920 bitmap and a 63 px status bar, the status bar strip
                                // gets the top 1080x63 and the content layout gets the remaining
                                // 1080x1857 starting at y = 63.
                                if (DeviceUtils.isTablet()) {
                                    binding.statusBarBackground.setBackground(
                                            new BitmapDrawable(
                                                    getResources(),
                                                    Bitmap.createBitmap(
                                                            drawable.getBitmap(),
                                                            0,
                                                            0,
                                                            drawable.getIntrinsicWidth(),
                                                            Defaults.getStatusBarHeight())));

                                    binding.contentLayout.setBackground(
                                            new BitmapDrawable(
                                                    getResources(),
                                                    Bitmap.createBitmap(
                                                            drawable.getBitmap(),
                                                            0,
                                                            Defaults.getStatusBarHeight(),
                                                            drawable.getIntrinsicWidth(),
                                                            drawable.getIntrinsicHeight() - Defaults.getStatusBarHeight())));
                                } else {
                                    // On other devices the whole bitmap becomes the content
                                    // background, and the status bar strip is left as it was.
                                    binding.contentLayout.setBackground(drawable);
                                }
                            }
                        });
            } catch (Exception e) {
                // A failure while building or starting the request falls back to the solid color,
                // just as when the theme has no image, and is logged.
                binding.statusBarBackground.setBackgroundColor(strongBackgroundColor);
                binding.contentLayout.setBackgroundColor(strongBackgroundColor);
                Logger.error(TAG, "Error loading background", e);
            }
        }
    }

}
