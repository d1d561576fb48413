/*
 * Shows one XEvent, read from the fragment arguments, as a card, and lets the user leave or open
 * the event in the system calendar. onCreate runs before onCreateView, and that order matters
 * because event is lateinit and is used to build the bound EventItem. Taps on the root post a
 * NavigateBackEvent on the injected EventBus, and taps on the bottom bar start an ACTION_VIEW on
 * the calendar event URI. Entry and exit are logged to analytics, and the binding exists only
 * between onCreateView and onDestroyView.
 */
package com.prilera.core.component.eventeditor

import app.analytics.AuthAnalytics
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import app.ui.card.applyCardStyle
import com.prilera.model.XEvent
import app.ui.binding.ContentBinding
import app.di3.ContentFragment
import app.dialogs.SheetStatePair
import eventeditor.EventBackCallback
import app.event.EventItem
import events.NavigateBackEvent
import logging.Logger
import tracking.logEvent
import org.greenrobot.eventbus.EventBus
import app.home.VibratorService
import app.session.SessionState
import extensions.applyInsets
import utils.ToastUtils
import app.di3.ViewModelFactory
import javax.inject.Inject

@Keep
class EventEditorFragment :
    Fragment(),
    ContentFragment {
    /**
     * Registered with the activity's back dispatcher in onAttach and tied to this fragment's
     * lifecycle, so it is removed when the fragment is destroyed.
     */
    private val onBackPressedCallback = EventBackCallback(this)

    private lateinit var event: XEvent

    private var _binding: ContentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var analytics: AuthAnalytics

    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var showcase: SheetStatePair

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            // Same lookup order as the hosting activity: above TIRAMISU the typed lookup comes
            // first, with an untyped retry after a logged NullPointerException.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                try {
                    it.getParcelable("event", XEvent::class.java)
                } catch (e: NullPointerException) {
                    val logger = Logger.tree
                    logger.prepare()
                    logger.e(e, "Error extracting parcelable")
                    it.getParcelable<Parcelable>("event")
                }
            } else {
                it.getParcelable<Parcelable>("event")
            }
            event = parcelable!! as XEvent
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.logEvent("event_editor_enter")

        _binding = ContentBinding.inflate(layoutInflater, container, false)
        binding.item = EventItem(requireContext(), event)

        binding.root.setOnClickListener { close() }
        binding.bottomBar.setOnClickListener { openInCalendar() }

        return binding.root
    }

    override fun onDestroy() {
        analytics.logEvent("event_editor_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed, since the fragment
        // itself can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.applyInsets(3)
        binding.card.applyCardStyle()
    }

    private fun openInCalendar() {
        try {
            // The calendar event id is the part of the id before the first ':'
            val eId = event.id.substring(0, event.id.indexOf(':')).toLong()
            // With an id such as "42:7", eId is 42. An id without ':' makes substring throw, and
            // the catch shows the message as a toast, as it also does when no activity handles the
            // intent.
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eId)
            val intent = Intent(Intent.ACTION_VIEW).setData(uri)
            startActivity(intent)
        } catch (ex: Exception) {
            ToastUtils.show(context, ex.message)
        }
    }

    fun close() {
        events.post(NavigateBackEvent())
    }

    companion object
}
