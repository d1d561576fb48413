/*
 * Lets the user pick a trigger type, WHEN_ARRIVING or WHEN_LEAVING, marking the one passed in as
 * "selected". A tap posts a TriggerPickedEvent under the caller's "event-id" argument and pops the
 * navigation back stack.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.core.shared.ui.picker.reminder.TriggerPickedEvent
import app.core.shared.databinding.TriggerPickerFragmentBinding
import app.core.shared.di.EventsAware
import app.core.shared.common.Codec
import org.greenrobot.eventbus.EventBus
import io.dralatia.prilera.R
import io.dralatia.prilera.model.TriggerType
import javax.inject.Inject

class TriggerPickerFragment : Fragment(), EventsAware {
    @Inject
    lateinit var eventBus: EventBus
    /**
     * Set in onCreateView and used only to mark the matching view as selected.
     */
    private lateinit var selectedTrigger: TriggerType

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A missing "selected" argument falls back to WHEN_ARRIVING; the !! throws if
        // Codec.parseTrigger returns null.
        selectedTrigger = Codec.parseTrigger(requireArguments().getString("selected", TriggerType.WHEN_ARRIVING.toString()))!!
        
        val binding: TriggerPickerFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.trigger_picker_fragment, container, false)
        
        // Each view is marked selected only when its type equals the current trigger.
        binding.whenArriving.isSelected = selectedTrigger == TriggerType.WHEN_ARRIVING
        binding.whenArriving.setOnClickListener(TriggerClickListener(0, this))
        
        binding.whenLeaving.isSelected = selectedTrigger == TriggerType.WHEN_LEAVING
        binding.whenLeaving.setOnClickListener(TriggerClickListener(1, this))
        
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * The event is posted before popping, so the caller gets the result under the id it passed in.
     */
    private fun sendTriggerEvent(trigger: TriggerType) {
        eventBus.post(TriggerPickedEvent(requireArguments().getInt("event-id"), trigger))
        findNavController().popBackStack()
    }

    // kind 0 picks "when arriving", kind 1 picks "when leaving"
    private class TriggerClickListener(private val kind: Int, private val fragment: TriggerPickerFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (kind) {
                0 -> { 
                    fragment.sendTriggerEvent(TriggerType.WHEN_ARRIVING)
                }
                
                1 -> {
                    fragment.sendTriggerEvent(TriggerType.WHEN_LEAVING)
                }
            }
        }
    }
}
