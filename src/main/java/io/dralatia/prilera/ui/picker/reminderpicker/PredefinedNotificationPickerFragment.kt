/*
 * Shows fixed reminder offsets relative to the due date, plus the previously selected offset when
 * it is not among them; tapping a row posts a PredefinedNotificationEvent with the caller's
 * event-id and that offset, then navigates up. A row's custom button opens the custom picker with
 * code 12005 and the row's offset. The custom picker's answer returns as a sticky event carrying
 * that code, which this fragment receives once registered again, removes, re-posts under its own
 * event-id and then closes. The fragment listens on the bus only between onStart and onStop.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dralatia.prilera.R
import io.dralatia.prilera.app.event.picker.PredefinedNotificationEvent
import io.dralatia.prilera.app.widget.BaseViewHolder
import io.dralatia.prilera.app.widget.SubtaskEdgeEffectFactory
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.PredefinedNotificationPickerFragmentBinding
import io.dralatia.prilera.databinding.PredefinedNotificationPickerItemBinding
import io.dralatia.prilera.model.UnitType
import io.dralatia.prilera.time.DateTimeUtils
import io.dralatia.prilera.util.DateFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.time.Duration

/**
 * Reminder picker fragment with predefined values.
 */
class PredefinedNotificationPickerFragment : Fragment(), EventsAware {
    /**
     * Negative durations mean before the due date and zero means at it, so BEFORE_15_MINUTES is
     * -15 minutes.
     */
    companion object {
        val ON_DUE_DATE: Duration = Duration.ZERO
        val BEFORE_15_MINUTES: Duration = Duration.ofMinutes(-15)
        val BEFORE_30_MINUTES: Duration = Duration.ofMinutes(-30)
        val BEFORE_1_HOUR: Duration = Duration.ofHours(-1)
        val BEFORE_3_HOURS: Duration = Duration.ofHours(-3)
        val BEFORE_1_DAY: Duration = Duration.ofDays(-1)
    }

    lateinit var events: EventBus

    /**
     * Duration previously selected.
     */
    private var selectedDuration: Duration? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // When this yields null, the on-due-date row is shown as checked in onBindViewHolder.
        selectedDuration = DateTimeUtils.parseDuration(requireArguments().getString("selected"))
        val binding = DataBindingUtil.inflate<PredefinedNotificationPickerFragmentBinding>(
            inflater, R.layout.predefined_notification_picker_fragment, container, false)
        binding.notifications.layoutManager = LinearLayoutManager(context)
        binding.notifications.setHasFixedSize(true)
        binding.notifications.adapter = NotificationAdapter()
        binding.notifications.edgeEffectFactory = SubtaskEdgeEffectFactory()
        return binding.root
    }

    /**
     * Sticky delivery matters because the custom picker answers while this fragment is stopped;
     * EventBus hands over the latest sticky event when onStart registers again.
     */
    @Subscribe(sticky = true)
    fun onNotificationPickerEvent(event: PredefinedNotificationEvent) {
        when (event.code) {
            // Result coming back from the custom notification picker.
            12005 -> {
                // Removing the sticky event first stops it being delivered again on a later
                // registration.
                events.removeStickyEvent(event)
                // The custom result is re-posted under this picker's own event-id, so the original
                // requester receives it as if chosen here.
                events.post(PredefinedNotificationEvent(requireArguments().getInt("event-id"),
                    event.duration))
                NavHostFragment.findNavController(this).navigateUp()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    private inner class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotificationHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private val durations: MutableList<Duration> = mutableListOf()

        init {
            setHasStableIds(true)
            durations.add(ON_DUE_DATE)
            durations.add(BEFORE_15_MINUTES)
            durations.add(BEFORE_30_MINUTES)
            durations.add(BEFORE_1_HOUR)
            durations.add(BEFORE_3_HOURS)
            durations.add(BEFORE_1_DAY)
            // The extra offset is appended only when it matches no preset: -2 hours becomes a
            // seventh row, while -1 hour is not duplicated.
            if (selectedDuration != null && !durations.contains(selectedDuration!!)) {
                durations.add(selectedDuration!!)
            }
        }

        override fun getItemCount() = durations.size

        /**
         * Stable ids come from the Duration's hashCode, so an offset keeps the same id across
         * rebinds.
         */
        override fun getItemId(position: Int) = durations[position].hashCode().toLong()

        override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
            val duration = durations[position]
            holder.binding.notification.text = DateFormatter.formatDuration(resources, duration)
            // Example: with no selection only ON_DUE_DATE is checked; with -30 minutes selected
            // only that row is checked.
            val checked = (selectedDuration == null && ON_DUE_DATE == duration) ||
                selectedDuration == duration
            holder.binding.notification.isSelected = checked
            // The due-date row offers no custom button, so only offsets before the due date can be
            // opened in the custom picker.
            holder.binding.custom.visibility = if (ON_DUE_DATE == duration) View.GONE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder {
            val view = inflater.inflate(R.layout.predefined_notification_picker_item, parent, false)
            return NotificationHolder(view)
        }

        inner class NotificationHolder(itemView: View) : BaseViewHolder(itemView) {
            // Views.
            val binding: PredefinedNotificationPickerItemBinding

            init {
                binding = DataBindingUtil.bind<PredefinedNotificationPickerItemBinding>(itemView)!!
                binding.select.setOnClickListener {
                    // The position is read at click time, so it reflects the holder's current row,
                    // not the row it was created for.
                    val duration = durations[adapterPosition]
                    events.post(PredefinedNotificationEvent(requireArguments().getInt("event-id"),
                        duration))
                    NavHostFragment.findNavController(this@PredefinedNotificationPickerFragment).navigateUp()
                }
                binding.custom.setOnClickListener {
                    val duration = durations[adapterPosition]

                    // The unit is the largest whole unit in the absolute offset: -1 day gives
                    // DAYS, -90 minutes gives HOURS because toHours is 1, and -30 minutes gives
                    // MINUTES.
                    val unitType = when {
                        duration.abs().toDays() > 0 -> UnitType.DAYS
                        duration.abs().toHours() > 0 -> UnitType.HOURS
                        else -> UnitType.MINUTES
                    }

                    val bundle = Bundle()
                    // 12005 stands in for the event-id so the custom picker's reply matches the
                    // code checked in onNotificationPickerEvent.
                    bundle.putInt("event-id", 12005)
                    bundle.putString("selected", DateTimeUtils.formatDuration(duration))
                    bundle.putString("unit", unitType.name)
                    NavHostFragment.findNavController(this@PredefinedNotificationPickerFragment).navigate(
                        R.id.action_predefinedNotificationPickerFragment_to_customNotificationPickerFragment,
                        bundle)
                }
            }
        }
    }
}
