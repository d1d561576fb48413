/*
 * Shows a list of preset recurrence choices and reports the user's pick over the event bus. The
 * list is no recurrence, hourly (left out for all-day items or when the caller turns it off),
 * daily, weekly, monthly and yearly, plus the current selection if it is none of these. Arguments
 * read in onCreateView supply the selection, flags, start date and the caller's event id. Tapping
 * a row posts a RecurrencePickedEvent under that id and pops back. Tapping the custom button opens
 * a custom picker with id 12002, and its answer is re-posted under the caller's id.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.common.Codec
import app.core.shared.databinding.PredefinedRecurrencePickerFragmentBinding
import app.core.shared.databinding.PredefinedRecurrencePickerItemBinding
import app.core.shared.di.EventsAware
import app.core.shared.ui.list.BaseViewHolder
import app.core.shared.ui.list.SubtaskEdgeEffectFactory
import app.core.shared.ui.picker.reminder.RecurrencePickedEvent
import app.core.shared.util.DateFormatter
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XRecurrence
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.time.LocalDate
import javax.inject.Inject

class PredefinedRecurrencePickerFragment : Fragment(), EventsAware {
    /**
     * Shared preset instances, each set to a frequency only; the adapter's contains check compares
     * the selection against these objects.
     */
    companion object {
        private val hourly = XRecurrence(RecurrenceRule(Freq.HOURLY))
        private val daily = XRecurrence(RecurrenceRule(Freq.DAILY))
        private val weekly = XRecurrence(RecurrenceRule(Freq.WEEKLY))
        private val monthly = XRecurrence(RecurrenceRule(Freq.MONTHLY))
        private val yearly = XRecurrence(RecurrenceRule(Freq.YEARLY))
    }

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Null stands for "no recurrence" and matches the list's leading null row.
     */
    private var selectedRecurrence: XRecurrence? = null
    private var isAllDay = false
    private lateinit var startOn: LocalDate

    /**
     * Stays true unless the caller's arguments set it to false.
     */
    private var showHourlyRecurrence: Boolean = true

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // These fields must be set before the adapter is built below, because the adapter's init
        // reads them.
        selectedRecurrence = Codec.parseRecurrence(requireArguments().getString("selected"))
        isAllDay = requireArguments().getBoolean("is-all-day")
        // The !! throws if the date argument is missing or Codec.parseDate returns null for it.
        startOn = Codec.parseDate(requireArguments().getString("start-on"))!!
        showHourlyRecurrence = requireArguments().getBoolean("show-hourly-recurrence", true)

        val binding: PredefinedRecurrencePickerFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.predefined_recurrence_picker_fragment, container, false)
        binding.recurrences.run {
            layoutManager = LinearLayoutManager(this@PredefinedRecurrencePickerFragment.context)
            setHasFixedSize(true)
            adapter = RecurrenceAdapter()
            edgeEffectFactory = SubtaskEdgeEffectFactory()
        }

        return binding.root
    }

    /**
     * Being sticky, a result posted while this fragment is unregistered (stopped under the custom
     * picker) is still delivered when onStart registers it again.
     */
    @Subscribe(sticky = true)
    fun onRecurrencePickerEvent(e: RecurrencePickedEvent) {
        // Only answers from the custom picker opened below with id 12002 are handled; other ids
        // are ignored here.
        if (e.eventId == 12002) {
            // Removing the sticky event stops it from being delivered again on the next
            // registration.
            eventBus.removeStickyEvent(e)
            eventBus.post(RecurrencePickedEvent(requireArguments().getInt("event-id"), e.recurrence))
            findNavController().popBackStack()
        }
    }

    override fun onStart() {
        super.onStart()
        // Events reach this fragment only between onStart and onStop.
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        eventBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class RecurrenceAdapter : RecyclerView.Adapter<RecurrenceAdapter.RecurrenceViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private val recurrences: MutableList<XRecurrence?> = ArrayList()

        /**
         * The list is built once; later changes to the fields do not rebuild it.
         */
        init {
            setHasStableIds(true)

            recurrences.add(null)
            // For example, with isAllDay true the list is null, daily, weekly, monthly and yearly:
            // five rows.
            if (!isAllDay && showHourlyRecurrence) recurrences.add(hourly)
            recurrences.add(daily)
            recurrences.add(weekly)
            recurrences.add(monthly)
            recurrences.add(yearly)
            // A selection that is not one of the presets is appended, so it still shows up and can
            // be marked selected; it is never added twice.
            if (selectedRecurrence != null && !recurrences.contains(selectedRecurrence)) {
                recurrences.add(selectedRecurrence)
            }
        }

        override fun getItemCount(): Int {
            return recurrences.size
        }

        override fun getItemId(position: Int): Long {
            // Ids come from hashCode, so equal recurrences share an id; the null row gets -1.
            return recurrences[position]?.hashCode()?.toLong() ?: -1
        }

        override fun onBindViewHolder(holder: RecurrenceViewHolder, position: Int) {
            val recurrence = recurrences[position]

            holder.binding.recurrence.text = DateFormatter.formatRecurrence(resources, recurrence)

            // Two nulls count as a match; otherwise the row and selection are compared by their
            // toString forms, not by identity.
            val isSelected = if (selectedRecurrence == null && recurrence == null) {
                true
            } else {
                selectedRecurrence != null && selectedRecurrence.toString() == recurrence.toString()
            }

            holder.binding.recurrence.isSelected = isSelected
            // The null row has no custom button.
            holder.binding.custom.visibility = if (recurrence == null) View.GONE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecurrenceViewHolder {
            val view = inflater.inflate(R.layout.predefined_recurrence_picker_item, parent, false)
            return RecurrenceViewHolder(view)
        }

        inner class RecurrenceViewHolder(parent: View) : BaseViewHolder(parent) {
            val binding: PredefinedRecurrencePickerItemBinding = DataBindingUtil.bind(parent)!!

            init {
                // Both listeners keep the holder and read adapterPosition at click time, so a
                // recycled holder acts on the row it currently shows.
                binding.row.setOnClickListener(RecurrenceClickListener(0, this))
                binding.custom.setOnClickListener(RecurrenceClickListener(1, this))
            }

            // kind 0 picks the row's recurrence, kind 1 opens the custom recurrence picker
            private inner class RecurrenceClickListener(val kind: Int, val holder: RecurrenceViewHolder) : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (kind) {
                        0 -> {
                            eventBus.post(RecurrencePickedEvent(requireArguments().getInt("event-id"), recurrences[holder.adapterPosition]))
                            findNavController().popBackStack()
                        }

                        1 -> {
                            val bundle = Bundle()
                            // This id is the one onRecurrencePickerEvent waits for when the custom
                            // picker answers.
                            bundle.putInt("event-id", 12002)
                            // The tapped row's recurrence becomes the custom picker's starting
                            // selection.
                            bundle.putString("selected", Codec.formatRecurrence(recurrences[holder.adapterPosition]))
                            bundle.putString("date", Codec.formatDate(startOn))
                            bundle.putBoolean("is-all-day", isAllDay)
                            bundle.putBoolean("show-hourly-recurrence", showHourlyRecurrence)
                            findNavController().navigate(R.id.action_predefinedRecurrencePickerFragment_to_customRecurrencePickerFragment, bundle)
                        }
                    }
                }
            }
        }
    }
}
