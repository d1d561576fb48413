/*
 * Shows one calendar event in a floating card, which the user can close or open in the system
 * calendar app. The event is read from the fragment arguments in onCreate, before onCreateView
 * wraps it in a view model bound to the layout. The fragment never removes itself when closed. A
 * back press or a tap on the root view only posts CloseEventEditor on the injected event bus, so
 * whatever listens there must do the removal.
 */
package com.prilera.component.eventeditor

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prilera.model.XEvent
import vibrator.VibratorService
import state.PremiumState
import showcase.Showcase
import viewmodel.FloatingEventEditorViewModel
import eventbus.EventBus
import editor.CloseEventEditor
import analytics.Analytics
import util.ResourceHelper
import databinding.FloatingEventEditorFragmentBinding
import subscription.SubscriptionHost
import ui.applyCardInsets
import ui.applyRootInsets
import javax.inject.Inject

@Keep
class FloatingEventEditorFragment : Fragment(), SubscriptionHost {
  companion object {
    const val TAG = "FloatingEventEditorFragment"
  }

  @Inject lateinit var factory: ViewModelProvider.Factory
  @Inject lateinit var events: EventBus
  @Inject lateinit var analytics: Analytics
  @Inject lateinit var showcase: Showcase
  @Inject lateinit var vibratorService: VibratorService
  @Inject override lateinit var currentState: PremiumState

  private lateinit var binding: FloatingEventEditorFragmentBinding
  private lateinit var event: XEvent

  /**
   * Enabled from creation, so it intercepts back presses while registered.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      close()
    }
  }

  private fun close() {
    events.post(CloseEventEditor())
  }

  private fun onCloseClicked(view: View) {
    close()
  }

  private fun onOpenInCalendarClicked(view: View) {
    try {
      // the calendar event id is the part of the event id before the first ':'
      val id = event.id.substring(0, event.id.indexOf(':')).toLong()
      val contentUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id)
      val intent = Intent(Intent.ACTION_VIEW).setData(contentUri)
      startActivity(intent)
    } catch (ex: Exception) {
      ResourceHelper.showToast(context, ex.message)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registered with the fragment as lifecycle owner, so the callback goes away when the fragment
    // is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Throws if the arguments lack an "event" parcelable; onCreate runs before onCreateView, so
    // event is set before the view model needs it.
    event = requireArguments().getParcelable("event")!!
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FloatingEventEditorFragmentBinding.inflate(layoutInflater, container, false)
    val context = requireContext()

    binding.viewModel = FloatingEventEditorViewModel(context, event)

    binding.root.setOnClickListener(::onCloseClicked)
    binding.openInCalendar.setOnClickListener(::onOpenInCalendarClicked)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.root.applyRootInsets()
    binding.card.applyCardInsets()
  }
}
