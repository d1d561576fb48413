/*
 * Shows the user's lists as a three-column grid, with shortcut buttons for the tasks, my day,
 * calendar and stats views, a profile popup menu and a bottom-sheet action menu for the lists the
 * user has selected. Lists and profile data arrive from two activity-scoped view models through
 * LiveData: lists go into the adapter, and profile settings are copied into AppContextHolder, the
 * default shared preferences and the injected user. The selection is held in the list view model,
 * and the adapter reaches it through the ListSelector methods, so the selection outlives view
 * recreation. Menu actions open picker dialogs whose results come back as EventBus events tagged
 * with matching event ids. Each repository call then goes through process(), which drives the
 * loading progress, the snackbar with undo and the clearing of the selection. The parent fragment
 * must be a NavigationView, and user, events and factory must be assigned before the view is
 * created.
 */
package io.dralatia.prilera.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.dralatia.prilera.R
import io.dralatia.prilera.analytics.Analytics
import io.dralatia.prilera.common.EventsAware
import io.dralatia.prilera.core.DateTimeUtils
import io.dralatia.prilera.core.User
import io.dralatia.prilera.databinding.ListFragmentBinding
import io.dralatia.prilera.databinding.ProfileMenuBinding
import io.dralatia.prilera.model.SortType
import io.dralatia.prilera.model.ViewType
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XItemList
import io.dralatia.prilera.model.XList
import io.dralatia.prilera.model.XProfile
import io.dralatia.prilera.navigation.ViewTypeRepository
import io.dralatia.prilera.result.Resource
import io.dralatia.prilera.result.ResultStatus
import io.dralatia.prilera.ui.anim.DotInterpolators
import io.dralatia.prilera.ui.anim.TextAnimator
import io.dralatia.prilera.ui.component.snackbar.Snackbars
import io.dralatia.prilera.ui.effect.SubtaskEdgeEffectFactory
import io.dralatia.prilera.ui.picker.color.ColorPickerDialogFragment
import io.dralatia.prilera.ui.picker.color.ColorPickerEvent
import io.dralatia.prilera.ui.picker.icon.IconPickerDialogFragment
import io.dralatia.prilera.ui.picker.icon.IconPickerEvent
import io.dralatia.prilera.ui.picker.sortby.SortByPickerDialogFragment
import io.dralatia.prilera.ui.picker.sortby.SortByPickerEvent
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.BackPressHandler
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.util.ListConfig
import io.dralatia.prilera.util.StringUtils
import io.dralatia.prilera.viewmodel.ListViewModel
import io.dralatia.prilera.viewmodel.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Kept under its name so reflective lookup still finds it; it also acts as the ListSelector the
 * adapter calls for every selection query or change.
 */
@Keep
class ListFragment : Fragment(), ListSelector, EventsAware, BackPressHandler {

  /**
   * Assigned from outside before onCreateView, which reads its avatar URL at once; the profile
   * observer refreshes it whenever a profile arrives.
   */
  lateinit var user: User
  lateinit var events: EventBus
  /**
   * Used for both view models with the activity as owner, so they are shared with anything else in
   * the same activity that asks for them.
   */
  lateinit var factory: ViewModelProvider.Factory
  lateinit var analytics: Analytics

  /**
   * Built in onCreateView with this fragment as its ListSelector; updateIcons and clearSelection
   * rely on it already existing.
   */
  private lateinit var adapter: ListsAdapter

  private lateinit var binding: ListFragmentBinding

  /**
   * Hidden while nothing is selected and collapsed as soon as a list is added to the selection.
   */
  private lateinit var menu: BottomSheetBehavior<LinearLayout>

  /**
   * Inflated once on first use and then reused as the content of every profile popup.
   */
  private lateinit var profileMenuBinding: ProfileMenuBinding

  /**
   * At most one popup exists: a new click dismisses the old one first, and onDestroy dismisses
   * whatever is left.
   */
  private var profilePopupWindow: PopupWindow? = null

  /**
   * Set only once a non-null profile has arrived, which is why prepareProfileMenu checks
   * isInitialized before reading it.
   */
  private lateinit var profile: XProfile

  private lateinit var vm: ListViewModel

  private var profileVM: ProfileViewModel? = null

  /**
   * The parent fragment, cast in onCreate; the cast throws if the fragment is hosted anywhere
   * else. It drives the loading progress and expands the content after navigation.
   */
  private lateinit var navigationView: NavigationView

  private lateinit var vibrator: Vibrator

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Fetched once and used by vibrate() for the short buzz when the profile popup opens.
    vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    navigationView = parentFragment as NavigationView
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val context = requireContext()

    val config = ListConfig(context, false, null)

    // The inflated binding is kept for the fragment's whole life, and every later method reads
    // views through it.
    binding = DataBindingUtil.inflate(inflater, R.layout.list_fragment, container, false)

    binding.setConfig(config)

    // Expands the app bar, refreshes the shared menu content, replaces any open popup with a new
    // one, wires each entry so it closes the popup, and shows the popup anchored near the profile
    // view.
    binding.profile.setOnClickListener {
      binding.appBar.setExpanded(true, true)

      // Runs before the popup is built so that the name, email, storage and membership type shown
      // match the current user and profile.
      prepareProfileMenu()

      // The same menu view becomes the content of the new window, so the previous window is
      // dismissed and forgotten first.
      if (profilePopupWindow != null) {
        profilePopupWindow!!.dismiss()
        profilePopupWindow = null
      }

      val ctx = requireContext()

      val popupWindow = PopupWindow(ctx)
      popupWindow.contentView = profileMenuBinding.menu
      popupWindow.setBackgroundDrawable(ctx.getDrawable(R.drawable.app_primary_dark_round_rectangle))
      popupWindow.elevation = ErrorDialogs.dpToPx(4f)
      popupWindow.isOutsideTouchable = true
      popupWindow.width = WRAP_CONTENT
      popupWindow.height = WRAP_CONTENT
      popupWindow.animationStyle = R.style.Theme_Prilera_Animation_FadeInOut
      // Focusable together with outside-touchable means a tap outside or a back press closes the
      // popup; INPUT_METHOD_NOT_NEEDED keeps the soft keyboard from appearing for it.
      popupWindow.isFocusable = true
      popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
      profilePopupWindow = popupWindow

      // Copied into a local so that every listener below captures this particular window rather
      // than the mutable field.
      val window = profilePopupWindow
      if (window != null) {
        profileMenuBinding.account.setOnClickListener {
          window.dismiss()
        }
        profileMenuBinding.image.setOnClickListener {
          window.dismiss()
        }
        // Resolves the theme's colorAccent and recycles the TypedArray; if the attribute is
        // missing the colour falls back to 0.
        val m = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorAccent)).run {
          val c = getInt(0, 0)
          recycle()
          c
        }
        val transparent = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        // Only the button for the theme currently stored in AppContextHolder is tinted with the
        // accent colour; the other one gets a transparent tint.
        profileMenuBinding.themeDarkDefaultValue.backgroundTintList = ColorStateList.valueOf(
          if (AppContextHolder.getTheme() == R.style.Theme_Prilera_Dark) m else transparent)
        profileMenuBinding.themeDarkDefaultValue.setOnClickListener {
          // setTheme recreates the activity only when the chosen theme differs from the stored
          // one, so tapping the active theme does nothing.
          setTheme(R.style.Theme_Prilera_Dark, AppCompatDelegate.MODE_NIGHT_YES)
        }
        profileMenuBinding.themeLightDefaultValue.backgroundTintList = ColorStateList.valueOf(
          if (AppContextHolder.getTheme() != R.style.Theme_Prilera_Light) transparent else m)
        profileMenuBinding.themeLightDefaultValue.setOnClickListener {
          setTheme(R.style.Theme_Prilera_Light, AppCompatDelegate.MODE_NIGHT_NO)
        }
        // Premium users never see the free-trial entry; everyone else sees it, and tapping it only
        // closes the popup.
        if (user.isPremium()) {
          profileMenuBinding.tryPremiumForFree.visibility = View.GONE
        } else {
          profileMenuBinding.tryPremiumForFree.visibility = View.VISIBLE
          profileMenuBinding.tryPremiumForFree.setOnClickListener {
            window.dismiss()
          }
        }
        // Each entry and its title share one listener
        val becomeAPatronListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.becomeAPatron.setOnClickListener(becomeAPatronListener)
        profileMenuBinding.becomeAPatronTitle.setOnClickListener(becomeAPatronListener)
        val joinOurCommunityListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.joinOurCommunity.setOnClickListener(joinOurCommunityListener)
        profileMenuBinding.joinOurCommunityTitle.setOnClickListener(joinOurCommunityListener)
        val shareTheLoveListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.shareTheLove.setOnClickListener(shareTheLoveListener)
        profileMenuBinding.shareTheLoveTitle.setOnClickListener(shareTheLoveListener)
        val sendUsFeedbackListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.sendUsFeedback.setOnClickListener(sendUsFeedbackListener)
        profileMenuBinding.sendUsFeedbackTitle.setOnClickListener(sendUsFeedbackListener)
        val reportABugListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.reportABug.setOnClickListener(reportABugListener)
        profileMenuBinding.reportABugTitle.setOnClickListener(reportABugListener)
        val aboutListener = View.OnClickListener {
          window.dismiss()
        }
        profileMenuBinding.about.setOnClickListener(aboutListener)
        profileMenuBinding.aboutTitle.setOnClickListener(aboutListener)
        profileMenuBinding.settings.setOnClickListener {
          window.dismiss()
        }

        // Filled with the profile view's screen coordinates; only the y value is used for the
        // popup offset.
        val location = IntArray(2)
        binding.profile.getLocationOnScreen(location)
        // Horizontal gravity follows the layout direction, so the x offset is measured from the
        // leading edge in both LTR and RTL.
        val gravity = Gravity.TOP or if (ErrorDialogs.isRtl(requireContext())) Gravity.END else Gravity.START
        // The x offset is picker_spacing_big minus picker_spacing, and the y offset is the profile
        // view's top minus picker_spacing. For example, a top at 300 px with a spacing of 8 px
        // places the popup at y = 292.
        window.showAtLocation(binding.profile, gravity,
          resources.getDimensionPixelSize(R.dimen.picker_spacing_big) - resources.getDimensionPixelSize(R.dimen.picker_spacing),
          location[1] - resources.getDimensionPixelSize(R.dimen.picker_spacing))

        // Gives a 10 ms haptic tick once the popup is showing.
        vibrate()
      }
    }

    // The search button and the FAB both only make the FAB visible again.
    binding.search.setOnClickListener {
      binding.fabContainer.fab.show()
    }

    // If there is no avatar URL, the loading indicator is hidden at once and the image view keeps
    // whatever the layout gives it.
    val avatarUrl: String? = user.avatarUrl
    if (avatarUrl != null) {
      // Asks for a larger picture by rewriting known size markers in the URL. "/s96-c" becomes
      // "/s256-c", a URL ending in "/picture" gets "?type=large" appended, and "_normal" is
      // removed. The first rule that matches wins; any other URL is used unchanged.
      val url = when {
        avatarUrl.indexOf("/s96-c") != -1 -> {
          avatarUrl.replace("/s96-c", "/s256-c")
        }
        avatarUrl.endsWith("/picture") -> {
          "$avatarUrl?type=large"
        }
        avatarUrl.indexOf("_normal") != -1 -> {
          avatarUrl.replace("_normal", "")
        }
        else -> {
          avatarUrl
        }
      }
      Glide
        .with(requireContext())
        .load(url)
        .listener(object : RequestListener<Drawable> {
          // Both callbacks hide the loading indicator. The isAdded check skips this when the
          // request finishes after the fragment has been detached.
          override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            if (isAdded) {
              binding.loadingImage.hide()
            }
            // Returning false lets Glide go on and apply the error or placeholder to the target
            // itself.
            return false
          }

          override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            if (isAdded) {
              binding.loadingImage.hide()
            }
            // Returning false lets Glide set the loaded drawable on the image view as usual.
            return false
          }
        })
        .placeholder(R.drawable.ic_user_128px)
        .into(binding.image)
    } else {
      binding.loadingImage.visibility = View.GONE
    }

    // Each shortcut goes through its navigate method, which may first show a one-time tutorial
    // before switching the view type.
    binding.tasks.setOnClickListener {
      navigateToTasks()
    }

    binding.myDay.setOnClickListener {
      navigateToMyDay()
    }
    binding.calendar.setOnClickListener {
      navigateToCalendar()
    }

    binding.stats.setOnClickListener {
      navigateToStats()
    }

    // Created here rather than in onCreate, so it is rebuilt with every new view.
    adapter = ListsAdapter(requireContext(), this)

    // The item animator is dereferenced with !!, so this code assumes the RecyclerView still has
    // its item animator; moves and changes animate longer than adds and removes.
    binding.lists.itemAnimator!!.addDuration = 140L
    binding.lists.itemAnimator!!.removeDuration = 140L
    binding.lists.itemAnimator!!.moveDuration = 220L
    binding.lists.itemAnimator!!.changeDuration = 220L
    binding.lists.setHasFixedSize(true)
    // Lays the lists out in SPAN_COUNT (3) columns.
    binding.lists.layoutManager = GridLayoutManager(context, SPAN_COUNT)
    binding.lists.adapter = adapter
    binding.lists.edgeEffectFactory = SubtaskEdgeEffectFactory()

    // Attaches to the menu layout's bottom-sheet behaviour, which requires a CoordinatorLayout
    // parent, and starts hidden because nothing is selected yet.
    menu = BottomSheetBehavior.from(binding.menu.menu)
    menu.state = BottomSheetBehavior.STATE_HIDDEN

    // One listener serves all six actions and picks the action by view id. Whatever the action,
    // the sheet is hidden 100 ms after the click.
    val l = View.OnClickListener { v ->
      when (v.id) {
        R.id.action_color -> setSelectedColor()
        R.id.action_delete -> deleteSelected()
        R.id.action_icon -> setSelectedIcon()
        R.id.action_rename -> renameSelected()
        R.id.action_set_as_default -> setSelectedAsDefault()
        R.id.action_sort_by -> setSelectedSortBy()
      }
      binding.root.postDelayed({
        menu.state = BottomSheetBehavior.STATE_HIDDEN
      }, 100L)
    }
    binding.menu.actionSetAsDefault.setOnClickListener(l)
    binding.menu.actionRename.setOnClickListener(l)
    binding.menu.actionIcon.setOnClickListener(l)
    binding.menu.actionColor.setOnClickListener(l)
    binding.menu.actionSortBy.setOnClickListener(l)
    binding.menu.actionDelete.setOnClickListener(l)

    binding.fabContainer.fab.setOnClickListener {
      binding.fabContainer.fab.show()
    }

    return binding.root
  }

  /**
   * Runs after onViewCreated has assigned vm, so restoreViewState can read a selection that
   * survived recreation inside the activity-scoped view model.
   */
  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    restoreViewState()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Whenever the current view type changes, the shortcut icons are recoloured and the list grid
    // is redrawn.
    ViewTypeRepository.current.observe(viewLifecycleOwner, Observer {
      updateIcons()
    })

    // Scoped to the activity, so the lists and the selection survive this fragment's view being
    // destroyed and rebuilt.
    vm = requireActivity().run {
      ViewModelProvider(this@run, factory)[ListViewModel::class.java]
    }

    // Both LOADING and SUCCESS update the grid and then toggle the parent's progress indicator;
    // ERROR shows a dialog and stops the progress.
    vm.lists.observe(viewLifecycleOwner, Observer {
      when (it.status) {
        ResultStatus.LOADING,
        ResultStatus.SUCCESS -> {
          // The adapter is fed whenever a LOADING result carries data or whenever the status is
          // SUCCESS, so a SUCCESS with null data submits null to the adapter.
          if ((it.data?.data as List<*>?) != null || it.status == ResultStatus.SUCCESS) {
            adapter.submitList(it.data?.data as List<XItemList>?)

            // If a list view is open but its list is no longer among the loaded items, for example
            // because it was deleted, the view falls back to DEFAULT.
            if (ViewTypeRepository.currentViewType() == ViewType.LIST) {
              val selectedItem = (it.data?.data as List<*>?)
                ?.asSequence()
                ?.map { item -> item as XItemList }
                ?.firstOrNull { item ->
                  item.list == ViewTypeRepository.currentList()
                }
              if (selectedItem == null) {
                ViewTypeRepository.setCurrent(ViewType.DEFAULT)
              }
            }
          }

          if (it.status == ResultStatus.LOADING) {
            navigationView.startLoadingProgress()
          } else {
            navigationView.stopLoadingProgress()
          }
        }
        ResultStatus.ERROR -> {
          ErrorDialogs.show(requireContext(), it.error!!)
          navigationView.stopLoadingProgress()
        }
      }
    })

    profileVM = requireActivity().run {
      ViewModelProvider(this@run, factory)[ProfileViewModel::class.java]
    }
    // Each non-null profile, whether from a LOADING or a SUCCESS result, is pushed into app-wide
    // settings, preferences and the user object, and then the avatar border and premium seal are
    // restyled.
    profileVM!!.profile.observe(viewLifecycleOwner, Observer {
      when (it.status) {
        ResultStatus.LOADING,
        ResultStatus.SUCCESS -> {
          val newProfile = it.data?.data as XProfile?
          if (newProfile != null) {
            profile = newProfile

            AppContextHolder.setTaskDensityStyle(profile.taskDensityStyle)
            AppContextHolder.setNagMeEnabled(profile.isNagMeEnabled)
            AppContextHolder.setQuickAddEnabled(profile.isQuickAddEnabled)
            AppContextHolder.setSmartSnoozeEnabled(profile.isSmartSnoozeEnabled)

            // The date and time formats are stored by enum name under these preference keys, in
            // two separate asynchronous edits.
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
              .putString("pref_date_format", profile.dateFormat.name)
              .apply()
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
              .putString("pref_time_format", profile.timeFormat.name)
              .apply()
            AppContextHolder.setFirstDayOfWeek(profile.firstDayOfWeek)
            AppContextHolder.setAllDayTime(profile.allDayTime)
            AppContextHolder.setMorningTime(profile.morningTime)
            AppContextHolder.setAfternoonTime(profile.afternoonTime)
            AppContextHolder.setEveningTime(profile.eveningTime)

            // Refreshes the injected user from the profile, so later reads such as isPremium() and
            // the profile menu use the new values.
            user.update(
              context = requireContext(),
              uid = profile.uid,
              type = profile.type,
              email = profile.email,
              name = profile.name,
              avatarUrl = profile.avatarUrl,
              storageUsed = profile.storageUsed,
              storageAvailable = profile.storageAvailable
            )

            // User type 2 gives the plus colour, 3 gives the premium colour, and any other value
            // gives the free colour.
            binding.image.setBorderColor(ContextCompat.getColor(requireContext(), when (user.type) {
              2 -> R.color.plus_color
              3 -> R.color.premium_color
              else -> R.color.free_color
            }))

            binding.premiumSeal.visibility = if (user.isPremium()) View.VISIBLE else View.GONE
          }
        }
        ResultStatus.ERROR -> ErrorDialogs.show(requireContext(), it.error!!)
      }
    })
  }

  override fun onResume() {
    super.onResume()

    // The FAB comes back on resume only if nothing is selected, because an active selection shows
    // the bottom sheet in its place.
    if (!vm.hasSelected()) {
      binding.fabContainer.fab.show()
    }
  }

  override fun onPause() {
    super.onPause()
    // Hidden on pause; onResume decides whether it reappears.
    binding.fabContainer.fab.hide()
  }

  override fun onStart() {
    super.onStart()
    events.register(this)
  }

  override fun onStop() {
    super.onStop()
    events.unregister(this)
  }

  override fun onDestroy() {
    super.onDestroy()

    // Closes any popup still open so its window does not outlive the fragment.
    if (profilePopupWindow != null) {
      profilePopupWindow!!.dismiss()
      profilePopupWindow = null
    }
  }

  // region BackPressHandler Implementation
  override fun onBackPressed(): Boolean {
    // Back is consumed only to clear an active selection; otherwise returning false leaves the
    // press to the caller.
    if (vm.hasSelected()) {
      clearSelection()
      return true
    }
    return false
  }
  // endregion

  override fun onListSelected(item: XItemList) {
    // Opening a list makes it the current LIST view and expands the content; the view-type
    // observer then redraws the grid highlights.
    ViewTypeRepository.setCurrent(ViewType.LIST, item.list)
    navigationView.expand()
  }

  /**
   * Always returns true. It records the item in the view model, swaps the FAB for the collapsed
   * action sheet and refreshes which actions are visible.
   */
  override fun addSelected(item: XItemList): Boolean {
    vm.addSelected(item)
    binding.fabContainer.fab.hide()
    prepareMenu()
    menu.state = BottomSheetBehavior.STATE_COLLAPSED
    return true
  }

  /**
   * Returns the view model's result. Once the last item is removed, the sheet is hidden and the
   * FAB comes back.
   */
  override fun removeSelected(item: XItemList): Boolean {
    val r = vm.removeSelected(item)
    prepareMenu()
    if (!vm.hasSelected()) {
      menu.state = BottomSheetBehavior.STATE_HIDDEN
      binding.fabContainer.fab.show()
    }
    return r
  }

  /**
   * These selection queries only delegate to the activity-scoped view model, which owns the
   * selection state.
   */
  override fun containsSelected(item: XItemList): Boolean {
    return vm.containsSelected(item)
  }

  override fun getSelected(): Set<XItemList> {
    return vm.getSelected()
  }

  override fun countSelected(): Int {
    return vm.countSelected()
  }

  override fun hasSelected(): Boolean {
    return vm.hasSelected()
  }

  override fun clearSelected() {
    vm.clearSelected()
  }

  /**
   * Refers to the list currently open in the content area, not to the multi-selection used by the
   * action menu.
   */
  override fun isListSelected(item: XItemList): Boolean {
    return ViewTypeRepository.currentList() == item.list
  }

  // region Event Handlers
  @Subscribe
  fun onNewListActivityStartEvent(event: NewListActivityStartEvent) {
    // Shrinks the whole layout to 90% over 220 ms while the new-list screen is open; the binding
    // check skips this when no view has been created yet.
    if (::binding.isInitialized) {
      binding.root
        .animate()
        .setDuration(220L)
        .setInterpolator(DotInterpolators.standard)
        .scaleX(0.9f)
        .scaleY(0.9f)
        .start()
    }
  }

  @Subscribe
  fun onNewListActivityStopEvent(event: NewListActivityStopEvent) {
    if (::binding.isInitialized) {
      // Restores full scale with the same duration and interpolator once the new-list screen
      // closes.
      binding.root
        .animate()
        .setDuration(220L)
        .setInterpolator(DotInterpolators.standard)
        .scaleX(1f)
        .scaleY(1f)
        .start()
    }
  }

  @Subscribe
  fun onListRenameEvent(event: ListRenameEvent) {
    // Finds the dialog that renameSelected showed under this tag; the cast throws if it is no
    // longer in the fragment manager.
    val dialog = parentFragmentManager.findFragmentByTag("ListRenameDialogFragment") as ListRenameDialogFragment

    dialog.dismiss()

    // Reports a single updated list and clears the selection when the rename succeeds.
    process(
      vm.repository.rename(event.list, event.name).asLiveData(),
      resources.getQuantityString(R.plurals.x_updated, 1, 1)) {
      event.list
    }
  }

  @Subscribe
  fun onIconPickerEvent(event: IconPickerEvent) {
    // Picker results are ignored when nothing is selected, for instance if the selection was
    // cleared while the picker was open.
    if (!vm.hasSelected()) {
      return
    }
    // 5001 is the event id that setSelectedIcon passes to the picker, so results tagged with other
    // ids are not applied here.
    if (event.eventId == 5001) {
      // The icon is applied to every selected list, and the snackbar count matches the set size,
      // e.g. 3 lists give "3 updated".
      val lists = vm.getSelected().map { it.list }.toSet()
      process(
        vm.repository.setIcon(lists, event.icon).asLiveData(),
        resources.getQuantityString(R.plurals.x_updated, lists.size, lists.size))
    }
  }

  @Subscribe
  fun onColorPickerEvent(event: ColorPickerEvent) {
    if (!vm.hasSelected()) {
      return
    }
    // 5002 matches the id passed in setSelectedColor.
    if (event.eventId == 5002) {
      val lists = vm.getSelected().map { it.list }.toSet()
      process(
        vm.repository.setColor(lists, event.color).asLiveData(),
        resources.getQuantityString(R.plurals.x_updated, lists.size, lists.size))
    }
  }

  @Subscribe
  fun onSortByPickerEvent(event: SortByPickerEvent) {
    if (!vm.hasSelected()) {
      return
    }
    // 5003 matches the id passed in setSelectedSortBy. This path calls the view model's setSortBy,
    // which already returns LiveData, instead of a repository flow.
    if (event.eventId == 5003) {
      val lists = vm.getSelected().map { it.list }.toSet()
      process(
        vm.setSortBy(lists, event.sortBy),
        resources.getQuantityString(R.plurals.x_updated, lists.size, lists.size))
    }
  }
  // endregion

  fun showcase() {
    // Runs only when the "tap to select a list" flag is unset and G(0) returned a holder. The flag
    // is written before the tutorial is built, so it appears at most once.
    val firstViewHolder = binding.lists.G(0)
    val viewed = if (!StringUtils.isEmpty("pref_sc_tap_to_select_a_list")) {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_sc_tap_to_select_a_list", false)
    } else {
      false
    }
    if (!viewed && firstViewHolder != null) {
      if (!StringUtils.isEmpty("pref_sc_tap_to_select_a_list")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
          .putBoolean("pref_sc_tap_to_select_a_list", true)
          .apply()
      }
      val target: x.f.a.c = x.f.a.g(firstViewHolder.itemView.findViewById<View>(R.id.icon),
        getString(R.string.your_lists),
        getString(R.string.lists_are_cool_ways_of_organizing_your_tasks_tap_to_select_a_list_tap_again_to_unselect_it))
      // The highlight colour is the theme's colorAccent, read and recycled the same way as in the
      // profile popup.
      target.d(requireActivity().obtainStyledAttributes(intArrayOf(R.attr.colorAccent)).run {
        val color = getInt(0, 0)
        recycle()
        color
      })
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireActivity(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = false
      x.f.a.d.g(activity, target)
    }
  }

  /**
   * Saves the new order with no snackbar; process still clears the selection on success because
   * its b flag defaults to true.
   */
  override fun updatePosition(lists: Set<XList>) {
    process(
      vm.repository.updatePosition(lists).asLiveData(), null)
  }

  /**
   * The first time, a tutorial is shown and the switch to TASKS happens only in its callback;
   * after that the switch is immediate. The isAdded check skips navigation if the fragment has
   * been detached by the time the callback runs.
   */
  internal fun navigateToTasks() {
    val viewed = if (!StringUtils.isEmpty("pref_sc_tasks:1")) {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_sc_tasks:1", false)
    } else {
      false
    }
    // The seen flag is stored before the tutorial is shown, so the tutorial is not repeated even
    // if it is interrupted.
    if (!viewed) {
      if (!StringUtils.isEmpty("pref_sc_tasks:1")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
          .putBoolean("pref_sc_tasks:1", true)
          .apply()
      }
      val target: x.f.a.c = x.f.a.g(binding.tasks,
        getString(R.string.tasks),
        getString(R.string.onboarding_tasks_description))
      target.d(ContextCompat.getColor(requireContext(), R.color.tasks))
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = true
      x.f.a.d.h(activity, target, object : x.f.a.d.l() {
        override fun a(view: x.f.a.d?, userInitiated: Boolean) {
          if (isAdded) {
            ViewTypeRepository.setCurrent(ViewType.TASKS)
            navigationView.expand()
          }
        }
      })
    } else {
      ViewTypeRepository.setCurrent(ViewType.TASKS)
      navigationView.expand()
    }
  }

  /**
   * Works like navigateToTasks, using its own preference key, the calendar colour and
   * ViewType.CALENDAR.
   */
  internal fun navigateToCalendar() {
    val viewed = if (!StringUtils.isEmpty("pref_sc_calendar:1")) {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_sc_calendar:1", false)
    } else {
      false
    }
    if (!viewed) {
      if (!StringUtils.isEmpty("pref_sc_calendar:1")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
          .putBoolean("pref_sc_calendar:1", true)
          .apply()
      }
      val target: x.f.a.c = x.f.a.g(binding.calendar,
        getString(R.string.calendar),
        getString(R.string.onboarding_calendar_description))
      target.d(ContextCompat.getColor(requireContext(), R.color.calendar))
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = true
      x.f.a.d.h(activity, target, object : x.f.a.d.l() {
        override fun a(view: x.f.a.d?, userInitiated: Boolean) {
          if (isAdded) {
            ViewTypeRepository.setCurrent(ViewType.CALENDAR)
            navigationView.expand()
          }
        }
      })
    } else {
      ViewTypeRepository.setCurrent(ViewType.CALENDAR)
      navigationView.expand()
    }
  }

  /**
   * The seen flag goes through AppContextHolder. The coloured icon is set at once, before the
   * tutorial finishes. After navigating, a "what is My Day" info dialog is shown once, guarded by
   * the pref_wi_my_day flag, on both the tutorial path and the direct path.
   */
  internal fun navigateToMyDay() {
    if (!AppContextHolder.isViewed("pref_sc_my_day:1")) {
      binding.myDay.setImageResource(R.drawable.ic_nav_my_day_colored_24px)
      AppContextHolder.setViewed("pref_sc_my_day:1")
      val target: x.f.a.c = x.f.a.g(binding.myDay,
        getString(R.string.my_day),
        getString(R.string.onboarding_my_day_description))
      target.d(requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorAccent)).run {
        val color = getInt(0, 0)
        recycle()
        color
      })
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = false
      x.f.a.d.h(activity, target, object : x.f.a.d.l() {
        override fun a(view: x.f.a.d?, userInitiated: Boolean) {
          if (isAdded) {
            ViewTypeRepository.setCurrent(ViewType.MY_DAY)
            navigationView.expand()
            // Inside the tutorial callback the info-dialog flag is read and written through the
            // default shared preferences, whereas the direct branch below uses AppContextHolder.
            val viewed = if (!StringUtils.isEmpty("pref_wi_my_day")) {
              PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                .getBoolean("pref_wi_my_day", false)
            } else {
              false
            }
            if (!viewed) {
              if (!StringUtils.isEmpty("pref_wi_my_day")) {
                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
                  .putBoolean("pref_wi_my_day", true)
                  .apply()
              }
              // The cast throws unless the host activity is an AppCompatActivity; its support
              // fragment manager shows the dialog.
              val act = (activity as AppCompatActivity)
              // The dialog reads its icon resource, tint flag, title and description from these
              // argument keys.
              InfoDialogFragment().run {
                arguments = Bundle()
                requireArguments().putInt("res-id", R.drawable.ic_icon_my_day_24px)
                requireArguments().putBoolean("tint-icon", false)
                requireArguments().putString("title", act.getString(R.string.view_my_day))
                requireArguments().putString("description", act.getString(R.string.what_is_my_day))
                show(act.supportFragmentManager, "what_is_it_dialog")
              }
            }
          }
        }
      })
    } else {
      ViewTypeRepository.setCurrent(ViewType.MY_DAY)
      navigationView.expand()
      if (!AppContextHolder.isViewed("pref_wi_my_day")) {
        AppContextHolder.setViewed("pref_wi_my_day")
        val act = (activity as AppCompatActivity)
        InfoDialogFragment().run {
          arguments = Bundle()
          requireArguments().putInt("res-id", R.drawable.ic_icon_my_day_24px)
          requireArguments().putBoolean("tint-icon", false)
          requireArguments().putString("title", act.getString(R.string.view_my_day))
          requireArguments().putString("description", act.getString(R.string.what_is_my_day))
          show(act.supportFragmentManager, "what_is_it_dialog")
        }
      }
    }
  }

  /**
   * Works like navigateToTasks, using the stats colour and ViewType.STATS.
   */
  internal fun navigateToStats() {
    val viewed = if (!StringUtils.isEmpty("pref_sc_stats:1")) {
      PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_sc_stats:1", false)
    } else {
      false
    }
    if (!viewed) {
      if (!StringUtils.isEmpty("pref_sc_stats:1")) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit()
          .putBoolean("pref_sc_stats:1", true)
          .apply()
      }
      val target: x.f.a.c = x.f.a.g(binding.stats,
        getString(R.string.progress),
        getString(R.string.onboarding_progress_description))
      target.d(ContextCompat.getColor(requireContext(), R.color.stats))
      target.g = android.R.color.black
      target.l = true
      target.e(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))
      target.f(25)
      target.h = R.color.showcase_text_color
      target.b(15)
      target.m = true
      x.f.a.d.h(activity, target, object : x.f.a.d.l() {
        override fun a(view: x.f.a.d?, userInitiated: Boolean) {
          if (isAdded) {
            ViewTypeRepository.setCurrent(ViewType.STATS)
            navigationView.expand()
          }
        }
      })
    } else {
      ViewTypeRepository.setCurrent(ViewType.STATS)
      navigationView.expand()
    }
  }

  /**
   * Resets every shortcut to its plain look and then highlights only the current view type. For
   * the four shortcut types the adapter is also redrawn; for LIST or DEFAULT the method only
   * resets.
   */
  private fun updateIcons() {
    binding.myDay.setImageResource(R.drawable.ic_nav_my_day_24px)
    binding.tasks.imageTintList = null
    binding.calendar.imageTintList = null
    binding.stats.imageTintList = null

    when (ViewTypeRepository.currentViewType()) {
      ViewType.MY_DAY -> {
        binding.myDay.setImageResource(R.drawable.ic_nav_my_day_colored_24px)
        adapter.notifyDataSetChanged()
      }
      ViewType.TASKS -> {
        binding.tasks.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.tasks))
        adapter.notifyDataSetChanged()
      }
      ViewType.CALENDAR -> {
        binding.calendar.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.calendar))
        adapter.notifyDataSetChanged()
      }
      ViewType.STATS -> {
        binding.stats.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.stats))
        adapter.notifyDataSetChanged()
      }
    }
  }

  /**
   * Hands the adapter a block that hides the sheet and shows the FAB; the coroutine is launched in
   * the fragment's lifecycle scope and switched to the main dispatcher.
   */
  private fun clearSelection() {
    lifecycleScope.launch {
      withContext(Dispatchers.Main) {
        adapter.runOnMainSelection {
          menu.state = BottomSheetBehavior.STATE_HIDDEN
          binding.fabContainer.fab.show()
        }
      }
    }
  }

  /**
   * Called after view-state restore: if a selection survived, the FAB stays hidden and the action
   * visibilities are rebuilt to match it.
   */
  private fun restoreViewState() {
    if (vm.hasSelected()) {
      binding.fabContainer.fab.hide()
      prepareMenu()
    }
  }

  /**
   * Decides which actions fit the selection; colour and sort-by are never hidden here. For
   * example, two lists with one default and no provider hide set-as-default, rename and delete,
   * and leave icon visible.
   */
  private fun prepareMenu() {
    val noSelection = vm.countSelected() == 0
    val singleSelection = vm.countSelected() == 1
    val lists = vm.getSelected().map { it.list }.toSet()
    val first = lists.firstOrNull()
    val anyDefault = lists.any { it.isDefault }
    val anyProvider = lists.any { it.provider != null }
    val setAsDefaultVisibility = if (noSelection) {
      View.VISIBLE
    } else if (singleSelection && !first!!.isDefault && first.provider == null) {
      View.VISIBLE
    } else {
      View.GONE
    }
    val renameVisibility = if (noSelection || singleSelection) View.VISIBLE else View.GONE
    val iconVisibility = if (!noSelection && anyProvider) View.GONE else View.VISIBLE
    val deleteVisibility = if (noSelection || !anyDefault && !anyProvider) View.VISIBLE else View.GONE
    // Only touch the views when a visibility actually changes
    if (binding.menu.actionSetAsDefault.visibility != setAsDefaultVisibility
      || binding.menu.actionRename.visibility != renameVisibility
      || binding.menu.actionIcon.visibility != iconVisibility
      || binding.menu.actionDelete.visibility != deleteVisibility) {
      binding.menu.actionSetAsDefault.visibility = setAsDefaultVisibility
      binding.menu.actionRename.visibility = renameVisibility
      binding.menu.actionIcon.visibility = iconVisibility
      binding.menu.actionDelete.visibility = deleteVisibility
    }
  }

  /**
   * Inflates the menu once, then fills the name, falling back to R.string.me when it is empty, the
   * email and the current avatar drawable. Storage is reset to zero and filled from the profile
   * only when one has been loaded.
   */
  private fun prepareProfileMenu() {
    if (!::profileMenuBinding.isInitialized) {
      profileMenuBinding = ProfileMenuBinding.inflate(LayoutInflater.from(requireContext()))
    }
    val name = user.name
    profileMenuBinding.name.text = if (StringUtils.isEmpty(name)) getString(R.string.me) else name
    profileMenuBinding.email.text = user.email
    profileMenuBinding.image.setImageDrawable(binding.image.drawable)
    profileMenuBinding.usedStorage.text = getString(R.string.x_mb_of_y_mb_used, 0f, "0")
    profileMenuBinding.storageAvailable.progress = 0f
    if (::profile.isInitialized) {
      // The progress value is the used fraction, e.g. 536870912 used of 1073741824 available gives
      // 0.5.
      profileMenuBinding.storageAvailable.progress = profile.storageUsed.toFloat() / profile.storageAvailable
      when (profile.type) {
        2 -> {
          // Amounts are shown in MB by dividing by 1024 × 1024. Used stays fractional while
          // available is integer-divided, so 1572864 bytes available shows as "1".
          val used = profile.storageUsed.toFloat() / 1048576
          val available = (profile.storageAvailable / 1048576).toString()
          profileMenuBinding.usedStorage.text = getString(R.string.x_mb_of_y_mb_used, used, available)
          TextAnimator.setText(profileMenuBinding.accountType, getString(R.string.plus_membership))
          profileMenuBinding.image.setBorderColor(ContextCompat.getColor(requireContext(), R.color.plus_color))
          profileMenuBinding.premiumSeal.visibility = View.GONE
        }
        3 -> {
          // Premium accounts are shown in GB by dividing by 1024³; e.g. 2147483648 available shows
          // as "2".
          val used = profile.storageUsed.toFloat() / 1073741824
          val available = (profile.storageAvailable / 1073741824).toString()
          profileMenuBinding.usedStorage.text = getString(R.string.x_gb_of_y_gb_used, used, available)
          TextAnimator.setText(profileMenuBinding.accountType, getString(R.string.premium_membership))
          profileMenuBinding.image.setBorderColor(ContextCompat.getColor(requireContext(), R.color.premium_color))
          profileMenuBinding.premiumSeal.visibility = View.VISIBLE
        }
        else -> {
          val used = profile.storageUsed.toFloat() / 1048576
          val available = (profile.storageAvailable / 1048576).toString()
          profileMenuBinding.usedStorage.text = getString(R.string.x_mb_of_y_mb_used, used, available)
          TextAnimator.setText(profileMenuBinding.accountType, getString(R.string.free_membership))
          profileMenuBinding.image.setBorderColor(ContextCompat.getColor(requireContext(), R.color.free_color))
          profileMenuBinding.premiumSeal.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Stops with a toast at the first default list found, before any confirmation. Otherwise it asks
   * for confirmation with a singular or plural message and deletes on the positive button.
   */
  private fun deleteSelected() {
    if (!vm.hasSelected()) {
      return
    }
    val lists = vm.getSelected().map { it.list }.toSet()
    for (list in lists) {
      if (list.isDefault) {
        Toast.makeText(context,
          getString(R.string.you_cannot_delete_your_default_list_x, list.name),
          Toast.LENGTH_LONG)
          .show()
        return
      }
    }

    AlertDialog.Builder(requireContext()).run {
      setMessage(if (lists.size == 1)
        R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_selected_list_and_its_tasks
      else
        R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_selected_lists_and_their_tasks)
      setNegativeButton(R.string.dont_delete) { dialog, _ ->
        dialog.dismiss()
      }
      setPositiveButton(R.string.delete) { _, _ ->
        process(
          vm.repository.delete(lists).asLiveData(),
          resources.getQuantityString(R.plurals.x_deleted, lists.size, lists.size)) {
          // If the open list was among those deleted, the content falls back to the DEFAULT view
          // after the delete succeeds.
          if (ViewTypeRepository.currentList() in lists) {
            ViewTypeRepository.setCurrent(ViewType.DEFAULT)
          }
        }
      }
      show()
    }
  }

  /**
   * Only the first selected list is renamed; the result comes back later as a ListRenameEvent.
   */
  private fun renameSelected() {
    if (!vm.hasSelected()) {
      return
    }
    // first() throws on an empty set, which the hasSelected guard above rules out.
    val list = vm.getSelected().first().list
    ListRenameDialogFragment().run {
      arguments = Bundle()
      requireArguments().putParcelable("selected", list)
      show(
        this@ListFragment.parentFragmentManager, "ListRenameDialogFragment")
    }
  }

  /**
   * The current colour is preselected only when exactly one list is selected; otherwise the picker
   * gets 0.
   */
  private fun setSelectedColor() {
    ColorPickerDialogFragment().run {
      arguments = Bundle().apply {
        putInt("event-id", 5002)
        putInt("selected", singleSelected()?.color ?: 0)
      }
      show(
        this@ListFragment.parentFragmentManager, "ColorPickerDialogFragment")
    }
  }

  /**
   * With several lists selected, null is passed as the preselected icon.
   */
  private fun setSelectedIcon() {
    IconPickerDialogFragment().run {
      arguments = Bundle().apply {
        putInt("event-id", 5001)
        putParcelable("selected", singleSelected()?.let { XIcon.from(it.icon) })
      }
      show(
        this@ListFragment.parentFragmentManager, "IconPickerDialogFragment")
    }
  }

  /**
   * With several lists selected, the picker starts on SortType.CUSTOM.
   */
  private fun setSelectedSortBy() {
    SortByPickerDialogFragment().run {
      arguments = Bundle().apply {
        putInt("event-id", 5003)
        putString("selected", DateTimeUtils.sortTypeToString(singleSelected()?.sortBy ?: SortType.CUSTOM))
      }
      show(
        this@ListFragment.parentFragmentManager, "SortByPickerDialogFragment")
    }
  }

  private fun setSelectedAsDefault() {
    if (!vm.hasSelected()) {
      return
    }
    // Uses the first selected list; the menu shows this action only for a single non-default,
    // provider-less list.
    val list = vm.getSelected().first().list
    process(
      vm.repository.setDefault(list).asLiveData(),
      getString(R.string.default_list_changed))
  }

  /**
   * Returns the list only when the selection holds exactly one item, so the pickers can preselect
   * its current value.
   */
  private fun singleSelected(): XList? {
    return vm.getSelected().let {
      if (it.size == 1) {
        it.first().list
      } else {
        null
      }
    }
  }

  /**
   * Observes the result for the view's lifecycle; each call attaches its own observer. c is the
   * snackbar text, with no snackbar when it is null. b clears the selection on success, and d runs
   * after success.
   */
  private fun <T> process(data: LiveData<Resource<T>>, c: String? = null, b: Boolean = true, d: (() -> Unit)? = null) {
    data.observe(viewLifecycleOwner, Observer {
      when {
        it.status == ResultStatus.LOADING -> {
          navigationView.startLoadingProgress()
        }
        it.status == ResultStatus.SUCCESS -> {
          navigationView.stopLoadingProgress()
          if (b) {
            clearSelection()
          }
          if (c != null) {
            val s = Snackbars.make(binding.root, c)
            // The undo action is offered only when the returned data reports it can be undone; the
            // listener receives both the snackbar and the result.
            if (it.data?.canUndo()!!) {
              s.setAction(R.string.undo, UndoClickListener(s, it))
            }
            s.show()
          }

          if (d != null) {
            d()
          }
        }
        it.status == ResultStatus.ERROR -> {
          navigationView.stopLoadingProgress()
          ErrorDialogs.show(requireContext(), it.error!!)
        }
      }
    })
  }

  fun init() {
    // Returns the grid to its first item and reopens the app bar, for example when the fragment is
    // brought back into view.
    binding.lists.layoutManager?.scrollToPosition(0)
    binding.appBar.setExpanded(true, true)
  }

  internal fun vibrate() {
    // VibrationEffect needs API 26 (O); older devices use the deprecated duration-only call with
    // the same 10 ms.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
      vibrator.vibrate(10L)
    }
  }

  internal fun setTheme(theme: Int, mode: Int) {
    // Stores the theme and night mode, then recreates the activity so the change takes effect;
    // choosing the active theme again does nothing.
    if (AppContextHolder.getTheme() != theme) {
      AppContextHolder.setTheme(theme)
      AppContextHolder.setMode(mode)
      requireActivity().recreate()
    }
  }

  companion object {
    const val TAG: String = "ListFragment"
    /**
     * Number of grid columns used by the GridLayoutManager in onCreateView.
     */
    private const val SPAN_COUNT: Int = 3
  }
}
