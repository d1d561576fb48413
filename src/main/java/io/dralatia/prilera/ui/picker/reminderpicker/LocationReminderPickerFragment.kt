/*
 * Edits a location reminder for a task, starting from the selected argument or a built-in default
 * place. The user changes the trigger and place through child picker screens, and the result goes
 * to the injected bus through e. The pickers answer with sticky events, which the subscribers
 * match by request code, apply to selectedReminder with copy, and then remove. The editing and
 * updated flags decide whether the action button deletes or saves, and both flags survive
 * recreation along with the reminder.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.common.core.Feature
import app.common.core.contract.EventsAware
import app.common.core.databinding.LocationReminderPickerFragmentBinding
import app.common.core.support.DefaultLatLng
import app.common.core.ui.FeatureDialogFragment
import app.common.core.ui.picker.event.DeleteReminderEvent
import app.common.core.ui.picker.event.PlaceSelectedEvent
import app.common.core.ui.picker.event.SaveLocationReminderEvent
import app.common.core.ui.picker.event.TriggerPickedEvent
import app.common.core.util.DateTimeUtils
import app.common.core.util.User
import io.dralatia.prilera.R
import io.dralatia.prilera.model.TriggerType
import io.dralatia.prilera.model.XLocationReminder
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LocationReminderPickerFragment : Fragment(), EventsAware {
    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var user: User

    private lateinit var selectedTaskId: String
    private lateinit var selectedReminder: XLocationReminder

    /**
     * editing is true when a reminder arrived as the selected argument. updated becomes true once
     * either picker returns a result.
     */
    private var editing = false
    private var updated = false

    private lateinit var binding: LocationReminderPickerFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectedTaskId = requireArguments().getString("task-id")!!

        // Arguments are read only on a fresh start. On recreation the saved reminder is used, so
        // earlier picker changes are kept.
        if (savedInstanceState == null) {
            // With no selected argument, a new reminder is built for this task at the
            // DefaultLatLng coordinates with the WHEN_ARRIVING trigger.
            selectedReminder = requireArguments().getParcelable("selected")
                    ?: XLocationReminder(selectedTaskId,
                            "Granadilla",
                            "San José, Costa Rica",
                            TriggerType.WHEN_ARRIVING,
                            DefaultLatLng.latLng.latitude,
                            DefaultLatLng.latLng.longitude,
                            0.0f)
            editing = requireArguments().getParcelable<XLocationReminder?>("selected") != null
            updated = false
        } else {
            editing = savedInstanceState.getBoolean("editing")
            updated = savedInstanceState.getBoolean("updated")
            selectedReminder = savedInstanceState.getParcelable("reminder")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.location_reminder_picker_fragment, container, false)
        binding.locationReminder.isSelected = true

        // Opens the date reminder picker by adding a new nav host to the grandparent fragment's
        // child manager in the root container. It passes the same event-id and task-id with no
        // selection.
        binding.dateReminder.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("event-id", requireArguments().getInt("event-id"))
            bundle.putString("task-id", requireArguments().getString("task-id"))
            bundle.putParcelable("selected", null)

            val datePickerFragment = NavHostFragment.create(R.navigation.date_reminder_picker_fragment_navigation, bundle)
            requireParentFragment().requireParentFragment().childFragmentManager.beginTransaction().apply {
                add(R.id.root, datePickerFragment, "PickerDialogFragment")
                show(datePickerFragment)
                commit()
            }
        }

        binding.triggerType.setOnClickListener {
            val bundle = Bundle()
            // onTriggerPickerEvent checks for this same request code to recognize the trigger
            // picker's answer.
            bundle.putInt("event-id", 12006)
            bundle.putString("selected", DateTimeUtils.triggerTypeToString(selectedReminder.trigger))
            NavHostFragment.findNavController(this).navigate(R.id.action_locationReminderPickerFragment_to_triggerTypePickerFragment, bundle)
        }

        binding.locationPicker.setOnClickListener {
            val bundle = Bundle().apply {
                // onLocationPickerEvent checks for this same request code to recognize the place
                // picker's answer.
                putInt("event-id", 12007)
                putParcelable("selected", selectedReminder.asPlace())
            }
            NavHostFragment.findNavController(this).navigate(R.id.action_locationReminderPickerFragment_to_locationPickerFragment, bundle)
        }

        // The button's view id also acts as its mode: delete for an existing reminder that has not
        // been changed, done otherwise. The click handler below dispatches on this id.
        if (editing && !updated) {
            binding.done.id = R.id.delete
            binding.done.setImageResource(R.drawable.ic_trash_24px)
        } else {
            binding.done.id = R.id.done
            binding.done.setImageResource(R.drawable.ic_done_24px)
        }

        binding.done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // If the feature is not enabled for the user, a feature dialog is shown and
                // nothing reaches the bus. The cast throws if the host activity is not an
                // AppCompatActivity.
                if (!Feature.LOCATION_REMINDERS.isEnabledFor(user)) {
                    val activity = activity as AppCompatActivity
                    val dialog = FeatureDialogFragment()
                    dialog.arguments = Bundle()
                    dialog.requireArguments().putInt("res-id", R.drawable.ic_location_on_24px)
                    dialog.requireArguments().putString("title", activity.getString(R.string.location_aware_reminders))
                    dialog.requireArguments().putString("description", activity.getString(R.string.premium_feature_location_reminders_description))
                    dialog.requireArguments().putBoolean("footnote-visible", true)
                    dialog.requireArguments().putString("footnote", activity.getString(R.string.you_need_to_provide_location_permission_to_enable_this_feature))
                    dialog.show(activity.supportFragmentManager, "feature_dialog")
                } else when (view.id) {
                    R.id.done -> events.e(SaveLocationReminderEvent(
                            eventId = requireArguments().getInt("event-id"),
                            reminder = selectedReminder))
                    // Delete passes the original argument, not the edited reminder. The delete id
                    // is set only when editing is true, which means that argument was present.
                    R.id.delete -> events.e(DeleteReminderEvent(
                            eventId = requireArguments().getInt("event-id"),
                            reminder = requireArguments().getParcelable("selected")!!))
                    else -> throw IllegalArgumentException("Invalid ID -> ${view.id}")
                }
            }
        })

        updateUI()
        return binding.root
    }

    /*** EVENT BUS ***/

    @Subscribe(sticky = true)
    fun onTriggerPickerEvent(event: TriggerPickedEvent) {
        // These events are sticky, so a result posted while the fragment was stopped is delivered
        // when onStart registers again. Removing the event stops it from being applied a second
        // time.
        if (event.requestCode == 12006) {
            updated = true
            events.removeStickyEvent(event)
            showDoneButton()

            selectedReminder = selectedReminder.copy(trigger = event.trigger)
            updateUI()
        }
    }

    @Subscribe(sticky = true)
    fun onLocationPickerEvent(event: PlaceSelectedEvent) {
        // Only the name, address and coordinates are replaced; the task and trigger stay as they
        // were.
        if (event.requestCode == 12007) {
            updated = true
            events.removeStickyEvent(event)
            showDoneButton()

            selectedReminder = selectedReminder.copy(
                    name = event.place.name,
                    address = event.place.address,
                    latitude = event.place.latitude,
                    longitude = event.place.longitude)
            updateUI()
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only between onStart and onStop, so the subscribers can touch
        // binding only while the view exists.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    /*** UTILITIES ***/

    private fun updateUI() {
        // Any trigger other than WHEN_ARRIVING shows the leaving text.
        binding.triggerType.text = getString(if (selectedReminder.trigger == TriggerType.WHEN_ARRIVING)
            R.string.when_arriving_to else R.string.when_leaving_from)
        binding.placeName.text = selectedReminder.name
        binding.placeAddress.text = selectedReminder.address
    }

    /**
     * Called after a picker result, so an existing reminder that was changed can be saved instead
     * of deleted.
     */
    private fun showDoneButton() {
        binding.done.id = R.id.done
        binding.done.setImageResource(R.drawable.ic_done_24px)
    }

    /**
     * These keys must match the ones onCreate reads back when savedInstanceState is not null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("editing", editing)
        outState.putBoolean("updated", updated)
        outState.putParcelable("reminder", selectedReminder)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
