/*
 * Lets the user pick how many times a reminder occurs with a seek bar, starting from the
 * "selected" argument, and on Done posts an OccurrenceCountEvent pairing the "event-id" argument
 * with the count, then navigates up. The seek bar listener keeps the number and the plural
 * occurrences label in step with the count, and tapping the number raises it by one.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import io.dralatia.prilera.R
import io.dralatia.prilera.app.event.picker.OccurrenceCountEvent
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.OccurrencePickerFragmentBinding
import io.dralatia.prilera.util.SeekBarChangeListener
import org.greenrobot.eventbus.EventBus

class OccurrencePickerFragment : Fragment(), EventsAware {
    lateinit var events: EventBus

    private lateinit var binding: OccurrencePickerFragmentBinding

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.occurrence_picker_fragment, container, false)
        // The labels are formatted with an empty argument and trimmed so only the surrounding
        // words remain, because the count itself is shown separately in the number view.
        binding.ends.text = resources.getString(R.string.stop_after_x, "").trim()
        binding.occurrences.text = resources.getQuantityString(R.plurals.occurrences, 1, "").trim()
        binding.number.setOnClickListener {
            binding.counter.progress++
        }
        binding.counter.setOnSeekBarChangeListener(object : SeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // A zero count is never kept: setting the progress again re-enters this listener
                // with 1, so the labels below end up showing 1.
                if (progress < 1) seekBar.progress = 1
                binding.number.text = binding.counter.progress.toString()
                binding.occurrences.text = resources.getQuantityString(R.plurals.occurrences, seekBar.progress, "").trim()
            }
        })
        // This is set after the listener is attached so the initial value also fills the number
        // and label; a missing or zero argument reads as 0 and becomes 1.
        binding.counter.progress = requireArguments().getInt("selected").coerceAtLeast(1)
        binding.done.setOnClickListener {
            val eventId = requireArguments().getInt("event-id")
            events.post(OccurrenceCountEvent(eventId, binding.counter.progress))
            NavHostFragment.findNavController(this).navigateUp()
        }
        return binding.root
    }
}
