/*
 * Shows a read-only "my day" panel with today's weekday, a deck of items, a weather area and a
 * due-in label for the first deck item. onCreateView builds the binding and adapter, and
 * onViewCreated then wires the activity-scoped view models and the weather area. The weather area
 * is lit and linked to WeatherRepository only when location permission, a preference and a feature
 * flag all allow it; otherwise it is dimmed. Location updates feed WeatherRepository through one
 * shared LocationObserver. A Timer runs from onResume to onPause and refreshes the due-in label on
 * the UI thread once a minute.
 */
package io.dralatia.prilera.ui

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.type.LatLng

import app.shared.core.Feature
import app.shared.core.ui.WeatherObserver
import app.shared.core.ui.ClickHandlers
import app.shared.core.ui.UndoListener
import app.shared.core.ui.ItemActions
import app.shared.core.ui.DeckAdapter
import app.shared.core.ui.anim.DueInLabeler
import app.shared.core.ui.anim.DotInterpolators
import app.shared.core.ui.widget.snackbar.SnackbarFactory
import app.shared.core.data.weather.WeatherRepository
import app.shared.core.databinding.DayWidgetBinding
import app.shared.core.events.EventsAware
import app.shared.core.location.LocationManager
import app.shared.core.account.User
import app.shared.core.resource.Resource
import app.shared.core.resource.ResultStatus
import app.shared.core.util.DateFormatter
import app.shared.core.util.BackPressHandler
import app.shared.core.util.AppContextHolder
import app.shared.core.util.DefaultLatLng
import app.shared.core.util.ErrorDialogs
import app.shared.core.util.ListConfig
import app.shared.core.viewmodel.MyDayViewModel
import app.shared.core.viewmodel.ProfileViewModel

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XDateInstance
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XItemInstance
import io.dralatia.prilera.model.XProfile

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import unnamed.WeatherClickListener

@Keep
class MyDayWidgetFragment : Fragment(), EventsAware, ItemActions, BackPressHandler {

  /**
   * These are lateinit, so reading them before something injects them throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var user: User

  @Inject
  lateinit var factory: ViewModelProvider.Factory

  @Inject
  lateinit var locationManager: LocationManager

  private lateinit var binding: DayWidgetBinding
  /**
   * getAndSet makes start and stop idempotent: a second start does nothing until a stop has run,
   * and the reverse.
   */
  private val isAnimating = AtomicBoolean()
  /**
   * These keep the animators returned by startDot so that stopDotsAnimation can pause them.
   */
  private var animationComplete: Animator? = null
  private var animationDelete: Animator? = null
  private var animationSkip: Animator? = null
  /**
   * This is null whenever no timer is running, and startTimer checks it so that repeated onResume
   * calls never create a second timer.
   */
  private var timer: Timer? = null
  private var profileVM: ProfileViewModel? = null
  private var vm: MyDayViewModel? = null
  private var hasPendingTasks = false
  private var profile: XProfile? = null
  private lateinit var adapter: DeckAdapter
  private lateinit var player: MediaPlayer

  override val isDraggable: Boolean
    get() = false
  override val isSwipeable: Boolean
    get() = false
  override val isShowDate: Boolean
    get() = true
  override val taskRes: Int
    get() = R.layout.task_item
  override val bannerRes: Int
    get() = R.layout.banner_item
  override val sectionRes: Int
    get() = R.layout.section_item
  override val currentTimeRes: Int
    get() = R.layout.current_time_item
  override val isListVisible: Boolean
    get() = true
  override val isShowLoggedOnDate: Boolean
    get() = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The player is created in onCreate and released in onDestroy, so it outlives view recreation.
    player = MediaPlayer.create(requireContext(), R.raw.sd_blop)
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    binding = DataBindingUtil.inflate(inflater, R.layout.my_day_widget_fragment, container, false)

    // This is a one-shot listener: it removes itself before calling animateIn, so later layout
    // passes do not call animateIn again.
    binding.root.viewTreeObserver
        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

          override fun onGlobalLayout() {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            animateIn()
          }
        })

    binding.config = ListConfig(requireContext())

    // The loading view starts hidden; process shows it only on LOADING and hides it again on
    // SUCCESS or ERROR.
    binding.loading.root.visibility = View.INVISIBLE
    binding.loading.root.hide()

    val date = LocalDate.now()
    // The label is the full weekday name in the default locale, a comma, then the day-of-month
    // number, with no month.
    binding.date.text = date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()) +
                        ", " + date.dayOfMonth

    adapter = DeckAdapter(requireContext(), this)
    binding.deck.adapter = adapter

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Both view models are scoped to the activity, so every fragment using this factory in the
    // same activity shares the same instances.
    profileVM = ViewModelProvider(requireActivity(), factory)[ProfileViewModel::class.java]
    profileVM!!.profileData
        .observe(viewLifecycleOwner, Observer { result ->
          profile = result.pagedData?.value
          if (profile == null || result.status !== ResultStatus.SUCCESS) {
            return@Observer
          }

          val preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
          val context = AppContextHolder.context
          val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
          val granted = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
          }
          // The preference defaults to false, so weather stays dimmed until it is switched on,
          // even if permission is granted.
          if (granted && preferences.getBoolean("pref_weather_information", false) &&
              Feature.WEATHER_REPORT.isEnabledFor(user)) {

            // The views are restored to full opacity and hooked to the repository with
            // viewLifecycleOwner, so the observer detaches when the view is destroyed.
            binding.weatherTemperature.alpha = 1f
            binding.weatherTemperatureDegrees.alpha = 1f
            binding.weatherIcon.alpha = 1f

            binding.weatherTemperature.setOnClickListener(
                WeatherClickListener(0,
                this@MyDayWidgetFragment,
                result))
            binding.weatherIcon.setOnClickListener(ClickHandlers.INSTANCE)

            WeatherRepository.get().observe(viewLifecycleOwner,
                WeatherObserver(this@MyDayWidgetFragment, result))
            return@Observer
          }

          // The fallback path dims the views to 20% opacity and installs WeatherClickListener
          // instances on both views.
          binding.weatherTemperature.alpha = 0.2f
          binding.weatherTemperatureDegrees.alpha = 0.2f
          binding.weatherIcon.alpha = 0.2f

          // Tint the icon with the theme's secondary text color
          val themed = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
          // If the attribute is missing, the default is 0, which is a transparent tint. recycle
          // must run after reading because the TypedArray is pooled.
          val color = themed.getInt(0, 0)
          themed.recycle()
          binding.weatherIcon.imageTintList = ColorStateList.valueOf(color)

          binding.weatherTemperature.setOnClickListener(WeatherClickListener(
              1, this@MyDayWidgetFragment, result))
          binding.weatherIcon.setOnClickListener(WeatherClickListener(
              2, this@MyDayWidgetFragment, result))
        })

    vm = ViewModelProvider(requireActivity(), factory).get(MyDayViewModel::class.java)

    // Clearing this owner's observers first keeps re-created views from stacking duplicate
    // subscriptions to the location LiveData.
    locationManager.get().removeObservers(viewLifecycleOwner)
    locationManager.get().observe(viewLifecycleOwner, LocationObserver.instance)

    // The preference defaults to false, so the Fahrenheit indicator is shown unless Celsius has
    // been chosen.
    binding.weatherTemperatureDegrees.setImageResource(if (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
        .getBoolean("pref_celsius_preferred", false)) R.drawable.forecast_indicator_celsius
    else R.drawable.forecast_indicator_fahrenheit)
  }

  override fun onResume() {
    super.onResume()
    startTimer()
  }

  override fun onPause() {
    super.onPause()
    stopTimer()
  }

  override fun onDestroy() {
    super.onDestroy()
    player.release()
  }

  /**
   * Returning true tells the caller that the press was consumed; animateOut pops the activity's
   * back stack.
   */
  override fun onBackPressed(): Boolean {
    animateOut()
    return true
  }

  private fun animateIn() {
  }

  private fun animateOut() {
    requireActivity().supportFragmentManager.popBackStack()
  }

  /**
   * Observes a Resource stream for the view's lifetime. On SUCCESS, a non-null message shows a
   * snackbar, with an undo action when the paged data is undoable. On ERROR, the error goes to a
   * dialog, and both outcomes hide the loading view.
   */
  private fun <T> process(data: LiveData<Resource<T>>,
                          message: String? = null) {

    data.observe(viewLifecycleOwner, Observer { result ->
      when (result.status) {
        ResultStatus.LOADING -> {
          binding.loading.root.visibility = View.VISIBLE
          binding.loading.root.show()
        }
        ResultStatus.SUCCESS -> {
          if (message != null) {
            val snackbar = SnackbarFactory.create(binding.root, message)
            if (result.pagedData?.isUndoable!!) {
              snackbar.setAction(R.string.undo, UndoListener(snackbar, result))
            }
            snackbar.show()
          }

          binding.loading.root.hide()
        }
        ResultStatus.ERROR -> {
          ErrorDialogs.show(requireContext(), result.error!!)
          binding.loading.root.hide()
        }
      }
    })
  }

  /**
   * The start delays of 500, 700 and 900 ms stagger the three dots, so they bounce out of phase
   * with each other.
   */
  private fun startDotsAnimation() {
    if (!isAnimating.getAndSet(true)) {
      animationComplete = startDot(binding.dotComplete, 500L)
      animationDelete = startDot(binding.dotDelete, 700L)
      animationSkip = startDot(binding.dotSkip, 900L)
    }
  }

  private fun stopDotsAnimation() {
    // The infinite animators are paused first so they stop writing translationY, then each dot
    // glides back to the top in 200 ms with its scale reset.
    if (isAnimating.getAndSet(false)) {
      animationComplete?.pause()
      animationDelete?.pause()
      animationSkip?.pause()

      stopDot(binding.dotComplete)
      stopDot(binding.dotDelete)
      stopDot(binding.dotSkip)
    }
  }

  private fun startDot(dot: View, delay: Long): Animator {
    val bottom = resources.getDimension(R.dimen.my_day_bar_padding)
    // Each dot travels symmetrically around its rest position: with a padding of 8 px it moves
    // from -8 to +8 and back, every 1000 ms, forever.
    val top = -bottom
    dot.translationY = top
    return ObjectAnimator.ofFloat(dot, "translationY", top, bottom).apply {
      interpolator = DotInterpolators.LOOP
      duration = 1000
      repeatMode = ValueAnimator.REVERSE
      repeatCount = ValueAnimator.INFINITE
      startDelay = delay
      start()
    }
  }

  private fun stopDot(dot: View) {
    val top = -resources.getDimension(R.dimen.my_day_bar_padding)
    dot.animate().also {
      it.interpolator = DotInterpolators.RETURN
      it.duration = 200
      it.translationY(top)
      it.scaleX(1f)
      it.scaleY(1f)
      it.start()
    }
  }

  /**
   * The dot grows to 1.5x in 100 ms, then DotSettleListener shrinks it back to 1x.
   */
  private fun settleDot(dot: View) {
    dot.animate().also {
      it.setListener(DotSettleListener(dot))
      it.interpolator = DotInterpolators.SETTLE
      it.duration = 100
      it.scaleX(1.5f)
      it.scaleY(1.5f)
      it.start()
    }
  }

  private fun startTimer() {
    if (timer == null) {
      // The first delay aligns runs to minute boundaries: at second 42 it is (60-42)*1000 = 18000
      // ms. At second 0 it is a full 60000 ms.
      timer = Timer()
      // First run at the start of the next minute, then every minute
      timer!!.scheduleAtFixedRate(object : TimerTask() {
        override fun run() {
          // TimerTask runs on the Timer's own thread, so the update is posted to the view, and it
          // is skipped once the fragment is detached.
          if (isAdded) binding.root.post { updateDueIn() }
        }
      }, ((60 - LocalTime.now().second) * 1000).toLong(), 60000)
    }
  }

  private fun stopTimer() {
    // A cancelled Timer cannot schedule new tasks, so the field is cleared to let startTimer build
    // a fresh one.
    timer?.cancel()
    timer = null
  }

  /**
   * Only the first deck item counts. For an XDateInstance, the time is passed unless the reminder
   * is all-day, in which case it is null, along with the formatted date. Otherwise the label gets
   * null.
   */
  private fun updateDueIn() {
    if (adapter.itemCount > 0) {
      val item = adapter.currentList[0] as XItemInstance
      if (item.instance is XDateInstance) {
        val instance = item.instance as XDateInstance
        DueInLabeler.label(binding.dueIn, DateFormatter.formatDueIn(resources,
            if (!instance.reminder.isAllDay) instance.state.date.toLocalTime() else null,
            DateFormatter.formatDate(instance.state.date)))
        return
      }
    }

    DueInLabeler.label(binding.dueIn, null)
  }

  override fun reload() {
    TODO("not implemented")
  }

  override fun onSelected(item: XItemInstance) {
    TODO("not implemented")
  }

  /**
   * The widget does not support changing state or selection, so these calls throw instead of
   * returning a value.
   */
  override fun onStateChanged(isPending: Boolean) {
    throw UnsupportedOperationException("Widget view doesn't support changing state")
  }

  override fun hasSelected(): Boolean {
    throw UnsupportedOperationException("Widget view doesn't support hasSelected")
  }

  /**
   * These checks return false for every item, so the deck treats each one as neither shared nor
   * updatable.
   */
  override fun isShared(item: XItemInstance): Boolean {
    return false
  }

  override fun canUpdateStatusOrReminder(item: XItemInstance): Boolean {
    return false
  }

  override fun canUpdatePosition(item: XItemInstance): Boolean {
    return false
  }

  override fun markCompleted(item: XItemInstance, position: Int) {
    TODO("not implemented")
  }

  override fun markPending(item: XItemInstance, position: Int) {
    TODO("not implemented")
  }

  override fun onSwipeStart(item: XItemInstance, position: Int) {
    TODO("not implemented")
  }

  override fun onSwipeEnd(item: XItemInstance, position: Int) {
    TODO("not implemented")
  }

  override fun updatePosition(instances: Set<XInstance>) {
    TODO("not implemented")
  }

  override fun addSelected(item: XItemInstance): Boolean {
    TODO("not implemented")
  }

  override fun removeSelected(item: XItemInstance): Boolean {
    TODO("not implemented")
  }

  override fun containsSelected(item: XItemInstance): Boolean {
    TODO("not implemented")
  }

  override fun clearSelected() {
    TODO("not implemented")
  }

  override fun countSelected(): Int {
    TODO("not implemented")
  }

  override fun getSelected(): Set<XItemInstance> {
    TODO("not implemented")
  }

  class DotSettleListener constructor(private val dot: View) : AnimatorListenerAdapter() {

    /**
     * The listener is cleared first because View.animate() returns the same ViewPropertyAnimator,
     * so without clearing, this return animation's end would call this method again.
     */
    override fun onAnimationEnd(animation: Animator?) {
      dot.animate().also {
        it.setListener(null)
        it.interpolator = DotInterpolators.RETURN
        it.duration = 100
        it.scaleX(1f)
        it.scaleY(1f)
        it.start()
      }
    }
  }

  class LocationObserver : Observer<Location?> {
    override fun onChanged(location: Location?) {
      // When the location is null, the repository falls back to DefaultLatLng.value, so weather
      // still gets some coordinates.
      if (location != null) {
        WeatherRepository.updateLatLng(LatLng
            .newBuilder().setLatitude(location.latitude).setLongitude(location.longitude).build())
      } else {
        WeatherRepository.updateLatLng(DefaultLatLng.value)
      }
    }

    companion object {
      @JvmField
      val instance = LocationObserver()
    }
  }

  companion object {
    @JvmStatic
    fun newInstance() = MyDayWidgetFragment()
  }
}
