/*
 * Hosts the main content area inside a sliding-up panel and swaps the child fragment shown in it
 * whenever the selected view type changes. ViewTypeRepository.viewChanges drives setView, which
 * replaces the child tagged TAG only when it no longer matches the selection. The fragment also
 * serves its children as panel controller and back-press handler: it changes the panel's drag flag
 * and state, shows a loading bar, plays a sound and opens task dialogs. Event handlers, registered
 * with events between onStart and onStop, scale the root view and show one-time showcases and a
 * sorting tooltip, each gated by a preference flag.
 */
package io.dralatia.prilera.ui

import android.graphics.Point
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.shared.core.databinding.NavigationFragmentBinding
import app.shared.core.host.EventsAware
import app.shared.core.state.ViewTypeRepository
import app.shared.core.ui.CalendarFragment
import app.shared.core.ui.ListViewFragment
import app.shared.core.ui.MyDayFragment
import app.shared.core.ui.PanelSlideEvent
import app.shared.core.ui.ScaleDownEvent
import app.shared.core.ui.ScaleUpEvent
import app.shared.core.ui.SlidingPanelController
import app.shared.core.ui.StatsFragment
import app.shared.core.ui.TaskDialogFragment
import app.shared.core.ui.TasksFragment
import app.shared.core.ui.TopBarReadyEvent
import app.shared.core.ui.animation.DotInterpolators
import app.shared.core.ui.showcase.AddTaskShowcaseEvent
import app.shared.core.util.AppContextHolder
import app.shared.core.util.BackPressHandler
import app.shared.core.util.ListConfig
import app.shared.core.util.Showcases
import h0.c.a.c
import h0.c.a.l
import io.dralatia.prilera.R
import io.dralatia.prilera.model.ViewType
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XList
import io.dralatia.prilera.ui.widget.slidinguppanellayout.SlidingUpPanelLayout

@Keep
class NavigationFragment : Fragment(), EventsAware, SlidingPanelController, BackPressHandler {
  companion object {
    /**
     * Tags the single child in R.id.host, so setView can find the current child with
     * findFragmentByTag.
     */
    const val TAG = "NavigationFragment"
  }

  private lateinit var binding: NavigationFragmentBinding
  /**
   * Created in onCreate and released in onDestroy; playPopSound reuses this one instance.
   */
  private lateinit var player: MediaPlayer

  /**
   * Must be assigned before onStart and before any panel callback fires, or the lateinit access
   * throws.
   */
  lateinit var events: c

  /**
   * Keeps the current child when it already shows the requested view. Example: TasksFragment
   * current and (TASKS, null) selected means no transaction; a ListViewFragment for list A with
   * (LIST, B) selected is replaced. For lists, a list that compares unequal or has a different
   * name also forces a new fragment.
   */
  private fun setView(selection: Pair<ViewType, XList?>) {
    val currentFragment = childFragmentManager.findFragmentByTag(TAG)
    // A child of a type not named here matches no clause and stays in place.
    if (currentFragment == null
        || (currentFragment is MyDayFragment && selection.first != ViewType.MY_DAY)
        || (currentFragment is TasksFragment && selection.first != ViewType.TASKS)
        || (currentFragment is CalendarFragment && selection.first != ViewType.CALENDAR)
        || (currentFragment is StatsFragment && selection.first != ViewType.STATS)
        || (currentFragment is ListViewFragment && (selection.first != ViewType.LIST || currentFragment.list != selection.second || currentFragment.list.name != selection.second?.name))) {
      val fragment = when (selection.first) {
        ViewType.MY_DAY -> MyDayFragment()
        ViewType.TASKS -> TasksFragment()
        ViewType.CALENDAR -> CalendarFragment()
        ViewType.STATS -> StatsFragment()
        ViewType.LIST -> {
          val args = Bundle()
          // LIST selections must carry a list; a null second value throws here.
          args.putParcelable("list", selection.second!!)
          ListViewFragment().apply {
            arguments = args
          }
        }
      }
      // The custom animations give enter and pop-enter a slide-up fade with no exit animation.
      // commit is asynchronous, so a lookup by TAG right after this still finds the old child.
      childFragmentManager.beginTransaction()
          .setCustomAnimations(R.anim.slide_up_fade_in, 0, R.anim.slide_up_fade_in, 0)
          .replace(R.id.host, fragment, TAG)
          .commit()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      DataBindingUtil.inflate<NavigationFragmentBinding>(inflater, R.layout.navigation_fragment, container, false).apply {
        binding = this
        config = ListConfig(requireContext())
        val listener = object : SlidingUpPanelLayout.PanelSlideListener {
          override fun onPanelSlide(panel: View?, slideOffset: Float) {
            // Panel callbacks can arrive after the fragment is detached, when childFragmentManager
            // and events must not be used.
            if (!isAdded) {
              return
            }

            events.e(PanelSlideEvent(slideOffset))
          }

          override fun onPanelStateChanged(
              panel: View,
              previousState: SlidingUpPanelLayout.PanelState,
              newState: SlidingUpPanelLayout.PanelState) {
            if (!isAdded) {
              return
            }

            // Requires a child tagged "ListFragment"; if none is present, the cast throws.
            val fragment = childFragmentManager.findFragmentByTag("ListFragment") as ListFragment
            // Expanding the panel calls the list fragment's onBackPressed and collapsing triggers
            // its showcase; every other state does nothing.
            when (newState) {
              SlidingUpPanelLayout.PanelState.EXPANDED -> fragment.onBackPressed()
              SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                fragment.showcase()
              }
              else -> {
              }
            }
          }
        }
        // Holding the collection's monitor only excludes other code that synchronizes on the same
        // object.
        synchronized(slidingPanel.panelSlideListeners) {
          slidingPanel.panelSlideListeners.add(listener)
        }
      }.root

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // create returns a prepared player, so playPopSound can call start without preparing it first.
    player = MediaPlayer.create(requireContext(), R.raw.sd_blop)
  }

  override fun onStart() {
    super.onStart()
    // register with the event bus
    events.j(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Bound to viewLifecycleOwner, so observation stops with the view and a recreated view
    // registers again; the cast assumes the LiveData emits Pair<ViewType, XList?>.
    ViewTypeRepository.viewChanges.observe(viewLifecycleOwner, Observer { setView(it as Pair<ViewType, XList?>) })
  }

  override fun onDestroy() {
    super.onDestroy()
    player.release()
  }

  override fun onStop() {
    super.onStop()
    // unregister from the event bus
    events.m(this)
  }

  override fun playPopSound() {
    // Plays unless "pref_sound_enabled" is false; a missing key counts as enabled. A call made
    // while the sound is still playing does not restart it.
    if (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean("pref_sound_enabled", true)) {
      player.start()
    }
  }

  override fun startLoadingProgress() {
    binding.loading.progressBar.show()
  }

  override fun stopLoadingProgress() {
    binding.loading.progressBar.hide()
  }

  override fun disableDrag() {
    // disableDrag, enableDrag and isTouchEnabled all go through the panel's touchEnabled flag, so
    // callers read back what they set.
    binding.slidingPanel.touchEnabled = false
  }

  override fun enableDrag() {
    binding.slidingPanel.touchEnabled = true
  }

  override fun isTouchEnabled(): Boolean {
    return binding.slidingPanel.touchEnabled
  }

  override fun collapse() {
    binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
  }

  override fun expand() {
    binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
  }

  override fun setScrollableView(scrollableView: View?) {
    binding.slidingPanel.scrollableView = scrollableView;
  }

  /**
   * Handlers run in order and the first that consumes the press wins: the list fragment, then
   * expanding a non-expanded panel, then each child, then resetting the view type. Example: the
   * panel is collapsed and the list fragment declines, so the panel expands and true is returned.
   */
  override fun onBackPressed(): Boolean {
    val fragment = childFragmentManager.findFragmentByTag("ListFragment") as ListFragment
    if (fragment.onBackPressed()) {
      return true
    }

    if (binding.slidingPanel.panelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
      binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
      // Reached only after the list fragment declined the press.
      fragment.init()
      return true
    }

    for (child in childFragmentManager.fragments) {
      if (child is BackPressHandler && child.onBackPressed()) {
        return true
      }
    }

    val repository = ViewTypeRepository
    // currentView must hold a value. Switching to DEFAULT consumes the press; only when DEFAULT is
    // already shown does false let the host handle it.
    if (repository.currentView.value!!.first != ViewType.DEFAULT) {
      repository.setViewType(ViewType.DEFAULT)
      return true
    }

    return false
  }

  override fun showTask(instance: XInstance) {
    val fragment = TaskDialogFragment()
    // Arguments are set first because requireArguments throws when they are null.
    fragment.arguments = Bundle()
    fragment.requireArguments().putParcelable("instance", instance.deepCopy())
    // Shown through the activity's fragment manager, not this fragment's child manager.
    fragment.show(requireActivity().supportFragmentManager, "task")
  }

  @Suppress("unused")
  @l
  fun onEvent(event: ScaleUpEvent) {
    // Events can arrive before onCreateView has assigned binding.
    if (!::binding.isInitialized) {
      return
    }

    binding.root.animate()
        .setDuration(220)
        .setInterpolator(DotInterpolators.scaleInterpolator)
        .scaleX(1.0f)
        .scaleY(1.0f)
        .start()
  }

  @Suppress("unused")
  @l
  fun onEvent(event: ScaleDownEvent) {
    if (!::binding.isInitialized) {
      return
    }

    // Shrinks the whole content to 90% over 220 ms; ScaleUpEvent restores 100%.
    binding.root.animate()
        .setDuration(220)
        .setInterpolator(DotInterpolators.scaleInterpolator)
        .scaleX(0.9f)
        .scaleY(0.9f)
        .start()
  }

  @Suppress("unused")
  @l
  fun onEvent(event: AddTaskShowcaseEvent) {
    // The showcase needs the fragment's context, resources and view.
    if (!isAdded) {
      return
    }

    // a showcase counts as shown once its preference is set, unless showcases are forced
    val shown = !Showcases.isForced("pref_sc_tap_to_add_task")
        && PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean("pref_sc_tap_to_add_task", false)
    // Forced showcases always display and never write the flag. Otherwise the flag is set before
    // display, so the showcase appears once even if showing it fails.
    if (!shown) {
      if (!Showcases.isForced("pref_sc_tap_to_add_task")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().putBoolean("pref_sc_tap_to_add_task", true).apply()
      }
      val activity = getActivity()
      // The floating button is searched for inside binding.content.
      val fab = binding.content.findViewById<View>(R.id.fab)
      val target: x.f.a.c = x.f.a.g(fab, getString(R.string.start_here), getString(R.string.your_journey_to_success_starts_with_small_steps_tap_here_to_create_a_new_task))
      // the highlight takes the theme's accent color
      val context = requireContext()
      // Reads colorAccent from the theme, with 0 if unresolved; the TypedArray must be recycled
      // after reading.
      val array = context.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
      val accentColor = array.getInt(0, 0)
      array.recycle()
      target.d(accentColor)
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = false
      // once the first target is dismissed, point out the lists
      x.f.a.d.h(activity, target, object : x.f.a.d.l() {
        override fun a(view: x.f.a.d?, dismissed: Boolean) {
          // This callback can run after the fragment has left its activity.
          if (!isAdded) {
            return
          }

          val currentActivity = getActivity()
          val logo = binding.content.findViewById<View>(R.id.logo)
          val logoTarget: x.f.a.c = x.f.a.g(logo, getString(R.string.your_lists), getString(R.string.tap_here_or_swipe_down_from_anywhere_on_your_screen_to_access_your_lists))
          val logoContext = requireContext()
          val logoArray = logoContext.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
          val logoAccentColor = logoArray.getInt(0, 0)
          logoArray.recycle()
          logoTarget.d(logoAccentColor)
          logoTarget.g = android.R.color.black
          logoTarget.l = true
          logoTarget.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
          logoTarget.f(25)
          logoTarget.h = R.color.showcase_text_color
          logoTarget.b(15)
          logoTarget.m = false
          x.f.a.d.g(currentActivity, logoTarget)
        }
      })
    }
  }

  @Suppress("unused")
  @l
  fun onEvent(event: TopBarReadyEvent) {
    // Returns silently when the content has no top bar.
    val topbar = binding.content.findViewById<View>(R.id.topbar) ?: return
    // Continues only in read-only mode or for TASKS and LIST. Example: CALENDAR while not
    // read-only returns here.
    if (!ViewTypeRepository.isReadOnly && ViewTypeRepository.viewType != ViewType.TASKS && ViewTypeRepository.viewType != ViewType.LIST) {
      return
    }

    // Waits 3000 ms, then rechecks isAdded because the fragment may have been removed in the
    // meantime.
    binding.root.postDelayed({
      if (!isAdded) {
        return@postDelayed
      }

      // Uses the same forced-or-flag rule as the add-task showcase, keyed by
      // "pref_tt_sorting_options".
      val shown = !Showcases.isForced("pref_tt_sorting_options")
          && PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean("pref_tt_sorting_options", false)
      if (shown) {
        return@postDelayed
      }

      if (!Showcases.isForced("pref_tt_sorting_options")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().putBoolean("pref_tt_sorting_options", true).apply()
      }
      // tooltip above the top bar title about changing the sort order
      binding.root.post {
        // Any exception is caught and logged. Because the flag is already written unless forced, a
        // failed tooltip is not retried.
        try {
          val builder = b0.a.a.a.a.g.b(requireContext())
          val title: View = topbar.findViewById(R.id.title)
          builder.d = title
          builder.j = false
          builder.a = Point(0, 0)
          builder.c = builder.k.getString(R.string.tap_here_to_change_task_sort_order)
          builder.i = true
          builder.h = b0.a.a.a.a.g.a.d
          val policy = b0.a.a.a.a.c.a
          builder.b = policy
          j0.a.a.d.i("closePolicy: $policy")
          if (builder.d == null && builder.a == null) {
            throw IllegalArgumentException("missing anchor point or anchor view")
          }
          b0.a.a.a.a.g(builder.k, builder, null).f(topbar, b0.a.a.a.a.g.c.TOP, false)
        } catch (e: Exception) {
          j0.a.a.d.d(e, "Error displaying tooltip")
        }
      }
    }, 3000)
  }
}
