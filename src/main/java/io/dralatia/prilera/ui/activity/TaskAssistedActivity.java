/*
 * Hosts one task-editing fragment, tagged "tag-quick-add", over a fading backdrop and fills it
 * from the launching intent. The toolbar's clicks, navigation-icon clicks, menu clicks and back
 * presses all go to that fragment through the NavigationScreen interface. The fragment steers the
 * toolbar back through NavigationScreen.Event objects carrying its tag, whose flags pick which
 * toolbar parts to refresh, or close the screen. The activity listens on the default EventBus only
 * between onStart and onStop, so events arriving while it is stopped are not handled here.
 */
package io.dralatia.prilera.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import b.b.a.e_2;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.NavigationScreen;
import io.dralatia.prilera.core.anim.AnimConstants;
import io.dralatia.prilera.core.anim.TextHelper;
import io.dralatia.prilera.databinding.TaskAssistedBinding;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.model.XTheme;
import io.dralatia.prilera.theme.ThemeProvider;
import io.dralatia.prilera.ui.fragment.QuickAddFragment;
import io.dralatia.prilera.util.ActivityUtils;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.HashGenerator;
import io.dralatia.prilera.util.LayoutHelper;
import io.dralatia.prilera.util.PermissionEvent;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.TaskFactory;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TaskAssistedActivity extends AppCompatActivity implements HasSupportFragmentInjector {

  /**
   * Returned by supportFragmentInjector, so fragments attached here can get their dependencies.
   */
  @Inject
  DispatchingAndroidInjector<Fragment> fragmentInjector;

  /**
   * Assigned in setupToolbar, so it stays null when onCreate finishes early for a missing intent.
   */
  TaskAssistedBinding binding;

  /**
   * Set as the toolbar's navigation icon. Its state is read on every toolbar click and replaced
   * from the fragment when an event carries flag 4.
   */
  private e_2 navIcon;
  private LayoutHelper toolbarHelper;

  @Override
  public AndroidInjector<Fragment> supportFragmentInjector() {
    return fragmentInjector;
  }

  private void toolbarClicked(e_2.IconState state) {
    NavigationScreen fragment = findQuickAddFragment();
    if (fragment != null) {
      fragment.onToolbarClicked(state);
    }
  }

  @Override
  public void onBackPressed() {
    // The keyboard is hidden first, whichever way the press is handled. Back reaches the system
    // only when the fragment exists and returns false.
    Defaults.hideKeyboard(binding.getRoot());
    NavigationScreen fragment = findQuickAddFragment();
    if (fragment != null && !fragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // With no intent there is nothing to edit, so the screen closes before injection or any view
    // setup.
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }

    // Injection runs before super.onCreate, as dagger.android requires for activities.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);

    ActivityUtils.setStatusBarColor(this, android.R.color.transparent);
    // This sets the content view, so it must run before fadeIn and before any event handler
    // touches binding or navIcon.
    setupToolbar();

    handleIntent(intent);
    fadeIn();

    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    getWindow().setWindowAnimations(R.style.Fade);
  }

  @Override
  protected void onDestroy() {
    // Null when onCreate returned early, because setupToolbar never ran.
    if (toolbarHelper != null) {
      toolbarHelper.detach();
    }
    super.onDestroy();
  }

  // Flags: 2 title, 4 navigation icon, 16 menu; 0 closes the screen.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NavigationScreen.Event e) {
    if ("tag-quick-add".equals(e.getTag())) {
      NavigationScreen fragment = findQuickAddFragment();
      // Each flag bit is tested on its own. For example, flags 6 refresh the icon and the title
      // but leave the menu as it is.
      if ((e.getFlags() & 4) == 4) {
        navIcon.a(fragment.getIconState());
      }

      if ((e.getFlags() & 2) == 2) {
        TextHelper.setText(binding.toolbarTitle, fragment.getTitle());
      }

      if ((e.getFlags() & 0x10) == 16) {
        Menu menu = binding.toolbar.getMenu();
        // The menu is cleared first so the fragment rebuilds it from nothing. Tinting and
        // onPrepareMenu run only when createMenu returns true.
        menu.clear();
        if (fragment.createMenu(getMenuInflater(), menu)) {
          XTheme theme = ThemeProvider.getInstance().getTheme();
          if (fragment.isToolbarActive()) {
            binding.toolbarTitle.setTextColor(ContextCompat.getColor(this, theme.getContentToolbarActiveIconColor()));
            Defaults.tintMenu(this, binding.toolbar.getMenu(), theme.getContentToolbarActiveIconColor());
          } else {
            binding.toolbarTitle.setTextColor(ContextCompat.getColor(this, theme.getContentToolbarInactiveIconColor()));
            Defaults.tintMenu(this, binding.toolbar.getMenu(), theme.getContentToolbarInactiveIconColor());
          }
          fragment.onPrepareMenu(menu);
        }
      }

      // Only an exact zero closes the screen, so a nonzero flag value never closes it even if it
      // sets none of the three known bits.
      if (e.getFlags() == 0) {
        fadeOutAndFinish();
      }
    }
  }

  @Subscribe
  public void onEvent(PermissionEvent e) {
    // Without a threadMode this subscriber runs on the posting thread. Each known permission gets
    // its own request code from 1002 to 1004, and any other permission is ignored.
    String permission = e.getPermission();
    switch (permission) {
      case Manifest.permission.SYSTEM_ALERT_WINDOW:
        PermissionUtils.requestPermissions(this, 1002, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
        break;
      case Manifest.permission.ACCESS_FINE_LOCATION:
        PermissionUtils.requestPermissions(this, 1003, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        break;
      case Manifest.permission.READ_CONTACTS:
        PermissionUtils.requestPermissions(this, 1004, new String[]{Manifest.permission.READ_CONTACTS});
        break;
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Each new intent goes through the same path as the first one and builds a fresh fragment.
    handleIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
    // 255 has bits 2, 4 and 16 set and is nonzero, so a handler receiving it refreshes the title,
    // the icon and the menu without closing.
    EventBus.getDefault().a(NavigationScreen.Event.create("tag-quick-add", 255));
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  private void setIconState(e_2.IconState state) {
    NavigationScreen fragment = findQuickAddFragment();
    if (fragment != null) {
      fragment.onNavigationIconClicked(state);
    }
  }

  private void handleIntent(Intent intent) {
    boolean readOnly = false;
    boolean newData = false;

    XTask task;
    // Shared content becomes a new editable task. Its notes come from the HTML extra only when the
    // type is exactly "text/html", and from the plain-text extra otherwise.
    if ("android.intent.action.SEND".equals(intent.getAction())) {
      task = TaskFactory.newTask(this);
      if ("text/html".equals(intent.getType())) {
        String text = intent.getStringExtra(Intent.EXTRA_HTML_TEXT);
        task.setNotes(text);
      } else {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        task.setNotes(text);
      }
      newData = true;
    } else {
      task = intent.getParcelableExtra("task");
      if (task != null) {
        // A passed-in task opens read-only unless the intent says otherwise, and it counts as
        // existing data by default.
        readOnly = intent.getBooleanExtra("read-only", true);
        newData = intent.getBooleanExtra("new-data", false);
        if (intent.getBooleanExtra("new-from-widget", false)) {
          // The task gets a fresh id, and its cluster id is set to that same id before the task is
          // copied.
          task.setId(HashGenerator.generate());
          task.setClusterId(task.getId());
          task = task.copyOf();
        }
      } else {
        // With no usable extra, a blank editable task is created instead.
        task = TaskFactory.newTask(this);
        newData = true;
      }
    }

    FragmentManager fm = getSupportFragmentManager();
    QuickAddFragment f = (QuickAddFragment) fm.findFragmentByTag("tag-quick-add");
    if (f != null) {
      fm.e();
    }

    f = new QuickAddFragment();
    f.setArguments(new Bundle());
    f.getArguments().putParcelable("task", task);
    f.getArguments().putBoolean("read-only", readOnly);
    f.getArguments().putBoolean("new-data", newData);
    // Every fragment built here is marked as coming from an intent, whichever branch produced the
    // task.
    f.getArguments().putBoolean("from-intent", true);

    FragmentTransaction ft = fm.beginTransaction();
    ft.a(R.id.card, f, "tag-quick-add");
    ft.addToBackStack(QuickAddFragment.BACK_STACK_TAG);
    ft.a();
  }

  private void setupToolbar() {

    int statusBarInsetsHeight = Defaults.getStatusBarHeight();
    XTheme theme = ThemeProvider.getInstance().getTheme();

    binding = DataBindingUtil.setContentView(this, R.layout.task_assisted_activity);

    toolbarHelper = new LayoutHelper(this, binding.toolbarFrame);
    toolbarHelper.attach();

    // The status bar was made transparent, so the toolbar is padded down by the status-bar height
    // plus 2 dp.
    binding.toolbarContainer.setPadding(0, (int)(statusBarInsetsHeight + Defaults.dpToPx(2.0F)), 0, 0);
    binding.contentFrame.setPadding(0, (int)Defaults.dpToPx(4.0F), 0, 0);

    // The cast requires the layout to give the toolbar a GradientDrawable background, otherwise it
    // throws ClassCastException.
    GradientDrawable background = (GradientDrawable) binding.toolbar.getBackground();
    background.setColor(ContextCompat.getColor(this, R.color.white));
    // The icon starts with the theme's inactive toolbar color.
    navIcon = new e_2(this, ContextCompat.getColor(this, theme.getContentToolbarInactiveIconColor()), e_2.Stroke.THIN, 400);
    binding.toolbar.setNavigationIcon(navIcon);

    binding.toolbar.setOnClickListener(view -> toolbarClicked(navIcon.a()));
    binding.toolbar.setNavigationOnClickListener(view -> setIconState(navIcon.a()));
    binding.toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));
  }

  private boolean handleMenuItem(MenuItem item) {
    NavigationScreen fragment = findQuickAddFragment();
    // Returns false, leaving the click unhandled, when no fragment is attached.
    return fragment != null && fragment.onMenuItemClicked(item);
  }

  private NavigationScreen findQuickAddFragment() {
    return (NavigationScreen) getSupportFragmentManager().findFragmentByTag("tag-quick-add");
  }

  private void fadeOutAndFinish() {
    // Any running backdrop animation is cancelled first so a fade-in still in progress does not
    // fight the fade-out.
    binding.backdrop.animate().cancel();
    // The backdrop is faded out over 300 ms only while it is still visible. At alpha 0 the
    // activity finishes at once. Both paths disable the backdrop.
    if (binding.backdrop.getAlpha() > 0) {
      binding.backdrop.animate()
        .setListener(new FadeOutListener(this))
        .setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR).setDuration(300).alpha(0)
        .start();
    } else {
      finish();
    }
    binding.backdrop.setEnabled(false);
  }

  private void fadeIn() {
    binding.backdrop.animate().cancel();
    // The backdrop is animated only when it is not yet fully opaque. It is enabled either way.
    if (binding.backdrop.getAlpha() < 1) {
      binding.backdrop.animate()
        .setListener(new FadeInListener(this))
        .setInterpolator(AnimConstants.DEFAULT_INTERPOLATOR).setDuration(300).alpha(1)
        .start();
    }
    binding.backdrop.setEnabled(true);
  }
}
